/*
 * Runs one Robolectric test through MainActivity against a stub server shared by the class. Anna
 * adds a timetracking in a gap, after an overlapping time and an inverted time are refused. She
 * then edits, splits and deletes it from the entry's sheet, and selects the remaining half by its
 * icon. Ben then logs in and files a request that ends up pending. The helpers find the shown
 * fragment in the nav host and poll with Host.waitUntil, and onServer reads back what the server
 * holds. Each step relies on the state the one before it left, so their order is fixed.
 */
package com.fendatro.timetracking

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.account.SettingsFragment
import com.fendatro.appbase.login.LogoutActivity
import com.fendatro.host.Host
import com.fendatro.intervaldata.DailyDataPageAdapter
import com.fendatro.library.data.model.JsonMapper
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.util.Day
import com.fendatro.stubs.server.StubServer
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 6: add (an overlap and an inverted time refused first), then edit, split and delete the timetracking from its sheet;
 * an entry that may only be requested becomes a pending change request.
 */
@RunWith(RobolectricTestRunner::class)
class TimetrackingsTest {
    /**
     * The stub server starts once before the class's tests and stops after them, so every step
     * works on the same server data.
     */
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    /**
     * Reassigned when ben logs in, so host and current() always read the latest main activity.
     */
    private lateinit var main: MainActivity

    private val host get() = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment

    /**
     * The nav host's primary child is the visible destination; callers cast it to the screen they
     * are waiting for.
     */
    private fun current(): Fragment? = host.childFragmentManager.primaryNavigationFragment

    /**
     * Runs open on the timetrackings list and waits until the details form has a view. It returns
     * the form together with the view model scoped to it, so the test can set fields directly and
     * then press the form's action button.
     */
    private fun openForm(open: (TimetrackingsFragment) -> Unit): Pair<TimetrackingDetailsFragment, TimetrackingDetailsViewModel> {
        open(current() as TimetrackingsFragment)
        Host.waitUntil { (current() as? TimetrackingDetailsFragment)?.view != null }
        val form = current() as TimetrackingDetailsFragment
        return form to ViewModelProvider(form)[TimetrackingDetailsViewModel::class.java]
    }

    /**
     * Parses every timetracking the stub server holds through JsonMapper and keeps those with id
     * above 7; the size and single() checks below count only these.
     */
    private fun onServer(): List<Timetracking> =
        server.items("timetrackings").map { JsonMapper.fromJson(org.json.JSONObject(it.toString()), Timetracking::class.java) }.filter { it.id > 7 }

