package com.fendatro.notifications

import android.content.DialogInterface
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** Job 17: the server's notifications are listed; deleting one marks it processed on the server. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun listsTheServersNotificationsAndDeletesOneOnTheServer() {
        val main = Host.start<MainActivity>(Host.logIn())
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        host.navController.navigate(R.id.nav_dest_notifications)
        Host.waitUntil { host.childFragmentManager.primaryNavigationFragment is NotificationsFragment }
        val list = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(R.id.listview)
        // Of the server's two open notifications, anna's own one is listed: ben's change request on his task.
        Host.waitUntil { list.childCount == 1 }
        assertEquals("On-site visit", list.getChildAt(0).findViewById<TextView>(R.id.what).text.toString())

        list.getChildAt(0).findViewById<android.view.View>(R.id.bt_menu).performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.mi_delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        Host.waitUntil { server.items("notifications").single { it["id"].asInt == 1 }["isProcessed"].asBoolean }
        Host.waitUntil { list.childCount == 0 }
        assertEquals(false, server.items("notifications").single { it["id"].asInt == 2 }["isProcessed"].asBoolean)
    }
}
