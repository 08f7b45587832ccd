/*
 * Checks delta pulls of time trackings end to end against a StubServer. A first pull stores all of
 * anna's entries. Then one entry is removed only on the device, and one is changed, one deleted
 * and one created on the server. A second pull must then apply just those server changes. The
 * client, repository, database and login all come from one LibraryComponent. The server is stopped
 * in finally, so it stops even when an assertion fails.
 */
package com.fendatro.library.api

import com.fendatro.library.api.resourcequery.MultiResourceQuery
import com.fendatro.library.api.sync.AbstractDeltaSyncHelper
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.data.model.SyncObject
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.newLibraryComponent
import com.fendatro.library.startData
import com.fendatro.library.startStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeltaSyncTest {

    /**
     * Asks for userId 1 only and adds the since criteria taken from the SyncObject passed in, so
     * the second pull asks only for what changed after the first.
     */
    private class AnnasTimetrackings : AbstractDeltaSyncHelper() {
        override fun getQuery(syncObject: SyncObject) =
            MultiResourceQuery(SyncResource.TIMETRACKINGS.query { eq("userId", 1) })
                .addResourceSpecificSinceCriteria(syncObject)
    }

    @Test
    fun secondPullBringsOnlyWhatChangedSinceTheFirst() = runBlocking {
        // Three back-to-back one-hour entries of anna on task 11, ids 1 to 3, from 08:00 to 11:00
        // UTC.
        val server = startStandIn(startData("""
            "timetrackings": [
              {"id": 1, "userId": 1, "taskId": 11, "startTime": "2024-03-04T08:00:00Z", "endTime": "2024-03-04T09:00:00Z"},
              {"id": 2, "userId": 1, "taskId": 11, "startTime": "2024-03-04T09:00:00Z", "endTime": "2024-03-04T10:00:00Z"},
              {"id": 3, "userId": 1, "taskId": 11, "startTime": "2024-03-04T10:00:00Z", "endTime": "2024-03-04T11:00:00Z"}
            ]
        """))
        try {
            val component = newLibraryComponent()
            // Logs in as anna of account acme with the password from startData; both pulls below
            // run as her.
            component.loginManager().login("acme", "anna", "anna-pw")
            val repository = component.timetrackingRepository()
            val client = component.fendaTroClient()

            FendaTroClient.pullDelta(AnnasTimetrackings())
            // The filter keeps the ids of 1 to 3 that are found locally, so the list shows which
            // of them the first pull stored.
            assertEquals(listOf(1L, 2L, 3L), (1L..3L).filter { repository.getTimetracking(it) != null })

            // entry 2 is dropped on the device only: a pull of everything would bring it back
            component.appDatabase().openHelper.writableDatabase.execSQL("DELETE FROM timetrackings WHERE id = ?", arrayOf<Any>(2L))
            // on the server: 1 changes, 3 is deleted, 4 is new
            client.updateResources(SyncResource.TIMETRACKINGS, listOf(repository.getTimetracking(1L)!!.copy(notes = "changed")), Timetracking::class.java)
            client.deleteResources(SyncResource.TIMETRACKINGS, listOf(3L))
            // The new entry starts five hours after entry 1, at 13:00 UTC, later than all three
            // seeded ones; the server gives it its id, read from the single returned resource.
            val created = client.createResources(
                SyncResource.TIMETRACKINGS,
                listOf(Timetracking(userId = 1, taskId = 11, startTime = repository.getTimetracking(1L)!!.startTime!!.plusHours(5))),
                Timetracking::class.java
            ).resources.single()

            // This pull must update 1, remove 3 and add the new entry while leaving 2 absent.
            FendaTroClient.pullDelta(AnnasTimetrackings())
            assertEquals("changed", repository.getTimetracking(1L)!!.notes)
            assertNull("unchanged entries are not pulled again", repository.getTimetracking(2L))
            assertNull("deleted on the server", repository.getTimetracking(3L))
            // isEqual compares instants, so the check holds even if the stored start time carries
            // a different zone than the one returned by createResources.
            assertTrue(created.startTime!!.isEqual(repository.getTimetracking(created.id)!!.startTime))
        } finally {
            // Stopping here frees the server even when login or an assertion throws.
            server.stop()
        }
    }
}
