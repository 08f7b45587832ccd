/*
 * Tests FendaTroClient's delta pulls, its query criteria and its batched updates against a
 * StubServer seeded with START_DATA. Before each test, a new server starts and its url goes into
 * AbstractEnvironment.SERVER_URL_PROPERTY. A client is then built from the local environment and a
 * DeltaSyncStore over the DatabaseRule's database, and it logs in as anna. After each test the
 * server stops and the property is cleared, so the property does not outlive the test.
 */
package com.fendatro.library.api

import com.fendatro.library.api.oauth.AbstractEnvironment
import com.fendatro.library.api.resourcequery.MultiResourceQuery
import com.fendatro.library.api.sync.AbstractDeltaSyncHelper
import com.fendatro.library.api.sync.DeltaSyncStore
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.data.model.DatabaseRule
import com.fendatro.library.data.model.Notification
import com.fendatro.library.data.model.SyncObject
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.util.ServerDateUtils
import com.fendatro.stubs.server.StubServer
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FendaTroClientTest {

    /**
     * Gives each test a database; the DeltaSyncStore and the DAOs read below share it, so what a
     * pull stores is what the DAOs find.
     */
    @get:Rule
    val database = DatabaseRule()

    private lateinit var server: StubServer
    private lateinit var client: FendaTroClient

    private val environment = object : AbstractEnvironment() {
        override val clientId = "test"
        override val clientSecret = "secret"
        override val clientVersionNumber = "1.0"
        override val clientVersionCode = 1
        override val sSOScheme = "com.fendatro.test"
        override val defaultLoginAccount = ""
        override val defaultLoginUsername = ""
        override val defaultLoginPassword = ""
    }

    @Before
    fun startServerAndLogIn() {
        server = StubServer.start(0, START_DATA)
        System.setProperty(AbstractEnvironment.SERVER_URL_PROPERTY, server.url)
        val store = DeltaSyncStore(database.db)
        // Lazy hands the client the store that is already built here.
        client = FendaTroClient(environment, Lazy { store })
        // login suspends, so runBlocking waits for it to finish before any test body runs.
        runBlocking { client.login("acme", "anna", "secret") }
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(AbstractEnvironment.SERVER_URL_PROPERTY)
    }

    @Test
    fun deltaSyncBringsOnlyChangesTheSecondTimeAndDeletesTombstonedRows() = runBlocking {
        // Asks for userId 1's entries, narrowed by the since criteria from the SyncObject, so the
        // second pull brings only what changed after the first.
        val helper = object : AbstractDeltaSyncHelper() {
            override fun getQuery(syncObject: SyncObject) =
                MultiResourceQuery(SyncResource.TIMETRACKINGS.query { eq("userId", 1) }).addResourceSpecificSinceCriteria(syncObject)
        }
        val dao = database.db.timetrackingDAO()

        FendaTroClient.pullDelta(helper)
        // Of START_DATA's five entries, 2 and 3 belong to users 2 and 3, so the first pull stores
        // only 1, 4 and 5.
        assertEquals(listOf(1L, 4L, 5L), listOf(1L, 2L, 3L, 4L, 5L).filter { dao.find(it) != null })

        // a local mark on a row the server leaves alone shows whether the row came back
        dao.insertOrUpdate(dao.find(1)!!.copy(notes = "seen on the device"))
        // Entry 4 is changed and entry 5 deleted through the same client, so the next pull meets
        // one update and one deletion.
        client.updateResources(SyncResource.TIMETRACKINGS, listOf(dao.find(4)!!.copy(notes = "changed on the server")), Timetracking::class.java)
        client.deleteResources(SyncResource.TIMETRACKINGS, listOf(5L))

        FendaTroClient.pullDelta(helper)
        // Entry 1's local note surviving shows that the unchanged row was not fetched again.
        assertEquals("seen on the device", dao.find(1)?.notes)
        assertEquals("changed on the server", dao.find(4)?.notes)
        assertNull(dao.find(5))
    }

    @Test
    fun queryCriteriaInBetweenAndEqSelectExactlyTheMatchingRows() = runBlocking {
        // The range runs from 2024-05-01T00:00:00Z to a month later minus one second,
        // 2024-05-31T23:59:59Z, both printed in the server's UTC form.
        val may = DateTime(2024, 5, 1, 0, 0, DateTimeZone.UTC)
        val response = client.query(
            SyncResource.TIMETRACKINGS.query {
                // A row must meet all three criteria at once; each excluded entry fails exactly
                // one of them.
                `in`("userId", listOf(1, 2))
                between("startTime", ServerDateUtils.formatServerDateTime(may), ServerDateUtils.formatServerDateTime(may.plusMonths(1).minusSeconds(1)))
                eq("taskId", 10)
            }
        )
        // 2 starts on the last second of the range; 3 is another user's, 4 before the range, 5 another task's
        assertEquals(listOf(1, 2), response.items.map { it.getInt("id") })
    }

    @Test
    fun failedBatchIsMarkedAndReportedByGetFirstFailedWhileTheOthersGoThrough() = runBlocking {
        // Four updates are sent in batches of two. Notifications 1 and 2 exist on the server, 99
        // does not, and id 2 appears again in the second batch.
        val sent = listOf(1L, 2L, 99L, 2L).map { Notification(id = it, userId = 1, type = 1, isProcessed = true) }

        // With batchSize 2, updateNotifications is called with [1, 2] and then [99, 2].
        val response = FendaTroClient.doInBatches({ client.updateNotifications(it) }, sent, batchSize = 2)

        // Both items of the failing second batch count as failed, including the repeated id 2,
        // while the first batch's items went through.
        assertEquals(listOf(true, true, false, false), response.results.map { it.isSuccess })
        assertTrue(response.results.take(2).all { it.isProcessed })
        // getFirstFailed picks the earliest failed result in list order, here notification 99
        // rather than the later 2.
        val firstFailed = response.results.getFirstFailed()!!
        assertEquals(99L, firstFailed.id)
        assertFalse(response.isSuccess)
        assertEquals(firstFailed.serverError, response.error)
        assertTrue(firstFailed.serverError!!.isNotBlank())
    }

    private companion object {
        /**
         * Entry 4 starts at 2024-04-30T23:59:59Z, one second before the May range. The user 1
         * entries 1, 4 and 5 form the delta sync test's set. The notifications 1 and 2 are anna's
         * unprocessed ones, used by the batch test.
         */
        const val START_DATA = """
            {"accounts": [{"id": 1, "name": "acme"}],
             "users": [{"id": 1, "accountId": 1, "username": "anna", "password": "secret", "isActive": true}],
             "timetrackings": [
               {"id": 1, "userId": 1, "taskId": 10, "startTime": "2024-05-10T08:00:00Z", "endTime": "2024-05-10T09:00:00Z"},
               {"id": 2, "userId": 2, "taskId": 10, "startTime": "2024-05-31T23:59:59Z", "endTime": "2024-06-01T01:00:00Z"},
               {"id": 3, "userId": 3, "taskId": 10, "startTime": "2024-05-10T08:00:00Z", "endTime": "2024-05-10T09:00:00Z"},
               {"id": 4, "userId": 1, "taskId": 10, "startTime": "2024-04-30T23:59:59Z", "endTime": "2024-05-01T01:00:00Z"},
               {"id": 5, "userId": 1, "taskId": 11, "startTime": "2024-05-12T08:00:00Z", "endTime": "2024-05-12T09:00:00Z"}],
             "notifications": [
               {"id": 1, "userId": 1, "type": 1, "notificationTimestamp": "2024-05-10T08:00:00Z", "isProcessed": false},
               {"id": 2, "userId": 1, "type": 1, "notificationTimestamp": "2024-05-10T09:00:00Z", "isProcessed": false}]}
        """
    }
}
