package com.fendatro.library.api.resourcequery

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

    fun toJson(): JSONObject = JSONObject().put("queries", JSONArray(queries.map(ResourceQuery::toJson)))

    override fun toString() = toJson().toString()
}
