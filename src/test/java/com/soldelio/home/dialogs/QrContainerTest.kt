/*
 * Checks that QrContainer with no wallpaper first paints the theme background, then changes its
 * centre pixel after refreshWallpaper as the bundled pattern fades in. Both waits step the main
 * looper in small slices and redraw on every try. This way they pass as soon as the colour
 * changes, not after a fixed delay.
 */
package com.soldelio.home.dialogs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View.MeasureSpec
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrContainerTest {
    private fun centre(view: QrContainer): Int {
        // A new bitmap starts fully transparent, so a result of 0 means nothing was painted at the
        // centre (100, 100).
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(100, 100)
    }

    @Test
    fun withNoWallpaperTheBundledPatternFadesInOverTheThemeBackground() {
        val view = QrContainer(RuntimeEnvironment.getApplication(), null)
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY))
        view.layout(0, 0, 200, 200)
        // The theme's colours are loaded off the main thread when the view is made.
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // applyTheme runs on every try, so the colours are applied as soon as the background
            // load has delivered them.
            view.applyTheme()
            centre(view) != 0
        }
        // The first non-zero centre colour is kept as the baseline that the fade must move away
        // from.
        val background = centre(view)

        view.refreshWallpaper()
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            // The 300 ms steps give the fade time to progress between samples, and any change from
            // the baseline ends the wait.
            centre(view) != background
        }
    }
}
