/*
 * Checks the week view of working-time statistics against the stub server's timesheet accounting
 * for anna. It opens the statistics screen, sets a week interval that holds yesterday, and waits
 * for that page to fill. It then compares the shown sums of paid hours and balance with totals
 * built from the known per-day values.
 */
package com.fendatro.workingtimestatistics

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.host.Host
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter.IntervalType
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.stubs.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 12: worked vs. target time of a week, from the server's timesheet accounting. */
@RunWith(RobolectricTestRunner::class)
class WorkingTimeStatisticsTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun showsTheWeeksPaidHoursAndBalance() {
        val main = Host.start<MainActivity>(Host.logIn())
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        host.navController.navigate(R.id.nav_dest_working_time_statistics)
        Host.waitUntil { host.childFragmentManager.primaryNavigationFragment is WorkingTimeStatisticsFragment }
        val statistics = host.childFragmentManager.primaryNavigationFragment as WorkingTimeStatisticsFragment
        val yesterday = Day.today().minusDays(1)
        // Sets the week interval around yesterday directly through the view model, rather than
        // through the UI.
        ViewModelProvider(statistics)[WorkingTimeStatisticsViewModel::class.java].setInterval(IntervalType.WEEK, yesterday)

        // anna's accounting in the example data: days back -> (paid hours, balance)
        val days = mapOf(3 to (8.5 to 0.5), 2 to (8.0 to 0.0), 1 to (8.0 to 0.0))
            .filterKeys { DateUtils.inSameWeek(Day.today().minusDays(it), yesterday) }.values
        // Assigned inside the polling lambda; it holds the page whose interval contains yesterday.
        var page: WorkingTimeStatisticsPageFragment? = null
        Host.waitUntil {
            page = statistics.childFragmentManager.fragments.filterIsInstance<WorkingTimeStatisticsPageFragment>()
                .firstOrNull { it.view != null && it.interval.contains(yesterday) }
            // A non-empty paid-hours text means the page has received its data.
            page?.requireView()?.findViewById<TextView>(R.id.sum_paid_hours)?.text?.isNotEmpty() == true
        }
        val view = page!!.requireView()
        // Only days that share yesterday's week are summed. If all three days do, the expected
        // values are 24.5 hours and a 0.5 balance; if only the days one and two back do, they are
        // 16.0 and 0.0.
        assertEquals(DateUtils.formatDuration(days.sumOf { it.first }), view.findViewById<TextView>(R.id.sum_paid_hours).text.toString())
        // The balance is formatted with positiveSign, so a positive value carries an explicit
        // sign.
        assertEquals(DateUtils.formatDuration(days.sumOf { it.second }, positiveSign = true),
            view.findViewById<TextView>(R.id.sum_balance).text.toString())
    }
}
