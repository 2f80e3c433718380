/*
 * Under the xhdpi qualifier the density is 2, so dpToPx rounds up to whole pixels, for example 1.2
 * dp becomes 2.4 and then 3, while the float variants keep the fraction, so 1.5 dp gives 3.0.
 */
package app.util

import app.util.NumberFormatUtils.dpToPx
import app.util.NumberFormatUtils.dpToPxFloat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class NumberFormatUtilsTest {

    @Test
    fun dpConversionsRoundUpToWholePixelsOrKeepTheFraction() {
        assertEquals(6, dpToPx(3))
        assertEquals(3, 1.2f.dpToPx())
        assertEquals(3.0f, dpToPxFloat(1.5f), 0f)
        assertEquals(4.0f, 2.dpToPxFloat(), 0f)
    }
}
