/*
 * Runs the geofence screens against the stub server. It checks the initial list of two, deletes
 * the first through the action mode and a confirm dialog, creates one from the list's fab, and
 * edits the remaining one through its details preview. screen() always returns the nav host's
 * current destination, so each step waits for the expected fragment type before touching its
 * views. moveNameAndSave drags the map by a fixed offset and returns the GoogleMap, and
 * assertWhereTheCameraStands compares its camera target with what the server stored under the
 * name.
 */
package com.fendatro.geofences

import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.host.Host
import com.fendatro.stubs.server.StubServer
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Job 19: the server's geofences are listed; a deleted one is deleted on the server; one created
 * on the map where the user moved it, and one moved and renamed there, are stored on the server.
 */
@RunWith(RobolectricTestRunner::class)
class GeofencesTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun listsDeletesCreatesAndEditsGeofences() {
        val main = Host.start<MainActivity>(Host.logIn())
        // All screens in this test are destinations of this nav host; the helpers below read its
        // current one afresh on every call.
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        fun screen() = host.childFragmentManager.primaryNavigationFragment
        host.navController.navigate(R.id.nav_dest_geofences)
        Host.waitUntil { screen() is GeofencesFragment }
        fun list() = screen()!!.requireView().findViewById<RecyclerView>(R.id.listview)
        fun shown() = list().let { l -> (0 until l.childCount).mapNotNull { l.getChildAt(it).findViewById<TextView>(R.id.name)?.text?.toString() } }
        // The start data holds these two geofences in this order.
        Host.waitUntil { shown() == listOf("Head office", "Northwind site") }

        // A long click starts selection, and the delete item appears only once the action mode is
        // shown.
        list().getChildAt(shown().indexOf("Head office")).performLongClick()
        Host.waitUntil { main.findViewById<View>(R.id.mi_delete) != null }
        main.findViewById<View>(R.id.mi_delete).performClick()
        Host.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The server may keep a deleted item with a deleted flag, so the wait ends when id 1 is
        // either absent or flagged.
        Host.waitUntil { server.items("geofences").none { it["id"].asInt == 1 && !(it["deleted"]?.asBoolean ?: false) } }
        Host.waitUntil { shown() == listOf("Northwind site") }
        assertEquals(1, server.items("geofences").count { !(it["deleted"]?.asBoolean ?: false) })

        // The map opens on the geofence (a new one where the device is); the user drags the map to
        // the place, names it and saves: the geofence is where the camera stands.
        fun moveNameAndSave(name: String): GoogleMap {
            // The map is taken to be positioned once its zoom is past 10. Before that its camera
            // target is not the one to compare.
            Host.waitUntil { screen() is GeofencesMapFragment }
            val view = screen()!!.requireView()
            val mapView = view.findViewById<MapView>(R.id.mapview)
            var map: GoogleMap? = null
            mapView.getMapAsync { map = it }
            Host.waitUntil { (map?.cameraPosition?.zoom ?: 0f) > 10 }
            val (x, y) = mapView.width / 2f to mapView.height / 2f
            // The gesture starts at the centre and moves right by d and up by d/2 per step, ending
            // 120 px right and 60 px up. Two move steps let the map see a drag rather than a tap.
            listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_UP to 120f)
                .forEach { (action, d) -> mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + d, y - d / 2, 0)) }
            view.findViewById<EditText>(R.id.name).setText(name)
            view.findViewById<View>(R.id.bt_save).performClick()
            return map!!
        }
        // singleOrNull gives null for two items with the same name as well as for none, so the
        // wait in the next helper continues in both cases.
        fun stored(name: String) = server.items("geofences").singleOrNull { it["name"]?.asString == name }
        fun assertWhereTheCameraStands(map: GoogleMap, name: String) {
            Host.waitUntil { stored(name) != null }
            // The tolerance is 1e-6 degrees, close enough that the stored point has to be the
            // camera target and not the geofence's former place.
            assertEquals(map.cameraPosition.target.latitude, stored(name)!!["geoLat"].asDouble, 1e-6)
            assertEquals(map.cameraPosition.target.longitude, stored(name)!!["geoLong"].asDouble, 1e-6)
            assertTrue(stored(name)!!["radius"].asDouble > 0)
        }

        // The list's fab opens the map for a new geofence.
        screen()!!.requireView().findViewById<View>(R.id.fab).performClick()
        assertWhereTheCameraStands(moveNameAndSave("Warehouse"), "Warehouse")

        // Saving returns to the list, and the remaining geofence must be shown again before its
        // row is tapped.
        Host.waitUntil { screen() is GeofencesFragment && shown().contains("Northwind site") }
        list().getChildAt(shown().indexOf("Northwind site")).performClick()
        Host.waitUntil { screen() is GeofenceDetailsFragment && screen()!!.requireView().findViewById<TextView>(R.id.name).text == "Northwind site" }
        val preview = screen()!!.requireView().findViewById<MapView>(R.id.mapview)
        // A down and up at the preview's centre form a tap, which opens the full map for this
        // geofence.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
            .forEach { preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, preview.width / 2f, preview.height / 2f, 0)) }
        val map = moveNameAndSave("Northwind gate")
        assertWhereTheCameraStands(map, "Northwind gate")
        // The renamed geofence keeps id 2, so the edit updated the existing record instead of
        // adding one.
        assertEquals(2, stored("Northwind gate")!!["id"].asInt)
        // Dragging the map content to the right moves the camera target west, so the stored
        // longitude has to end up below this bound.
        assertTrue(stored("Northwind gate")!!["geoLong"].asDouble < 13.0644)
    }
}
