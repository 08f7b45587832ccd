/*
 * Drives the app from login to the Projects and tasks screen, against a server started once for
 * the class, and checks the server's items and the local nodes table after each step. The single
 * test first saves a task under Customer support with an empty name, which must leave the server's
 * task count unchanged. It then saves the task with a name, which the server must store. The new
 * row's sheet then adds the task to the favourites, removes it again and renames it. The helpers
 * find and row look up rows by title text in the list fragment's listview, and toasted reads only
 * the latest toast, so each check follows right after the tap that should cause it.
 */
package com.fendatro.projectsandtasks

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.host.Host
import com.fendatro.stubs.server.StubServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Job 7: a task created from Customer support's create button is stored on the server (an empty
 * name refused); from its sheet it is made a favourite, removed from the Favourites list again and
 * edited.
 */
@RunWith(RobolectricTestRunner::class)
class NodeFormTest {
    /**
     * One server serves the whole class; startServer runs before the test reads server.items, and
     * stopServer runs after it.
     */
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun createsATaskOnTheServerAndRefusesAnEmptyName() {
        val main = Host.start<MainActivity>(Host.logIn())
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        // More, Projects and tasks, All, Customer support: its create button opens the task form there
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_dest_more
        Host.waitUntil { main.findViewById<View>(R.id.nav_dest_projects_and_tasks) != null }
        main.findViewById<View>(R.id.nav_dest_projects_and_tasks).findViewById<View>(R.id.item).performClick()
        Host.waitUntil { (host.childFragmentManager.primaryNavigationFragment as? ProjectsAndTasksFragment)?.view != null }
        val list = host.childFragmentManager.primaryNavigationFragment as ProjectsAndTasksFragment
        list.requireView().findViewById<View>(R.id.chip_all).performClick()
        row(list, "Customer support").performClick()
        // The result is unused: waiting for the Hotline row makes sure Customer support's contents
        // are listed before the create button is tapped.
        row(list, "Hotline")
        list.requireView().findViewById<View>(R.id.fab).performClick()
        Host.waitUntil { host.childFragmentManager.primaryNavigationFragment is TaskFormFragment }
        val form = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        val name = form.findViewById<EditText>(R.id.name)
        val save = form.findViewById<Button>(R.id.bt_action)
        // Taken before the first save, so the check after the refused save shows that no task was
        // added.
        val tasksBefore = server.items("tasks").size

        save.performClick()
        // The error appears only later, so the test waits for it before comparing its text.
        Host.waitUntil { form.findViewById<TextInputLayout>(R.id.name_wrapper).error != null }
        assertEquals(main.getString(R.string.projectstasks_taskform_namerequired_error),
            form.findViewById<TextInputLayout>(R.id.name_wrapper).error.toString())
        assertEquals(tasksBefore, server.items("tasks").size)

        name.setText("Callback list")
        save.performClick()
        Host.waitUntil { server.items("tasks").any { it["name"].asString == "Callback list" } }
        // single fails if the name was stored twice, for example by a second save.
        val stored = server.items("tasks").single { it["name"].asString == "Callback list" }
        assertEquals(3, stored["motherId"].asInt)
        // The app's own copy in the nodes table must also hold exactly one node with the new name,
        // not just the server.
        Host.waitUntil { Host.count("nodes WHERE name = 'Callback list'") == 1 }
        // The form must have closed back to the same list fragment instance with its view, because
        // row looks up rows in that fragment.
        Host.waitUntil { host.childFragmentManager.primaryNavigationFragment === list && list.view != null }

        // back in Customer support, the new task's sheet adds it to the favourites on the server
        row(list, "Callback list").findViewById<View>(R.id.bt_menu).performClick()
        Host.tapSheetItem(list, R.string.ui_add_to_favorites)
        // taskId and the stored id are compared as Gson elements, which compare by value.
        Host.waitUntil { toasted(R.string.projectstasks_favorite_added_message) && server.items("favouriteTasks").any { it["taskId"] == stored["id"] } }

        // removed in the Favourites list: the toast says so, the list and the server drop it
        list.requireView().findViewById<View>(R.id.chip_favorites).performClick()
        row(list, "Callback list").findViewById<View>(R.id.bt_menu).performClick()
        Host.tapSheetItem(list, R.string.ui_remove_from_favorites)
        // find returning null means the Favourites list no longer shows the row.
        Host.waitUntil { toasted(R.string.projectstasks_favorite_removed_message) && find(list, "Callback list") == null }
        assertTrue(server.items("favouriteTasks").none { it["taskId"] == stored["id"] })

        // the created task's sheet offers Edit: a new name reaches the server
        list.requireView().findViewById<View>(R.id.chip_all).performClick()
        row(list, "Callback list").findViewById<View>(R.id.bt_menu).performClick()
        Host.tapSheetItem(list, R.string.projectstasks_edit_task_title)
        Host.waitUntil { (host.childFragmentManager.primaryNavigationFragment as? TaskFormFragment)?.view != null }
        val editForm = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        editForm.findViewById<EditText>(R.id.name).setText("Callback list (EN)")
        editForm.findViewById<Button>(R.id.bt_action).performClick()
        // The match is by the stored id, so only a rename of the created task passes, not some
        // other task with that name.
        Host.waitUntil { server.items("tasks").any { it["id"] == stored["id"] && it["name"].asString == "Callback list (EN)" } }
    }

    /**
     * Only the most recent toast is read, so a later toast hides an earlier one.
     */
    private fun toasted(message: Int) = ShadowToast.getTextOfLatestToast() == Host.app.getString(message)

    /**
     * Matches by substring, so "Callback list" also matches a row titled "Callback list (EN)";
     * only rows the listview currently holds as children are searched.
     */
    private fun find(list: ProjectsAndTasksFragment, name: String): View? =
        list.requireView().findViewById<ViewGroup>(R.id.listview).children
            .firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.contains(name) == true }

    private fun row(list: ProjectsAndTasksFragment, name: String): View {
        var row: View? = null
        // The lambda stores the match in row and returns whether one was found, so row is non-null
        // once the wait ends.
        Host.waitUntil { row = find(list, name); row != null }
        return row!!
    }
}
