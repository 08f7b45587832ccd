package com.fendatro.library.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fendatro.library.api.sync.SyncResource

/**
 * The state of one delta sync, under its [uniqueKey]: per resource, the server time (epoch ms) of
 * its last successful sync. A resource not synced yet reads 0.
 */
@Entity(tableName = "syncObjects")
data class SyncObject(
    @PrimaryKey val uniqueKey: String = "",
    val latestResourceSyncMillis: Map<String, Long> = emptyMap(),
) {

    fun getLatestResourceSyncMillis(resource: SyncResource): Long = latestResourceSyncMillis[resource.resourceName] ?: 0L

    /** A copy that records [serverTimeMillis] as the last successful sync of [resources]. */
    fun withResourcesSynced(resources: Collection<SyncResource>, serverTimeMillis: Long): SyncObject =
        copy(latestResourceSyncMillis = latestResourceSyncMillis + resources.associate { it.resourceName to serverTimeMillis })
}
