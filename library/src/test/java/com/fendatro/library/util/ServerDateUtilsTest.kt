package com.fendatro.library.util

import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class ServerDateUtilsTest {

    @get:Rule
    val zone = ZoneRule("America/New_York")

    @Test
    fun dateTimesAreWrittenInUtc() {
        // 20:15 in New York (EDT, UTC-4) is 00:15 UTC the next day
        val local = DateTime(2024, 7, 1, 20, 15, 42)
        assertEquals("2024-07-02T00:15:42Z", ServerDateUtils.formatServerDateTime(local))

        // the whole of a day, as sync queries send it
        assertEquals("2024-07-01T04:00:00Z", ServerDateUtils.formatServerDateTime(Day(2024, 7, 1).beginOf))
        assertEquals("2024-07-02T03:59:59Z", ServerDateUtils.formatServerDateTime(Day(2024, 7, 1).endOf))
    }

    @Test
    fun datesAreCalendarDaysWithoutZone() {
        assertEquals("2024-03-05", ServerDateUtils.formatServerDate(Day(2024, 3, 5)))
    }
}
