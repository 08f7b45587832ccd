package com.fendatro.library.managers

import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.data.model.JsonMapper
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.ChangeTimetrackingRequest
import com.fendatro.library.data.model.ChangeTimetrackingRequestDAO
import com.fendatro.library.data.model.ChangeTimetrackingRequestDetail
import com.fendatro.library.data.model.TimetrackingDAO
import com.fendatro.library.util.DayInterval
import javax.inject.Inject

/** The change requests of timetrackings (adding, changing, going over the daily maximum). */
@AppScope
class ChangeTimetrackingRequestRepository @Inject constructor(
    private val requestDAO: ChangeTimetrackingRequestDAO,
    private val timetrackingDAO: TimetrackingDAO,
    private val client: FendaTroClient,
) {

    fun getChangeTimetrackingRequest(id: Int): ChangeTimetrackingRequestDetail? = requestDAO.findDetail(id)

    /**
     * Fetches the last change request of each stored timetracking of [userIds] in [interval], so
     * the lists show the requests' current state.
     */
    suspend fun pullLatestChangeTimetrackingRequests(interval: DayInterval, userIds: List<Int>): List<ChangeTimetrackingRequest> {
        if (userIds.isEmpty()) return emptyList()
        val requestIds = timetrackingDAO.findDetails(userIds, interval.start.beginOfLocal, interval.end.plusDays(1).beginOfLocal)
            .mapNotNull { it.lastChangeTimetrackingRequestId }
            .distinct()
        if (requestIds.isEmpty()) return emptyList()
        val requests = client.query(SyncResource.CHANGE_TIMETRACKING_REQUEST.query { `in`("id", requestIds) })
            .items.map { JsonMapper.fromJson(it, ChangeTimetrackingRequest::class.java) }
        requestDAO.insertOrUpdate(requests)
        val missing = requestIds - requests.map { it.id }.toSet()
        if (missing.isNotEmpty()) requestDAO.deleteAllById(missing)
        return requests
    }

    /**
     * Grants or declines the request on the server, as [answeringUserId] with [comment], and
     * stores the server's copy. A granted change reaches the timetracking with the next sync.
     */
    suspend fun answerChangeTimetrackingRequest(id: Int, granted: Boolean, comment: String?, answeringUserId: Int): ChangeTimetrackingRequest {
        val request = checkNotNull(requestDAO.find(id)) { "No change timetracking request $id" }
        val answered = request.copy(
            status = if (granted) ChangeTimetrackingRequest.STATUS_GRANTED else ChangeTimetrackingRequest.STATUS_DECLINED,
            grantedUserId = answeringUserId,
            grantedUserComment = comment,
        )
        val stored = client.updateResources(SyncResource.CHANGE_TIMETRACKING_REQUEST, listOf(answered), ChangeTimetrackingRequest::class.java)
            .singleResource ?: answered
        requestDAO.insertOrUpdate(stored)
        return stored
    }
}
