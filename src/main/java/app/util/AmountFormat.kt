/*
 * Turns BigDecimal amounts and numeric strings into display text for percentages, currency,
 * unit-suffixed compact numbers and ratios, and shortens long strings. String inputs are parsed as
 * BigDecimal, and most of those functions fall back to a placeholder or the raw input on empty or
 * unparsable text. Thresholds, unit sizes and shared DecimalFormat instances come from
 * NumberFormatUtils. The private roundHalfUp extension does most of the rounding. formatDollars
 * and formatPercentSpan attach Android spans for size, baseline shift or color.
 */
package app.util

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import app.util.NumberFormatUtils.billionUnit
import app.util.NumberFormatUtils.currencyFormat
import app.util.NumberFormatUtils.decimalFormat
import app.util.NumberFormatUtils.dpToPx
import app.util.NumberFormatUtils.hundredUnit
import app.util.NumberFormatUtils.kiloUnit
import app.util.NumberFormatUtils.millionUnit
import app.util.NumberFormatUtils.preciseFormat
import app.util.NumberFormatUtils.quadUnit
import app.util.NumberFormatUtils.shortDecimalFormat
import app.util.NumberFormatUtils.smallThreshold
import app.util.NumberFormatUtils.tinyThreshold
import app.util.NumberFormatUtils.trillionUnit
import app.util.NumberFormatUtils.ultraPreciseFormat
import app.util.NumberFormatUtils.wholeFormat
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

val minimumAmount: BigDecimal = BigDecimal("0.00005")

/** Percentage change formatting */
fun percentChange(amount: BigDecimal): Pair<String, Int> {
    val percentage = amount * hundredUnit.first
    // The Int is a sign marker of 0, 1 or -1. Magnitudes under smallThreshold on either side give
    // "0%", so the last branch sees only amounts at or below minus smallThreshold. Those are
    // truncated rather than rounded.
    if (amount.abs() < smallThreshold) {
        return Pair("0%", 0)
    } else if (amount >= smallThreshold) {
        return Pair("+${shortDecimalFormat.format(percentage.abs().roundHalfUp(2))}%", 1)
    } else {
        return Pair("-${shortDecimalFormat.format(percentage.abs().setScale(2, RoundingMode.DOWN))}%", -1)
    }
}

/** Compact number formatting with unit suffixes */
fun formatCompact(value: String?): String {
    // Null or empty input gives "0", and text BigDecimal cannot parse is returned unchanged by the
    // catch.
    if (value.isNullOrEmpty()) return "0"
    return try {
        val decimal = BigDecimal(value).stripTrailingZeros()
        val units = listOf(quadUnit, trillionUnit, billionUnit, millionUnit, kiloUnit)
        val decimalFormat = DecimalFormat("#,###.#")
        // DOWN truncates the one visible decimal, so 2.96 shows as 2.9, not 3.
        decimalFormat.roundingMode = RoundingMode.DOWN
        // Largest unit first: the first unit whose size the value reaches picks the suffix.
        units.firstOrNull { (size, _) -> decimal >= size }?.let { (size, suffix) ->
            decimalFormat.format(decimal.divide(size, 2, RoundingMode.DOWN)) + suffix
        } ?: decimalFormat.format(decimal)
    } catch (_: NumberFormatException) {
        value
    }
}

/** Ratio formatting as a percentage (up to 1) or a multiple */
fun formatMultiple(num: String?): String? {
    // Null, empty and ratios under smallThreshold all give null, while any failure is reported and
    // the raw text is returned.
    if (num.isNullOrEmpty()) return null
    return try {
        val stripped = BigDecimal(num).stripTrailingZeros()
        if (stripped < smallThreshold) null
        else if (stripped <= BigDecimal.ONE) {
            val percentage = stripped * hundredUnit.first
            percentage.roundHalfUp(2).stripTrailingZeros().toPlainString().plus("%")
        } else {
            // Example: 1.239 is rounded half up to 1.24 and shows as 1.24X.
            stripped.roundHalfUp(2).stripTrailingZeros().toPlainString().plus("X")
        }
    } catch (t: Throwable) {
        reportError(t)
        num
    }
}

