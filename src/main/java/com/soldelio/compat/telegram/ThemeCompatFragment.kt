/*
 * Routes theme changes to one overridable method: getThemeDescriptions builds a fresh list through
 * addThemeDescriptions, whose default entry has no view and a callback that calls applyTheme. An
 * override that skips super drops that entry, and applyTheme is then not reached through it.
 */
package com.soldelio.compat.telegram

import android.os.Bundle
import java.util.ArrayList
import org.telegram.ui.ActionBar.ThemeDescription

open class ThemeCompatFragment : LifeCompatFragment {

    constructor() : super()
    constructor(args: Bundle?) : super(args)

    override fun getThemeDescriptions(): ArrayList<ThemeDescription> {
        return ArrayList<ThemeDescription>().apply {
            addThemeDescriptions(this)
        }
    }

    /**
     * 子类重写此方法，向列表中添加主题描述。
     */
    open fun addThemeDescriptions(descriptions: ArrayList<ThemeDescription>) {
        descriptions.add(ThemeDescription(null, 0, null, null, null, ::dispatchApplyTheme, 0))
    }

    /**
     * ThemeDescription 回调与 View 无关，统一调用 [applyTheme]。
     */
    private fun dispatchApplyTheme() {
        applyTheme()
    }

    /**
     * 主题变更时的回调。
     * 默认空实现，子类按需重写以主动刷新颜色（如 setBackgroundColor、布局主题子视图等）。
     */
    open fun applyTheme() {}
}
