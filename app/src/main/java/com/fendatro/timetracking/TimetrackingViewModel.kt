/*
 * Holds the selected day and the selected users and groups for a timetracking screen, and derives
 * LiveData from them: per-week working hours, per-day violation counts and the timetracking items
 * of a day. Every selection goes through applyUsersAndGroups, which keeps only readable users,
 * falls back to the logged-in user and pulls the previous and current week from the server when
 * the user set changes. Moving to a day in another week also triggers that pull. Working-hours and
 * violation-count LiveData are cached per week interval until removeWeekData drops them. A shared
 * counter keeps busy true until the last overlapping background job has finished.
 */
package com.fendatro.timetracking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.R
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.api.sync.AbstractSyncScheduler
import com.fendatro.library.data.model.TimesheetAccounting
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.data.model.toTimetracking
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.managers.ChangeTimetrackingRequestRepository
import com.fendatro.library.managers.TimesheetRepository
import com.fendatro.library.managers.TimesheetRepository.WorkingHoursOfWeek
import com.fendatro.library.managers.TimetrackingRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.mvvm.MoreTransformations
import com.fendatro.library.mvvm.NonNullLiveData
import com.fendatro.library.mvvm.NonNullMutableLiveData
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.CoroutineDispatchers
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import timber.log.Timber

