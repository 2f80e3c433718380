/*
 * An image view that measures as a box no taller than it is wide. It replaces a missing size with
 * the real screen size, caps the height at the width, and passes both to the superclass as fixed
 * sizes.
 */
package com.soldelio.home.wallet.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import org.telegram.messenger.AndroidUtilities

class TipsSquareImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // A mode of 0 with size 0 gives no usable size, so the screen dimension is used instead.
        if (widthMode == 0 && widthSize == 0) {
            widthSize = AndroidUtilities.getRealScreenSize().x
        }
        if (heightMode == 0 && heightSize == 0) {
            heightSize = AndroidUtilities.getRealScreenSize().y
        }
        // For example, a 1080 by 2400 request measures as 1080 by 1080, while a wider box keeps
        // its height.
        if (heightSize > widthSize) {
            heightSize = widthSize
        }
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(widthSize, 1073741824),
            MeasureSpec.makeMeasureSpec(heightSize, 1073741824)
        )
    }
}
