package com.fendatro.library.managers

import androidx.lifecycle.LiveData
import com.fendatro.library.api.FailableServerResult
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.data.model.NfcTransponder
import com.fendatro.library.data.model.NfcTransponderDAO
import com.fendatro.library.data.model.NfcTransponderEtAl
import com.fendatro.library.data.model.User
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The account's registered NFC tags: read from the device, registered, changed and deleted on
 * the server.
 */
@AppScope
class NfcTransponderRepository @Inject constructor(
    private val appDatabase: AppDatabase,
    private val fendaTroClient: FendaTroClient,
) {

    /** How a batch call went: [serverError] names what the server refused. */
    class Outcome(override var serverError: String? = null) : FailableServerResult

    private val dao get() = appDatabase.nfcTransponderDAO()

    fun getNfcTransponder(tagId: String): NfcTransponder? = dao.findByUniqueId(tagId)

    fun getNfcTransponderEtAl(tagId: String): NfcTransponderEtAl? = dao.findEtAlByUniqueId(tagId)

    fun getNfcTranspondersLiveData(filter: NfcTransponderDAO.Filter): LiveData<List<NfcTransponderEtAl>> =
        dao.findAllLiveData(filter)

    fun hasAnyNfcTransponders(): Boolean = count("SELECT COUNT(*) FROM nfcTransponders", emptyArray()) > 0

    /** Whether a tag already identifies [user]. */
    fun hasAnyNfcTransponders(user: User): Boolean =
        count(
            "SELECT COUNT(*) FROM nfcTransponders WHERE modeId = ? AND userId = ?",
            arrayOf(NfcTransponder.MODE_USER, user.id)
        ) > 0

    /** A tag can be registered when its mode is known and it names what that mode needs. */
    fun isValidTransponder(transponder: NfcTransponder): Boolean =
        transponder.uniqueId.isNotBlank() && when (transponder.modeId) {
            NfcTransponder.MODE_STOP -> true
            NfcTransponder.MODE_USER -> transponder.userId > 0
            NfcTransponder.MODE_TASK -> transponder.taskId > 0
            NfcTransponder.MODE_PROJECT -> transponder.projectId > 0
            else -> false
        }

    /** Registers a new tag (id 0) or changes a registered one; stores what the server stored. */
    suspend fun createOrUpdateNfcTransponder(transponder: NfcTransponder): NfcTransponder = withContext(Dispatchers.IO) {
        val response = if (transponder.id <= 0) {
            fendaTroClient.createResources(SyncResource.NFC_TRANSPONDER, listOf(transponder), NfcTransponder::class.java)
        } else {
            fendaTroClient.updateResources(SyncResource.NFC_TRANSPONDER, listOf(transponder), NfcTransponder::class.java)
        }
        val stored = response.singleResource ?: throw IllegalStateException("The server did not store the tag ${transponder.uniqueId}")
        dao.insertOrUpdate(stored)
        stored
    }

    /** Deletes the tags on the server and then on the device, as far as the server deleted them. */
    suspend fun deleteNfcTransponders(transponders: List<NfcTransponder>): Outcome = withContext(Dispatchers.IO) {
        if (transponders.isEmpty()) return@withContext Outcome()
        val deleted = fendaTroClient.deleteResources(SyncResource.NFC_TRANSPONDER, transponders.map { it.id.toLong() })
        dao.deleteAllById(deleted.map { it.toInt() })
        val refused = transponders.filter { it.id.toLong() !in deleted }
        Outcome(if (refused.isEmpty()) null else "Not deleted: " + refused.joinToString { it.uniqueId })
    }

    private fun count(sql: String, args: Array<Any>): Int =
        appDatabase.query(sql, args).use { cursor -> if (cursor.moveToFirst()) cursor.getInt(0) else 0 }
}
