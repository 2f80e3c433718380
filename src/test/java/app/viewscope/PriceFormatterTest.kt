/*
 * Checks PriceFormatter's text output under Robolectric. It covers prices scaled by magnitude,
 * with a smaller-drawn zero count for tiny values, and percent changes that carry a sign. It also
 * covers the theme colour picked from that sign, compact K/M/B/T suffixes above one thousand,
 * middle ellipsis and case-insensitive match highlighting. Each test feeds in strings and either
 * compares plain strings or reads spans back off the returned Spanned.
 */
package app.viewscope

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.ui.ActionBar.Theme

@RunWith(RobolectricTestRunner::class)
class PriceFormatterTest {

    @Test
    fun pricesByMagnitude() {
        assertEquals("$1,234.57", PriceFormatter.formatPrice("1234.567").toString())
        assertEquals("$0.001234", PriceFormatter.formatPrice("0.00123456").toString())
        // Below 0.0001: "0.0", the zero count drawn smaller, then up to six digits.
        val tiny = PriceFormatter.formatPrice("0.0000012345678")
        // 0.0000012345678 has five zeros after the point, so the text reads 0.0, then 5, then the
        // six digits 123456.
        assertEquals("$0.05123456", tiny.toString())
        // single() fails unless exactly one RelativeSizeSpan is attached, so only the zero count
        // is drawn smaller.
        val span = tiny.getSpans(0, tiny.length, RelativeSizeSpan::class.java).single()
        assertEquals("5", tiny.subSequence(tiny.getSpanStart(span), tiny.getSpanEnd(span)).toString())
    }

    @Test
    fun percentChangeSigns() {
        assertEquals("+1.23%", PriceFormatter.formatPercentChange("0.012345"))
        // 0.05 is 5%, and the trailing zeros are dropped, so no .00 follows.
        assertEquals("+5%", PriceFormatter.formatPercentChange("0.05"))
        assertEquals("-1.24%", PriceFormatter.formatPercentChange("-0.012345"))
        // 0.00001 is 0.001%, which is gone at two decimals, so a bare 0 with no sign is returned.
        assertEquals("0", PriceFormatter.formatPercentChange("0.00001"))
        // The colour is chosen from the sign of an already formatted string: +, - or the unsigned
        // 0 each pick their own key.
        assertEquals(Theme.getColor(Theme.il1iilli), PriceFormatter.priceChangeColor("+1%"))
        assertEquals(Theme.getColor(Theme.ililii1i), PriceFormatter.priceChangeColor("-1%"))
        assertEquals(Theme.getColor(Theme.iiillli), PriceFormatter.priceChangeColor("0"))
    }

    @Test
    fun compactAboveOneThousand() {
        // Exactly 1000 gets no suffix and keeps two decimals, while 1500 becomes 1.50K.
        assertEquals("1000.00", PriceFormatter.formatCompact("1000"))
        assertEquals("1.50K", PriceFormatter.formatCompact("1500"))
        assertEquals("1.50M", PriceFormatter.formatCompact("1500000"))
        assertEquals("2.00B", PriceFormatter.formatCompact("2000000000"))
        assertEquals("3.00T", PriceFormatter.formatCompact("3000000000000"))
    }

    @Test
    fun textHelpers() {
        // 26 letters become the first six, three dots and the last four, and a ten-character
        // string comes back unchanged.
        assertEquals("abcdef...wxyz", PriceFormatter.ellipsizeMiddle("abcdefghijklmnopqrstuvwxyz"))
        assertEquals("abcdefghij", PriceFormatter.ellipsizeMiddle("abcdefghij"))
        val marked = PriceFormatter.highlightMatch("Bitcoin", "COIN") as Spanned
        val span = marked.getSpans(0, marked.length, ForegroundColorSpan::class.java).single()
        // COIN matches Bitcoin regardless of case at index 3, so the span runs from 3 to 7.
        assertEquals(3, marked.getSpanStart(span))
        assertEquals(7, marked.getSpanEnd(span))
    }
}