/** Standard currency formatter */
fun formatCurrency(amount: BigDecimal): CharSequence {
    return when {
        // signum, not equals, so a zero of any scale such as 0.00 counts.
        amount.signum() == 0 -> "$0.00"
        // Negative amounts show only their plain digits and minus sign, with no dollar sign or
        // grouping.
        amount < BigDecimal.ZERO -> amount.stripTrailingZeros().toPlainString()
        amount < BigDecimal("0.01") -> "<$0.01"
        // This counts the digits before the point. More than 12 switches to the trillion suffix,
        // and 11 or 12 show whole dollars.
        amount.stripTrailingZeros().toPlainString().substringBefore(".").length > 12 -> {
            val converted = amount.divide(trillionUnit.first, 4, RoundingMode.HALF_UP).roundHalfUp(2)
            "$" + decimalFormat.format(converted) + trillionUnit.second
        }
        // Example: 12345678901.5 has 11 integer digits, and its last digit 1 lets roundHalfUp(0)
        // round up to 12345678902.
        amount.stripTrailingZeros().toPlainString().substringBefore(".").length > 10 -> {
            "$" + wholeFormat.format(amount.roundHalfUp(0))
        }
        else -> {
            "$" + decimalFormat.format(amount.roundHalfUp(2))
        }
    }
}

/** Currency formatting with four decimal places */
fun formatSmallCurrency(amount: BigDecimal): CharSequence {
    return when {
        amount.signum() == 0 -> "$0.00"
        amount < BigDecimal.ZERO -> amount.stripTrailingZeros().toPlainString()
        // From one dollar up four decimals are rounded. Between smallThreshold and one they are
        // truncated, and lower values show as below the threshold.
        amount >= BigDecimal.ONE -> "$" + preciseFormat.format(amount.roundHalfUp(4))
        amount < smallThreshold -> "<$" + smallThreshold.stripTrailingZeros().toPlainString()
        else -> "$" + preciseFormat.format(amount.setScale(4, RoundingMode.DOWN))
    }
}

/** Large value currency formatter with unit suffixes */
fun formatLargeValue(digits: String?): String {
    if (digits.isNullOrEmpty()) return "--"

    return try {
        val value = BigDecimal(digits).stripTrailingZeros()
        val units = listOf(quadUnit, trillionUnit, billionUnit, millionUnit, kiloUnit)
        // The division keeps three truncated decimals, and then roundHalfUp trims to two, so the
        // third digit can still lift the second.
        units.firstOrNull { (size, _) -> value >= size }?.let { (size, suffix) ->
            "$" + value.divide(size, 3, RoundingMode.DOWN).roundHalfUp(2).stripTrailingZeros().toPlainString() + suffix
        } ?: ("$" + value.roundHalfUp(2).stripTrailingZeros().toPlainString())
    } catch (_: Throwable) {
        digits.orEmpty()
    }
}

/** Number formatting down to very small values */
fun formatSmall(amount: BigDecimal): CharSequence {
    return when {
        amount.signum() == 0 -> amount.stripTrailingZeros().toPlainString()
        amount < BigDecimal.ZERO -> amount.stripTrailingZeros().toPlainString()
        amount >= BigDecimal.ONE -> preciseFormat.format(amount.roundHalfUp(4))
        amount >= tinyThreshold -> ultraPreciseFormat.format(amount.setScale(9, RoundingMode.DOWN))
        else -> "<" + tinyThreshold.stripTrailingZeros().toPlainString()
    }
}

