/*
 * Resizes the layout by writing width and height into its current layout params and asking for a
 * new layout pass.
 */
package com.soldelio.anim

import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.Keep

/**
 * 可修改宽高的布局
 */
class AnimatorFrameLayout(context: Context) : FrameLayout(context) {

    /**
     * Yields 0 while layoutParams is null; MATCH_PARENT and WRAP_CONTENT come back as their
     * negative constants.
     */
    val nowTargetWidth: Int get() = layoutParams?.width ?: 0
    val nowTargetHeight: Int get() = layoutParams?.height ?: 0

    @Keep
    fun setTargetWidth(width: Int) {
        val lp = layoutParams
        // Null params or an unchanged size skip requestLayout, so repeated equal values cause no
        // extra layout pass.
        if (lp != null && lp.width != width) {
            lp.width = width
            requestLayout()
        }
    }

    @Keep
    fun setTargetHeight(height: Int) {
        val lp = layoutParams
        if (lp != null && lp.height != height) {
            lp.height = height
            requestLayout()
        }
    }
}
