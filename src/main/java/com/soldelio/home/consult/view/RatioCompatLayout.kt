/*
 * Measures like its parent ClipRoundedLayout, except that when aspectRatio is zero or negative it
 * forces the height to exactly 0 and passes the width spec through unchanged.
 */
package com.soldelio.home.consult.view

import android.content.Context
import android.util.AttributeSet
import widget.ClipRoundedLayout

open class RatioCompatLayout : ClipRoundedLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (aspectRatio <= 0) {
            //宽高比不大于0时，高度固定为0
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
