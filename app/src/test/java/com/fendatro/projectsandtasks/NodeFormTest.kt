package com.fendatro.projectsandtasks

import android.widget.Button
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.host.Host
import com.fendatro.stubs.server.StubServer
import com.google.android.material.textfield.TextInputLayout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 7: a task created in the task form is stored on the server; an empty name is refused. */
@RunWith(RobolectricTestRunner::class)
class NodeFormTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun createsATaskOnTheServerAndRefusesAnEmptyName() {
        val main = Host.start<MainActivity>(Host.logIn())
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        host.navController.navigate(R.id.nav_dest_task_form, bundleOf("motherId" to 3))
        Host.waitUntil { host.childFragmentManager.primaryNavigationFragment is TaskFormFragment }
        val form = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        val name = form.findViewById<EditText>(R.id.name)
        val save = form.findViewById<Button>(R.id.bt_action)
        val tasksBefore = server.items("tasks").size

        save.performClick()
        Host.waitUntil { form.findViewById<TextInputLayout>(R.id.name_wrapper).error != null }
        assertEquals(main.getString(R.string.projectstasks_taskform_namerequired_error),
            form.findViewById<TextInputLayout>(R.id.name_wrapper).error.toString())
        assertEquals(tasksBefore, server.items("tasks").size)

        name.setText("Callback list")
        save.performClick()
        Host.waitUntil { server.items("tasks").any { it["name"].asString == "Callback list" } }
        val stored = server.items("tasks").single { it["name"].asString == "Callback list" }
        assertEquals(3, stored["motherId"].asInt)
        assertEquals(1, Host.count("nodes WHERE name = 'Callback list'"))
        Host.waitUntil { host.navController.currentDestination?.id != R.id.nav_dest_task_form }
    }
}
