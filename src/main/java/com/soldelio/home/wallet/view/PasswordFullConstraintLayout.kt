/*
 * A ConstraintLayout that sets its minimum height so that its content fills the visible screen. It
 * also covers the case where the parent gives no height, such as inside a scrolling container. The
 * caller provides the fragment, keyboard height and keyboard view, and these are read on every
 * measure pass.
 */
package com.soldelio.home.wallet.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.soldelio.compat.orientation.ConstraintLayout
import org.telegram.messenger.AndroidUtilities
import org.telegram.ui.ActionBar.BaseFragment
import kotlin.math.max

class PasswordFullConstraintLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    var parentFragment: BaseFragment? = null
    var keyboardHeight = 0
    var keyboardContainer: View? = null
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // For example, with a screen of 2400, a status bar of 80, a navigation bar of 120, an
        // action bar of 150 and a visible keyboard of 800, the height is 1250.
        if (heightSize == 0 && heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = AndroidUtilities.getRealScreenSize().y - AndroidUtilities.statusBarHeight -  AndroidUtilities.navigationBarHeight
            val actionBarHeight =
                if (parentFragment != null && parentFragment!!.actionBar != null) parentFragment!!.actionBar.measuredHeight else 0
            heightSize -= actionBarHeight
            heightSize -= if ((keyboardContainer != null && keyboardContainer!!.visibility != GONE)  ) keyboardHeight else 0
            // Clamped so that a large keyboard or bar sum never produces a negative minimum
            // height.
            heightSize = max(0, heightSize)
        }

        // In every other case, the given size becomes the minimum height. It is set before
        // super.onMeasure so that this pass can see it.
        minHeight = heightSize
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
