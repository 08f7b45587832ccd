/*
 * Stored absences and change-timetracking requests are merged into one Request list with public
 * holidays dropped. The pull methods fetch both kinds, plus the absences' days, from the server
 * into the delta sync store. The shared pulled LiveData links pulling to reading: each pull posts
 * a new timestamp, and every list from getRequestsLiveData then recomputes. It has to, because
 * change requests are read by a plain query, not observed. Absences are always read over the fixed
 * EARLIEST to LATEST span and narrowed in memory.
 */
package com.fendatro.library.managers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.api.resourcequery.ResourceQuery
import com.fendatro.library.api.sync.DeltaSyncStore
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.Absence
import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.data.model.ChangeTimetrackingRequest
import com.fendatro.library.data.model.ChangeTimetrackingRequestDetail
import com.fendatro.library.data.model.AbsenceDetail
import com.fendatro.library.data.model.Request
import com.fendatro.library.data.model.User
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import com.fendatro.library.util.ServerDateUtils
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The requests of users: absence requests and requests to change timetrackings, pulled from the
 * server by span of request dates and listed by request date.
 */
@AppScope
class RequestRepository @Inject constructor(
    private val appDatabase: AppDatabase,
    private val fendaTroClient: FendaTroClient,
    private val deltaSyncStore: DeltaSyncStore,
) {

    /** The requests of [users] in one of [statuses] (the filter picker's [STATUS_OPEN] …); no statuses means all. */
    data class Filter(val users: List<User>?, val statuses: List<Int>?) : Serializable

    /** Bumped after every pull, so the listed requests are read again. */
    private val pulled = MutableLiveData(0L)

    fun getRequestsLiveData(filter: Filter): LiveData<List<Request>> {
        val result = MediatorLiveData<List<Request>>()
        val userIds = filter.users.orEmpty().map { it.id }
        // Only the absences are observed from the database; new change requests reach the list
        // only when a pull bumps pulled.
        val absences = appDatabase.absenceDAO().findDetailsOfUsersLiveData(userIds, EARLIEST, LATEST)
        fun update() {
            // Change requests are queried again on every update, and postValue delivers the merged
            // result later.
            val all = absences.value.orEmpty().filter { !it.isPublicHoliday } + changeRequests(userIds)
            // Example: with statuses [STATUS_OPEN], a granted absence maps to STATUS_ACCEPTED and
            // is dropped; the remaining requests are ordered newest request date first.
            result.postValue(all.filter { matchesStatus(it, filter.statuses) }.sortedByDescending { it.requestDate })
        }
        result.addSource(absences) { update() }
        // Until the absences LiveData has delivered once, a pull does nothing here, so no list is
        // ever built from change requests alone.
        result.addSource(pulled) { if (absences.value != null) update() }
        return result
    }

    fun hasRequests(users: List<User>?): Boolean {
        val userIds = users.orEmpty().map { it.id }
        // A null or empty users list answers false without touching the database.
        if (userIds.isEmpty()) return false
        return changeRequests(userIds).isNotEmpty() ||
            appDatabase.absenceDAO().findDetailsOfUsers(userIds, EARLIEST, LATEST).any { !it.isPublicHoliday }
    }

    /** The stored requests of [users] made within [interval], oldest first. */
    fun getRequests(interval: DayInterval, users: List<User>): List<Request> {
        val userIds = users.map { it.id }
        val from = interval.start.beginOf
        // from is inclusive and to is exclusive, being the start of the day after interval.end.
        // Example: for the 3rd to the 5th, requests made from the start of the 3rd up to, but not
        // including, the start of the 6th are kept.
        val to = interval.end.plusDays(1).beginOf
        val absences = appDatabase.absenceDAO().findDetailsOfUsers(userIds, EARLIEST, LATEST).filter { !it.isPublicHoliday }
        return (absences + changeRequests(userIds))
            .filter { !it.requestDate.isBefore(from) && it.requestDate.isBefore(to) }
            .sortedBy { it.requestDate }
    }

    /** Pulls the [limit] newest requests of [users] made up to [anchorDate]. */
    suspend fun pullInitialRequests(users: List<User>, anchorDate: Day, limit: Int) = withContext(Dispatchers.IO) {
        val userIds = users.map { it.id }
        // upTo is the start of the day after anchorDate, and le includes it, so requests made at
        // any time on anchorDate are fetched.
        val upTo = ServerDateUtils.formatServerDateTime(anchorDate.plusDays(1).beginOf)
        pull(
            SyncResource.ABSENCES.query {
                `in`("userId", userIds)
                le("requestTimestamp", upTo)
                orderBy("requestTimestamp", false)
                // The limit applies to each query separately, so up to twice limit requests can
                // arrive: limit of each kind.
                limit(limit)
            },
            SyncResource.CHANGE_TIMETRACKING_REQUEST.query {
                `in`("requestUserId", userIds)
                le("requestTimestamp", upTo)
                orderBy("requestTimestamp", false)
                limit(limit)
            },
        )
    }

    /** Pulls the requests of [users] made within [interval]. */
    suspend fun pullRequests(interval: DayInterval, users: List<User>) = withContext(Dispatchers.IO) {
        val userIds = users.map { it.id }
        val from = ServerDateUtils.formatServerDateTime(interval.start.beginOf)
        // One second is subtracted from the next day's start so that the inclusive between ends at
        // the last second of interval.end.
        val to = ServerDateUtils.formatServerDateTime(interval.end.plusDays(1).beginOf.minusSeconds(1))
        pull(
            SyncResource.ABSENCES.query {
                `in`("userId", userIds)
                between("requestTimestamp", from, to)
            },
            SyncResource.CHANGE_TIMETRACKING_REQUEST.query {
                `in`("requestUserId", userIds)
                between("requestTimestamp", from, to)
            },
        )
    }

    /** Pulls [queries] and the days of the absences they answer (the absences' durations). */
    private suspend fun pull(vararg queries: ResourceQuery) {
        // The queries run one after another, each paired with its resource so the absence results
        // can be picked out below.
        val results = queries.map { it.resource to fendaTroClient.query(it) }
        // Ids are read from the raw items' id field; change-request results contribute none.
        val absenceIds = results.filter { it.first == SyncResource.ABSENCES }.flatMap { it.second.items }.map { it.getInt("id") }
        val days = SyncResource.ABSENCE_DAY.query { `in`("requestId", absenceIds) }
        // All results, including the absence days, go to the store in one call, and pulled is
        // bumped only after that call returns.
        deltaSyncStore.store(results + (days.resource to fendaTroClient.query(days)))
        // The value serves only as a change marker; each post makes the observers in
        // getRequestsLiveData run update.
        pulled.postValue(System.currentTimeMillis())
    }

    /**
     * For no users this returns an empty list instead of querying with an empty id list.
     */
    private fun changeRequests(userIds: List<Int>): List<ChangeTimetrackingRequestDetail> =
        if (userIds.isEmpty()) emptyList() else appDatabase.changeTimetrackingRequestDAO().findDetailsOfUsers(userIds)

    private fun matchesStatus(request: Request, statuses: List<Int>?): Boolean {
        // Null or empty statuses mean no status filter.
        if (statuses.isNullOrEmpty()) return true
        // Any Request that is neither kind is kept whatever the filter says.
        val status = when (request) {
            is AbsenceDetail -> when (request.status) {
                Absence.STATUS_GRANTED -> STATUS_ACCEPTED
                Absence.STATUS_DECLINED -> STATUS_DECLINED
                // Only absences can map to STATUS_CANCELLED; for change requests, every status
                // other than granted or declined counts as open.
                Absence.STATUS_CANCELLED -> STATUS_CANCELLED
                else -> STATUS_OPEN
            }
            is ChangeTimetrackingRequestDetail -> when (request.status) {
                ChangeTimetrackingRequest.STATUS_GRANTED -> STATUS_ACCEPTED
                ChangeTimetrackingRequest.STATUS_DECLINED -> STATUS_DECLINED
                else -> STATUS_OPEN
            }
            else -> return true
        }
        return status in statuses
    }

    companion object {
        /** The request filter picker's status codes. */
        const val STATUS_OPEN = 1
        const val STATUS_ACCEPTED = 2
        const val STATUS_DECLINED = 3
        const val STATUS_CANCELLED = 4
        /**
         * The span from 1970 to 2999 makes the absence DAO date bounds take in every stored
         * absence.
         */
        private val EARLIEST = Day(1970, 1, 1)
        private val LATEST = Day(2999, 12, 31)
    }
}
