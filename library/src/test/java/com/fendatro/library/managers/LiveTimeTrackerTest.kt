/*
 * Robolectric tests of LiveTimeTracker against a StubServer seeded with one project and three
 * tasks, the last of them closed. setUp logs in anna and pulls all tasks into the local database
 * before taking the tracker, so task(id) can read them from the repository. A refused start shows
 * up both as a false return and through SwitchTaskCallback, whose throwables collect in failures.
 * The switching test stops the server midway to check offline switching.
 */
package com.fendatro.library.managers

import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.LibraryComponent
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.exceptions.StartTimetrackingException
import com.fendatro.library.newLibraryComponent
import com.fendatro.library.startData
import com.fendatro.library.startStandIn
import com.fendatro.stubs.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LiveTimeTrackerTest {

    private lateinit var server: StubServer
    private lateinit var component: LibraryComponent
    private lateinit var tracker: LiveTimeTracker

    /**
     * JUnit creates a new instance for each test, so this list starts empty every time.
     */
    private val failures = mutableListOf<Throwable>()
    private val callback = object : LiveTimeTracker.SwitchTaskCallback {
        override fun onSwitchTaskFailed(throwable: Throwable) {
            failures += throwable
        }
    }

    @Before
    fun setUp() = runBlocking {
        server = startStandIn(startData("""
            "projects": [{"id": 10, "name": "Moving", "isTask": false, "accountId": 1}],
            "tasks": [
              {"id": 11, "name": "Packing", "isTask": true, "motherId": 10, "accountId": 1},
              {"id": 12, "name": "Driving", "isTask": true, "motherId": 10, "accountId": 1},
              {"id": 13, "name": "Old job", "isTask": true, "motherId": 10, "isClosed": true, "accountId": 1}
            ]
        """))
        component = newLibraryComponent()
        component.loginManager().login("acme", "anna", "anna-pw")
        // Tasks must be stored locally before the tests run, because startTask is given Task
        // objects read from the repository.
        FendaTroClient.pullAll(SyncResource.TASK.query())
        tracker = component.liveTimeTracker()
    }

    @After
    fun tearDown() {
        // Wrapped in runCatching because the switching test has already stopped the server by the
        // time tearDown runs.
        runCatching { server.stop() }
    }

    /**
     * checkNotNull turns a task missing from the local database into an IllegalStateException, so
     * the test stops at once instead of passing null to startTask.
     */
    private fun task(id: Int) = checkNotNull(component.projectsAndTasksRepository().getTask(id))

    @Test
    fun startOfClosedTaskIsRefused() = runBlocking {
        assertFalse(tracker.startTask(task(13), callback))

        // single() also checks that exactly one failure was reported for the refused start.
        val refusal = failures.single() as StartTimetrackingException
        assertTrue(refusal.isTaskClosed)
        assertNull(tracker.currentTimetracking)
        assertTrue(server.items("timetrackings").isEmpty())
    }

    @Test
    fun switchingTasksEndsTheRunningTimetracking() = runBlocking {
        assertTrue(tracker.startTask(task(11), callback))
        assertTrue(tracker.startTask(task(12), callback))

        // on the server: the first ends where the second starts, the second runs
        val onServer = server.items("timetrackings").associateBy { it.get("taskId").asInt }
        assertEquals(2, onServer.size)
        assertEquals(onServer.getValue(12).get("startTime").asString, onServer.getValue(11).get("endTime").asString)
        assertTrue(onServer.getValue(12).get("endTime").isJsonNull)
        // on the device: the same
        val first = component.timetrackingRepository().getTimetracking(onServer.getValue(11).get("id").asLong)
        assertNotNull(first!!.endTime)
        assertEquals(12, tracker.currentTimetracking!!.taskId)

        // without the server the switch happens on the device and waits to be sent
        server.stop()
        assertTrue(tracker.startTask(task(11), callback))
        val running = tracker.currentTimetracking!!
        assertEquals(11, running.taskId)
        assertTrue(running.isOfflineLiveTracking && running.isDirty)
        // Read by the server id taken before stopping. The task 12 entry now ends exactly at the
        // new start and is dirty, because that change has not yet been sent.
        val second: Timetracking = component.timetrackingRepository().getTimetracking(onServer.getValue(12).get("id").asLong)!!
        assertTrue(second.endTime!!.isEqual(running.startTime) && second.isDirty)
        // Losing the server is not reported as a failure: the callback received nothing in this
        // test.
        assertTrue(failures.isEmpty())
    }
}
