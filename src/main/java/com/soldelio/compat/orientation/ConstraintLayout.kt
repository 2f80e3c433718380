/*
 * Mirrors each child's horizontal constraints when it is added while LocaleController.isRTL is
 * true, so layouts written left-to-right come out right-to-left. Barriers get the opposite side.
 * The start/end and left/right anchors, margins, gone margins, horizontal bias and vertical
 * guideline percentage are swapped or mirrored on the child's layout params. Children added while
 * the locale is left-to-right are left as they are.
 */
package com.soldelio.compat.orientation

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.Barrier

import org.telegram.messenger.LocaleController

/**
 * The `ConstraintLayout` class in Kotlin extends `androidx.constraintlayout.widget.ConstraintLayout`
 * to provide views that act like left / start in Rtl mode
 */
open class ConstraintLayout : androidx.constraintlayout.widget.ConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onViewAdded(view: View) {
        super.onViewAdded(view)
        if (!LocaleController.isRTL) return

        if (view is Barrier) {
            // Inverse horizontal direction
            when (view.type) {
                Barrier.LEFT -> view.setType(Barrier.RIGHT)
                Barrier.RIGHT -> view.setType(Barrier.LEFT)
                Barrier.START -> view.setType(Barrier.END)
                Barrier.END -> view.setType(Barrier.START)
            }
        }

        // Children must carry ConstraintLayout layout params, otherwise this cast throws.
        val params = view.layoutParams as LayoutParams

        // swap left and right guide values
        val end = params.guideEnd
        val begin = params.guideBegin
        params.guideEnd = begin
        params.guideBegin = end

        // Each a = b.also { b = a } line swaps the pair, since also runs after b's old value is
        // read.
        params.endToEnd = params.startToStart.also { params.startToStart = params.endToEnd }
        params.endToStart = params.startToEnd.also { params.startToEnd = params.endToStart }
        params.rightToRight = params.leftToLeft.also { params.leftToLeft = params.rightToRight }
        params.rightToLeft = params.leftToRight.also { params.leftToRight = params.rightToLeft }
        params.goneEndMargin = params.goneStartMargin.also { params.goneStartMargin = params.goneEndMargin }
        params.goneLeftMargin = params.goneRightMargin.also { params.goneRightMargin = params.goneLeftMargin }
        params.leftMargin = params.rightMargin.also { params.rightMargin = params.leftMargin }
        // Mirrors the bias, e.g. 0.2 becomes 0.8.
        params.horizontalBias = 1 - params.horizontalBias

        // flip the centered percentage
        val pct = params.guidePercent
        // -1 is treated as no percentage; a vertical guideline at 0.3 of the width moves to 0.7.
        if (pct != -1f && params.orientation == LayoutParams.VERTICAL) {
            params.guidePercent = 1 - pct
        }

        // restore the original guide begin and end values
        params.guideBegin = begin
        params.guideEnd = end
    }
}
