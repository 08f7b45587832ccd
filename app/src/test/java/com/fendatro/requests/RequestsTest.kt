/*
 * Opens the Requests screen from the More tab, picks another user in the user picker and applies
 * the Open filter through its dialog. It then checks that the listed rows are a holiday and a
 * change request, with no sickness row. The holiday row opens an absence review activity, and
 * approving there must change the absence on the server. The change request row opens a fragment,
 * and declining there must set the server's request status. current() re-reads the navigation
 * host's primary fragment, since each navigation replaces it.
 */
package com.fendatro.requests

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.leavemanagement.AbsenceReviewActivity
import com.fendatro.appbase.pickers.UserPicker
import com.fendatro.host.Host
import com.fendatro.stubs.server.StubServer
import com.fendatro.timetracking.ChangeTimetrackingRequestFragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.fendatro.commons.appbase.R as AppBaseR

/** Job 9: another user's open requests are listed and filtered; approving and declining them reaches the server. */
@RunWith(RobolectricTestRunner::class)
class RequestsTest {
    /**
     * One server for the class, started before the test and stopped after it.
     */
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun listsBensRequestsAndAnswersThemOnTheServer() {
        val main = Host.start<MainActivity>(Host.logIn())
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        fun current() = host.childFragmentManager.primaryNavigationFragment
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_dest_more
        Host.waitUntil { main.findViewById<View>(R.id.nav_dest_requests) != null }
        main.findViewById<View>(R.id.nav_dest_requests).findViewById<View>(R.id.item).performClick()
        Host.waitUntil { current() is RequestsFragment && current()!!.view != null }
        val requests = current()!!

        // Pick Ben in the user picker, as a manager does.
        requests.requireView().findViewById<View>(R.id.user_picker).performClick()
        lateinit var picker: UserPicker
        // The picker dialog is created later, so the lambda both waits for it and stores it in the
        // lateinit var used next.
        Host.waitUntil { requests.childFragmentManager.fragments.filterIsInstance<UserPicker>().firstOrNull()?.also { picker = it }?.dialog != null }
        val choices = picker.dialog!!.findViewById<RecyclerView>(AppBaseR.id.listview)
        // Picker rows load later; the click happens only once the name appears.
        Host.waitUntil { choices.children.any { it.findViewById<TextView>(AppBaseR.id.text).text == "Ben Worker" } }
        choices.children.first { it.findViewById<TextView>(AppBaseR.id.text).text == "Ben Worker" }.performClick()

        // The "Open" filter lists the open requests, not Ben's granted sick leave.
        requests.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_filter, 0)
        lateinit var filter: RequestFilterPicker
        Host.waitUntil { requests.childFragmentManager.fragments.filterIsInstance<RequestFilterPicker>().firstOrNull()?.also { filter = it }?.dialog != null }
        filter.dialog!!.findViewById<RecyclerView>(AppBaseR.id.listview).children.first { it.findViewById<TextView>(AppBaseR.id.text).text == "Open" }.performClick()
        // The chosen filter takes effect only when the dialog's done action runs after the Open
        // row is tapped.
        filter.dialog!!.findViewById<MaterialToolbar>(AppBaseR.id.toolbar).menu.performIdentifierAction(AppBaseR.id.action_done, 0)

        val list = requests.requireView().findViewById<RecyclerView>(R.id.listview)
        // The two row kinds are told apart by the view they hold: absence_type for absences, task
        // for change requests.
        fun absenceRow() = list.children.firstOrNull { it.findViewById<View>(R.id.absence_type) != null }
        fun changeRow() = list.children.firstOrNull { it.findViewById<View>(R.id.task) != null }
        // Also waits until no Sickness row remains, so the filter has been applied, not just the
        // user picked.
        Host.waitUntil { absenceRow()?.findViewById<TextView>(R.id.absence_type)?.text == "Holiday" && changeRow() != null &&
            list.children.none { it.findViewById<TextView>(R.id.absence_type)?.text == "Sickness" } }

        // Ben's holiday takes the five days the server holds, in the list and in its review.
        Host.waitUntil { absenceRow()!!.findViewById<TextView>(R.id.absence_duration).text.toString() == "5 d" }
        absenceRow()!!.performClick()
        // The row click starts an activity; its intent, taken from Host.nextStarted, is passed to
        // Host.start to run the review.
        val review = Host.start<AbsenceReviewActivity>(Host.nextStarted()!!)
        Host.waitUntil { review.findViewById<View>(AppBaseR.id.bt_approve).isShown }
        assertEquals("5 d", review.findViewById<TextView>(AppBaseR.id.review_duration).text.toString())
        review.findViewById<View>(AppBaseR.id.bt_approve).performClick()
        // single fails unless exactly one absence on the server has id 1.
        Host.waitUntil { server.items("absences").single { it["id"].asInt == 1 }["status"].asInt == 1 }

        changeRow()!!.performClick()
        Host.waitUntil { current() is ChangeTimetrackingRequestFragment }
        current()!!.requireView().findViewById<View>(R.id.bt_decline).performClick()
        // single requires the server to hold exactly one change request.
        Host.waitUntil { server.items("changeTimetrackingRequests").single()["status"].asString == "DECLINED" }
    }
}
