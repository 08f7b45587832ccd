/*
 * Plain JUnit tests of two model rules: how Timetracking and TimetrackingDetail compute a duration
 * in seconds, and how the times-equal helpers compare start and end instants.
 */
package com.fendatro.library.data.model

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TimetrackingRulesTest {

    private val start = DateTime(2024, 5, 10, 8, 0, DateTimeZone.UTC)

    @Test
    fun durationIsSecondsFromStartToEndOrNowAndNeverNegative() {
        // 90 minutes gives 90 × 60 = 5400 seconds. An end before the start gives 0, and so does a
        // missing start, rather than a negative number or an error.
        assertEquals(5400L, Timetracking(startTime = start, endTime = start.plusMinutes(90)).calculateDuration())
        assertEquals(0L, Timetracking(startTime = start, endTime = start.minusMinutes(5)).calculateDuration())
        assertEquals(0L, Timetracking(endTime = start).calculateDuration())
        // With no end, the duration runs to now. One hour back gives about 3600 seconds, and the
        // range allows for time passing while the test runs.
        val running = Timetracking(startTime = DateTime.now().minusHours(1)).calculateDuration()
        assertTrue("running: $running", running in 3599L..3660L)
        // the detail rows the lists show follow the same rule
        assertEquals(5400L, TimetrackingDetail(startTime = start, endTime = start.plusMinutes(90)).duration)
    }

    @Test
    fun timesEqualCompareInstantsWhateverTheZone() {
        val entry = Timetracking(id = 1, startTime = start, endTime = start.plusHours(1))
        val sameInBerlin = Timetracking(
            id = 2,
            startTime = start.withZone(DateTimeZone.forID("Europe/Berlin")),
            endTime = start.plusHours(1).withZone(DateTimeZone.forID("Europe/Berlin")),
        )
        assertTrue(entry.timesEqual(sameInBerlin))
        // A null end equals only another null end, never a set one.
        assertFalse(entry.timesEqual(entry.copy(endTime = null)))
        assertTrue(entry.copy(endTime = null).timesEqual(entry.copy(endTime = null)))
        assertFalse(entry.timesEqual(entry.copy(startTime = start.plusSeconds(1))))
        assertTrue(entry.startTimesEqual(entry.copy(endTime = null)))
        assertFalse(entry.endTimesEqual(entry.copy(startTime = null, endTime = start)))
    }
}
