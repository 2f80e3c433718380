/*
 * Formats a Unix timestamp in seconds with one of three LocaleController formats, chosen by how
 * close it falls to today, and returns LOC_ERR for a non-positive input or any thrown error.
 */
package app.util

import java.util.Calendar
import java.util.Date
import org.telegram.messenger.LocaleController

fun formatDate(timestamp: Long): String {
    if (timestamp <= 0L) return "LOC_ERR"
    return runCatching {
        // Seconds to milliseconds, e.g. 1000 becomes 1000000.
        val timeMs = timestamp * 1000
        val calendar = Calendar.getInstance()
        val dayNow = calendar[Calendar.DAY_OF_YEAR]
        val yearNow = calendar[Calendar.YEAR]
        calendar.timeInMillis = timeMs
        val dayMsg = calendar[Calendar.DAY_OF_YEAR]
        val yearMsg = calendar[Calendar.YEAR]
        // Same day and year uses the day format; same year only uses the month format; otherwise
        // the year format.
        if (dayNow == dayMsg && yearNow == yearMsg) {
            LocaleController.getInstance().deFormatDay.format(Date(timeMs))
        } else if (yearNow == yearMsg) {
            LocaleController.getInstance().deFormatMonth.format(Date(timeMs))
        } else {
            LocaleController.getInstance().deFormatYear.format(Date(timeMs))
        }
    }.getOrDefault("LOC_ERR")
}
