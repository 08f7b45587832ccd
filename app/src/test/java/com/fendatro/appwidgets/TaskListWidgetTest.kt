/*
 * A Robolectric test of the favourite tasks widget against a stub server. It builds the list
 * widget's view factory for the FAVORITES category and checks that it lists exactly one task, id
 * 11. It then sends a start-or-stop broadcast for that task to the widget provider and waits for
 * the server to gain a timetracking for task 11 and user 2.
 */
package com.fendatro.appwidgets

import android.content.Intent
import com.fendatro.host.Host
import com.fendatro.stubs.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 22: the favourites widget lists the user's favourite tasks and starts one on a tap. */
@RunWith(RobolectricTestRunner::class)
class TaskListWidgetTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun listsTheFavouritesAndStartsTheTappedOne() {
        Host.logIn("ben", "ben-secret")
        val service = Robolectric.buildService(TaskListAppWidgetService::class.java).create().get()
        // The category extra chooses which list the factory serves. onCreate and then
        // onDataSetChanged are called by hand, in the order a widget host uses, so count and
        // getItemId read loaded data.
        val factory = service.onGetViewFactory(Intent().putExtra(TaskListAppWidgetService.EXTRA_CATEGORY, "FAVORITES"))
        factory.onCreate()
        factory.onDataSetChanged()
        // ben's one favourite in the example data is task 11, "Pack boxes" (no geofence).
        assertEquals(1, factory.count)
        assertEquals(11L, factory.getItemId(0))

        // The count is taken before the broadcast, so the wait detects a newly added record rather
        // than one already in the example data.
        val before = server.items("timetrackings").size
        FavoriteTasksAppWidgetProvider().onReceive(Host.app,
            Intent(Host.app, FavoriteTasksAppWidgetProvider::class.java).setAction("com.fendatro.START_OR_STOP").putExtra("item", 11))
        Host.waitUntil { server.items("timetrackings").size > before }
        // The new record is assumed to be the last in the collection, and its task and user ids
        // must match the tapped item and the logged-in user.
        val started = server.items("timetrackings").last()
        assertEquals(11, started.get("taskId").asInt)
        assertEquals(2, started.get("userId").asInt)
    }
}