/** Dollars formatting; very small values show the zero count in a smaller, shifted span */
fun formatDollars(amount: BigDecimal, baselineShift: Int = dpToPx(2)): CharSequence {
    // equals also compares scale, so only a scale-0 zero returns here. Other zeros reach a lower
    // branch, where the empty fraction makes firstNonZero -1, which also yields $0.00.
    if (amount == BigDecimal.ZERO) return "$0.00"
    val abs = amount.abs()
    val negative = amount < BigDecimal.ZERO
    return when {
        abs >= BigDecimal.ONE -> {
            val rounded = abs.roundHalfUp(2)
            "${if (negative) "-" else ""}$${currencyFormat.format(rounded)}"
        }
        abs >= smallThreshold -> {
            // This keeps the zeros after the point, then at most four digits from the first
            // non-zero one, cut off. Example: 0.0012345 gives firstNonZero 2 and $0.001234.
            val plain = abs.stripTrailingZeros().toPlainString()
            val str = plain.substringAfter(".", "")
            val firstNonZero = str.indexOfFirst { it != '0' }
            if (firstNonZero == -1) return "$0.00"
            val fullStr = str.substring(0, (firstNonZero + 4).coerceAtMost(str.length))
            "${if (negative) "-" else ""}$" + plain.substringBefore(".", "0") + '.' + "0".repeat(firstNonZero) + fullStr.substring(firstNonZero)
        }
        else -> {
            val plain = abs.stripTrailingZeros().toPlainString()
            val str = plain.substringAfter(".", "")
            val firstNonZero = str.indexOfFirst { it != '0' }
            if (firstNonZero == -1) return "$0.00"
            // Here up to six significant digits are kept and the zeros are shown as a count.
            // Example: 0.0000001234 gives firstNonZero 6 and renders as $0.0, then a small 6, then
            // 1234.
            val fullStr = str.substring(0, (firstNonZero + 6).coerceAtMost(str.length))
            val spannable = SpannableStringBuilder()
            if (negative) spannable.append('-')
            spannable.append("$")
            spannable.append(plain.substringBefore(".", "0"))
            spannable.append('.')
            // The span covers only the number after the leading "0": the count of zeros after the
            // point, which is firstNonZero.
            val superScript = SpannableString("0" + firstNonZero).apply {
                // The shift is applied both when drawing and when measuring, so the laid-out space
                // matches where the shrunken count is drawn.
                setSpan(object : RelativeSizeSpan(0.7f) {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.baselineShift += baselineShift
                    }

                    override fun updateMeasureState(ds: TextPaint) {
                        super.updateMeasureState(ds)
                        ds.baselineShift += baselineShift
                    }
                }, 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            spannable.append(superScript)
            spannable.append(fullStr.substring(firstNonZero))
            spannable
        }
    }
}

/** Rounds half up, but truncates when the last kept digit is 9 */
private fun BigDecimal.roundHalfUp(decimalDigits: Int): BigDecimal {
    // A negative digit count leaves the value unchanged, and the digit to test is read from the
    // absolute value, so the sign never matters.
    if (decimalDigits < 0) return this
    val string = this.stripTrailingZeros().abs().toPlainString()
    val parts = string.split('.')
    return if (decimalDigits == 0) {
        // Example: 19.7 ends its integer part in 9, so it truncates to 19 instead of rounding to
        // 20.
        if (parts[0].isNotEmpty() && parts[0].last() == '9') setScale(decimalDigits, RoundingMode.DOWN)
        else setScale(decimalDigits, RoundingMode.HALF_UP)
    } else {
        val digits = if (parts.size > 1) parts[1] else ""
        // The tested digit is the last one kept. For example, 0.396 to two places sees 9 and gives
        // 0.39, while 0.125 sees 2 and gives 0.13.
        if (decimalDigits - 1 < digits.length && digits[decimalDigits - 1] == '9') setScale(decimalDigits, RoundingMode.DOWN)
        else setScale(decimalDigits, RoundingMode.HALF_UP)
    }
}

/** Colored percentage change formatting */
fun formatPercentSpan(amount: BigDecimal, positiveColor: Int, negativeColor: Int, zeroColor: Int): CharSequence {
    val percentage = amount * hundredUnit.first
    return when {
        // This uses the same split as percentChange, with one color span over the whole text.
        amount.abs() < smallThreshold -> SpannableString("0%").apply {
            setSpan(ForegroundColorSpan(zeroColor), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        amount >= smallThreshold -> SpannableString("+" + shortDecimalFormat.format(percentage.abs().roundHalfUp(2)) + "%").apply {
            setSpan(ForegroundColorSpan(positiveColor), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        else -> SpannableString("-" + shortDecimalFormat.format(percentage.abs().setScale(2, RoundingMode.DOWN)) + "%").apply {
            setSpan(ForegroundColorSpan(negativeColor), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

/** Shorten text if exceeds 9 character */
fun abbreviate(input: String?): String {
  // Strings over nine characters keep the first five and last four around an ellipsis, so
  // 0123456789 becomes 01234...6789.
  if (input.isNullOrEmpty()) return ""
  return if (input.length > 9) {
    "${input.substring(0, 5)}...${input.substring(input.length - 4, input.length)}"
  } else {
    input
  }
}
