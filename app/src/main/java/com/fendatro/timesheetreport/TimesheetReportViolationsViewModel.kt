package com.fendatro.timesheetreport

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.library.data.model.TimesheetAccounting
import com.fendatro.library.data.model.User
import com.fendatro.library.managers.TimesheetRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.CoroutineDispatchers
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

/**
 * Computes violations locally on the pulled timesheets within [dayInterval].
 *
 * **IMPORTANT: Must only be used to compute violations for a single [userId]!**.
 *
 * @param userId the user
 * @param dayInterval the day interval to load data from
 */
class TimesheetReportViolationsViewModel(val userId: Int, val dayInterval: DayInterval) : ViewModel() {

    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var timesheetRepository: TimesheetRepository

    @Inject
    lateinit var userRepository: UserRepository

    private val _user = MutableLiveData<User>()
    val user: LiveData<User> = _user
    private val _busy = MutableLiveData(false)
    val busy: LiveData<Boolean> = _busy

    /**
     * Fires an event when a pull fails, with a throwable.
     */
    val pullDataFailure = LiveEvent<Throwable>()

    val violations: LiveData<List<ViolationItem>>


    init {
        // Must run first: the launch and refresh() below read the lateinit repositories, and
        // reading them before injection throws.
        App.appComponent.inject(this)
        viewModelScope.launch(CoroutineDispatchers.IO) {
            // An unknown user ends this coroutine quietly, so user then never emits.
            val user = userRepository.getUser(userId) ?: return@launch
            _user.postValue(user)
        }

        refresh()

        // Recomputed on each emission from the repository, including after refresh() stores pulled
        // data. sortedBy is stable, so items on the same date keep timesheet order, then
        // ViolationType declaration order.
        violations = timesheetRepository.getTimesheetsLiveData(dayInterval, listOf(userId)).map {
            createViolationItems(it).sortedBy { v -> v.date }
        }
    }

    val hasAccessToOtherUsers: Boolean
        get() = configuration.hasAccessToTimesheetsOfOthers()

    fun refresh(): Job {
        return viewModelScope.launch {
            // viewModelScope runs on the main thread, so value is set directly; finally clears
            // busy after failure or cancellation too.
            _busy.value = true
            try {
                timesheetRepository.pullTimesheets(userId, dayInterval)
            } catch (e: Exception) {
                pullDataFailure.setEventValue(e)
                Timber.e(e, "pulling timesheet accountings failed")
            } finally {
                _busy.value = false
            }
        }
    }

    /**
     * Only plausibility conflicts offer the absences option.
     */
    fun shouldShowAbsencesOption(item: ViolationItem): Boolean {
        return item.violationType == ViolationType.PLAUSIBILITY_CONFLICT_VIOLATION
    }

    /**
     * Identify which violation types are present in the provided list of [timesheets].
     */
    private fun createViolationItems(timesheets: List<TimesheetAccounting>): List<ViolationItem> {
        // One item per flagged type per timesheet. For example, a timesheet with both rest period
        // and break violations yields two items with the same id. An empty list gives no items.
        return timesheets.flatMap { timesheetAccounting ->
            ViolationType.entries.filter { violationType ->
                hasViolation(timesheetAccounting, violationType)
            }.map { violationType ->
                ViolationItem(
                    timesheetAccounting.id,
                    violationType,
                    timesheetAccounting.date
                )
            }
        }
    }

    /**
     * For a given [timesheetAccounting], check if it contains the given violation [violationType].
     */
    private fun hasViolation(
        timesheetAccounting: TimesheetAccounting,
        violationType: ViolationType,
    ): Boolean {
        // Exhaustive over ViolationType, so a new entry will not compile until it gets a branch
        // here.
        return when (violationType) {
            ViolationType.DAILY_HOURS_VIOLATION -> timesheetAccounting.isLawLimitDailyHoursViolation
            ViolationType.REST_PERIOD_VIOLATION -> timesheetAccounting.isRestPeriodViolation
            ViolationType.BREAK_LAW_VIOLATION -> timesheetAccounting.isBreakLawViolation
            ViolationType.WEEKLY_HOURS_VIOLATION -> timesheetAccounting.isLawLimitWeeklyHoursViolation
            ViolationType.WEEKLY_REST_PERIOD_VIOLATION -> timesheetAccounting.isRestPeriodWeeklyViolation
            ViolationType.PLAUSIBILITY_CONFLICT_VIOLATION -> timesheetAccounting.isPlausibilityConflictViolation
            ViolationType.CORE_TIME_VIOLATION -> timesheetAccounting.isCoreTimeViolation
        }
    }

    fun shouldShowTimersOption(
        item: ViolationItem,
    ): Boolean {
        return true
    }

    /**
     * Represents a timesheet violation of a certain [violationType] on a given [date], identified
     * by the [id] of the timesheet.
     */
    data class ViolationItem(
        val id: Int,
        val violationType: ViolationType,
        val date: Day,
    )
}
