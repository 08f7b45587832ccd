package com.fendatro.navigation

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.login.LogoutActivity
import com.fendatro.commons.appbase.R as AppBaseR
import com.fendatro.host.Host
import com.fendatro.library.dagger.Library
import com.fendatro.stubs.server.StubServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 3: the bottom bar and the More list show what the account's features and the user's
 * permissions allow — ben (no permissions on others) and anna (admin) of the same account — and
 * the consent banner until the user decides; a shared task link opens the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class NavigationTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    private lateinit var main: MainActivity

    /** Logs in, opens the main screen and its More list; returns the bottom bar's and the list's ids. */
    private fun shownItems(username: String, password: String): Pair<List<Int>, List<Int>> {
        main = Host.start(Host.logIn(username, password))
        val bar = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        Host.waitUntil { bar.menu.size() > 0 }
        bar.selectedItemId = R.id.nav_dest_more
        var list: RecyclerView? = null
        Host.waitUntil { list = main.findViewById(R.id.menu); (list?.childCount ?: 0) > 0 }
        return bar.menu.children.map { it.itemId }.toList() to list!!.children.map { it.id }.toList()
    }

    @Test
    fun showsWhatTheAccountAndThePermissionsAllow() {
        val common = listOf(R.id.nav_dest_projects_and_tasks, R.id.nav_dest_notifications)
        val (benBar, benMore) = shownItems("ben", "ben-secret")
        assertEquals(listOf(R.id.nav_dest_dashboard, R.id.nav_dest_timetrackings, R.id.nav_dest_absence_calendars,
            R.id.nav_dest_working_time_statistics, R.id.nav_dest_more), benBar)
        assertEquals(common + listOf(R.id.nav_dest_timesheet_report_single_user, R.id.nav_dest_planning_data,
            R.id.nav_dest_messages, R.id.nav_dest_task_time_statistics, R.id.nav_dest_project_time_statistics,
            R.id.nav_dest_compliance_report, R.id.nav_dest_nfctags, R.id.nav_dest_settings, R.id.nav_dest_about), benMore)
        // The first login shows the consent banner; accepting stores the decision and hides it for good.
        assertTrue(main.findViewById<View>(R.id.consentbanner).isVisible)
        main.findViewById<View>(AppBaseR.id.bt_accept).performClick()
        assertEquals(true, Library.getComponent().libraryPrefs().analyticsConsent)
        assertFalse(Host.start<MainActivity>(Intent(Host.app, MainActivity::class.java)).findViewById<View>(R.id.consentbanner).isVisible)

        Host.start<LogoutActivity>(Intent(Host.app, LogoutActivity::class.java))
        while (Host.nextStarted() != null) Unit

        val (annaBar, annaMore) = shownItems("anna", "anna-secret")
        assertEquals(listOf(R.id.nav_dest_dashboard, R.id.nav_dest_timetrackings, R.id.nav_dest_statusoverview,
            R.id.nav_dest_absence_calendars, R.id.nav_dest_more), annaBar)
        assertEquals(listOf(R.id.nav_dest_working_time_statistics) + common + listOf(R.id.nav_dest_timesheet_report,
            R.id.nav_dest_planning_data, R.id.nav_dest_requests, R.id.nav_dest_messages,
            R.id.nav_dest_task_time_statistics, R.id.nav_dest_project_time_statistics, R.id.nav_dest_compliance_report,
            R.id.nav_dest_nfctags, R.id.nav_dest_geofences, R.id.nav_dest_settings, R.id.nav_dest_about), annaMore)

        // A task link that the app shares (and shows as a QR code) opens the app, which starts the task.
        Host.start<MainActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.worktime.example/mobile-app/share-task?taskId=11"))
            .addCategory(Intent.CATEGORY_BROWSABLE))
        Host.waitUntil { server.items("timetrackings").any { it["userId"].asInt == 1 && it["taskId"].asInt == 11 && it["endTime"]?.isJsonNull ?: true } }
    }
}
