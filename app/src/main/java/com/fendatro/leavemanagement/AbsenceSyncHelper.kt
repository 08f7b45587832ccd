/*
 * Builds the delta-sync query for absence types and for the absences, absence days and timesheet
 * accounting entries of the given users within one day interval. The constructor injects the
 * dependencies. Each getQuery call combines four resource queries and then adds the since criteria
 * taken from the passed SyncObject.
 */
package com.fendatro.leavemanagement

import com.fendatro.App
import com.fendatro.library.api.resourcequery.MultiResourceQuery
import com.fendatro.library.api.sync.AbstractDeltaSyncHelper
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.data.model.SyncObject
import com.fendatro.library.managers.AbsenceManager
import com.fendatro.library.util.DayInterval
import com.fendatro.library.util.ServerDateUtils
import javax.inject.Inject

class AbsenceSyncHelper(private val interval: DayInterval, userIds: Collection<Int>) : AbstractDeltaSyncHelper() {

    @Inject
    lateinit var absenceManager: AbsenceManager

    /**
     * A sorted copy makes the userId filter independent of the order of the caller's collection.
     */
    private val userIds = userIds.sorted()

    init {
        App.appComponent.inject(this)
    }

    override fun getQuery(syncObject: SyncObject): MultiResourceQuery {
        val query = MultiResourceQuery(
            SyncResource.ABSENCE_TYPES.query(),
            SyncResource.ABSENCES.query {
                `in`("userId", userIds)
                // This is an overlap test: an absence is included when it starts on or before the
                // interval end and ends on or after the interval start. For example, an absence
                // spanning the interval's first day matches.
                le("fromDate", ServerDateUtils.formatServerDate(interval.end))
                ge("toDate", ServerDateUtils.formatServerDate(interval.start))
            },
            SyncResource.ABSENCE_DAY.query {
                `in`("userId", userIds)
                    .between(
                        "date",
                        ServerDateUtils.formatServerDate(interval.start),
                        ServerDateUtils.formatServerDate(interval.end)
                    )
            },
            SyncResource.TIMESHEET_ACCOUNTING.query {
                `in`("userId", userIds)
                    .between(
                        "date",
                        ServerDateUtils.formatServerDate(interval.start),
                        ServerDateUtils.formatServerDate(interval.end)
                    )
            }
        )
        query.addResourceSpecificSinceCriteria(syncObject)
        return query
    }
}
