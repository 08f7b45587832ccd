/*
 * Plain JUnit tests of Day and DayInterval, run under ZoneRule with Europe/Berlin as the default
 * zone so day bounds follow that zone's daylight-saving change. They cover day arithmetic and
 * month clamping, beginOf and endOf as millisecond instants, and ordering. They also cover taking
 * a Day from a DateTime in its own zone, inclusive interval membership and iteration, and round
 * trips through toString and parse.
 */
package com.fendatro.library.util

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.YearMonth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class DayTest {

    @get:Rule
    val zone = ZoneRule("Europe/Berlin")

    @Test
    fun arithmeticAndDayBoundsAcrossDaylightSavingChange() {
        // clocks go forward on 31 March 2024 in Berlin: that day has 23 hours
        val saturday = Day(2024, 3, 30)
        val sunday = saturday.plusDays(1)
        assertEquals(Day(2024, 3, 31), sunday)
        assertEquals(Day(2024, 4, 1), sunday.plusDays(1))
        // 23 hours is 82,800,000 ms. endOf is the last millisecond of the day, hence the minus
        // one.
        assertEquals(23 * 3_600_000L - 1, sunday.endOf.millis - sunday.beginOf.millis)
        // The next day begins 1 ms after this one ends, so consecutive days leave neither a gap
        // nor an overlap.
        assertEquals(sunday.plusDays(1).beginOf.millis, sunday.endOf.millis + 1)

        // Adding a month to the 31st of January clamps to the last day of February, the 29th in a
        // leap year.
        assertEquals(Day(2024, 2, 29), Day(2024, 1, 31).plusMonths(1))
        assertEquals(Day(2024, 2, 29), Day(2024, 2, 10).withMaximumDayOfMonth())
        // withDayOfWeek(1) picks the Monday of the same week, here two days before a Wednesday.
        assertEquals(Day(2024, 4, 1), Day(2024, 4, 3).withDayOfWeek(1))
        assertTrue(Day(2023, 12, 31) < Day(2024, 1, 1))
        assertTrue(Day(2024, 1, 1).isAfter(Day(2023, 12, 31)))
    }

    @Test
    fun dayOfDateTimeIsTakenInItsOwnZone() {
        // 23:30 UTC on 31 March is already 1 April in Berlin
        val instant = DateTime(2024, 3, 31, 23, 30, DateTimeZone.UTC)
        // Day(instant) uses the instant's own UTC zone, not the Berlin default.
        assertEquals(Day(2024, 3, 31), Day(instant))
        assertEquals(Day(2024, 4, 1), instant.withZone(DateTimeZone.forID("Europe/Berlin")).toDay())
    }

    @Test
    fun intervalContainsAndIteratesAcrossMonthAndYearEnds() {
        val interval = DayInterval(Day(2023, 12, 30), Day(2024, 1, 2))
        // Both ends count: the 30th and 31st plus the 1st and 2nd give 4 days.
        assertEquals(4, interval.daysCount)
        assertEquals(
            listOf(Day(2023, 12, 30), Day(2023, 12, 31), Day(2024, 1, 1), Day(2024, 1, 2)),
            interval.days
        )
        assertTrue(Day(2023, 12, 30) in interval)
        assertTrue(Day(2024, 1, 2) in interval)
        assertFalse(Day(2024, 1, 3) in interval)
        assertFalse(Day(2023, 12, 29) in interval)

        val february = DayInterval(YearMonth(2024, 2))
        assertEquals(29, february.daysCount)
        // An interval contains another only when both of that interval's ends lie inside it.
        assertTrue(february.contains(DayInterval(Day(2024, 2, 26), Day(2024, 2, 29))))
        assertFalse(february.contains(DayInterval(Day(2024, 2, 26), Day(2024, 3, 3))))
        assertEquals(1, DayInterval(Day(2024, 2, 1), Day(2024, 2, 1)).daysCount)
    }

    @Test
    fun intervalTextRoundTripsThroughParse() {
        val interval = DayInterval(Day(2024, 2, 3), Day(2024, 3, 4))
        assertEquals(interval, DayInterval.parse(interval.toString()))
        // parse returns null for reversed ends, for a day that does not exist and for text that is
        // not an interval.
        assertNull(DayInterval.parse("2024-03-04/2024-02-03"))
        assertNull(DayInterval.parse("2024-02-30/2024-03-01"))
        assertNull(DayInterval.parse("garbage"))
    }
}
