/*
 * Draws a RoundImageView into a bitmap and checks its corner clipping pixel by pixel.
 */
package com.soldelio.home.trade.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View.MeasureSpec
import com.soldelio.home.trade.view.roundview.RoundImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.telegram.messenger.R

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RoundImageViewTest {
    @Test
    fun drawingIsClippedToTheCornerRadius() {
        // The radius is given in raw pixels, so it matches the 40-pixel view without density
        // scaling.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.round_radius, "20px").build()
        val view = RoundImageView(RuntimeEnvironment.getApplication(), attrs)
        view.setImageDrawable(ColorDrawable(Color.RED))
        // FIT_XY stretches the color over the whole bounds, so every pixel that is not clipped is
        // red.
        view.scaleType = android.widget.ImageView.ScaleType.FIT_XY
        view.measure(MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY))
        view.layout(0, 0, 40, 40)
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // With radius 20 on a 40×40 view the shape is a circle around (20,20): (1,1) is about 26.9
        // px from the center, outside it, so it stays transparent, while (20,1) is 19 px away and
        // inside, so it is red.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(1, 1))
        assertEquals(Color.RED, bitmap.getPixel(20, 20))
        assertEquals(Color.RED, bitmap.getPixel(20, 1))
    }
}
