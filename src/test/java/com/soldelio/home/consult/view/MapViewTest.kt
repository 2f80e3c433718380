/*
 * Renders a MapView for a location message into a bitmap with native graphics and samples two
 * pixels on its vertical centre line. The check is that plain geo media draws a pin and live geo
 * media draws an avatar frame instead. drawLocation builds the message, user and view, then
 * measures, lays out and draws at a fixed size. Both cases go through that one helper, so the
 * media class is the only thing that differs between the two bitmaps.
 */
package com.soldelio.home.consult.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.MessageObject
import org.telegram.tgnet.TLRPC

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapViewTest {
    /**
     * The bitmap and view size; every sample coordinate is derived from these two values, so
     * changing them moves each point the test reads.
     */
    private val width = 400
    private val height = 300

    private fun drawLocation(media: TLRPC.MessageMedia): Bitmap {
        // The same coordinates are written onto whichever media is passed in, keeping the two
        // drawings comparable.
        media.geo = TLRPC.GeoPoint().apply { lat = 48.85; _long = 2.35 }
        val message = MessageObject().apply {
            type = 4
            messageOwner = TLRPC.Message().apply { this.media = media }
        }
        val user = TLRPC.User().apply { id = 7; first_name = "Ada" }
        val view = MapView(RuntimeEnvironment.getApplication())
        view.setMessage(message, null, user)
        // Exact specs force the view to 400 by 300, and layout at the origin puts the map centre
        // at (200, 150).
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    @Test
    fun aStillLocationGetsThePinAndALiveOneTheAvatarFrame() {
        // The pin's middle sits above the map's centre; the live frame's top edge 2dp inside it.
        val pinMiddleY = height / 2 - (AndroidUtilities.dp(40f) * 0.8f / 2).toInt()
        val frameTopY = height / 2 - AndroidUtilities.dp(50f) + AndroidUtilities.dp(2f)
        val pinColor = 0xffe0463c.toInt()
        val frameColor = 0xff3a8ee6.toInt()

        val still = drawLocation(TLRPC.MessageMedia())
        // A still location must show the pin's colour at the pin's middle and must not show the
        // frame's colour at the frame's top.
        assertEquals(pinColor, still.getPixel(width / 2, pinMiddleY))
        assertNotEquals(frameColor, still.getPixel(width / 2, frameTopY))

        val live = drawLocation(TLRPC.TL_messageMediaGeoLive())
        // A live location reverses both checks: the frame's colour is present and the pin's colour
        // is absent.
        assertEquals(frameColor, live.getPixel(width / 2, frameTopY))
        assertNotEquals(pinColor, live.getPixel(width / 2, pinMiddleY))
    }
}
