package com.fendatro.library.api.resourcequery

import com.fendatro.library.data.model.SyncObject
import org.json.JSONArray
import org.json.JSONObject

/**
 * Several resource queries sent in one request; the server answers them in order, with one
 * server time for all.
 */
class MultiResourceQuery(vararg queries: ResourceQuery) {

    val queries: MutableList<ResourceQuery> = queries.toMutableList()

    fun add(vararg queries: ResourceQuery): MultiResourceQuery {
        this.queries += queries
        return this
    }

    /** Each resource asks only for what changed since its last successful sync, if it had one. */
    fun addResourceSpecificSinceCriteria(syncObject: SyncObject): MultiResourceQuery {
        queries.forEach { query ->
            val latest = syncObject.getLatestResourceSyncMillis(query.resource)
            query.since = if (latest > 0) latest else null
        }
        return this
    }

    fun toJson(): JSONObject = JSONObject().put("queries", JSONArray(queries.map(ResourceQuery::toJson)))

    override fun toString() = toJson().toString()
}
