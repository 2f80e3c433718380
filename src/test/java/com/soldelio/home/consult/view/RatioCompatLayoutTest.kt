/*
 * Checks that RatioCompatLayout in resize mode 1 takes its height from the exact width divided by
 * the ratio, and measures to zero height when the ratio is 0. The same layout is remeasured after
 * each setRatio, so a new ratio must take effect on the next measure.
 */
package com.soldelio.home.consult.view

import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RatioCompatLayoutTest {
    @Test
    fun heightFollowsTheRatioAndCollapsesWithoutOne() {
        val layout = RatioCompatLayout(RuntimeEnvironment.getApplication())
        layout.setResizeMode(1)
        val width = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY)
        val height = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST)

        layout.setRatio(1.5f, 0)
        layout.measure(width, height)
        // 300 / 1.5 = 200, which is within the 1000 px AT_MOST bound.
        assertEquals(200, layout.measuredHeight)

        layout.setRatio(0f, 0)
        layout.measure(width, height)
        assertEquals(0, layout.measuredHeight)
    }
}
