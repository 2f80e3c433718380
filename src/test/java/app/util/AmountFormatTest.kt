/*
 * Pins down the amount formatters' rules with concrete inputs: compact unit suffixes, currency
 * thresholds and truncation, small amounts by decimals or significant digits, dollars with a size
 * span for long zero runs, percent text with sign and color, multiples, and abbreviation of long
 * strings.
 */
package app.util

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AmountFormatTest {

    private fun big(s: String) = BigDecimal(s)

    @Test
    fun compactAndLargeValuesTakeTheLargestUnitReached() {
        // Values below 1000 stay as given. Larger ones take the largest unit reached, for example
        // 1500 becomes "1.5K", and trailing zeros are dropped, as in "5M". Non-numeric input such
        // as "abc" comes back unchanged.
        assertEquals("999", formatCompact("999"))
        assertEquals("1.5K", formatCompact("1500"))
        assertEquals("5M", formatCompact("5000000"))
        assertEquals("2.5B", formatCompact("2500000000"))
        assertEquals("3T", formatCompact("3000000000000"))
        assertEquals("4Q", formatCompact("4000000000000000"))
        assertEquals("abc", formatCompact("abc"))
        // formatLargeValue applies the same units with a "$" prefix and turns null into "--".
        assertEquals("$7.25M", formatLargeValue("7250000"))
        assertEquals("$1.2T", formatLargeValue("1200000000000"))
        assertEquals("--", formatLargeValue(null))
    }

    @Test
    fun currencyRules() {
        // Zero keeps two decimals and "$", while -5.0 loses both its decimals and the "$".
        assertEquals("$0.00", formatCurrency(big("0.00")))
        assertEquals("-5", formatCurrency(big("-5.0")))
        // Anything positive below one cent is shown as "<$0.01".
        assertEquals("<$0.01", formatCurrency(big("0.005")))
        assertEquals("$1,234.5", formatCurrency(big("1234.5")))
        // The last kept digit 9 truncates instead of rounding up.
        assertEquals("$1.19", formatCurrency(big("1.199")))
        // More than 10 integer digits: whole dollars; more than 12: trillions.
        assertEquals("$12,345,678,901", formatCurrency(big("12345678901.4")))
        // 12345678901234 has 14 integer digits, so it is shown in trillions; 12.345 rounds to
        // "12.35T" here, unlike the truncation of 1.199.
        assertEquals("$12.35T", formatCurrency(big("12345678901234")))
    }

    @Test
    fun smallAmountRules() {
        // Four decimals: 1.23456 gives 1.2346 and 0.12345 gives 0.1234.
        assertEquals("$1.2346", formatSmallCurrency(big("1.23456")))
        assertEquals("$0.1234", formatSmallCurrency(big("0.12345")))
        assertEquals("<$0.0001", formatSmallCurrency(big("0.00005")))
        assertEquals("0", formatSmall(big("0.000")))
        // Below 1, four significant digits are kept: 0.0000012345 gives 0.000001234. Values below
        // 1e-9 collapse to "<0.000000001".
        assertEquals("0.000001234", formatSmall(big("0.0000012345")))
        assertEquals("<0.000000001", formatSmall(big("0.0000000001")))
    }

    @Test
    fun dollarsKeepSignificantDigitsAndMarkTinyValues() {
        assertEquals("-$1,234.50", formatDollars(big("-1234.5")).toString())
        assertEquals("$0.0001234", formatDollars(big("0.000123456")).toString())
        // The five zeros after the decimal point become "0.0" followed by the count "5" in a
        // RelativeSizeSpan, and then the digits 123456.
        val tiny = formatDollars(big("0.00000123456789"), 2) as Spanned
        assertEquals("$0.05123456", tiny.toString())
        val span = tiny.getSpans(0, tiny.length, RelativeSizeSpan::class.java).single()
        assertEquals("5", tiny.subSequence(tiny.getSpanStart(span), tiny.getSpanEnd(span)).toString())
    }

    @Test
    fun percentRules() {
        // The ratio times 100 is cut to two decimals: 0.012345 gives +1.23 and -0.012399 gives
        // -1.23, truncated rather than rounded. The Int is the sign; 0.00001 is 0.001%, which
        // shows as "0%" with sign 0.
        assertEquals(Pair("+1.23%", 1), percentChange(big("0.012345")))
        assertEquals(Pair("-1.23%", -1), percentChange(big("-0.012399")))
        assertEquals(Pair("0%", 0), percentChange(big("0.00001")))
        val span = formatPercentSpan(big("-0.05"), 1, 2, 3) as Spanned
        assertEquals("-5%", span.toString())
        // A negative change is colored with the second color argument, 2.
        assertEquals(2, span.getSpans(0, span.length, ForegroundColorSpan::class.java).single().foregroundColor)
        // Values below 1 are shown as a percentage, 1 and above as a multiple with two decimals
        // such as "2.35X", and negative values give null.
        assertEquals("50%", formatMultiple("0.5"))
        assertEquals("2.35X", formatMultiple("2.345"))
        assertNull(formatMultiple("-1"))
    }

    @Test
    fun abbreviateKeepsFiveAndFour() {
        // A 12-character string keeps its first five and last four characters around "..."; a
        // 9-character one is returned whole.
        assertEquals("abcde...ijkl", abbreviate("abcdefghijkl"))
        assertEquals("abcdefghi", abbreviate("abcdefghi"))
    }
}
