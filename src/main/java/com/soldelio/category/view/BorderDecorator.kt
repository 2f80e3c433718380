/*
 * Strokes a border around a target ViewGroup and, on request, a horizontal divider under one
 * chosen child. A layout-change listener on the target recomputes the stroke bounds after every
 * layout. The owner must call draw with the target's canvas. The colour comes from the theme at
 * construction and on each applyTheme.
 */
package com.soldelio.category.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import app.util.NumberFormatUtils.dpToPx
import theme.ThemeAware
import java.lang.ref.WeakReference
import org.telegram.ui.ActionBar.Theme

class BorderDecorator(private val target: ViewGroup) : ThemeAware {

    private var roundCorners: Boolean = false

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds = RectF()
    private val cornerRadius = dpToPx(8) * 1f
    private var dividerChild: WeakReference<View>? = null

    init {
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = 0.25f.dpToPx() * 1f

        target.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateBounds()
        }
        applyTheme()
    }

    /**
     * Rounded corners are used only when both sides can hold two radii plus the stroke. For
     * example, with a 16px radius a 30px-high target falls back to a plain rectangle. Rounded
     * bounds are inset by half the stroke because a stroke is centred on its path.
     */
    private fun updateBounds(invalidate: Boolean = false) {
        val minFitsSize = 2 * cornerRadius + strokePaint.strokeWidth
        roundCorners = !(target.width < minFitsSize || target.height < minFitsSize)
        if (roundCorners) {
            val strokeOffset = strokePaint.strokeWidth / 2f
            bounds.set(strokeOffset, strokeOffset,
                (target.width - strokeOffset), (target.height - strokeOffset))
        } else {
            bounds.set(0f, 0f, target.width.toFloat(), target.height.toFloat())
        }
        if (invalidate) {
            target.invalidate()
        }
    }

    override fun applyTheme() {
        strokePaint.color = Theme.getColor(Theme.illi1l1l)
    }

    fun setDividerChild(child: View) {
        dividerChild = WeakReference<View>(child)
    }

    fun draw(canvas: Canvas, withDivider: Boolean) {
        if (roundCorners) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint)
        } else {
            canvas.drawRect(bounds, strokePaint)
        }
        if (!withDivider) {
            return
        }
        // The child is held weakly and must still be a visible direct child of the target, so its
        // bottom is already in the target's coordinates.
        val dividerChild = dividerChild?.get()
        if (dividerChild != null && dividerChild.parent == target && dividerChild.visibility == View.VISIBLE) {
            val dividerY = dividerChild.bottom.toFloat()
            canvas.drawLine(0f, dividerY, target.width.toFloat(), dividerY, strokePaint)
        }
    }
}
