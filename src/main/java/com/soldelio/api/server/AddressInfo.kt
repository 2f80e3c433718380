/*
 * Holds a token's info, price series and price text as parsed from JSON, and turns them into
 * display values. init scales the closing prices of kLineList into the 0 to 1 range and stores
 * them in normalizedPrices, so it must run after kLineList is set. The companion functions are
 * standalone formatters: a percentage, a shortened address, and a dollar price that collapses a
 * long run of leading fraction zeros into a small shifted count.
 */
package com.soldelio.api.server

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.RelativeSizeSpan
import androidx.annotation.Keep
import app.util.NumberFormatUtils
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

@Keep
data class AddressInfo(
    @SerializedName("tokenInfo") var tokenInfo: TokenInfo? = null,
    @SerializedName("kLineList") var kLineList: List<KLineItem>? = null,
    @SerializedName("price") var price: String? = null,
    @SerializedName("priceChange") var priceChange: PriceChange? = null,
    @SerializedName("marketValue") var marketValue: String? = null,
) {
    /**
     * Empty until init runs, then one value per kLineList entry in the same order; it does not
     * update by itself when kLineList changes.
     */
    var normalizedPrices: List<Float> = emptyList()

    fun init() {
        if (kLineList.isNullOrEmpty()) {
            normalizedPrices = emptyList()
            return
        }

        val prices = kLineList!!.map { it.close }
        val max = prices.maxOrNull() ?: 0.0
        val min = prices.minOrNull() ?: 0.0
        // A flat series would divide by zero, so every point becomes 0 instead.
        normalizedPrices = if (min == max) {
            prices.map { 0f }
        } else {
            // Maps min to 0 and max to 1. For closes 2, 4 and 6, the results are 0, 0.5 and 1.
            prices.map { ((it - min) / (max - min)).toFloat() }
        }
    }

    /**
     * Null when tokenInfo or its address is null.
     */
    fun getSimpleCAString() : String? {
        return Companion.shortenAddress(tokenInfo?.tokenAddress)
    }

    companion object {
        /**
         * Takes a fraction, so 0.1234 gives "12.34%".
         */
        fun formatPercent(value: Double): String {
            return String.format(Locale.US, "%.2f%%", value * 100)
        }

        fun shortenAddress(address: String?): String? {
            if (address == null) return null
            // Addresses of at most 10 characters come back unchanged; longer ones keep the first
            // six and last four, so "ABCDEFGHIJKL" becomes "ABCDEF...IJKL".
            if (address.length <= 10) return address

            val head = address.substring(0, 6)
            val tail = address.substring(address.length - 4, address.length)
            return "$head...$tail"
        }

        fun formatPrice(
            price: String?,
            superscriptOffset: Int = NumberFormatUtils.dpToPx(2)
        ): CharSequence {
            // Null or empty input gives "0", and text that BigDecimal cannot parse gives "$" plus
            // that text.
            if (price.isNullOrEmpty()) return "0"

            return try {
                val bigDecimal = BigDecimal(price)
                val formatter = DecimalFormat("0.########")
                // Keeps at most eight fraction digits, cutting off the rest without rounding up,
                // and drops trailing zeros.
                formatter.roundingMode = RoundingMode.DOWN
                val formatted = formatter.format(bigDecimal)

                val parts = formatted.split(".")
                if (parts.size != 2) return "$$formatted"

                val decimalPart = parts[1]
                var startIndex = -1
                var endIndex = -1
                var leadingZeros = 0
                var isLeading = true

                // Counts the zeros before the first non-zero fraction digit and records where the
                // non-zero digits start and end.
                for (i in decimalPart.indices) {
                    val c = decimalPart[i]
                    if (c == '0') {
                        if (isLeading) leadingZeros++
                    } else {
                        if (startIndex == -1) startIndex = i
                        isLeading = false
                        endIndex = i
                    }
                }

                if (startIndex == -1) return "$${parts[0]}"

                // For "0.00001234" there are four leading zeros and non-zero digits at positions 4
                // to 7, so the result is "$0.0", a shifted "4", then "1234"; with fewer zeros
                // "1.05" stays "$1.05".
                if (leadingZeros >= 3) {
                    val spannable = SpannableStringBuilder()
                    spannable.append("$${parts[0]}.0")
                    val zeros = SpannableString(leadingZeros.toString())
                    zeros.setSpan(BaselineShiftSpan(superscriptOffset), 0, zeros.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable.append(zeros)
                    spannable.append(decimalPart.substring(startIndex, endIndex + 1))
                    spannable
                } else {
                    "$${parts[0]}.${decimalPart.substring(0, endIndex + 1)}"
                }
            } catch (e: NumberFormatException) {
                "$$price"
            }
        }

        /**
         * Shrinks the text to 70% and adds the given offset to the baseline shift in both
         * measuring and drawing, so layout matches what is drawn.
         */
        private class BaselineShiftSpan(private val baselineShift: Int) :
            RelativeSizeSpan(0.7f) {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.baselineShift += baselineShift
            }

            override fun updateMeasureState(ds: TextPaint) {
                super.updateMeasureState(ds)
                ds.baselineShift += baselineShift
            }
        }
    }
}
