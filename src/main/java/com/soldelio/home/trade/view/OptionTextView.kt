/*
 * A text view that restyles itself by selected state. When selected it draws a 5dp rounded fill in
 * Theme.iililil with Theme.il1l1l1i text; otherwise it has no background and uses Theme.iiillli
 * text. applyTheme rebuilds both from current Theme values, so it has to run again after the theme
 * changes.
 */
package com.soldelio.home.trade.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.appcompat.widget.AppCompatTextView
import org.telegram.ui.ActionBar.Theme
import theme.ThemeAware
import app.util.NumberFormatUtils.dpToPxFloat

@SuppressLint("ViewConstructor")
internal class OptionTextView(context: Context) : AppCompatTextView(context), ThemeAware {
    override fun applyTheme() {
        background = StateListDrawable().apply {
            val background = GradientDrawable().apply {
                cornerRadius = dpToPxFloat(5f)
                setColor(Theme.getColor(Theme.iililil))
            }
            addState(intArrayOf(android.R.attr.state_selected), background)
            // An empty state set matches every state, so it must be added after the selected
            // entry; otherwise it would always win.
            addState(intArrayOf(), null)
        }
        setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected),
                intArrayOf())
                , intArrayOf(Theme.getColor(Theme.il1l1l1i),
        Theme.getColor(Theme.iiillli))
        ))
    }
}
