package com.fendatro.library.api

import com.fendatro.library.api.resourcequery.ResourceQuery

/** Pulls one page of a resource's items (with their nested items) and stores it. */
abstract class PullPageOperation(
    private val offset: Int,
    private val limit: Int,
    private val query: ResourceQuery
) {
    suspend fun perform() {
        query.offset = offset
        query.limit(limit)
        FendaTroClient.pullAll(query)
    }
}

class PullMessagesOperation(offset: Int, limit: Int, query: ResourceQuery) : PullPageOperation(offset, limit, query)

class PullNotificationsOperation(offset: Int, limit: Int, query: ResourceQuery) : PullPageOperation(offset, limit, query)
