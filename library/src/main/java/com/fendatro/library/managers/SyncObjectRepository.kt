package com.fendatro.library.managers

import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.data.model.SyncObject
import javax.inject.Inject

/**
 * The stored states of the delta syncs ([SyncObject]s), each under a key that ends with its
 * sync's [buildUniqueKey].
 */
@AppScope
class SyncObjectRepository @Inject constructor(
    private val appDatabase: AppDatabase,
) {

    private val syncObjectDAO get() = appDatabase.syncObjectDAO()

    private fun findAll(): List<SyncObject> {
        val keys = mutableListOf<String>()
        appDatabase.query("SELECT uniqueKey FROM syncObjects", null).use { cursor ->
            while (cursor.moveToNext()) keys.add(cursor.getString(0))
        }
        return keys.mapNotNull { syncObjectDAO.find(it) }
    }

    /** Deletes the states of the syncs whose key ends with [suffix], so they start from scratch. */
    fun deleteAllHavingSuffix(suffix: String) {
        val matching = findAll().filter { it.uniqueKey.endsWith(suffix) }
        if (matching.isNotEmpty()) syncObjectDAO.delete(matching)
    }

    /** Makes every sync fetch [resources] in full next time. */
    fun resetLatestSyncMillis(resources: Set<SyncResource>) {
        if (resources.isEmpty()) return
        val names = resources.map { it.resourceName }.toSet()
        val changed = findAll()
            .filter { syncObject -> syncObject.latestResourceSyncMillis.keys.any { it in names } }
            .map { it.copy(latestResourceSyncMillis = it.latestResourceSyncMillis - names) }
        if (changed.isNotEmpty()) syncObjectDAO.insertOrUpdate(changed)
    }

    companion object {
        /** Bumped when what a sync stores changes, so every device syncs afresh. */
        private const val SYNC_VERSION = 1

        @JvmStatic
        fun buildUniqueKey(syncName: String): String = "$syncName.v$SYNC_VERSION"
    }
}
