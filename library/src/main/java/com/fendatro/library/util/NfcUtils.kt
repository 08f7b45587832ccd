package com.fendatro.library.util

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable
import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/** Reading, writing and erasing NFC tags, and the foreground dispatch of scans to an activity. */
object NfcUtils {

    /** The MIME type written on tags that start a task; the app's manifest filters on it. */
    const val FENDATRO_MIME_TYPE = "application/vnd.com.fendatro.nfc"

    /**
     * A scanned tag: [tagId] is its hardware id in upper-case hex, [uri] the first URI it
     * carries, if any.
     */
    data class NfcTagInfo(val tag: Tag, val tagId: String, val uri: Uri?)

    /** The tag an NFC intent carries; null for other intents. */
    @JvmStatic
    fun getNfcTagInfo(intent: Intent): NfcTagInfo? {
        val tag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(NfcAdapter.EXTRA_TAG, Tag::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
        } ?: return null
        val id = tag.id ?: return null
        return NfcTagInfo(tag, toHex(id), readUri(intent))
    }

    private fun toHex(bytes: ByteArray): String = bytes.joinToString("") { String.format("%02X", it) }

    private fun readUri(intent: Intent): Uri? {
        val messages = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, NdefMessage::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)?.filterIsInstance<NdefMessage>()?.toTypedArray()
        } ?: return null
        return messages.asSequence()
            .flatMap { it.records.asSequence() }
            .mapNotNull { it.toUri() }
            .firstOrNull()
    }

    /** Writes a record of [FENDATRO_MIME_TYPE], formatting the tag first if needed. */
    @JvmStatic
    suspend fun writeFendaTroMimeType(tag: Tag) {
        write(tag, NdefMessage(NdefRecord.createMime(FENDATRO_MIME_TYPE, ByteArray(0))))
    }

    /** Replaces the tag's content with an empty record. */
    @JvmStatic
    suspend fun eraseTag(tag: Tag) {
        write(tag, NdefMessage(NdefRecord(NdefRecord.TNF_EMPTY, null, null, null)))
    }

    private suspend fun write(tag: Tag, message: NdefMessage) = withContext(Dispatchers.IO) {
        val ndef = Ndef.get(tag)
        if (ndef != null) {
            ndef.connect()
            try {
                if (!ndef.isWritable) throw IOException("NFC tag is read-only")
                if (ndef.maxSize < message.byteArrayLength) throw IOException("NFC tag is too small")
                ndef.writeNdefMessage(message)
            } finally {
                ndef.close()
            }
        } else {
            val formatable = NdefFormatable.get(tag) ?: throw IOException("NFC tag does not support NDEF")
            formatable.connect()
            try {
                formatable.format(message)
            } finally {
                formatable.close()
            }
        }
    }

    /** Sends every scan to [activity] (of [activityClass]) while it is in front. */
    @JvmStatic
    fun enableForegroundDispatch(activity: Activity, activityClass: Class<out Activity>) {
        val adapter = NfcAdapter.getDefaultAdapter(activity) ?: return
        val intent = Intent(activity, activityClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntentCompat.FLAG_MUTABLE)
        adapter.enableForegroundDispatch(activity, pendingIntent, null, null)
    }

    @JvmStatic
    fun disableForegroundDispatch(activity: Activity) {
        NfcAdapter.getDefaultAdapter(activity)?.disableForegroundDispatch(activity)
    }
}
