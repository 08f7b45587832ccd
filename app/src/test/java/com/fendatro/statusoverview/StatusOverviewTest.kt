/*
 * Navigates to the status overview and waits for each user row's tags to show the running task or
 * the offline label. It then opens a user's details to check the absence and time-planning cards.
 * From those details a task is picked in a dialog and started, and the test checks both the
 * server's timetrackings and the details' task name. Back on the overview, it creates a user
 * through the toolbar's menu item and the form, then finds the new user among the server's users.
 * row and tags look rows up by the name text, so they return null until the list has loaded.
 */
package com.fendatro.statusoverview

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.host.Host
import com.fendatro.stubs.server.StubServer
import com.fendatro.timetracking.TimetrackingDetailsFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job 10: the team's live status is listed, a user's details open with their cards and a task is started for him, a new user is created on the server. */
@RunWith(RobolectricTestRunner::class)
class StatusOverviewTest {
    /**
     * One server for the class, started before the test and stopped after it.
     */
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun listsLiveStatusesShowsAUserAndCreatesOne() {
        val main = Host.start<MainActivity>(Host.logIn())
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        fun current() = host.childFragmentManager.primaryNavigationFragment
        host.navController.navigate(R.id.nav_dest_statusoverview)
        Host.waitUntil { current() is StatusOverviewFragment }
        val list = current()!!.requireView().findViewById<RecyclerView>(R.id.listview)
        fun row(name: String) = list.children.firstOrNull { it.findViewById<TextView>(R.id.name).text == name }
        // Gives the texts of a row's tag views in order, or null while the row is not listed.
        fun tags(name: String) = row(name)?.findViewById<android.view.ViewGroup>(R.id.tags)?.children
            ?.map { (it as TextView).text.toString() }?.toList()
        // Ben's timer runs on the server; Anna's doesn't.
        Host.waitUntil { tags("Ben Worker") == listOf("Set up desks") && tags("Anna Admin") == listOf(main.getString(R.string.ui_offline)) }

        row("Ben Worker")!!.findViewById<android.view.View>(R.id.content).performClick()
        Host.waitUntil { current() is UserDetailsFragment }
        Host.waitUntil { current()!!.requireView().findViewById<TextView>(R.id.name).text == "Ben Worker" }
        // His absences card gives the days of his coming holiday; no icon covers the time-planning card's total.
        Host.waitUntil { current()!!.requireView().findViewById<TextView>(R.id.absence_duration)?.text == "5 d" }
        // Looks up bt_config next to daily_sum through their common parent and asserts that it is
        // not shown.
        assertFalse((current()!!.requireView().findViewById<View>(R.id.daily_sum).parent as View).findViewById<View>(R.id.bt_config).isShown)
        // From his details, Ben's timer is switched to a task picked for him: it runs on the server and his status shows it.
        Host.waitUntil { current()!!.requireView().findViewById<android.view.View>(R.id.bt_pick_task).isShown }
        current()!!.requireView().findViewById<android.view.View>(R.id.bt_pick_task).performClick()
        Host.waitUntil { (current() as? TimetrackingDetailsFragment)?.view != null }
        val start = current()!!.requireView()
        start.findViewById<android.view.View>(R.id.task).performClick()
        // The task dialog must list exactly one task, which is then tapped.
        Host.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.listview)?.childCount == 1 }
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.listview).getChildAt(0).performClick()
        start.findViewById<android.view.View>(R.id.bt_action).performClick()
        // The match is an entry for user 2 and task 11 whose endTime is JSON null; safe calls make
        // an entry without userId or taskId fail the match rather than throw.
        Host.waitUntil { server.items("timetrackings").any { it["userId"]?.asInt == 2 && it["taskId"]?.asInt == 11 && it["endTime"].isJsonNull } }
        // The details screen is back and shows the started task's name.
        Host.waitUntil { (current() as? UserDetailsFragment)?.view?.findViewById<TextView>(R.id.task_name)?.text == "Pack boxes" }

        host.navController.popBackStack()
        Host.waitUntil { current() is StatusOverviewFragment && current()!!.view != null }
        val menu = current()!!.requireView().findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.toolbar).menu
        // single fails unless exactly one menu item has the create-user title.
        val addUser = (0 until menu.size()).map(menu::getItem).single { it.title == main.getString(R.string.statusoverview_createuser_label) }
        (menu as androidx.appcompat.view.menu.MenuBuilder).performItemAction(addUser, 0)
        Host.waitUntil { current() is CreateUserFragment }
        val form = current()!!.requireView()
        form.findViewById<EditText>(R.id.first_name).setText("Cleo")
        form.findViewById<EditText>(R.id.last_name).setText("Carpenter")
        form.findViewById<EditText>(R.id.identification).setText("cleo@acme.example")
        // The save button is enabled only after the fields are filled, so the click waits for it.
        Host.waitUntil { form.findViewById<android.view.View>(R.id.bt_action).isEnabled }
        form.findViewById<android.view.View>(R.id.bt_action).performClick()

        // takeIf skips JSON null addresses, so users without one don't throw on asString.
        Host.waitUntil { server.items("users").any { it["emailAddress"]?.takeIf { e -> !e.isJsonNull }?.asString == "cleo@acme.example" } }
        val created = server.items("users").single { it["emailAddress"]?.takeIf { e -> !e.isJsonNull }?.asString == "cleo@acme.example" }
        assertEquals("Carpenter", created["lastName"].asString)
        // Saving must return to the overview.
        Host.waitUntil { current() is StatusOverviewFragment }
    }
}
