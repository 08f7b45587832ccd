/*
 * Covers the live card of MainActivity end to end. First it switches on the running-timer
 * notification in settings and returns to the dashboard. It then starts task 11 and switches to
 * task 12, checking that the first entry's end equals the second's start. Next it stops from the
 * card, sees task 18 refused with the closed-task message, and finally moves a running entry's
 * start through its details form. Each step waits on the server's items, the local table and the
 * view model's busy flag together. runningTaskOnServer fails when user 1 has more than one open
 * item, and the notification helper returns null when none is posted.
 */
package com.fendatro.livetimetracking

import android.Manifest
import android.app.NotificationManager
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.dashboard.DashboardLiveTimetrackingFragment
import com.fendatro.host.Host
import com.fendatro.stubs.server.StubServer
import com.fendatro.timetracking.TimetrackingDetailsFragment
import com.fendatro.timetracking.TimetrackingDetailsViewModel
import com.fendatro.utils.Notifier
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 4: start, switch and stop a task from the dashboard's live card, with the running-timer
 * notification switched on in the settings; a closed task is refused.
 */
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

    /**
     * Counts user 1's local rows with no end time; 1 while a task runs, 0 otherwise.
     */
    private fun runningLocally(): Int = Host.count("timetrackings WHERE userId = 1 AND endTime IS NULL")

    /**
     * Looks the notification up by its fixed id, so it is null once it has been cancelled.
     */
    private fun runningTimerNotification() = shadowOf(Host.app.getSystemService(NotificationManager::class.java))
        .getNotification(Notifier.ONGOING_TIMETRACKING_NOTIFICATION_ID)

    @Test
    fun startsSwitchesAndStopsATaskAndRefusesAClosedOne() {
        // Granted before MainActivity starts, so the app posts notifications without showing a
        // permission prompt.
        shadowOf(Host.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) // as the user allows when asked
        val main = Host.start<MainActivity>(Host.logIn())
        main.mainNavigateTo(R.id.nav_dest_settings)
        // The row is clicked only after it becomes enabled; a click before that would leave the
        // switch off.
        Host.waitUntil { main.findViewById<View>(R.id.running_task_notification_container)?.isEnabled == true }
        main.findViewById<View>(R.id.running_task_notification_container).performClick()
        Host.waitUntil { main.findViewById<CompoundButton>(R.id.running_task_notification_switch).isChecked }
        // Going back from settings returns to the dashboard, whose live card is then awaited.
        main.onBackPressedDispatcher.onBackPressed()
        lateinit var card: DashboardLiveTimetrackingFragment
        Host.waitUntil {
            generateSequence(main.supportFragmentManager.fragments) { level -> level.flatMap { it.childFragmentManager.fragments }.takeIf { it.isNotEmpty() } }
                .flatten().filterIsInstance<DashboardLiveTimetrackingFragment>().firstOrNull()?.also { card = it }?.view != null
        }
        val viewModel = card.liveTimetrackingViewModel
        val taskName = { card.requireView().findViewById<TextView>(R.id.task_name).text.toString() }

        // start, as the task picker's callback does
        viewModel.startTask(viewModel.projectsAndTasksRepository.getTask(11)!!)
        // The server, the local table and the busy flag are checked together, so the wait ends
        // only after the start has finished everywhere.
        Host.waitUntil { runningTaskOnServer() == 11 && viewModel.switchTaskBusy.value == false }
        assertEquals(1, runningLocally())
        Host.waitUntil { card.view != null && taskName() == "Pack boxes" && runningTimerNotification() != null }
        // "other" is the channel id this notification is expected to be posted on.
        assertEquals("other", runningTimerNotification().channelId)
        // The notification's RemoteViews are applied to real views, so the task name shown in them
        // can be read.
        assertEquals("Pack boxes", runningTimerNotification().contentView.apply(main, null).findViewById<TextView>(R.id.task_name).text.toString())

        // switch: the first one is closed at the second one's start
        viewModel.startTask(viewModel.projectsAndTasksRepository.getTask(12)!!)
        Host.waitUntil { runningTaskOnServer() == 12 && viewModel.switchTaskBusy.value == false }
        // The last two items of user 1 on the server are the closed first entry and the running
        // second one.
        val (first, second) = server.items("timetrackings").filter { it["userId"].asInt == 1 }.takeLast(2)
        assertEquals(first["endTime"], second["startTime"])
        assertEquals(1, runningLocally())

        // stop from the card
        card.requireView().findViewById<android.view.View>(R.id.bt_stop).performClick()
        // The stop has to clear the server, the local table, the busy flag and the notification.
        Host.waitUntil { runningTaskOnServer() == null && runningLocally() == 0 && viewModel.switchTaskBusy.value == false && runningTimerNotification() == null }

        // a closed task is refused with the app's message, and nothing starts
        viewModel.startTask(viewModel.projectsAndTasksRepository.getTask(18)!!)
        Host.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(main.getString(R.string.timetracking_readonlyreason_taskclosed_label),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals(null, runningTaskOnServer())
        assertEquals(0, runningLocally())

        // the running entry's start moved a few minutes ahead in its details form is saved
        ShadowDialog.getLatestDialog().dismiss()
        // A fresh start of task 11 gives the details form a running entry to edit.
        viewModel.startTask(viewModel.projectsAndTasksRepository.getTask(11)!!)
        Host.waitUntil { runningTaskOnServer() == 11 && viewModel.switchTaskBusy.value == false }
        // Tapping the active section navigates to the running entry's details.
        card.requireView().findViewById<View>(R.id.active_tracking_section).performClick()
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        Host.waitUntil { (host.childFragmentManager.primaryNavigationFragment as? TimetrackingDetailsFragment)?.view != null }
        val form = host.childFragmentManager.primaryNavigationFragment as TimetrackingDetailsFragment
        // Seconds and millis are zeroed, so a start kept to the minute still compares equal after
        // saving.
        val start = DateTime.now(DateTimeZone.UTC).plusMinutes(10).withSecondOfMinute(0).withMillisOfSecond(0)
        // The start is set through the form's view model rather than through the pickers.
        ViewModelProvider(form)[TimetrackingDetailsViewModel::class.java].setStartTime(start)
        form.requireView().findViewById<View>(R.id.bt_action).performClick()
        // The stored start is parsed and compared as an instant with isEqual, so a different zone
        // in the stored string does not matter.
        Host.waitUntil { server.items("timetrackings").any { it["taskId"].asInt == 11 && it["endTime"]?.isJsonNull ?: true && DateTime(it["startTime"].asString).isEqual(start) } }
    }
}
