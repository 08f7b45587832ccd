/*
 * Checks the inbox end to end. After login, the main screen's NavHostFragment is sent to the
 * messages destination, and the visible rows are read until an example message from the server
 * appears. The compose button then opens the form, and its send action must reach the server and
 * lead back to a list that shows the new text. Each wait polls with Host.waitUntil, because
 * loading, sending and navigating finish asynchronously.
 */
package com.fendatro.messages

import android.widget.EditText
import android.widget.TextView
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

/** Job 16: the inbox lists the server's messages; a composed message is sent to the server and listed. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun listsTheServersMessagesAndSendsANewOne() {
        val main = Host.start<MainActivity>(Host.logIn())
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        host.navController.navigate(R.id.nav_dest_messages)
        Host.waitUntil { host.childFragmentManager.primaryNavigationFragment is MessagesFragment }
        // This reads only the rows currently laid out, not the whole adapter. It looks up the
        // primary fragment again on every call, so it follows whichever screen is current.
        fun shown() = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(R.id.listview)
            .let { list -> (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text).text.toString() } }
        Host.waitUntil { "Boxes arrive on Monday, please be on time." in shown() }

        main.findViewById<android.view.View>(R.id.writeMessageFAB).performClick()
        Host.waitUntil { host.childFragmentManager.primaryNavigationFragment is MessageFormFragment }
        val form = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        form.findViewById<EditText>(R.id.message).setText("Lunch is at noon today.")
        form.findViewById<android.view.View>(R.id.bt_action).performClick()

        Host.waitUntil { server.items("messages").any { it["message"].asString == "Lunch is at noon today." } }
        // single also fails if the text was stored more than once, and the sender must be user 1.
        assertEquals(1, server.items("messages").single { it["message"].asString == "Lunch is at noon today." }["senderId"].asInt)
        Host.waitUntil { host.childFragmentManager.primaryNavigationFragment is MessagesFragment && "Lunch is at noon today." in shown() }
    }
}