class TimetrackingViewModel(
    application: Application,
    initialDay: Day?,
    initialUserAndGroupIds: List<String>?
) : AndroidViewModel(application) {
    /**
     * True while busyCount is above zero, so it stays true until every running delete or pull has
     * ended.
     */
    private val _busy = NonNullMutableLiveData(false)
    /**
     * Number of running background jobs; each job increments it at start and decrements it in a
     * finally block.
     */
    private val busyCount = AtomicInteger(0)

    private val _usersAndGroups = NonNullMutableLiveData<List<UserOrGroup>>(emptyList())
    private val _users = NonNullMutableLiveData<List<User>>(emptyList())
    /**
     * Defaults to today when no initial day is given.
     */
    private val _day = NonNullMutableLiveData(initialDay ?: Day.today())

    /**
     * Stored as MutableLiveData so refreshDailyWorkingHours can push new values into the instance
     * that observers already hold.
     */
    private val dailyWorkingHours = mutableMapOf<DayInterval, MutableLiveData<WorkingHoursOfWeek>>()
    private val shouldRefreshWorkingHours = mutableMapOf<DayInterval, LiveData<Boolean>>()
    private val dailyViolationsCounts = mutableMapOf<DayInterval, LiveData<Map<Day, Int>>>()

    val deleteResult: LiveEvent<Int> = LiveEvent()
    val deleteFailure: LiveEvent<Throwable> = LiveEvent()

    @Inject lateinit var appPrefs: AppPrefs
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var timesheetRepository: TimesheetRepository
    @Inject lateinit var configuration: Configuration
    @Inject lateinit var timetrackingRepository: TimetrackingRepository
    @Inject lateinit var timetrackingItemRepository: TimetrackingItemRepository
    @Inject lateinit var syncScheduler: AbstractSyncScheduler
    @Inject lateinit var changeTimetrackingRequestRepository: ChangeTimetrackingRequestRepository

    /**
     * Users whose timesheet accountings may be read; it decides shouldShowDailyWorkingHours and is
     * reloaded in refresh().
     */
    private var timesheetReadAllowedUsers: List<User>

    init {
        // Must run before any injected field is touched below, otherwise the lateinit properties
        // throw UninitializedPropertyAccessException.
        App.appComponent.inject(this)

        // Explicit IDs take precedence over the stored filter, and unlike loadFilters this path
        // also saves them as the new filter.
        if (!initialUserAndGroupIds.isNullOrEmpty()) {
            setUserAndGroupIds(initialUserAndGroupIds)
        } else {
            loadFilters()
        }

        timesheetReadAllowedUsers = userRepository.getUsers(Permission.TIMESHEETACCOUNTINGS__READ_USERS)
    }

    val busy: NonNullLiveData<Boolean>
        get() = _busy

    val usersAndGroups: NonNullLiveData<List<UserOrGroup>>
        get() = _usersAndGroups

    val users: NonNullLiveData<List<User>>
        get() = _users

    val day: NonNullLiveData<Day>
        get() = _day

    fun getUserAndGroupIds(): List<String> {
        return userRepository.getUserAndGroupIds(usersAndGroups.value)
    }

    fun getReadOnlyUsers(): List<User> {
        // Read-only users are the selected users without create or request-create permission; for
        // example, selected [A, B] with create rights only for A gives [B].
        val createUsers =
            userRepository.getUsers(Permission.TIMETRACKINGS__CREATE_OR_REQUEST_CREATE_USERS).toSet()
        return users.value.minus(createUsers)
    }

    val hasReadOnlyUsers: Boolean
        get() = getReadOnlyUsers().isNotEmpty()

    /**
     * A null day keeps the current day; a null or empty list reloads the stored filter without
     * saving it again.
     */
    fun init(day: Day?, initialUsersAndGroups: List<UserOrGroup>?) {
        if (day != null) {
            _day.value = day
        }

        if (initialUsersAndGroups.isNullOrEmpty()) {
            loadFilters()
        } else {
            setUsersAndGroups(initialUsersAndGroups)
        }
    }

    val shouldShowUserPicker: Boolean
        get() = userRepository.getUsers(Permission.TIMETRACKINGS__READ_USERS).size > 1

    val shouldShowNodeNumbers: Boolean
        get() = appPrefs.isNodeNumbersEnabled

    /**
     * Working hours are shown only when exactly one user is selected and that user's timesheet
     * accountings are readable.
     */
    private val shouldShowDailyWorkingHours: Boolean
        get() {
            val users = users.value
            return users.size == 1 && timesheetReadAllowedUsers.contains(users.first())
        }

    // Emits true while exactly one user is selected, re-emitting whenever that user's
    // timetrackings or timesheets of the week change.
    fun shouldRefreshDailyWorkingHours(week: DayInterval): LiveData<Boolean> {
        var liveData = shouldRefreshWorkingHours[week]
        if (liveData == null) {
            // Maps the selection to its single user, or to null when zero or several users are
            // selected.
            val selectedUser = _users.map { if (it.size == 1) it.first() else null }
            // The timetracking and timesheet values are ignored; those sources only make the
            // result re-emit whenever the week's data for the user changes.
            liveData = MoreTransformations.combineLatest(
                selectedUser,
                selectedUser.switchMap { user ->
                    if (user == null) MutableLiveData(emptyList())
                    else timetrackingRepository.getTimetrackingsLiveData(week, user)
                },
                selectedUser.switchMap { user ->
                    if (user == null) MutableLiveData(emptyList())
                    else timesheetRepository.getTimesheetsLiveData(week, user)
                }
            ) { user, _, _ -> user != null }
        }

        return liveData
    }

    /**
     * The initial value is fixed when the entry is created: 0.0 hours if working hours are shown,
     * otherwise null; later changes need refreshDailyWorkingHours.
     */
    fun dailyWorkingHours(week: DayInterval): LiveData<WorkingHoursOfWeek> {
        var workingHours = dailyWorkingHours[week]
        if (workingHours == null) {
            workingHours = MutableLiveData(
                WorkingHoursOfWeek(
                    week.start,
                    if (shouldShowDailyWorkingHours) 0.0 else null
                )
            )
            dailyWorkingHours[week] = workingHours
        }

        return workingHours
    }

    fun refreshDailyWorkingHours(week: DayInterval) {
        // Does nothing for weeks that were never requested through dailyWorkingHours, or that
        // removeWeekData has dropped.
        val workingHours = dailyWorkingHours[week] ?: return
        if (!shouldShowDailyWorkingHours) {
            workingHours.value = WorkingHoursOfWeek(week.start)
            return
        }

        viewModelScope.launch {
            // shouldShowDailyWorkingHours has just confirmed that exactly one user is selected.
            val user: User = _users.value.first()
            val newWorkingHours = timesheetRepository.getWorkingHoursForWeek(user, week.start)
            // Equal values are not set again, so observers are not notified of unchanged hours.
            if (newWorkingHours != workingHours.value) {
                workingHours.value = newWorkingHours
            }
        }
    }

    fun dailyViolationsCount(week: DayInterval): LiveData<Map<Day, Int>> {
        var dailyViolationsCount = dailyViolationsCounts[week]
        if (dailyViolationsCount == null) {
            // Sums violations per date and drops dates whose sum is zero; for example, two Monday
            // timesheets with 1 and 2 violations give Monday to 3.
            dailyViolationsCount = _users.switchMap { users ->
                timesheetRepository.getTimesheetsHavingDailyViolationsLiveData(users, week)
            }.map { active ->
                active.groupingBy { it.date }
                    .fold(0) { count: Int, entity: TimesheetAccounting ->
                        count + entity.dailyViolationsCount
                    }
                    .filterValues { it > 0 }
            }.distinctUntilChanged()

            dailyViolationsCounts[week] = dailyViolationsCount
        }

        return dailyViolationsCount
    }

    /**
     * Drops the cached LiveData so that the next request for this week builds new ones.
     */
    fun removeWeekData(week: DayInterval) {
        shouldRefreshWorkingHours.remove(week)
        dailyWorkingHours.remove(week)
        dailyViolationsCounts.remove(week)
    }

    fun timetrackingItems(day: Day): LiveData<List<TimetrackingItem>> {
        // A new LiveData is built on every call and is not cached; it follows the current user
        // selection.
        return users.switchMap { users ->
            timetrackingItemRepository.getTimetrackingItemsLiveData(
                day,
                users
            )
        }
    }

    fun setDay(day: Day) {
        // Moving within the same week, as DateUtils.inSameWeek defines it, pulls nothing; _day is
        // set first, so pullData's default argument uses the new day.
        val newWeek = !DateUtils.inSameWeek(day, _day.value)
        _day.value = day
        if (newWeek) pullData()
    }

    fun setUserAndGroupIds(ids: List<String>) {
        val usersAndGroups = userRepository.getUsersAndGroups(ids)
        setUsersAndGroups(usersAndGroups)
    }

    fun setUsersAndGroups(usersAndGroups: List<UserOrGroup>) {
        // An empty selection is replaced by the logged-in user, and saveFilters stores the list
        // that was actually applied.
        applyUsersAndGroups(usersAndGroups.ifEmpty {
            listOf(userRepository.requireLoggedInUser())
        })
        saveFilters()
    }

    fun refresh(day: Day) {
        // Permissions are reloaded before the pull so that shouldShowDailyWorkingHours sees
        // current rights.
        timesheetReadAllowedUsers = userRepository.getUsers(Permission.TIMESHEETACCOUNTINGS__READ_USERS)

        // Unlike setDay, this pull also pushes dirty timetrackings.
        pullData(day, true)
    }

    fun requestMaxTimeExceededApproval(timetracking: TimetrackingDetail, comment: String?) {
        // Only the stored copy's comment is replaced, and a null comment clears it; if the
        // timetracking is not found locally, nothing is saved or synced.
        timetrackingRepository.getTimetracking(timetracking.id)?.let {
            timetrackingRepository.saveTimetracking(
                it.copy(
                    comment = comment
                )
            )
            syncScheduler.triggerSync()
        }
    }

    fun createTimetrackingForGap(start: DateTime?, end: DateTime?): Timetracking {
        // _users holds at least one user after construction because applyUsersAndGroups falls back
        // to the logged-in user.
        return timetrackingRepository.createTimetrackingForGap(_users.value.first(), start, end)
    }

    fun deleteTimetrackings(items: List<TimetrackingItem>) {
        // Items without a timetracking are skipped.
        val targets = items.mapNotNull { it.timetracking }
        viewModelScope.launch {
            try {
                // viewModelScope runs on the main thread here, so value is set directly rather
                // than posted.
                _busy.value = busyCount.incrementAndGet() > 0
                val deleted = timetrackingRepository.deleteTimetrackings(targets)
                syncScheduler.triggerSync()
                deleteResult.eventValue = deleted
            } catch (e: Exception) {
                Timber.e(e, "deleting timetrackings failed")
                deleteFailure.eventValue = e
            } finally {
                // Decrementing in finally keeps the counter balanced when the delete throws.
                _busy.value = busyCount.decrementAndGet() > 0
            }
        }
    }

    fun createTimetrackingForInsert(target: TimetrackingDetail): Timetracking {
        return timetrackingRepository.createTimetrackingForInsertTask(target.toTimetracking())
    }

    fun createTimetrackingForInsertBreak(target: TimetrackingDetail): Timetracking {
        return timetrackingRepository.createTimetrackingForInsertBreak(target.toTimetracking())
    }

    fun getViolations(day: Day): List<ViolationInfo> {
        val violationInfos = mutableListOf<ViolationInfo>()

        // Maps user ID to full name; a timesheet whose user is not selected gets a null name.
        val usersById = users.value.associateBy(keySelector = User::id, valueTransform = User::fullName)
        val timesheets = timesheetRepository.getTimesheetsHavingDailyViolations(day, users.value)
        // Each timesheet adds one entry per violation flag that is set, so it adds up to four
        // entries.
        timesheets.forEach { timesheet ->
            val userName = usersById[timesheet.userId]
            if (timesheet.isCoreTimeViolation) {
                violationInfos.add(ViolationInfo(userName, R.string.timetracking_coretimeviolation_hint))
            }
            if (timesheet.isLawLimitDailyHoursViolation) {
                violationInfos.add(ViolationInfo(userName, R.string.timetracking_dailyhoursviolation_hint))
            }
            if (timesheet.isRestPeriodViolation) {
                violationInfos.add(ViolationInfo(userName, R.string.timetracking_restperiodviolation_hint))
            }
            if (timesheet.isBreakLawViolation) {
                violationInfos.add(ViolationInfo(userName, R.string.timetracking_breaklawviolation_hint))
            }
        }

        // sortedBy places entries with a null user name first.
        return violationInfos.sortedBy { it.userName }
    }

    private fun pullData(
        day: Day = _day.value,
        syncTimetrackings: Boolean = false
    ) {
        val userIds = users.value.map { it.provideId() }
        // For a Wednesday, the interval runs from the first day of the previous week through six
        // days after the first day of the current week, covering 14 days.
        val monday = DateUtils.firstDayOfWeek(day)
        // previous and current week
        val interval = DayInterval(monday.minusWeeks(1), monday.plusDays(6))

        // Runs on a background dispatcher, which is why busy is updated with postValue instead of
        // value.
        viewModelScope.launch(CoroutineDispatchers.default) {
            try {
                _busy.postValue(busyCount.incrementAndGet() > 0)

                FendaTroClient.pullDelta(
                    TimetrackingSyncHelper(
                        userIds,
                        interval
                    )
                )

                // Change requests are fetched for the same interval and users as the delta pull.
                changeTimetrackingRequestRepository.pullLatestChangeTimetrackingRequests(interval, userIds)

                if (syncTimetrackings) {
                    timetrackingRepository.pushDirtyTimetrackings()
                }
            } catch (e: Exception) {
                // Failures are only logged as a warning; the caller is not told.
                Timber.w(e)
            } finally {
                _busy.postValue(busyCount.decrementAndGet() > 0)
            }
        }
    }

    /**
     * Reads the stored filter, or the logged-in user when none is stored, and does not write it
     * back.
     */
    private fun loadFilters() {
        applyUsersAndGroups(
            appPrefs.getUsersAndGroups(
                "TIMETRACKINGS_FILTER_USERS_AND_GROUPS",
                listOf(userRepository.requireLoggedInUser())
            )
        )
    }

    private fun saveFilters() {
        appPrefs.setUsersAndGroups("TIMETRACKINGS_FILTER_USERS_AND_GROUPS", _usersAndGroups.value)
    }

    private fun applyUsersAndGroups(usersAndGroups: List<UserOrGroup>) {
        _usersAndGroups.value = usersAndGroups

        // Copied into an ArrayList so that retainAll and add change this copy and not the
        // repository's list.
        val users = ArrayList(userRepository.getUsers(usersAndGroups))
        val readable = userRepository.getUsers(
            Permission.TIMETRACKINGS__READ_USERS
        )

        // Keeps only the users whose timetrackings may be read.
        users.retainAll(readable)

        if (users.size == 0) {
            users.add(userRepository.requireLoggedInUser())
        }
        // Compared before assigning; list equality depends on order, so a reordered selection also
        // triggers a pull.
        val isSame = users == _users.value
        _users.value = users
        // pull data if these are new user IDs
        if (!isSame) pullData()
    }

    /**
     * userName is null when the timesheet's user is not among the selected users; textResId is the
     * string resource of the violation hint.
     */
    data class ViolationInfo (var userName: String?, var textResId: Int)
}
