/*
 * Renders a rounded card with a title above a wrapping flow of label chips. setContainerInfo puts
 * the container's title in the header and keeps only dataList entries whose cType is 6. It then
 * reuses existing chip views by index, creates new ones only when needed, and hides surplus chips
 * through bindBgLabel with null. applyTheme recolors the title, every flex child and the
 * background. A BorderDecorator attached to the title draws a divider in onDraw when a visible
 * child follows the title.
 */
package com.soldelio.category.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout

import com.soldelio.components.FakeBoldTextView
import com.soldelio.home.toolkits.bean.ContainerInfo

import app.ui.PillTextView as BgLabelView

import app.util.NumberFormatUtils.dpToPx
import app.util.RecyclerViewUtils

import theme.ThemeAware

import com.google.android.flexbox.FlexboxLayout as FlexBoxLayout

import java.util.ArrayList

import org.telegram.messenger.LocaleController
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.LayoutHelper

class TagContainerView(context: Context) : LinearLayout(context), ThemeAware {

    /**
     * Bound to titleView in init; onDraw tells it whether anything visible sits below the title.
     */
    private val dividerHelper = BorderDecorator(this)
    val titleView = FakeBoldTextView(context)
    val flexBoxView = FlexBoxLayout(context)


    init {
        orientation = VERTICAL
        // LinearLayout skips onDraw by default, and the divider drawn there depends on it running.
        setWillNotDraw(false)
        dividerHelper.setDividerChild(titleView)
        titleView.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
        titleView.minHeight = dpToPx(43)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(16).toFloat())
        titleView.maxLines = 1
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.gravity = Gravity.CENTER or (if (LocaleController.isRTL) Gravity.RIGHT else Gravity.LEFT)
        addView(titleView, LayoutHelper.createLinear(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        flexBoxView.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
        // Flag 2 shows dividers only between items; with the transparent 12 dp drawable below,
        // this gives a fixed 12 dp gap between chips, and only the drawable's intrinsic size
        // matters.
        flexBoxView.setShowDivider(2)
        val itemDecoration = ShapeDrawable().apply {
            intrinsicWidth = dpToPx(12)
            intrinsicHeight = dpToPx(12)
            paint.color = android.graphics.Color.TRANSPARENT
        }
        flexBoxView.setDividerDrawable(itemDecoration)
        // Direction 0 lays chips out in rows, and wrap 1 starts a new row when one is full.
        flexBoxView.setFlexDirection(0)
        flexBoxView.setFlexWrap(1)
        addView(flexBoxView, LayoutHelper.createLinear(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        applyTheme()
    }

    override fun applyTheme() {
        dividerHelper.applyTheme()
        titleView.setTextColor(Theme.getColor(Theme.l11l11i))
        RecyclerViewUtils.applyThemeToChildren(flexBoxView)
        // A new rounded drawable is built on each call so the background picks up the current
        // theme color.
        val drawable = GradientDrawable().apply {
            setColor(Theme.getColor(Theme.iliiiill))
            cornerRadius = dpToPx(8).toFloat()
        }
        setBackground(drawable)
    }


    /**
     * Hook called once for each newly created chip, before it is added to the flex box.
     */
    fun setupBgLabel(bgLabelView: BgLabelView) {

    }

    /**
     * A null info or any cType other than 6 hides the chip and clears its text, so a reused chip
     * never shows stale text.
     */
    fun bindBgLabel(bgLabelView: BgLabelView, labelInfo: ContainerInfo?) {
        val fContainerInfo: ContainerInfo = labelInfo ?: run {
            bgLabelView.visibility = GONE
            bgLabelView.setText("")
            return
        }
        if (fContainerInfo.cType != 6) {
            bgLabelView.visibility = GONE
            bgLabelView.setText("")
            return
        }
        bgLabelView.visibility = VISIBLE
        bgLabelView.setText(fContainerInfo.title)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // True only if the title is visible and at least one later child is visible; with the flex
        // box GONE after an empty list, no divider is drawn.
        val hasAboveChild = if (titleView.visibility == VISIBLE) {
            val from = indexOfChild(titleView) + 1
            var i = from
            while (i < childCount) {
                if (getChildAt(i).visibility == VISIBLE) {
                    break
                }
                i++
            }
            i < childCount
        } else {
            false
        }
        dividerHelper.draw(canvas, hasAboveChild)
    }

    fun setContainerInfo(
        containerInfo: ContainerInfo?
    ) {
        titleView.text = if (containerInfo == null) "" else containerInfo.title
        // A null container or null dataList gives a null list, which is handled below the same way
        // as an empty one.
        val contentList = containerInfo?.dataList?.let {
            ArrayList<ContainerInfo>().apply {
                it.forEach { info ->
                    if (info.cType == 6) {
                        add(info)
                    }
                }
            }
        }
        if (contentList.isNullOrEmpty()) {
            flexBoxView.visibility = GONE
        } else {
            flexBoxView.visibility = VISIBLE
            // Example: with 3 existing chips and 5 items, indices 0–2 are rebound and 3–4 are
            // created; with 5 existing and 2 items, indices 2–4 are bound to null and hidden, not
            // removed, so a later call can reuse them.
            val oldCount = flexBoxView.childCount
            val count = contentList.size
            var i = 0
            while (i < count) {
                val label = if (i < oldCount) {
                    // The cast holds as long as every flex child was added by this method.
                    flexBoxView.getChildAt(i) as BgLabelView
                } else {
                    val labelView = BgLabelView(context)
                    setupBgLabel(labelView)
                    // -2 is WRAP_CONTENT for both width and height.
                    flexBoxView.addView(labelView, FlexBoxLayout.LayoutParams(-2, -2))
                    labelView
                }
                bindBgLabel(label, contentList[i])
                i++
            }
            while (i < oldCount) {
                bindBgLabel(flexBoxView.getChildAt(i) as BgLabelView, null)
                i++
            }
        }
    }
}
