package com.fendatro.sync

import android.content.Intent
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.fendatro.host.Host
import com.fendatro.library.api.sync.AbstractSyncScheduler
import com.fendatro.library.dagger.Library
import com.fendatro.stubs.server.StubServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 23: after boot the periodic sync is scheduled again, and a sync pulls what changed on the
 * server since the last one — a renamed and a deleted task — and only that.
 */
@RunWith(RobolectricTestRunner::class)
class DeltaSyncJobTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    /** A call of the server stand-in's API, as another client of the server makes it. */
    private fun call(path: String, body: String, method: String = "POST", token: String? = null): JsonObject {
        val connection = URL(server.url + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.use { JsonParser.parseString(it.reader().readText()).asJsonObject }
    }

    private fun taskName(id: Int): String? = Library.getComponent().appDatabase()
        .query("SELECT name FROM nodes WHERE id = $id", null).use { if (it.moveToFirst()) it.getString(0) else null }

    private fun states(name: String) = WorkManager.getInstance(Host.app).getWorkInfosForUniqueWork(name).get().map { it.state }

    @Test
    fun bootSchedulesTheSyncAndASyncPullsOnlyWhatChanged() {
        Host.logIn()
        val periodic = AbstractSyncScheduler.PERIODIC_SYNC_WORK_NAME
        WorkManager.getInstance(Host.app).cancelUniqueWork(periodic).result.get()
        Host.waitUntil { states(periodic).all { it.isFinished } && states(AbstractSyncScheduler.LOGIN_WORK_NAME).all { it.isFinished } }

        Host.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        Host.waitUntil { states(periodic).any { !it.isFinished } }

        // Another client renames one task and deletes another; this device's copy of a third is
        // marked, so a pull of everything would overwrite it.
        val token = call("/oauth/token", """{"account": "acme", "username": "ben", "password": "ben-secret"}""")
            .get("access_token").asString
        call("/resources/tasks", """{"items": [{"id": 11, "name": "Pack crates"}]}""", "PUT", token)
        call("/resources/tasks/delete", """{"ids": [13]}""", token = token)
        Library.getComponent().appDatabase().openHelper.writableDatabase
            .execSQL("UPDATE nodes SET name = 'as stored here' WHERE id = 12")

        SyncScheduler.getInstance(Host.app).triggerSync()
        Host.waitUntil { states(AbstractSyncScheduler.MAIN_SYNC_WORK_NAME).contains(WorkInfo.State.SUCCEEDED) && taskName(11) == "Pack crates" }
        assertNull(taskName(13))
        assertEquals("as stored here", taskName(12))
    }
}
