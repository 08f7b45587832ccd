/*
 * Starts a task on the live card while the server URL points at a closed port. It expects the
 * running entry to be stored locally as dirty and offline, then restores the URL and stops the
 * task from the card. At the end nothing is dirty, and the server holds exactly one new entry, for
 * task 11, with an end time. The card and its view model are found by walking the whole fragment
 * tree of MainActivity.
 */
package com.fendatro.livetimetracking

import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.dashboard.DashboardLiveTimetrackingFragment
import com.fendatro.host.Host
import com.fendatro.stubs.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 4's offline branch: a start without a connection is kept on the device and reaches the server with the next stop. */
@RunWith(RobolectricTestRunner::class)
class LiveTimetrackingOfflineTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun anOfflineStartIsSentOnceWhenTheServerIsBack() {
        val main = Host.start<MainActivity>(Host.logIn())
        // Walks the fragment tree level by level, each level being the child fragments of the one
        // before. The walk stops at the first empty level.
        val card = generateSequence(main.supportFragmentManager.fragments) { level -> level.flatMap { it.childFragmentManager.fragments }.takeIf { it.isNotEmpty() } }
            .flatten().filterIsInstance<DashboardLiveTimetrackingFragment>().first()
        val viewModel = card.liveTimetrackingViewModel

        // Nothing listens on port 1, so requests made from here fail and the start is kept on the
        // device.
        System.setProperty("fendatro.server.url", "http://127.0.0.1:1") // nothing listens there
        viewModel.startTask(viewModel.projectsAndTasksRepository.getTask(11)!!)
        // Exactly one row has to be open, dirty and marked as offline live tracking for user 1.
        Host.waitUntil { Host.count("timetrackings WHERE userId = 1 AND endTime IS NULL AND isDirty = 1 AND isOfflineLiveTracking = 1") == 1 }

        System.setProperty("fendatro.server.url", server.url)
        // The busy flag has to clear before the stop click.
        Host.waitUntil { viewModel.switchTaskBusy.value == false }
        card.requireView().findViewById<android.view.View>(R.id.bt_stop).performClick()
        // No dirty rows left means the offline start and the stop have both reached the server.
        Host.waitUntil { viewModel.switchTaskBusy.value == false && Host.count("timetrackings WHERE isDirty = 1") == 0 }

        // Only items with an id above 7 are counted, so the offline start must arrive as one
        // single item rather than as two.
        val sent = server.items("timetrackings").filter { it["id"].asLong > 7 }
        assertEquals(listOf(11), sent.map { it["taskId"].asInt })
        assertEquals(false, sent.single()["endTime"].isJsonNull)
        assertEquals(0, Host.count("timetrackings WHERE userId = 1 AND endTime IS NULL"))
    }
}
