/*
 * Text view that turns on the paint's fake-bold flag by default. The fake_bold XML attribute or a
 * runtime call to setFakeBold can switch it.
 */
package com.soldelio.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import org.telegram.messenger.R

class FakeBoldTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        applyAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.FakeBoldTextView)
        // An absent attribute or null attrs falls back to true, so fake bold stays on unless the
        // layout sets fake_bold to false.
        val enable = ta.getBoolean(R.styleable.FakeBoldTextView_fake_bold, true)
        setFakeBold(enable)
        ta.recycle()
    }

    fun setFakeBold(enable: Boolean) {
        paint.isFakeBoldText = enable
        if (enable) {
            // Stroke width is changed only when enabling, so disabling leaves the earlier width in
            // place.
            paint.strokeWidth = 1.2f
        }
    }

    companion object {
    }
}
