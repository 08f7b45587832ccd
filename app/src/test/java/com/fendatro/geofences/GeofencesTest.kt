package com.fendatro.geofences

import android.content.DialogInterface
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
import org.robolectric.shadows.ShadowDialog

/** Job 19: the server's geofences are listed; a deleted one is deleted on the server. */
@RunWith(RobolectricTestRunner::class)
class GeofencesTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun listsTheGeofencesAndDeletesOne() {
        val main = Host.start<MainActivity>(Host.logIn())
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        host.navController.navigate(R.id.nav_dest_geofences)
        Host.waitUntil { host.childFragmentManager.primaryNavigationFragment is GeofencesFragment }
        val list = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(R.id.listview)
        fun shown() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.name)?.text?.toString() }
        Host.waitUntil { shown() == listOf("Head office", "Northwind site") }

        list.getChildAt(shown().indexOf("Head office")).performLongClick()
        Host.waitUntil { main.findViewById<android.view.View>(R.id.mi_delete) != null }
        main.findViewById<android.view.View>(R.id.mi_delete).performClick()
        Host.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        Host.waitUntil { server.items("geofences").none { it["id"].asInt == 1 && !(it["deleted"]?.asBoolean ?: false) } }
        Host.waitUntil { shown() == listOf("Northwind site") }
        assertEquals(1, server.items("geofences").count { !(it["deleted"]?.asBoolean ?: false) })
    }
}
