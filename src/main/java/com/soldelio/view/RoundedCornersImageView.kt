/*
 * Clips an ImageView's content to a rectangle with four separate corner radii. setCornerRadii
 * stores the radii and rebuilds the clip path, and onMeasure rebuilds it when the size changes.
 * onDraw clips to the path whenever the path is non-empty and otherwise draws unclipped. rect
 * remembers the size the path was last built for.
 */
package com.soldelio.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.util.Preconditions

class RoundedCornersImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var bottomRightRadius = 0f
    private val rect: RectF = RectF()
    private val roundPath: Path = Path()

    private fun updatePath() {
        // The path is rebuilt only when the measured size differs from the last one or the rect was emptied.
        if (rect.width() == measuredWidth.toFloat() && rect.height() == measuredHeight.toFloat()) {
            return
        }
        roundPath.reset()
        rect.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        // addRoundRect takes x/y radius pairs clockwise from top-left, so bottom-right comes
        // before bottom-left here.
        roundPath.addRoundRect(
            rect, floatArrayOf(
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
            ), Path.Direction.CW
        )
        invalidate()
    }

    fun setCornerRadii(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float) {
        // Any negative radius throws IllegalArgumentException before any state changes.
        Preconditions.checkArgument(
            topLeft >= 0 && topRight >= 0 && bottomLeft >= 0 && bottomRight >= 0,
            "roundingRadius must be greater than or equal to 0."
        )
        // Identical radii return early, with no rebuild and no redraw.
        if (topLeft == topLeftRadius && topRight == topRightRadius && bottomLeft == bottomLeftRadius && bottomRight == bottomRightRadius) {
            return
        }
        // All-zero radii leave the path empty, so onDraw falls back to unclipped drawing.
        if (topLeft == 0f && topRight == 0f && bottomLeft == 0f && bottomRight == 0f) {
            topLeftRadius = topLeft
            topRightRadius = topRight
            bottomLeftRadius = bottomLeft
            bottomRightRadius = bottomRight
            roundPath.reset()
            invalidate()
        } else {
            topLeftRadius = topLeft
            topRightRadius = topRight
            bottomLeftRadius = bottomLeft
            bottomRightRadius = bottomRight
            // Emptying rect forces updatePath to rebuild at the current size. Before the first
            // measure both sizes are 0, so the path is built on the next onMeasure instead.
            rect.setEmpty()
            updatePath()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (!roundPath.isEmpty) {
            // restoreToCount in finally removes the clip even if the ImageView drawing throws.
            val save = canvas.save()
            canvas.clipPath(roundPath)
            try {
                super.onDraw(canvas)
            } finally {
                canvas.restoreToCount(save)
            }
        } else {
            super.onDraw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updatePath()
    }
}
