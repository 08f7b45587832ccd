/*
 * Exercises the absence calendars against the stub server. It covers the own calendar's
 * remaining-vacation section and its listed training, a holiday submitted through
 * AbsenceFormActivity, the team calendar's one-letter weekday header, and a day popup in the team
 * rows. Fragments are found through the calendars fragment's child fragment manager and captured
 * into lateinit variables inside waits, because the pager builds them asynchronously. texts() and
 * rows() search view trees depth first. The form is started by hand from the recorded intent, and
 * its result is handed back to MainActivity by hand.
 */
package com.fendatro.leavemanagement

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.leavemanagement.AbsenceFormActivity
import com.fendatro.appbase.leavemanagement.RemainingVacationsView
import com.fendatro.host.Host
import com.fendatro.leavemanagement.usercalendar.UserCalendarFragment
import com.fendatro.leavemanagement.usercalendar.UserCalendarPageFragment
import com.fendatro.leavemanagement.usergroupcalendars.AbstractUsergroupCalendarRowView
import com.fendatro.leavemanagement.usergroupcalendars.TeamCalendarFragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.fendatro.stubs.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.fendatro.commons.appbase.R as AppBaseR

/** Job 8: the own and the team calendar show the server's absences, the own one a requested absence; the remaining vacation shows. */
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
        // Navigation commits asynchronously, so the destination is awaited before its child
        // fragments are read.
        Host.waitUntil { host.childFragmentManager.primaryNavigationFragment is AbsenceCalendarsFragment }
        val calendars = host.childFragmentManager.primaryNavigationFragment!!
        lateinit var user: UserCalendarFragment
        // The fragment is captured inside the wait and counts only once its view exists.
        Host.waitUntil { calendars.childFragmentManager.fragments.filterIsInstance<UserCalendarFragment>().firstOrNull()?.also { user = it }?.view != null }

        // Anna has 27 days of vacation left on the server.
        val remaining = user.requireView().findViewById<RemainingVacationsView>(R.id.remainingVacationsSection)
        // Collects TextView texts depth first. A view that is neither a TextView nor a ViewGroup
        // contributes nothing.
        fun texts(view: View): List<String> = if (view is TextView) listOf(view.text.toString())
            else (view as? ViewGroup)?.children?.flatMap { texts(it) }?.toList().orEmpty()
        // The remaining-days text is expected to begin with the number of days left.
        Host.waitUntil { texts(remaining).any { it.startsWith("27") } }

        // Her training in a week is listed on its month's page (the pager keeps the next month built).
        fun listed() = user.childFragmentManager.fragments.filterIsInstance<UserCalendarPageFragment>()
            .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.listview) }
            .flatMap { list -> list.children.map { it.findViewById<TextView>(R.id.absence_type).text.toString() } }
        // Reads the absence type from every row of every built page, so the entry is found
        // whichever month page it sits on.
        Host.waitUntil { "Training" in listed() }

        // A holiday requested today from the form shows on its day once the server has it.
        calendars.requireView().findViewById<View>(R.id.fab).performClick()
        // The form is not launched by Robolectric, so the recorded intent is taken from
        // nextStarted and started by hand.
        calendars.requireView().findViewById<View>(R.id.bt_continue).performClick()
        val request = Host.nextStarted()!!
        val form = Host.start<AbsenceFormActivity>(request)
        assertEquals(form.getString(AppBaseR.string.appbase_absenceform_title), form.findViewById<MaterialToolbar>(AppBaseR.id.toolbar).title.toString())
        // The type list loads asynchronously, and the form is submitted only after its selection
        // has settled on "Holiday".
        Host.waitUntil { form.findViewById<Spinner>(AppBaseR.id.absence_type).selectedItem == "Holiday" }
        form.findViewById<View>(AppBaseR.id.bt_submit).performClick()
        Host.waitUntil { form.isFinishing }
        // Hands the form's result code and data back to MainActivity as a finished activity's
        // result, which Robolectric does not route by itself.
        shadowOf(main).receiveResult(request, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        Host.waitUntil { "Holiday" in listed() }

        // In the team calendar, a tap on a day of Ben's sick leave six days ago (granted on the
        // server) opens its popup. The pager keeps the months next to this one built.
        val tabs = calendars.requireView().findViewById<TabLayout>(R.id.tabs)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.tag == AbsenceCalendarsViewModel.Section.TEAM_CALENDAR }.select()
        lateinit var team: TeamCalendarFragment
        Host.waitUntil { calendars.childFragmentManager.fragments.filterIsInstance<TeamCalendarFragment>().firstOrNull()?.also { team = it }?.view != null }
        // The day header names each weekday in one letter, so a month's letters stand apart.
        lateinit var header: View
        // Only a header with a positive width has been laid out, so it is the only kind that can
        // be drawn and measured below.
        Host.waitUntil { team.childFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<View>(R.id.header)?.takeIf { h -> h.width > 0 } }?.also { header = it } != null }
        val drawn = mutableListOf<String>()
        // The Canvas subclass records each drawText string instead of drawing, which yields the
        // header's labels in order.
        header.draw(object : Canvas(Bitmap.createBitmap(header.width, header.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn += text }
        })
        // Every text that starts with a letter must be one character long. "M" and "T" pass, while
        // a "Mo" would make the list [1, 2].
        assertEquals(listOf(1), drawn.filter { it[0].isLetter() }.map { it.length }.distinct())
        fun rows(view: View): List<AbstractUsergroupCalendarRowView> = if (view is AbstractUsergroupCalendarRowView) listOf(view)
            else (view as? ViewGroup)?.children?.flatMap { rows(it) }?.toList().orEmpty()
        val popups = mutableSetOf<String>()
        Host.waitUntil {
            team.childFragmentManager.fragments.mapNotNull { it.view }.flatMap { rows(it) }.filter { it.width > 0 }.forEach { row ->
                row.draw(Canvas(Bitmap.createBitmap(row.width, row.height, Bitmap.Config.ARGB_8888)))
                // Day columns split the width right of the avatar column into 31 equal slots, and
                // x is a slot's middle. With width 1000 and left 100, a slot is about 29.03 px, so
                // day 0 sits at about 114.5.
                val left = row.resources.getDimensionPixelSize(R.dimen.usergroupcalendar_avatarcolumn_width)
                for (day in 0 until 31) { // a point in every day column of the page's month
                    val x = left + (row.width - left) / 31f * (day + 0.5f)
                    // The down and up share a position and are 10 ms apart, so the row sees a tap.
                    val time = SystemClock.uptimeMillis()
                    row.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, row.height / 2f, 0))
                    row.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, row.height / 2f, 0))
                    // Each popup's texts are collected and then dismissed, so the next tap's popup
                    // is the latest one.
                    shadowOf(Host.app).latestPopupWindow?.let { popups += texts(it.contentView); it.dismiss() }
                }
            }
            // The whole sweep repeats until some popup starts with "Sickness", because the rows
            // may still be loading on earlier passes.
            popups.any { it.startsWith("Sickness") }
        }
    }
}
