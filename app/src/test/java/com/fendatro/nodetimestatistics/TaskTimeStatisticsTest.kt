/*
 * Checks the task time statistics for one past day in two ways: as its daily page and as a custom
 * range covering that day. The test navigates the NavHostFragment to the statistics fragment and
 * jumps its ViewPager2 to the day through the adapter's day-to-position mapping. It then reads
 * that page's rows. Next it opens the interval picker, takes the custom entry from its popup,
 * confirms the range calendar unchanged and reads the custom page. Both readings must give the
 * same two tasks and times.
 */
package com.fendatro.nodetimestatistics

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.host.Host
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter.IntervalType
import com.fendatro.intervaldata.DailyDataPageAdapter
import com.fendatro.library.util.Day
import com.fendatro.stubs.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.google.android.material.R as MaterialR

/** Job 13: the time per task of a day, and of the day as a custom range, summed by the server from the user's timetrackings. */
@RunWith(RobolectricTestRunner::class)
class TaskTimeStatisticsTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun listsTheTimePerTaskOfADay() {
        val main = Host.start<MainActivity>(Host.logIn())
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        host.navController.navigate(R.id.nav_dest_task_time_statistics)
        Host.waitUntil { host.childFragmentManager.primaryNavigationFragment is TaskTimeStatisticsFragment }
        val statistics = host.childFragmentManager.primaryNavigationFragment as TaskTimeStatisticsFragment
        val pager = statistics.requireView().findViewById<ViewPager2>(R.id.viewpager)
        // Two days back, so a run on a Wednesday shows Monday's page. The row check below relies
        // on the entries for that day.
        val day = Day.today().minusDays(2)
        @Suppress("UNCHECKED_CAST")
        pager.setCurrentItem((pager.adapter as DailyDataPageAdapter<NodeTimeStatisticsPageFragment>).getPositionForDay(day), false)

        var list: RecyclerView? = null
        Host.waitUntil {
            // Several pages may be alive in the pager. Only a page that has a view and shows
            // exactly this day counts, and the wait ends once its list has laid out two rows.
            list = statistics.childFragmentManager.fragments.filterIsInstance<NodeTimeStatisticsPageFragment>()
                .firstOrNull { it.view != null && it.day == day }?.requireView()?.findViewById(R.id.listview)
            list?.childCount == 2
        }
        // anna's day: 4 h packing boxes, 30 min break (non-working, not counted), 4 h hotline; sorted by name.
        fun rows() = (0 until 2).map { list!!.getChildAt(it) }
            .map { it.findViewById<TextView>(R.id.title).text.toString() to it.findViewById<TextView>(R.id.time).text.toString() }
        // Rows sort by task name, not by number, so Hotline comes before Pack boxes even though
        // 201 is greater than 101. The break adds no row.
        assertEquals(listOf("201 Hotline" to "4.00 h", "101 Pack boxes" to "4.00 h"), rows())

        // The same day as a custom range (the range calendar opens on the day shown, confirmed as it is).
        statistics.requireView().findViewById<View>(R.id.interval_picker).performClick()
        // The interval choices appear in a popup window, reached through Robolectric's record of
        // the latest one.
        shadowOf(Host.app).latestPopupWindow!!.contentView.findViewById<View>(R.id.custom).performClick()
        Host.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(MaterialR.id.confirm_button) != null }
        // Confirming without changes keeps the range the calendar opened on, which is the day
        // shown.
        ShadowDialog.getLatestDialog().findViewById<View>(MaterialR.id.confirm_button).performClick()
        Host.waitUntil {
            list = statistics.childFragmentManager.fragments.filterIsInstance<NodeTimeStatisticsPageFragment>()
                .firstOrNull { it.view != null && it.intervalType == IntervalType.CUSTOM }?.requireView()?.findViewById(R.id.listview)
            list?.childCount == 2
        }
        assertEquals(listOf("201 Hotline" to "4.00 h", "101 Pack boxes" to "4.00 h"), rows())
    }
}
