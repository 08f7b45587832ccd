/*
 * Opens the time planning screen, sets the day in the fragment's view model to tomorrow and waits
 * for tomorrow's day page to list one planning row. That row's task and project texts and the
 * page's daily sum are then compared with the server's example data.
 */
package com.fendatro.timeplanning

import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.host.Host
import com.fendatro.library.util.Day
import com.fendatro.stubs.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 11: the user's planned shift from the server is shown on its day. */
@RunWith(RobolectricTestRunner::class)
class TimePlanningTest {
    /**
     * One server for the class, started before the test and stopped after it.
     */
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun showsTheUsersPlannedShiftOnItsDay() {
        val main = Host.start<MainActivity>(Host.logIn())
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        host.navController.navigate(R.id.nav_dest_planning_data)
        Host.waitUntil { host.childFragmentManager.primaryNavigationFragment is TimePlanningFragment }
        val planning = host.childFragmentManager.primaryNavigationFragment as TimePlanningFragment
        val tomorrow = Day.today().plusDays(1)
        // The viewModels delegate on the planning fragment gives the same fragment-scoped view
        // model the screen uses, so setDay moves the screen to tomorrow.
        val viewModel by planning.viewModels<TimePlanningViewModel>()
        viewModel.setDay(tomorrow)

        var page: TimePlanningDayFragment? = null
        Host.waitUntil {
            // The parent may hold several day pages; only tomorrow's page with a created view is
            // used.
            page = planning.childFragmentManager.fragments.filterIsInstance<TimePlanningDayFragment>()
                .firstOrNull { it.day == tomorrow && it.view != null }
            // Exactly one row must be listed for the day.
            page?.requireView()?.findViewById<RecyclerView>(R.id.listview)?.childCount == 1
        }
        // anna's one planning: the hotline from 07:00 to 15:00 UTC, 8 hours.
        val row = page!!.requireView().findViewById<RecyclerView>(R.id.listview).getChildAt(0)
        assertEquals("201 Hotline", row.findViewById<TextView>(R.id.task).text.toString())
        assertEquals("ACME Ltd / Customer support", row.findViewById<TextView>(R.id.project).text.toString())
        assertEquals("8.00 h",
            page!!.requireView().findViewById<TextView>(R.id.daily_sum).text.toString())
    }
}
