/*
 * Plain JUnit tests of DateUtils: duration formatting in the human (hours:minutes) and industry
 * (decimal hours) formats, and Monday-to-Sunday weeks. The format is global state set through
 * setTimeDurationFormat, so @After resets it with null to keep other tests unaffected.
 */
package com.fendatro.library.util

import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DateUtilsTest {

    @After
    fun resetFormat() = DateUtils.setTimeDurationFormat(null)

    @Test
    fun durationsInHumanAndIndustryFormat() {
        DateUtils.setTimeDurationFormat("human")
        assertEquals("7:30 h", DateUtils.formatDuration(7.5))
        // 7.999 h is 479.94 minutes, which rounds to 480, so it carries over to 8:00 instead of
        // giving 7:60.
        assertEquals("8:00 h", DateUtils.formatDuration(7.999))
        assertEquals("-1:15 h", DateUtils.formatDuration(-1.25))
        assertEquals("+0:45 h", DateUtils.formatDuration(0.75, false, true))
        // -0.001 h rounds to zero minutes and prints as 0:00, with neither a minus nor the
        // requested plus sign.
        assertEquals("0:00 h", DateUtils.formatDuration(-0.001, positiveSign = true))
        assertEquals("7:30", DateUtils.formatDuration(7.5, true))
        assertEquals("1:30 h", DateUtils.formatDuration(5400L))
        // 09:00 to 10:01:59 is 61 minutes 59 seconds. The seconds are dropped, giving 1:01 rather
        // than 1:02.
        assertEquals("1:01 h", DateUtils.formatDuration(DateTime(2024, 1, 1, 9, 0), DateTime(2024, 1, 1, 10, 1, 59)))
        assertEquals("", DateUtils.formatDuration(DateTime(2024, 1, 1, 9, 0), null))
        assertEquals("-2.25 h", DateUtils.formatDuration(-2.25, forExport = true))

        DateUtils.setTimeDurationFormat("industry")
        assertEquals("7.50 h", DateUtils.formatDuration(7.5))
        assertEquals("+0.75 h", DateUtils.formatDuration(0.75, positiveSign = true))
        // 1200 seconds is one third of an hour, shown with two decimals as 0.33.
        assertEquals("0.33 h", DateUtils.formatDuration(1200L))
    }

    @Test
    fun weeksRunMondayToSundayAcrossTheYearEnd() {
        val wednesday = Day(2025, 1, 1)
        assertEquals(DayInterval(Day(2024, 12, 30), Day(2025, 1, 5)), DateUtils.weekOfDay(wednesday))
        assertTrue(DateUtils.inSameWeek(Day(2024, 12, 30), Day(2025, 1, 5)))
        assertFalse(DateUtils.inSameWeek(Day(2024, 12, 29), Day(2024, 12, 30)))
        assertFalse(DateUtils.inSameWeek(wednesday, null))
    }
}
