/*
 * Holds shared numeric constants and DecimalFormat patterns, and converts dp and sp sizes to
 * pixels. The dp helpers differ only in the argument type and in the result: an Int from
 * AndroidUtilities.dp or a Float from dpf2. The sp conversion instead reads the application's
 * display metrics.
 */
package app.util

import android.util.TypedValue
import java.math.BigDecimal
import java.text.DecimalFormat
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.ApplicationLoader

object NumberFormatUtils
{
    val smallThreshold = BigDecimal("0.0001")
    val tinyThreshold = BigDecimal("0.000000001")

    // Each unit pairs a threshold with its suffix letter and is built only on first access.
    val millionUnit by lazy { BigDecimal("1000000") to "M" }
    val kiloUnit by lazy { BigDecimal("1000") to "K" }
    val billionUnit by lazy { BigDecimal("1000000000") to "B" }
    val quadUnit by lazy { BigDecimal("1000000000000000") to "Q" }
    val trillionUnit by lazy { BigDecimal("1000000000000") to "T" }
    val hundredUnit by lazy { BigDecimal("100") to "H" }
    // In an English locale, 1234.5 formats as 1,234.5 with decimalFormat and as 1,234.50 with
    // currencyFormat. With wholeFormat it becomes 1,234 or 1,235, because DecimalFormat rounds
    // half-even.
    val wholeFormat: DecimalFormat = DecimalFormat("#,###")
    val shortDecimalFormat: DecimalFormat = DecimalFormat("0.##")
    val decimalFormat: DecimalFormat = DecimalFormat("#,##0.##")
    val currencyFormat: DecimalFormat = DecimalFormat("#,##0.00")
    val preciseFormat: DecimalFormat = DecimalFormat("#,##0.####")
    val ultraPreciseFormat = DecimalFormat("#,##0.#########")

    fun dpToPxFloat(dp: Float): Float
    {
        return AndroidUtilities.dpf2(dp)
    }

    fun dpToPx(dp: Int): Int
    {
        return AndroidUtilities.dp(dp.toFloat())
    }

    fun intDpToPxFloat(dp: Int): Float = AndroidUtilities.dpf2(dp.toFloat())

    val Int.dp: Int get() = AndroidUtilities.dp(this.toFloat())

    fun Float.dpToPx(): Int
    {
        return AndroidUtilities.dp(this)
    }

    fun Int.dpToPxFloat(): Float
    {
        return AndroidUtilities.dpf2(this.toFloat())
    }

    fun spToPx(sp: Int): Float
    {
        // Scaled pixels follow the user's font size setting as well as the screen density.
        val metrics = ApplicationLoader.applicationContext.resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), metrics)
    }
}
