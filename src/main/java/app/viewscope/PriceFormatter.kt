/*
 * Turns numeric strings into display text for prices, percentage changes, compact amounts and
 * shortened identifiers, and picks theme colors for search matches and price moves. formatPrice
 * parses its input once as a BigDecimal, strips trailing zeros and sends the absolute value to one
 * of three private formatters by size. Values of one or more get two grouped decimals, values down
 * to 0.0001 keep their leading zeros, and smaller ones get a zero-count notation with a size span.
 * The other public methods stand alone and share no state.
 */
package app.viewscope

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

import org.telegram.messenger.AndroidUtilities
import org.telegram.ui.ActionBar.Theme

object PriceFormatter {
    private fun formatTwoDecimals(value: BigDecimal): String {
        // A new DecimalFormat is built per call; the pattern groups thousands and always shows two
        // decimals, so 1234.5 becomes "1,234.50", with separators taken from the default locale.
        val df = DecimalFormat("#,##0.00")
        df.setRoundingMode(RoundingMode.HALF_UP)
        return df.format(value)
    }

    // Keeps the leading zeros of the fraction and at most four digits after them.
    private fun formatSmallValue(value: BigDecimal): String {
        val plainStr = value.toPlainString()
        val parts = plainStr.split(".")
        // Inputs from formatPrice in this range are below one and nonzero, so their plain string
        // always has a point and parts[1] exists.
        val p: Pair<String, String> = parts[0] to parts[1]

        val decimalPart = p.second


        // Ends up as the index of the first nonzero fraction digit, which equals the count of
        // leading zeros.
        var zeroCount = -1
        for (i in decimalPart.indices) {
            if (decimalPart[i] != '0') {
                zeroCount = i
                break
            }
        }


        if (zeroCount == -1) {
            return "0.0000"
        } else {

            // Truncates rather than rounds. For 0.00123456 the fraction is "00123456", zeroCount
            // is 2, sub is 6, and the result is "0.001234".
            val sub: Int = (zeroCount + 4).coerceAtMost(decimalPart.length)
            val zero = decimalPart.substring(0, zeroCount)
            val sequence = decimalPart.substring(zeroCount, sub)
            return "0." + zero + sequence
        }
    }

    // Writes "0.0", then the number of zeros after the point (shown smaller), then up to six digits.
    private fun formatTinyValue(value: String): SpannableString {
        // If there is no point, start is -1 and the scan begins at index 0; "0" then has no
        // nonzero digit and comes back unchanged, so formatPrice("0") gives "$0".
        var start = value.indexOf('.')
        var end = -1


        var i: Int = start + 1
        val length = value.length
        while (i < length) {
            if (value[i] != '0') {
                end = i
                break
            }
            i++
        }

        if (end == -1) {
            return SpannableString(value)
        }

        // end - start - 1 counts the zeros after the point. For "0.0000012", start is 1, end is 7
        // and the count is 5, giving "0.05" + "12" = "0.0512".
        val before = "0.0" + (end - start - 1)
        var sequence = value.substring(end)
        if (sequence.length > 6) {
            sequence = sequence.substring(0, 6)
        }
        val spannable: SpannableString = SpannableString(before + sequence)
        val span = RelativeSizeSpan(0.6f)
        // 33 is the value of SPAN_EXCLUSIVE_EXCLUSIVE. Only index 3 is shrunk, which is the first
        // digit of the zero count.
        spannable.setSpan(span, 3, 4, 33)
        return spannable
    }

    fun formatPrice(input: String): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()

        val value: BigDecimal
        try {
            // Any parse failure is rethrown as IllegalArgumentException carrying the input text.
            value = BigDecimal(input).stripTrailingZeros()
        } catch (e: Exception) {
            throw IllegalArgumentException("Invalid number format: $input")
        }
        // The sign is dropped, so a negative price renders like a positive one.
        val absVal = value.abs()

        val formatted: CharSequence?
        if (absVal.compareTo(BigDecimal.ONE) >= 0) {
            formatted = formatTwoDecimals(absVal)
        } else if (absVal.compareTo(BigDecimal("0.0001")) >= 0) {
            formatted = formatSmallValue(absVal)
        } else {
            val plainStr = absVal.toPlainString()
            formatted = formatTinyValue(plainStr)
        }

        ssb.append("$").append(formatted)

        return ssb
    }

    fun highlightMatch(original: String?, match: String?): CharSequence? {
        if (original.isNullOrEmpty() || match.isNullOrEmpty()) return original

        val ss: SpannableString

        // Case-insensitive search that styles only the first occurrence; the bounds check keeps
        // the span inside the string.
        val matchIndex = AndroidUtilities.indexOfIgnoreCase(original, match)
        if (matchIndex < 0 || matchIndex + match.length > original.length) return original

        ss = SpannableString(original)
        val readColor = Theme.getColor(Theme.il11ll1)
        ss.setSpan(
            ForegroundColorSpan(readColor),
            matchIndex,
            matchIndex + match.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return ss
    }

    /**
     * Decides only on the first character; text such as "0%" or an empty string takes the else
     * branch.
     */
    fun priceChangeColor(priceChangeText: String): Int {
        return when {
            priceChangeText.startsWith("+") -> {
                Theme.getColor(Theme.il1iilli)
            }

            priceChangeText.startsWith("-") -> {
                Theme.getColor(Theme.ililii1i)
            }

            else -> {
                Theme.getColor(Theme.iiillli)
            }
        }
    }

    fun formatPercentChange(input: String): String {
        val value = input.toDouble()

        // Magnitudes under 0.0001 return a bare "0" with no percent sign.
        if (Math.abs(value) < 0.0001) return "0"

        val percent = value * 100
        // Positive values round to two places: 0.5 gives 50.00 and then "+50%". Negative values
        // are floored, which moves away from zero: -0.123456 gives -1234.56, floored to -1235,
        // giving "-12.35%".
        return if (value >= 0.0001) {
            val formatted = String.format(Locale.ENGLISH, "%.2f", percent).toDouble()
            if (formatted % 1 == 0.0) "+${formatted.toInt()}%" else "+$formatted%"
        } else {
            val truncated = Math.floor(percent * 100) / 100
            if (truncated % 1 == 0.0) "${truncated.toInt()}%" else "$truncated%"
        }
    }

    fun formatCompact(input: String): String {
        val value = input.toDouble()

        // The largest unit not above the value is used, so 2500000 gives "2.50M". Exactly 1000 and
        // all negative values go to the plain two-decimal branch.
        return if (value > 1000) {
            val units = listOf(
                1e12 to "T",
                1e9 to "B",
                1e6 to "M",
                1e3 to "K"
            )
            val unit =
                units.firstOrNull { value >= it.first }
                    ?: (1e3 to "K")
            val scaled = value / unit.first
            String.format(
                Locale.ENGLISH,
                "%,.2f%s",
                scaled,
                unit.second
            )
        } else {
            String.format(Locale.ENGLISH, "%.2f", value)
        }
    }

    fun ellipsizeMiddle(
        input: String,
        prefixLength: Int = 6,
        suffixLength: Int = 4
    ): String {
        if (input.isEmpty()) return input
        // With the defaults, inputs of ten characters or fewer return unchanged; "abcdefghijklmn"
        // becomes "abcdef...klmn".
        if (input.length <= prefixLength + suffixLength) return input
        return input.take(prefixLength) + "..." + input.takeLast(
            suffixLength
        )
    }
}
