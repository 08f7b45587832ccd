/*
 * Builds the delta-sync query for time plannings, restricted to the given users and to plannings
 * whose startDate lies between startDay and endDay.
 */
package com.fendatro.timeplanning

import com.fendatro.library.api.resourcequery.MultiResourceQuery
import com.fendatro.library.api.sync.AbstractDeltaSyncHelper
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.data.model.SyncObject
import com.fendatro.library.data.model.User
import com.fendatro.library.util.Day
import com.fendatro.library.util.ServerDateUtils

class TimePlanningSyncHelper(
    users: List<User>,
    private val startDay: Day,
    private val endDay: Day
) : AbstractDeltaSyncHelper() {

    /**
     * Ids are captured once at construction; later changes to the user list passed in are not
     * seen.
     */
    private val userIds = users.map { it.provideId() }


    override fun getQuery(syncObject: SyncObject): MultiResourceQuery {
        return MultiResourceQuery(
            SyncResource.TIME_PLANNINGS.query {
                `in`("userId", userIds)
                // Both bounds use the server date format.
                between("startDate", ServerDateUtils.formatServerDate(startDay), ServerDateUtils.formatServerDate(endDay))
            }
        )
    }
}
