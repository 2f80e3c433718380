/*
 * Sizes itself from an aspect ratio and clips its children to the background outline. setRatio and
 * setResizeMode request a new layout only when the value actually changes, and onMeasure turns the
 * ratio into exact specs for FrameLayout.
 */
package widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame sized by an aspect ratio (width / height) and clipped to its background's outline, so
 * rounded corners of the background also round its content. Resize mode 0 fits the ratio inside
 * the given size, 1 keeps the width and derives the height, 2 keeps the height and derives the
 * width. A ratio of 0 or less leaves measuring to FrameLayout.
 */
open class ClipRoundedLayout : FrameLayout {
    var aspectRatio = 0f
        private set
    private var resizeMode = 0

    constructor(context: Context?) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // Set once at construction; clipping follows the outline of whatever background is set
        // later.
        clipToOutline = true
    }

    fun setResizeMode(mode: Int) {
        if (resizeMode != mode) {
            resizeMode = mode
            requestLayout()
        }
    }

    /**
     * A rotation of 90 or 270 degrees swaps width and height, so the ratio is inverted.
     */
    fun setRatio(ratio: Float, rotation: Int) {
        // Example: a ratio of 1.5 at rotation 90 becomes about 0.667. A ratio of 0 or less is
        // stored unchanged, which turns ratio sizing off.
        val r = if (ratio > 0 && (rotation == 90 || rotation == 270)) 1 / ratio else ratio
        if (aspectRatio != r) {
            aspectRatio = r
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (aspectRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Only the spec sizes are used, not their modes.
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        when (resizeMode) {
            1 -> height = (width / aspectRatio).toInt()
            2 -> width = (height * aspectRatio).toInt()
            else -> if (height == 0 || width / aspectRatio <= height) {
                height = (width / aspectRatio).toInt()
            } else {
                width = (height * aspectRatio).toInt()
            }
        }
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }
}
