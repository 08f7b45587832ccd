/*
 * Robolectric tests of TimetrackingRepository against a StubServer seeded with one task and four
 * timetrackings on the same day: three for user 1 and one for user 2. setUp logs in user 1, then
 * pulls the timetrackings into the local database so getTimetracking can read them. One test
 * checks gap and overlap finding on in-memory and stored entries. The other checks that a split
 * reaches the server and that a split time outside the entry is refused.
 */
package com.fendatro.library.managers

import com.fendatro.library.dagger.LibraryComponent
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.newLibraryComponent
import com.fendatro.library.startData
import com.fendatro.library.startStandIn
import com.fendatro.stubs.server.StubServer
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Interval
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TimetrackingRepositoryTest {

    private lateinit var server: StubServer
    private lateinit var component: LibraryComponent
    private lateinit var repository: TimetrackingRepository

    private val day = DateTime(2024, 3, 4, 0, 0, DateTimeZone.UTC)
    /**
     * at(9, 30) is 09:30 UTC on the seeded day, which matches server times such as 09:30:00Z.
     */
    private fun at(hour: Int, minute: Int = 0) = day.withTime(hour, minute, 0, 0)

    @Before
    fun setUp() = runBlocking {
        server = startStandIn(startData("""
            "tasks": [{"id": 11, "name": "Packing", "isTask": true, "accountId": 1}],
            "timetrackings": [
              {"id": 1, "userId": 1, "taskId": 11, "startTime": "2024-03-04T08:00:00Z", "endTime": "2024-03-04T10:00:00Z"},
              {"id": 2, "userId": 1, "taskId": 11, "startTime": "2024-03-04T09:30:00Z", "endTime": "2024-03-04T11:00:00Z"},
              {"id": 3, "userId": 1, "taskId": 11, "startTime": "2024-03-04T12:00:00Z", "endTime": "2024-03-04T13:00:00Z"},
              {"id": 4, "userId": 2, "taskId": 11, "startTime": "2024-03-04T09:00:00Z", "endTime": "2024-03-04T12:30:00Z"}
            ]
        """))
        component = newLibraryComponent()
        component.loginManager().login("acme", "anna", "anna-pw")
        repository = component.timetrackingRepository()
        com.fendatro.library.api.FendaTroClient.pullAll(com.fendatro.library.api.sync.SyncResource.TIMETRACKINGS.query())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun entry(start: DateTime, end: DateTime?) = TimetrackingDetail(startTime = start, endTime = end)

    @Test
    fun gapsAndOverlapsAreFound() {
        // gaps: only the spans no entry covers, whatever the order and nesting of the entries
        val gaps = repository.getGaps(listOf(
            entry(at(12), at(13)), entry(at(8), at(10)), entry(at(8, 30), at(9)), entry(at(9, 30), at(11))
        ))
        // The covered spans merge to 08:00–11:00 and 12:00–13:00: 08:30–09:00 nests inside
        // 08:00–10:00, and 09:30–11:00 overlaps it. Only 11:00–12:00 is left uncovered.
        assertEquals(listOf(Interval(at(11), at(12))), gaps)
        // Entries that meet end to start leave no gap, since the span between them would be empty.
        assertTrue(repository.getGaps(listOf(entry(at(8), at(9)), entry(at(9), at(10)))).isEmpty())

        // overlaps: the user's own entries sharing time with the one given, itself and touching ones left out
        val anna = component.userRepository().getUser(1)!!
        val ben = com.fendatro.library.data.model.User(id = 2)
        val first = repository.getTimetracking(1L)!!
        // Entry 1 (08:00–10:00) shares 09:30–10:00 with entry 2. Entry 3 starts at 12:00 and entry
        // 4 belongs to user 2, so only entry 2 is found.
        assertEquals(listOf(2L), repository.getOverlappingTimetrackings(listOf(anna), first).map { it.id })
        // A negative id covering 11:00–12:00. Entry 2 ends at 11:00 and entry 3 starts at 12:00,
        // so both only touch it.
        val touching = Timetracking(id = -5, userId = 1, taskId = 11, startTime = at(11), endTime = at(12))
        assertTrue(repository.getOverlappingTimetrackings(listOf(anna), touching).isEmpty())
        // User 2's entry 4 (09:00–12:30) covers the whole hour, so the user list alone decides
        // which entries count.
        assertEquals(listOf(4L), repository.getOverlappingTimetrackings(listOf(ben), touching).map { it.id })
    }

    @Test
    fun splitEndsTheEntryAndStartsTheRestAsNewEntry() = runBlocking {
        // Entry 3 runs 12:00–13:00. Splitting at 12:20 shortens it to 12:00–12:20 and adds
        // 12:20–13:00 for the same task and user.
        repository.splitTimetracking(3L, at(12, 20), DateTimeZone.UTC)

        val onServer = server.items("timetrackings").filter { it.get("taskId").asInt == 11 && it.get("userId").asInt == 1 }
            .associate { it.get("startTime").asString to it.get("endTime").asString }
        assertEquals("2024-03-04T12:20:00Z", onServer["2024-03-04T12:00:00Z"])
        assertEquals("2024-03-04T13:00:00Z", onServer["2024-03-04T12:20:00Z"])
        // No dirty entries remain, so both the shortened entry and the new one reached the server.
        assertTrue(!repository.hasDirtyTimetrackings())

        // a split time outside the entry is refused and changes nothing
        try {
            repository.splitTimetracking(3L, at(14), DateTimeZone.UTC)
            fail("split outside the entry was accepted")
        } catch (expected: IllegalArgumentException) {
        }
        // Five entries: the four seeded ones plus the one the first split added. The refused split
        // at 14:00 added none.
        assertEquals(5, server.items("timetrackings").size)
    }
}
