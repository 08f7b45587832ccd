/*
 * Covers the notifications screen in three phases that share one login and one StubServer. First a
 * row's popup delete, once confirmed, must mark notification 1 processed on the server and leave
 * notification 2 open. Next a timetracking is edited in the app while a second client, built in
 * call, deletes it on the server, so the sync is refused. The app must then post a system
 * notification and list a sync-error entry. Finally the toolbar filter dialog is used to pick a
 * choice and apply it, which must empty the list.
 */
package com.fendatro.notifications

import android.Manifest
import android.app.NotificationManager
import android.content.DialogInterface
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.host.Host
import com.fendatro.library.dagger.Library
import com.fendatro.timetracking.TimetrackingDetailsFragment
import com.fendatro.timetracking.TimetrackingDetailsViewModel
import com.fendatro.timetracking.TimetrackingsFragment
import com.fendatro.stubs.server.StubServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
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
import org.robolectric.shadows.ShadowPopupMenu
import com.fendatro.commons.appbase.R as AppBaseR

/** Job 17: the server's notifications are listed; deleting one marks it processed on the server; a change the server refuses at the sync is notified; a manager filters them. */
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
        // The test calls the popup's item listener directly with the delete item, then confirms
        // the dialog that this opens.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.mi_delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Deleting marks the notification processed rather than removing it, so single still finds
        // it in the server's list.
        Host.waitUntil { server.items("notifications").single { it["id"].asInt == 1 }["isProcessed"].asBoolean }
        Host.waitUntil { list.childCount == 0 }
        // Only the chosen notification changes, and the other stays unprocessed.
        assertEquals(false, server.items("notifications").single { it["id"].asInt == 2 }["isProcessed"].asBoolean)

        // anna edits her entry of yesterday while another device deletes it: the sync's refusal is notified and listed.
        shadowOf(Host.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        host.navController.navigate(R.id.nav_dest_timetrackings)
        Host.waitUntil { (host.childFragmentManager.primaryNavigationFragment as? TimetrackingsFragment)?.view != null }
        (host.childFragmentManager.primaryNavigationFragment as TimetrackingsFragment)
            .showTimetracking(Library.getComponent().timetrackingRepository().getTimetracking(4)!!)
        // The details screen is opened for entry 4 and its view must exist before the form is
        // used.
        Host.waitUntil { (host.childFragmentManager.primaryNavigationFragment as? TimetrackingDetailsFragment)?.view != null }
        val form = host.childFragmentManager.primaryNavigationFragment as TimetrackingDetailsFragment
        // The second client gets its own token from the OAuth endpoint with the same account
        // credentials and uses it for the delete.
        val token = call("/oauth/token", """{"account": "acme", "username": "anna", "password": "anna-secret"}""", null)["access_token"].asString
        // Removing entry 4 on the server before the edit is saved makes the app's later update
        // refer to a missing item.
        call("/resources/timetrackings/delete", """{"ids": [4]}""", token)
        // The end time is set through the form's view model, to 16:00 UTC of the previous day; a
        // run on the 10th sets 16:00 on the 9th.
        ViewModelProvider(form)[TimetrackingDetailsViewModel::class.java].setEndTime(DateTime.now(DateTimeZone.UTC).withTimeAtStartOfDay().minusDays(1).plusHours(16))
        form.requireView().findViewById<android.view.View>(R.id.bt_action).performClick()
        val posted = shadowOf(Host.app.getSystemService(NotificationManager::class.java))
        // The refused sync must appear as a system notification whose text is the server's error
        // message. Posting relies on the permission granted just above.
        Host.waitUntil { posted.allNotifications.any { it.extras.getString(NotificationCompat.EXTRA_TEXT) == "no timetrackings item with id 4" } }
        host.navController.navigate(R.id.nav_dest_notifications)
        // The wait needs both the switch back to the notifications screen and a list holding
        // exactly one entry, the sync error.
        Host.waitUntil { host.childFragmentManager.primaryNavigationFragment.let { it is NotificationsFragment && it.view?.findViewById<RecyclerView>(R.id.listview)?.childCount == 1 } }
        val shown = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        assertEquals(main.getString(R.string.notifications_syncerror_title),
            shown.findViewById<RecyclerView>(R.id.listview).getChildAt(0).findViewById<TextView>(R.id.what).text.toString())

        // anna, a manager, filters them: the open timer requests leave the sync failure out.
        val toolbar = shown.findViewById<Toolbar>(R.id.toolbar)
        // The filter action is visible for this user, whose role in the data is manager.
        assertTrue(toolbar.menu.findItem(R.id.action_filter).isVisible)
        toolbar.menu.performIdentifierAction(R.id.action_filter, 0)
        // The filter dialog lists three choices, the first is picked, and the dialog's done action
        // applies it.
        Host.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.listview)?.childCount == 3 }
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.listview).getChildAt(0).performClick()
        ShadowDialog.getLatestDialog().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(AppBaseR.id.action_done, 0)
        // With the filter applied, the sync-error entry is hidden and no row remains.
        Host.waitUntil { shown.findViewById<RecyclerView>(R.id.listview).childCount == 0 }
    }

    /** A call of the server stand-in's API, as another device makes it. */
    private fun call(path: String, body: String, token: String?): JsonObject {
        // A plain HttpURLConnection POST to the server's url, separate from the app's own client
        // and session.
        val connection = URL(server.url + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        // The bearer header is sent only when a token is given, so the token request itself goes
        // without one.
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        connection.outputStream.use { it.write(body.toByteArray()) }
        // The whole body is read and parsed as a JSON object. An error status makes inputStream
        // throw, and a body that is not a JSON object fails the parse.
        return connection.inputStream.use { JsonParser.parseString(it.reader().readText()).asJsonObject }
    }
}