    @Test
    fun addsEditsAndDeletesATimetrackingAndRefusesAnOverlap() {
        main = Host.start(Host.logIn())
        host.navController.navigate(R.id.nav_dest_timetrackings)
        Host.waitUntil { (current() as? TimetrackingsFragment)?.view != null }
        // yesterday anna worked 07:00-15:00 UTC
        val yesterday = DateTime.now(DateTimeZone.UTC).withTimeAtStartOfDay().minusDays(1)

        // add in a gap; a time inside yesterday's entry, then an end before the start, are refused first
        val (form, viewModel) = openForm { it.onGapClicked(yesterday.plusHours(16), yesterday.plusHours(17)) }
        // getTask(11)!! fails the test at once if the repository has no task 11.
        viewModel.setTask(viewModel.projectsAndTasksRepository.getTask(11)!!)
        // 08:00-09:00 lies inside yesterday's 07:00-15:00 entry, so pressing the action must show
        // the unresolved-conflict error.
        viewModel.setStartTime(yesterday.plusHours(8))
        viewModel.setEndTime(yesterday.plusHours(9))
        form.requireView().findViewById<android.view.View>(R.id.bt_action).performClick()
        assertEquals(main.getString(R.string.timetracking_unsolvedconflict_error),
            form.requireView().findViewById<TextView>(R.id.general_error).text.toString())
        // A start of 17:00 after an end of 16:00 gives the start-after-end error instead.
        viewModel.setStartTime(yesterday.plusHours(17))
        viewModel.setEndTime(yesterday.plusHours(16))
        form.requireView().findViewById<android.view.View>(R.id.bt_action).performClick()
        assertEquals(main.getString(R.string.timetracking_startafterend_error),
            form.requireView().findViewById<TextView>(R.id.general_error).text.toString())
        // Neither refused save may have left a dirty local row.
        assertEquals(0, Host.count("timetrackings WHERE isDirty = 1"))
        viewModel.setStartTime(yesterday.plusHours(16))
        viewModel.setEndTime(yesterday.plusHours(17))
        form.requireView().findViewById<android.view.View>(R.id.bt_action).performClick()
        // One entry on the server and no dirty local row together mean the add has been synced.
        Host.waitUntil { onServer().size == 1 && Host.count("timetrackings WHERE isDirty = 1") == 0 }
        val added = onServer().single()
        // Expects task 11, user 1 and the 16:00-17:00 times, compared in milliseconds.
        assertEquals(listOf<Any?>(11, 1, yesterday.plusHours(16).millis, yesterday.plusHours(17).millis),
            listOf(added.taskId, added.userId, added.startTime!!.millis, added.endTime!!.millis))

        // edit from the entry's sheet (swipe to yesterday, tap the row, tap Edit): a later end reaches the server
        Host.waitUntil { page() != null }
        // Moves the pager back one page, to yesterday, without smooth scrolling; tapInSheet only
        // accepts yesterday's page.
        current()!!.requireView().findViewById<ViewPager2>(R.id.viewpager).apply { setCurrentItem(currentItem - 1, false) }
        val (editForm, editModel) = openForm { tapInSheet(R.string.ui_edit) }
        editModel.setEndTime(yesterday.plusHours(18))
        editForm.requireView().findViewById<android.view.View>(R.id.bt_action).performClick()
        // Only the end moved, from 17:00 to 18:00, so the single entry is now 16:00-18:00.
        Host.waitUntil { onServer().single().endTime!!.millis == yesterday.plusHours(18).millis }

        // split from the sheet at 17:00: both halves reach the server
        tapInSheet(R.string.ui_split_timetracking)
        Host.waitUntil { (current() as? TimetrackingSplitFragment)?.view != null }
        ViewModelProvider(current()!!)[TimetrackingSplitViewModel::class.java].setSplitTime(yesterday.plusHours(17))
        current()!!.requireView().findViewById<android.view.View>(R.id.bt_action).performClick()
        // Splitting 16:00-18:00 at 17:00 gives halves ending at 17:00 and 18:00; sorting keeps the
        // check independent of the server's order.
        Host.waitUntil { onServer().map { it.endTime!!.millis }.sorted() == listOf(17, 18).map { yesterday.plusHours(it).millis } }

        // delete one half from its sheet, confirmed
        tapInSheet(R.string.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // One half must be gone both on the server and in the local table.
        Host.waitUntil { onServer().size == 1 && Host.count("timetrackings WHERE id > 7") == 1 }

        // selecting the other half by its icon redraws its indicator, then it is unselected again
        val list = page()!!.requireView().findViewById<RecyclerView>(R.id.listview)
        // singleOrNull yields null unless exactly one laid-out row shows "Pack boxes", so the
        // waits below hold until the list has settled on the remaining half.
        fun indicator() = list.children.singleOrNull { it.findViewById<TextView>(R.id.task)?.text?.contains("Pack boxes") == true }?.findViewById<View>(R.id.indicator)
        Host.waitUntil { indicator() != null }
        // Clears the shadow's invalidation flag, so the check after the tap sees only the redraw
        // that the selection caused.
        shadowOf(indicator()).clearWasInvalidated()
        (indicator()!!.parent as View).findViewById<View>(R.id.icon).performClick()
        // The indicator's drawable state must report the selected state before the redraw is
        // checked.
        Host.waitUntil { indicator()?.drawableState?.contains(R.attr.state_selected) == true }
        assertTrue(shadowOf(indicator()).wasInvalidated())
        (indicator()!!.parent as View).findViewById<View>(R.id.icon).performClick()

        // ben may only request an entry ten days back: the server keeps it with a pending request, shown in his day list
        host.navController.navigate(R.id.nav_dest_settings)
        Host.waitUntil { (current() as? SettingsFragment)?.view != null }
        current()!!.requireView().findViewById<View>(R.id.bt_logout).performClick()
        Host.start<LogoutActivity>(Host.nextStarted()!!)
        // Loops until nextStarted returns null, so no intent left over from the logout reaches the
        // later nextStarted calls.
        while (Host.nextStarted() != null) Unit
        main = Host.start(Host.logIn("ben", "ben-secret"))
        host.navController.navigate(R.id.nav_dest_timetrackings)
        Host.waitUntil { (current() as? TimetrackingsFragment)?.view != null }
        // Yesterday minus nine days is ten days before today; the gap clicked is 08:00-09:00 UTC
        // on that day.
        val tenDaysBack = yesterday.minusDays(9).plusHours(8)
        val (requestForm, requestModel) = openForm { it.onGapClicked(tenDaysBack, tenDaysBack.plusHours(1)) }
        requestModel.setTask(requestModel.projectsAndTasksRepository.getTask(11)!!)
        val request = requestForm.requireView().findViewById<TextView>(R.id.bt_action)
        // For ben the action button reads as a request rather than a save.
        assertEquals(main.getString(R.string.timetracking_request_action), request.text.toString())
        request.performClick()
        Host.waitUntil { current() is TimetrackingsFragment }
        val pager = current()!!.requireView().findViewById<ViewPager2>(R.id.viewpager)
        // Turns the pager to the adapter's position for the day ten days back.
        pager.setCurrentItem((pager.adapter as DailyDataPageAdapter<*>).getPositionForDay(Day(tenDaysBack)), false)
        // Waits until that day's fragment lists a row whose pending-change-request button is
        // visible.
        Host.waitUntil { current()!!.childFragmentManager.fragments.filterIsInstance<TimetrackingDayFragment>().singleOrNull { it.day == Day(tenDaysBack) }
            ?.view?.findViewById<RecyclerView>(R.id.listview)?.children?.any { it.findViewById<View>(R.id.bt_pending_change_request)?.isVisible == true } == true }
        // The stub server must hold exactly one change request of type ADD, and its status must be
        // PENDING.
        assertEquals("PENDING", server.items("changeTimetrackingRequests").single { it["type"].asString == "ADD" }["status"].asString)
    }

    /** The day page shown. */
    private fun page(): Fragment? =
        (current() as? TimetrackingsFragment)?.childFragmentManager?.fragments?.firstOrNull { it is TimetrackingDayFragment && it.isResumed }

    /** Scrolls yesterday's page down, taps the first row of task 11, then [item] in the sheet it opens. */
    private fun tapInSheet(@StringRes item: Int) {
        // Assigned inside the polling lambda so the row found there is kept after the wait.
        var row: android.view.View? = null
        Host.waitUntil {
            // Only yesterday's page counts; scrolling to the last item lays out later rows so the
            // search can reach the task.
            val list = (page() as? TimetrackingDayFragment)?.takeIf { it.day == Day.today().minusDays(1) }?.view?.findViewById<RecyclerView>(R.id.listview)
            list?.scrollToPosition(list.adapter!!.itemCount - 1)
            row = list?.children?.firstOrNull { it.findViewById<TextView>(R.id.task)?.text?.contains("Pack boxes") == true }
            // Also waits for every local change to be synced, so the sheet acts on the entry the
            // server holds.
            Host.count("timetrackings WHERE isDirty = 1") == 0 && row != null
        }
        row!!.performClick()
        // Taps item in the sheet opened by the row click.
        Host.tapSheetItem(page()!!, item)
    }
}
