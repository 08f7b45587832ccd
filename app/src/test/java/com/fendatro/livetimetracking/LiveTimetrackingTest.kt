package com.fendatro.livetimetracking

import android.widget.TextView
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
import org.robolectric.shadows.ShadowDialog

/** Job 4: start, switch and stop a task from the dashboard's live card; a closed task is refused. */
@RunWith(RobolectricTestRunner::class)
class LiveTimetrackingTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    /** Anna's (user 1) running timetracking's task on the server, null when none runs. */
    private fun runningTaskOnServer(): Int? = server.items("timetrackings")
        .filter { it["userId"].asInt == 1 && it["endTime"]?.isJsonNull ?: true }
        .also { check(it.size <= 1) { "several running: $it" } }
        .firstOrNull()?.get("taskId")?.asInt

    private fun runningLocally(): Int = Host.count("timetrackings WHERE userId = 1 AND endTime IS NULL")

    @Test
    fun startsSwitchesAndStopsATaskAndRefusesAClosedOne() {
        val main = Host.start<MainActivity>(Host.logIn())
        val card = generateSequence(main.supportFragmentManager.fragments) { level -> level.flatMap { it.childFragmentManager.fragments }.takeIf { it.isNotEmpty() } }
            .flatten().filterIsInstance<DashboardLiveTimetrackingFragment>().first()
        val viewModel = card.liveTimetrackingViewModel
        val taskName = { card.requireView().findViewById<TextView>(R.id.task_name).text.toString() }

        // start, as the task picker's callback does
        viewModel.startTask(viewModel.projectsAndTasksRepository.getTask(11)!!)
        Host.waitUntil { runningTaskOnServer() == 11 && viewModel.switchTaskBusy.value == false }
        assertEquals(1, runningLocally())
        Host.waitUntil { card.view != null && taskName() == "Pack boxes" }

        // switch: the first one is closed at the second one's start
        viewModel.startTask(viewModel.projectsAndTasksRepository.getTask(12)!!)
        Host.waitUntil { runningTaskOnServer() == 12 && viewModel.switchTaskBusy.value == false }
        val (first, second) = server.items("timetrackings").filter { it["userId"].asInt == 1 }.takeLast(2)
        assertEquals(first["endTime"], second["startTime"])
        assertEquals(1, runningLocally())

        // stop from the card
        card.requireView().findViewById<android.view.View>(R.id.bt_stop).performClick()
        Host.waitUntil { runningTaskOnServer() == null && runningLocally() == 0 && viewModel.switchTaskBusy.value == false }

        // a closed task is refused with the app's message, and nothing starts
        viewModel.startTask(viewModel.projectsAndTasksRepository.getTask(18)!!)
        Host.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(main.getString(R.string.timetracking_readonlyreason_taskclosed_label),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals(null, runningTaskOnServer())
        assertEquals(0, runningLocally())
    }
}
