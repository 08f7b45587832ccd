package com.fendatro.nfc

import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import com.fendatro.MainActivity
import com.fendatro.host.Host
import com.fendatro.stubs.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 18: scanning a tag that is assigned to a task starts that task. */
@RunWith(RobolectricTestRunner::class)
class NfcScanTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun scanningATaskTagStartsItsTask() {
        Host.start<MainActivity>(Host.logIn())
        // Tag 04A224B1C25E80 of the example data is assigned to task 11, "Pack boxes".
        val id = byteArrayOf(0x04, 0xA2.toByte(), 0x24, 0xB1.toByte(), 0xC2.toByte(), 0x5E, 0x80.toByte())
        val createMockTag = Tag::class.java.declaredMethods.single { it.name == "createMockTag" }
        val tag = createMockTag.invoke(null, id, intArrayOf(), arrayOf<Bundle>(), *Array(createMockTag.parameterCount - 3) { 0L }) as Tag
        val before = server.items("timetrackings").size
        Host.start<MainActivity>(Intent(Host.app, MainActivity::class.java).setAction(NfcAdapter.ACTION_TAG_DISCOVERED)
            .putExtra(NfcAdapter.EXTRA_TAG, tag))
        Host.waitUntil { server.items("timetrackings").size > before }
        val started = server.items("timetrackings").last()
        assertEquals(11, started["taskId"].asInt)
        assertEquals(1, started["userId"].asInt)
    }
}
