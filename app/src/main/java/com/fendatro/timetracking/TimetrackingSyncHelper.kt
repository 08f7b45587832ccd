/*
 * Builds one delta-sync query for the given users over a day interval by combining timetracking,
 * timesheet accounting and absence-day resources. Timetrackings are filtered by start date-time
 * and the others by calendar date, with absence days also limited to a fixed type id.
 */
package com.fendatro.timetracking

import com.fendatro.library.api.resourcequery.MultiResourceQuery
import com.fendatro.library.api.sync.AbstractDeltaSyncHelper
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.data.model.SyncObject
import com.fendatro.library.util.DayInterval
import com.fendatro.library.util.ServerDateUtils

class TimetrackingSyncHelper(private val userIds: List<Int>, private val interval: DayInterval) : AbstractDeltaSyncHelper() {
    override fun getQuery(syncObject: SyncObject) = MultiResourceQuery(
        SyncResource.TIMETRACKINGS.query {
            `in`("userId", userIds)
            // This spans the beginning of the first day to the end of the last day, so entries
            // starting late on the final day are included.
            between("startTime",
                ServerDateUtils.formatServerDateTime(interval.start.beginOf),
                ServerDateUtils.formatServerDateTime(interval.end.endOf))
        },
        SyncResource.TIMESHEET_ACCOUNTING.query {
            `in`("userId", userIds)
            between("date",
                ServerDateUtils.formatServerDate(interval.start),
                ServerDateUtils.formatServerDate(interval.end))
        },
        SyncResource.ABSENCE_DAY.query {
            between("date",
                ServerDateUtils.formatServerDate(interval.start),
                ServerDateUtils.formatServerDate(interval.end))

            `in`("userId", userIds)
            eq("typeId", 2)
        }
    )
}
