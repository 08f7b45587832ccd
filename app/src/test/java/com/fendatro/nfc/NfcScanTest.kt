/*
 * Feeds NFC discovery intents, built from the platform's mock-tag factory found by reflection,
 * into the activities and checks what the app does with them. A tag that is already assigned must
 * create a timetracking on the server. An unknown tag opens a dialog whose confirm leads to the
 * tag configuration screen. That screen is driven through a Robolectric ActivityController, so
 * later scans can be handed to it as new intents. A scan of a different tag must be refused with a
 * toast and store nothing, while a rescan of the pending tag finishes the screen and stores it.
 */
package com.fendatro.nfc

import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.pickers.UserPicker
import com.fendatro.host.Host
import com.fendatro.stubs.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.fendatro.commons.appbase.R as AppBaseR

/** Job 18: scanning a tag that is assigned to a task starts that task; an unknown tag is registered, and only that tag. */
@RunWith(RobolectricTestRunner::class)
class NfcScanTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    /** A tag with the id 04A224B1C25E + [last], as the system hands it to [target]. */
    private fun scan(last: Int, target: Class<*> = MainActivity::class.java): Intent {
        // toByte keeps the low eight bits, so 0xAA (170) becomes -86 with the same bit pattern.
        // Only the last byte differs between scans.
        val id = byteArrayOf(0x04, 0xA2.toByte(), 0x24, 0xB1.toByte(), 0xC2.toByte(), 0x5E, last.toByte())
        val createMockTag = Tag::class.java.declaredMethods.single { it.name == "createMockTag" }
        // The first three parameters are the id, an empty tech list and empty extras. Every
        // parameter after them gets 0L, so the call fits the method's parameter count as found at
        // run time. A null receiver is passed because the method is called as a static one.
        val tag = createMockTag.invoke(null, id, intArrayOf(), arrayOf<Bundle>(), *Array(createMockTag.parameterCount - 3) { 0L }) as Tag
        return Intent(Host.app, target).setAction(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)
    }

    @Test
    fun scanningATaskTagStartsItsTaskAndAnUnknownTagIsRegisteredAsItself() {
        Host.start<MainActivity>(Host.logIn())
        // Tag 04A224B1C25E80 of the example data is assigned to task 11, "Pack boxes".
        val before = server.items("timetrackings").size
        // The intent reaches MainActivity as if the system had discovered the tag.
        Host.start<MainActivity>(scan(0x80))
        Host.waitUntil { server.items("timetrackings").size > before }
        // The scan's entry is taken to be the last item the server lists.
        val started = server.items("timetrackings").last()
        assertEquals(11, started["taskId"].asInt)
        assertEquals(1, started["userId"].asInt)

        // An unknown tag: registered for a user at the scan of that tag, not of another one.
        Host.start<MainActivity>(scan(0xAA))
        Host.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        lateinit var next: Intent
        Host.waitUntil { Host.nextStarted()?.also { next = it } != null }
        // The configuration screen is built from the captured intent with its own controller, so
        // newIntent can later deliver further scans to this same instance.
        val controller = Robolectric.buildActivity(NfcTagConfigurationActivity::class.java, next).setup()
        val configuration = controller.get()

        configuration.findViewById<View>(R.id.user).performClick()
        lateinit var picker: UserPicker
        // The picker fragment's dialog appears asynchronously, and the wait captures the fragment
        // once that dialog exists.
        Host.waitUntil { configuration.supportFragmentManager.fragments.filterIsInstance<UserPicker>().firstOrNull()?.also { picker = it }?.dialog != null }
        val choices = picker.dialog!!.findViewById<RecyclerView>(AppBaseR.id.listview)
        Host.waitUntil { choices.children.any { it.findViewById<TextView>(AppBaseR.id.text).text == "Anna Admin" } }
        choices.children.first { it.findViewById<TextView>(AppBaseR.id.text).text == "Anna Admin" }.performClick()
        Host.waitUntil { configuration.findViewById<View>(R.id.bt_action).isEnabled }
        configuration.findViewById<View>(R.id.bt_action).performClick()
        // This count is taken after saving the choice, so the refused scan below can be shown to
        // add nothing.
        val tags = server.items("nfcTransponders").size

        controller.newIntent(scan(0xBB, NfcTagConfigurationActivity::class.java))
        // The expected toast names the tag the screen is waiting for, ending in AA, not the one
        // ending in BB that was just scanned.
        val unexpected = configuration.getString(R.string.nfc_unexpectedtransponder_error, "04A224B1C25EAA")
        Host.waitUntil { ShadowToast.getTextOfLatestToast() == unexpected }
        assertEquals(tags, server.items("nfcTransponders").size)

        controller.newIntent(scan(0xAA, NfcTagConfigurationActivity::class.java))
        Host.waitUntil { configuration.isFinishing }
        val stored = server.items("nfcTransponders").single { it["uniqueId"].asString == "04A224B1C25EAA" }
        // The stored tag carries mode 2 and the chosen user's id, 1.
        assertEquals(2 to 1, stored["modeId"].asInt to stored["userId"].asInt)
    }
}
