/*
 * Draws a new DeAvatarView onto a canvas that records the paint colour of each drawCircle call. It
 * checks for exactly one circle, already in the theme colour on the very first draw.
 */
package com.soldelio.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.telegram.ui.ActionBar.Theme

@RunWith(RobolectricTestRunner::class)
class DeAvatarViewTest {

    @Test
    fun drawsItsRingInTheThemeColourFromTheStart() {
        val view = DeAvatarView(RuntimeEnvironment.getApplication(), null)
        view.measure(40, 40)
        view.layout(0, 0, 40, 40)
        val ringColors = ArrayList<Int>()
        view.draw(object : Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)) {
            // This override only records and draws nothing, so the test checks calls and colours,
            // not pixels.
            override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
                ringColors.add(paint.color)
            }
        })
        assertEquals(listOf(Theme.getColor(Theme.ilii11l)), ringColors)
    }
}
