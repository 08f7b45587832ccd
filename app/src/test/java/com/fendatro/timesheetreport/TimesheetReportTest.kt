/*
 * Starts its own server on the example data with two extra accounting entries for user 2 two
 * months back, one approved and one not, on a screen tall enough for both user rows. The test
 * picks both users through the report's view model, then reopens the report, which must keep that
 * choice. It moves the month pager to yesterday's month and checks each row's name and paid total.
 * It then approves and unapproves the second row's month through its popup menu, checking the
 * server's entries, the toast and the row's activated approval view. Finally, the past month with
 * one unapproved day must not show as approved.
 */
package com.fendatro.timesheetreport

import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.host.Host
import com.fendatro.intervaldata.MonthlyDataPageAdapter
import com.fendatro.library.dagger.Library
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import com.fendatro.stubs.server.StubServer
import java.nio.file.Files
import java.nio.file.Path
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/**
 * Job 15: the month's accounting per user from the server; a manager's approval and unapproval reach the server.
 * The screen is tall enough to show both users' rows.
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class TimesheetReportTest {
    companion object {
        private lateinit var server: StubServer

        /** Two months back, on the 1st and 2nd: ben's one day approved of two. */
        private val pastMonth = Day.today().minusMonths(2).withDayOfMonth(1)

        /** The example data with ben's two days of [pastMonth] added. */
        @BeforeClass @JvmStatic fun startServer() {
            // The offset for "@day-N": id 98 gets back and id 99 gets back - 1, so a back of 61
            // writes "@day-61" and "@day-60".
            val back = DayInterval(pastMonth, Day.today()).daysCount - 1
            // The entries go right after the array's opening bracket, each ending in a comma so
            // the file's own entries follow them; only id 98 gets isApproved true.
            server = StubServer.start(0, Files.readString(Path.of("../stubs/server/example-data.json")).replace("\"timesheetAccountings\": [",
                "\"timesheetAccountings\": [" + listOf(98 to back, 99 to back - 1).joinToString("") { (id, days) ->
                    "{\"id\": $id, \"userId\": 2, \"date\": \"@day-$days\", \"isWorkday\": true, \"isApproved\": ${id == 98}, \"accountId\": 1}," }))
            System.setProperty("fendatro.server.url", server.url)
        }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun showsTheMonthPerUserAndApprovesBensMonthOnTheServer() {
        val main = Host.start<MainActivity>(Host.logIn())
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        // Both users are picked once; the report keeps that choice when opened again.
        host.navController.navigate(R.id.nav_dest_timesheet_report)
        Host.waitUntil { host.childFragmentManager.primaryNavigationFragment is TimesheetReportFragment }
        val first = host.childFragmentManager.primaryNavigationFragment!!
        // The view model belongs to the first fragment instance; after popBackStack that instance
        // is gone, so the reopened report can list both users only if the choice was kept
        // elsewhere.
        ViewModelProvider(first)[TimesheetReportViewModel::class.java].setUsersAndGroups(Library.getComponent().userRepository().getUsers(listOf(1, 2)))
        host.navController.popBackStack()
        host.navController.navigate(R.id.nav_dest_timesheet_report)
        // it !== first makes the wait see the new fragment, not the popped one.
        Host.waitUntil { host.childFragmentManager.primaryNavigationFragment.let { it is TimesheetReportFragment && it !== first && it.view != null } }
        val report = host.childFragmentManager.primaryNavigationFragment as TimesheetReportFragment
        val yesterday = Day.today().minusDays(1)
        val pager = report.requireView().findViewById<ViewPager2>(R.id.viewpager)
        // Yesterday's month is shown because the approval covers days up to yesterday; on the 1st
        // of a month this is the previous month.
        @Suppress("UNCHECKED_CAST")
        pager.setCurrentItem((pager.adapter as MonthlyDataPageAdapter<TimesheetReportPageFragment>).getPositionForMonth(
            Day(yesterday.year, yesterday.monthOfYear, 1)), false)

        // Reads the rows of the page whose month contains day, or an empty list while no such page
        // has a view.
        fun rows(day: Day = yesterday): List<View> {
            val list = report.childFragmentManager.fragments.filterIsInstance<TimesheetReportPageFragment>()
                .firstOrNull { it.view != null && day in it.month }?.requireView()?.findViewById<RecyclerView>(R.id.listview)
            return (0 until (list?.childCount ?: 0)).map { list!!.getChildAt(it) }
        }
        // Paid hours of the example data's days (by days back) that fall in yesterday's month.
        fun paid(days: Map<Int, Double>) = DateUtils.formatDuration(days.filterKeys {
            Day.today().minusDays(it).let { day -> day.year == yesterday.year && day.monthOfYear == yesterday.monthOfYear }
        }.values.sum())
        Host.waitUntil { rows().size == 2 }
        assertEquals(listOf("Anna Admin", "Ben Worker"), rows().map { it.findViewById<TextView>(R.id.name).text.toString() })
        assertEquals(listOf(paid(mapOf(3 to 8.5, 2 to 8.0, 1 to 8.0)), paid(mapOf(3 to 7.0, 2 to 4.0, 1 to 8.0, 6 to 8.0))),
            rows().map { it.findViewById<TextView>(R.id.total_paid_time).text.toString() })

        // The second row is user 2's, following the order asserted above.
        rows()[1].findViewById<View>(R.id.bt_menu).performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is called directly with the approval item, as a tap on that item
        // would do.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.mi_approved_by_admin))

        // ben's days of the month up to yesterday are approved on the server.
        Host.waitUntil { server.items("timesheetAccountings").filter { it["userId"].asInt == 2 && it["id"].asInt in 4..6 }.all { it["isApproved"].asBoolean } }
        Host.waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.timesheetreport_approval_success_message) }

        // The reloaded row shows the approval; unapproving it from the row menu reaches the server.
        Host.waitUntil { rows().getOrNull(1)?.findViewById<View>(R.id.approved_by_admin)?.isActivated == true }
        rows()[1].findViewById<View>(R.id.bt_menu).performClick()
        val again: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // The item shows as checked for an approved month, and choosing it again unapproves the
        // month.
        assertTrue(again.menu.findItem(R.id.mi_approved_by_admin).isChecked)
        shadowOf(again).onMenuItemClickListener.onMenuItemClick(again.menu.findItem(R.id.mi_approved_by_admin))
        Host.waitUntil { server.items("timesheetAccountings").filter { it["userId"].asInt == 2 && it["id"].asInt in 4..6 }.none { it["isApproved"].asBoolean } }
        Host.waitUntil { rows().getOrNull(1)?.findViewById<View>(R.id.approved_by_admin)?.isActivated == false }

        // A past month with one of ben's days unapproved is not shown as approved.
        @Suppress("UNCHECKED_CAST")
        pager.setCurrentItem((pager.adapter as MonthlyDataPageAdapter<TimesheetReportPageFragment>).getPositionForMonth(pastMonth), false)
        // Only one row is expected in that month, for user 2's added days.
        Host.waitUntil { rows(pastMonth).singleOrNull()?.findViewById<TextView>(R.id.name)?.text?.toString() == "Ben Worker" }
        assertFalse(rows(pastMonth).single().findViewById<View>(R.id.approved_by_admin).isActivated)
    }
}
