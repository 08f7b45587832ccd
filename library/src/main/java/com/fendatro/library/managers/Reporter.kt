/*
 * Each public trigger method passes one report type constant to triggerReportCreation. That method
 * reads the logged-in user and builds a single ReportRequest from the day interval and user ids.
 * It then posts the request as a reports resource through the client. Failures come back to the
 * caller as an unsuccessful BaseResponse carrying a message, not as exceptions; the one exception
 * is coroutine cancellation, which is rethrown.
 */
package com.fendatro.library.managers

import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.api.response.BaseResponse
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.util.DayInterval
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import timber.log.Timber

/**
 * Asks the server to create a report over a span of days for some users; the server sends it to
 * the logged-in user's e-mail address.
 */
@AppScope
class Reporter @Inject constructor(
    private val fendaTroClient: FendaTroClient,
    private val userRepository: UserRepository,
) {

    suspend fun triggerNextTimesheetReportCreation(interval: DayInterval, userIds: List<Int>): BaseResponse =
        triggerReportCreation(TYPE_NEXT_TIMESHEET, interval, userIds)

    suspend fun triggerFendaTroTimesheetReportCreation(interval: DayInterval, userIds: List<Int>): BaseResponse =
        triggerReportCreation(TYPE_TIMESHEET, interval, userIds)

    suspend fun triggerNextEmployeeReportCreation(interval: DayInterval, userIds: List<Int>): BaseResponse =
        triggerReportCreation(TYPE_NEXT_EMPLOYEE, interval, userIds)

    private suspend fun triggerReportCreation(type: String, interval: DayInterval, userIds: List<Int>): BaseResponse {
        // This call sits outside the try, so anything it throws when no user is logged in reaches
        // the caller unchanged.
        val requester = userRepository.requireLoggedInUser()
        // The days are sent in Day's toString form, and id stays 0. requestUserId and email name
        // the requester, not the users being reported on.
        val request = ReportRequest(
            type = type,
            fromDate = interval.start.toString(),
            toDate = interval.end.toString(),
            userIds = userIds,
            requestUserId = requester.id,
            email = requester.emailAddress,
        )
        return try {
            val stored = fendaTroClient.createResources(SyncResource.REPORTS, listOf(request), ReportRequest::class.java)
            // An empty list of stored resources counts as a refusal, even though no exception was
            // thrown.
            if (stored.resources.isEmpty()) BaseResponse(isSuccess = false, error = "The server did not take the report request")
            else BaseResponse()
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the generic Exception catch, which would otherwise
            // swallow it and stop the coroutine's cancellation from propagating.
            throw e
        } catch (e: Exception) {
            Timber.e(e, "Report request failed")
            // The exception's message may be null, so the returned error may be null too.
            BaseResponse(isSuccess = false, error = e.message)
        }
    }

    private data class ReportRequest(
        val id: Int = 0,
        val type: String = "",
        val fromDate: String = "",
        val toDate: String = "",
        val userIds: List<Int> = emptyList(),
        val requestUserId: Int = 0,
        val email: String? = null,
    )

    companion object {
        /**
         * These strings are the values sent in the request's type field.
         */
        const val TYPE_TIMESHEET = "timesheet"
        const val TYPE_NEXT_TIMESHEET = "nextTimesheet"
        const val TYPE_NEXT_EMPLOYEE = "nextEmployee"
    }
}
