package com.fendatro.library.api.sync

import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.data.model.SyncObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A delta sync: asks for what changed on the server since the last successful sync of each
 * resource (kept in the [SyncObject] under [getUniqueId]), stores it, and records the server time
 * of the answer as the resources' new sync time.
 */
abstract class AbstractDeltaSyncHelper : BaseDeltaSyncHelper() {

    /** Runs after a pull was stored; [resourcesToConsider] are the resources the pull asked for. */
    open suspend fun onDataPersisted(resourcesToConsider: Set<SyncResource>) {
    }

    internal suspend fun pull(client: FendaTroClient, store: DeltaSyncStore) {
        val resources = withContext(Dispatchers.IO) {
            val uniqueId = uniqueId
            val syncObject = store.findSyncObject(uniqueId) ?: SyncObject(uniqueKey = uniqueId)
            val query = getQuery(syncObject)
            val response = client.multiQuery(query)
            val resources = query.queries.map { it.resource }
            store.store(resources.zip(response.results))
            // Saved before onDataPersisted, which may reset sync times on purpose.
            store.saveSyncObject(syncObject.withResourcesSynced(resources, response.serverTime))
            resources.toSet()
        }
        onDataPersisted(resources)
    }
}
