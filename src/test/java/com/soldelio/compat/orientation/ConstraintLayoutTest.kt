/*
 * Checks that the project's ConstraintLayout mirrors a child as it is added while
 * LocaleController.isRTL is set. A left barrier becomes a right one, and a left-to-left constraint
 * moves to right-to-right with the left side unset.
 */
package com.soldelio.compat.orientation

import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.telegram.messenger.LocaleController

@RunWith(RobolectricTestRunner::class)
class ConstraintLayoutTest {

    /**
     * Resets the static isRTL flag after each test so it does not leak into other tests.
     */
    @After
    fun leftToRight() {
        LocaleController.isRTL = false
    }

    @Test
    fun rightToLeftMirrorsABarrierAndItsConstraintsOnce() {
        LocaleController.isRTL = true
        val context = RuntimeEnvironment.getApplication()
        val layout = ConstraintLayout(context)
        val barrier = Barrier(context).apply { type = Barrier.LEFT }
        val params = LayoutParams(0, 0).apply { leftToLeft = LayoutParams.PARENT_ID }
        layout.addView(barrier, params)
        assertEquals(Barrier.RIGHT, barrier.type)
        assertEquals(LayoutParams.PARENT_ID, params.rightToRight)
        assertEquals(LayoutParams.UNSET, params.leftToLeft)
    }
}
