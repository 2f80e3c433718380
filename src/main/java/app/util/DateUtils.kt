/*
 * Converts epoch-millisecond timestamps into day comparisons and fixed-pattern text. Each call
 * builds its own Calendar or SimpleDateFormat, so no state is shared between calls.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils
{
    fun isSameDay(time1: Long, time2: Long, tz: TimeZone = TimeZone.getDefault()): Boolean {
        val day1 = Calendar.getInstance(tz)

        day1.timeInMillis = time1
        val day2 = Calendar.getInstance(tz)
        day2.timeInMillis = time2

        // Both fields must match, since day-of-year alone would equate the fifth of January of two
        // different years.
        return day1[Calendar.YEAR] == day2[Calendar.YEAR] && day1[Calendar.DAY_OF_YEAR] == day2[Calendar.DAY_OF_YEAR]
    }

    fun formatDateTime(timestamp: Long): String
    {
        val date = Date(timestamp)
        // Locale.US keeps the digits ASCII, HH gives a 24-hour clock, and the default time zone
        // applies.
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date)
    }

    fun formatDateSlash(timestamp: Long): String
    {
        val date = Date(timestamp)
        return SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(date)
    }
}
