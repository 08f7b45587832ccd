package com.fendatro.leavemanagement

import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.leavemanagement.RemainingVacationsView
import com.fendatro.host.Host
import com.fendatro.leavemanagement.usercalendar.UserCalendarFragment
import com.fendatro.leavemanagement.usercalendar.UserCalendarPageFragment
import com.fendatro.stubs.server.StubServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 8: the own calendar shows the server's absences and the remaining vacation. */
@RunWith(RobolectricTestRunner::class)
class AbsenceCalendarsTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun showsOwnAbsencesAndRemainingVacation() {
        val main = Host.start<MainActivity>(Host.logIn())
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        host.navController.navigate(R.id.nav_dest_absence_calendars)
        Host.waitUntil { host.childFragmentManager.primaryNavigationFragment is AbsenceCalendarsFragment }
        val calendars = host.childFragmentManager.primaryNavigationFragment!!
        lateinit var user: UserCalendarFragment
        Host.waitUntil { calendars.childFragmentManager.fragments.filterIsInstance<UserCalendarFragment>().firstOrNull()?.also { user = it }?.view != null }

        // Anna has 27 days of vacation left on the server.
        val remaining = user.requireView().findViewById<RemainingVacationsView>(R.id.remainingVacationsSection)
        fun texts(group: android.view.View): List<String> = if (group is TextView) listOf(group.text.toString())
            else (group as? android.view.ViewGroup)?.children?.flatMap { texts(it) }?.toList().orEmpty()
        Host.waitUntil { texts(remaining).any { it.startsWith("27") } }

        // Her training in a week is listed on its month's page (the pager keeps the next month built).
        fun listed() = user.childFragmentManager.fragments.filterIsInstance<UserCalendarPageFragment>()
            .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.listview) }
            .flatMap { list -> list.children.map { it.findViewById<TextView>(R.id.absence_type).text.toString() } }
        Host.waitUntil { "Training" in listed() }
    }
}
