/*
 * formatDate takes Unix seconds and picks LocaleController's day, month or year format depending
 * on whether the time is today, earlier this year or in an earlier year; 0 yields "LOC_ERR".
 * DateUtils.isSameDay compares two millisecond times in a given zone, and the two DateUtils
 * formatters use the default zone, so the test sets it to UTC and restores it afterwards.
 */
package app.util

import java.util.Calendar
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.messenger.LocaleController

@RunWith(RobolectricTestRunner::class)
class DateFormatTest {

    @Test
    fun todayThisYearAndEarlierYearsTakeTheirOwnFormat() {
        val locale = LocaleController.getInstance()
        val now = Calendar.getInstance()
        assertEquals(locale.deFormatDay.format(now.time), formatDate(now.timeInMillis / 1000))

        // Day 1 of the current year, or day 2 when today is day 1, which gives a date in this year
        // that is never today.
        val thisYear = Calendar.getInstance().apply { set(Calendar.DAY_OF_YEAR, if (now[Calendar.DAY_OF_YEAR] == 1) 2 else 1) }
        assertEquals(locale.deFormatMonth.format(thisYear.time), formatDate(thisYear.timeInMillis / 1000))

        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }
        assertEquals(locale.deFormatYear.format(lastYear.time), formatDate(lastYear.timeInMillis / 1000))

        assertEquals("LOC_ERR", formatDate(0))
    }

    @Test
    fun dateUtils() {
        val utc = TimeZone.getTimeZone("UTC")
        val jan1st2023 = 1672531200000L
        val jan1st2024 = 1704067200000L
        // A time 23 hours after midnight still falls on the same UTC day.
        assertTrue(DateUtils.isSameDay(jan1st2023, jan1st2023 + 23 * 3600_000L, utc))
        assertFalse(DateUtils.isSameDay(jan1st2023, jan1st2024, utc))

        val saved = TimeZone.getDefault()
        TimeZone.setDefault(utc)
        try {
            assertEquals("2024-01-01 00:00", DateUtils.formatDateTime(jan1st2024))
            assertEquals("2024/01/01 00:00", DateUtils.formatDateSlash(jan1st2024))
        } finally {
            // Restoring the saved zone keeps other tests from running under UTC.
            TimeZone.setDefault(saved)
        }
    }
}
