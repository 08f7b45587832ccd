package com.fendatro.library.api

import com.fendatro.library.api.resourcequery.ResourceQuery
import com.fendatro.library.data.model.JsonMapper
import com.fendatro.library.data.model.Timetracking

/**
 * Reads timetrackings straight from the server without storing them, e.g. the aggregated
 * durations per task and user of a statistics query.
 */
class FetchTimetrackingsOperation(private val query: ResourceQuery) {

    suspend fun getTimetrackings(): List<Timetracking> =
        FendaTroClient.instance.query(query).items.map { JsonMapper.fromJson(it, Timetracking::class.java) }
}
