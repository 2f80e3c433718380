/*
 * Shows a rounded, themed card: a single-line title followed by a vertical stack of ArrowValueRow
 * rows. Two entry points fill the rows from a ContainerInfo's dataList: setContainerInfo groups
 * items whose cType is 4 by key title, and setContainerLink keeps items whose cType is 7, one per
 * title. Both reuse existing rows in child order, append new ones through configureRow when they
 * run out, and hide leftover rows. onDraw asks BorderDecorator to draw with a flag that depends on
 * whether a visible row follows a visible title.
 */
package com.soldelio.category.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.setPadding
import com.soldelio.components.FakeBoldTextView
import com.soldelio.home.toolkits.bean.ContainerInfo
import common.AddressResult
import java.util.LinkedList
import links.LinkOpener
import org.telegram.messenger.LocaleController
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.LayoutHelper
import theme.ThemeAware
import app.util.NumberFormatUtils.dpToPx

abstract class BasicContainerView(context: Context) : LinearLayout(context), ThemeAware {

    /**
     * Shared by init, applyTheme and onDraw, so it exists before any of them runs.
     */
    private val dividers: BorderDecorator = BorderDecorator(this)
    protected val titleView: FakeBoldTextView = FakeBoldTextView(context)

    init {
        orientation = VERTICAL
        // LinearLayout otherwise skips onDraw, and the dividers are painted only from onDraw.
        setWillNotDraw(false)
        dividers.setDividerChild(titleView)
        titleView.setPadding(dpToPx(12))
        titleView.minHeight = dpToPx(43)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(16).toFloat())
        titleView.maxLines = 1
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.gravity = Gravity.CENTER or (if (LocaleController.isRTL) Gravity.RIGHT else Gravity.LEFT)
        addView(titleView, LayoutHelper.createLinear(-1, -2))
        // Runs after the title is added, so the title colour is set by the child loop.
        applyTheme()
    }

    override fun applyTheme() {
        dividers.applyTheme()
        background = GradientDrawable().apply {
            setColor(Theme.getColor(Theme.iliiiill))
            cornerRadius = dpToPx(8).toFloat()
        }
        // Colours the title directly and hands every ThemeAware row its own theming.
        for (i in children) {
            if (i == titleView) {
                titleView.setTextColor(Theme.getColor(Theme.l11l11i))
            } else if (i is ThemeAware) {
                i.applyTheme()
            }
        }
    }

    abstract fun configureRow(view: ArrowValueRow)

    /**
     * Hides the row only when both key and text are null or empty; a key with no text still shows.
     */
    open fun bindText(rowView: ArrowValueRow, key: CharSequence?, text: CharSequence?) {
        if (key == null || key.isEmpty()) {
            if (text == null || text.isEmpty()) {
                rowView.visibility = View.GONE
                return
            }
        }
        rowView.visibility = View.VISIBLE
        rowView.showValue(key, text)
    }

    open fun bindList(rowView: ArrowValueRow, key: CharSequence?, value: List<*>?) {
        if (key == null || key.isEmpty()) {
            if (value == null || value.isEmpty()) {
                rowView.visibility = View.GONE
                return
            }
        }
        rowView.visibility = View.VISIBLE
        rowView.showIcons(key, value)
    }

    open fun bindLink(rowView: ArrowValueRow, key: CharSequence?, value: ContainerInfo?) {
        // Needs a non-empty key and a cType of exactly 7; anything else hides the row.
        if (key == null || key.isEmpty() || value == null || value.cType != 7) {
            rowView.visibility = View.GONE
            return
        }
        rowView.visibility = View.VISIBLE
        rowView.showValue(value.title, null)
        // The listener is replaced on each bind; a null link makes the click do nothing.
        rowView.setOnClickListener { value.link?.let { url -> LinkOpener.openUrl(context, url) } }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Passes true only when the title is visible and at least one later child is visible; a
        // lone title or a hidden title gets false.
        if (titleView.visibility == VISIBLE) {
            val indexOfChild = indexOfChild(titleView)
            var drawnLine = false
            for (i in indexOfChild + 1 until childCount) {
                if (getChildAt(i).visibility == VISIBLE) {
                    drawnLine = true
                    dividers.draw(canvas, true)
                    break
                }
            }
            if (!drawnLine) {
                dividers.draw(canvas, false)
            }
        } else {
            dividers.draw(canvas, false)
        }
    }

    fun setContainerInfo(containerInfo: ContainerInfo?) {
        if (containerInfo == null) {
            titleView.text = ""
        } else {
            titleView.text = containerInfo.title
        }
        // Captured before rows are appended, so new rows are neither rescanned nor hidden at the
        // end.
        val childCount = childCount
        val dataList = containerInfo?.dataList
            ?.filter { it.cType == 4 }
        // Group values by key title: joined names and collected image urls
        val result = LinkedHashMap<String, AddressResult<StringBuilder, LinkedList<String>>>()
        // Items with the same key title merge, e.g. values "Red" and "Blue" under "Color" give
        // names "Red,Blue"; empty titles and urls are skipped.
        dataList?.forEach { info ->
            val k = info.key?.title
            if (k != null) {
                result.getOrPut(k) { AddressResult(StringBuilder(), LinkedList()) }.apply {
                    info.value?.title?.takeIf { it.isNotEmpty() }?.let {
                        if (names.isNotEmpty()) {
                            names.append(",")
                        }
                        names.append(it)
                    }
                    info.value?.img?.url?.takeIf { it.isNotEmpty() }?.let {
                        urls.add(it)
                    }
                }
            }
        }
        // Reuse existing rows in order and add new ones when they run out
        var index = 0
        // index moves past every child it scans, including non-row children such as the title, so
        // each row is bound at most once.
        outer@ for (entry in result) {
            for (i in index until childCount) {
                val child = getChildAt(i)
                index = i + 1
                if (child is ArrowValueRow) {
                    // A group with any image url is shown as icons, and its names are then not
                    // shown.
                    if (entry.value.urls.isEmpty()) {
                        bindText(child, entry.key, entry.value.names)
                    } else {
                        bindList(child, entry.key, entry.value.urls)
                    }
                    continue@outer
                }
            }
            val rowView = ArrowValueRow(context)
            configureRow(rowView)
            addView(rowView, LayoutHelper.createLinear(-1, -2))
            if (entry.value.urls.isEmpty()) {
                bindText(rowView, entry.key, entry.value.names)
            } else {
                bindList(rowView, entry.key, entry.value.urls)
            }
        }
        // Rows left over from an earlier, longer list are hidden through the empty-input path of
        // bindText.
        if (index < childCount) {
            for (i in index until childCount) {
                val child = getChildAt(i)
                if (child is ArrowValueRow) {
                    bindText(child, null, null)
                }
            }
        }
    }

    fun setContainerLink(containerInfo: ContainerInfo?) {
        if (containerInfo == null) {
            titleView.text = ""
        } else {
            titleView.text = containerInfo.title
        }
        val childCount = childCount

        val dataList = containerInfo?.dataList
            ?.filter { it.cType == 7 }
        val resultMaps = LinkedHashMap<String, ContainerInfo>()
        // Items without a title are dropped; a repeated title overwrites the earlier item but
        // keeps its first position.
        dataList?.forEach { info ->
            info.title?.also {
                resultMaps[it] = info
            }
        }
        var index = 0
        outer@ for (entry in resultMaps) {
            for (i in index until childCount) {
                val child = getChildAt(i)
                index = i + 1
                if (child is ArrowValueRow) {
                    bindLink(child, entry.key, entry.value)
                    continue@outer
                }
            }
            val rowView = ArrowValueRow(context)
            configureRow(rowView)
            addView(rowView, LayoutHelper.createLinear(-1, -2))
            bindLink(rowView, entry.key, entry.value)
        }
        if (index < childCount) {
            for (i in index until childCount) {
                val child = getChildAt(i)
                if (child is ArrowValueRow) {
                    // bindLink with null input always hides, so unused rows disappear.
                    bindLink(child, null, null)
                }
            }
        }
    }
}
