/*
 * A Robolectric test of the compliance report against a stub server. It logs in and navigates the
 * main navigation host to the report with the all-users argument. It refreshes through the
 * report's view model and checks the listed user names and violation labels. It then filters to
 * rest period violations and checks that one row remains.
 */
package com.fendatro.compliancereport

import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.host.Host
import com.fendatro.stubs.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 14: the users' rule violations from the server are listed and filtered by type. */
@RunWith(RobolectricTestRunner::class)
class ComplianceReportTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun listsTheViolationsOfAllUsersAndFiltersThemByType() {
        val main = Host.start<MainActivity>(Host.logIn())
        // Navigation goes straight through the NavHostFragment's controller with
        // ARG_SHOW_ALL_USERS set to true, rather than through a menu.
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        host.navController.navigate(R.id.nav_dest_compliance_report, bundleOf(ComplianceReportFragment.ARG_SHOW_ALL_USERS to true))
        Host.waitUntil { host.childFragmentManager.primaryNavigationFragment is ComplianceReportFragment }
        val report = host.childFragmentManager.primaryNavigationFragment as ComplianceReportFragment
        val list = report.requireView().findViewById<RecyclerView>(R.id.listview)
        // rows reads the RecyclerView's laid-out child views, not its adapter, so it returns what
        // is drawn as pairs of name and violation label.
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.name).text.toString() to it.findViewById<TextView>(R.id.violation).text.toString()
        }

        // Showing all users, then pulling to refresh fetches their violations: yesterday anna broke
        // the break rules and ben the rest period.
        val viewModel = ViewModelProvider(report)[ComplianceReportViewModel::class.java]
        // The test waits for the view model to stop being busy before calling refresh, so the
        // refresh starts only after the first load has ended.
        Host.waitUntil { viewModel.busy.value == false }
        viewModel.refresh()
        Host.waitUntil { list.childCount == 2 }
        assertEquals(listOf("Anna Admin" to main.getString(R.string.compliancereport_breakrulesviolation_label),
            "Ben Worker" to main.getString(R.string.compliancereport_restperiodviolation_label)), rows())

        // Filtering to a single type must drop the break-rules row and keep only the rest period
        // one. The wait checks for exactly one laid-out row.
        viewModel.setFilters(listOf(ComplianceViolationType.REST_PERIOD_VIOLATION))
        Host.waitUntil { list.childCount == 1 }
        assertEquals(listOf("Ben Worker" to main.getString(R.string.compliancereport_restperiodviolation_label)), rows())
    }
}
