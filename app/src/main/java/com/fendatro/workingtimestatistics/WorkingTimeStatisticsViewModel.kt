/*
 * Holds the filters for a working-time statistics screen: the selected user, the interval type and
 * an anchor day. It also fetches timesheet accountings per week, month or year for the selected
 * user. Construction sets the user from initialUserId, then restores saved filters from AppPrefs,
 * then moves the anchor day. setUser and setInterval write the filters back and re-emit
 * intervalType, while setDay only moves the anchor day. The suspend fetchers share one busy
 * counter that drives the busy LiveData.
 */
package com.fendatro.workingtimestatistics

import android.app.Application
import android.util.LruCache
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter.IntervalType
import com.fendatro.intervaldata.IntervalUtils
import com.fendatro.library.data.model.TimesheetAccounting
import com.fendatro.library.data.model.User
import com.fendatro.library.managers.TimesheetRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import org.joda.time.YearMonth

class WorkingTimeStatisticsViewModel(application: Application, initialUserId: Int?, initialDay: Day?) : AndroidViewModel(application) {

    /**
     * This must stay the first initializer, because Kotlin runs initializers in declaration order
     * and the _user initializer below already reads userRepository.
     */
    init {
        App.appComponent.inject(this)
    }

    @Inject
    lateinit var appPrefs: AppPrefs
    @Inject
    lateinit var timesheetRepository: TimesheetRepository
    @Inject
    lateinit var userRepository: UserRepository

    private var _day: Day = Day.today()
    /**
     * Counts overlapping fetches, so busy stays true until the last one finishes.
     */
    private val _busyCount = AtomicInteger(0)
    private val _busy: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * A placeholder that the init block overwrites through loadFilters.
     */
    private val _user: MutableLiveData<User> = MutableLiveData(userRepository.requireLoggedInUser())
    private val _intervalType: MutableLiveData<IntervalType?> = MutableLiveData(IntervalType.WEEK)
    /**
     * Remembers a selected position for up to five intervals, evicting the least recently used.
     */
    private val _selectedPositionCache = LruCache<DayInterval, Int?>(5)

    val busy: LiveData<Boolean>
        get() = _busy
    val user: LiveData<User>
        get() = _user
    val intervalType: LiveData<IntervalType?>
        get() = _intervalType

    init {
        // If an initialUserId was passed, we will select the given user
        val requestedUser = userRepository.getUser(initialUserId)
        if (requestedUser != null) {
            setUser(requestedUser)
        }

        // Runs after setUser, so the user saved there is read back from prefs. A saved user
        // outside the readable list falls back to the logged-in user.
        loadFilters()

        // After loadFilters, so the day is snapped to the saved interval type.
        if (initialDay != null) {
            setDay(initialDay)
        }
    }

    /**
     * These values are derived from _day, which setInterval and setDay keep at the start of an
     * interval.
     */
    val week get() = DateUtils.firstDayOfWeek(_day)
    val month get() = YearMonth(_day.year, _day.monthOfYear)
    val year get() = _day.year

    fun canSeeOtherUsersStatistics(): Boolean {
        val loggedInUser = userRepository.requireLoggedInUser()
        val visibleUsers = userRepository.getUsers(Permission.TIMESHEETACCOUNTINGS__READ_USERS)
        // An empty list gives false, and so does a list holding only the logged-in user. Two
        // readable users give true.
        return visibleUsers.isNotEmpty() && (visibleUsers.size != 1 || !visibleUsers.contains(loggedInUser))
    }

    fun setUser(user: User) {
        _user.value = user
        // LiveData.setValue dispatches even when the value is equal, so observers of intervalType
        // are notified.
        _intervalType.value = _intervalType.value // Trigger filter changed
        saveFilters()
    }

    fun setIntervalType(intervalType: IntervalType) {
        // A new type resets the interval to the one containing today, unlike zoomOutIntervalType,
        // which keeps the current day.
        if (intervalType == _intervalType.value) return
        setInterval(intervalType, Day.today())
    }

    fun zoomOutIntervalType() {
        val intervalType: IntervalType = IntervalUtils.zoomOut(_intervalType.value!!)
        // When zoomOut returns the same type, nothing changes.
        if (intervalType == _intervalType.value) return
        setInterval(intervalType, _day)
    }

    fun setInterval(intervalType: IntervalType, dayInInterval: Day) {
        // Stores the start of the interval that contains dayInInterval.
        _day = IntervalUtils.createInterval(dayInInterval, intervalType).start
        _intervalType.value = intervalType // Trigger filter changed
        saveFilters()
    }

    fun setDay(day: Day) {
        //Do only set when value changes
        val intervalType: IntervalType? = _intervalType.value
        // Throws if no interval type is set. Nothing is saved or emitted here. For example, with
        // WEEK, moving from one day to another day in the same week leaves _day unchanged.
        val currentInterval = IntervalUtils.createInterval(_day, intervalType!!)
        val requestedInterval = IntervalUtils.createInterval(day, intervalType)
        if (currentInterval != requestedInterval) {
            _day = requestedInterval.start
        }
    }

    fun setWeek(week: DayInterval) {
        setDay(week.start)
    }

    fun setMonth(month: DayInterval) {
        setDay(month.start)
    }

    fun setYear(year: DayInterval) {
        setDay(year.start)
    }

    suspend fun getDailyHoursForWeek(week: DayInterval): List<TimesheetAccounting> {
        // The user is read before the counter is raised, so a null user throws without unbalancing
        // busy.
        val user = _user.value!!
        return try {
            increaseBusy()
            timesheetRepository.fetchDailyTimesheetAccountingsForWeek(user, week)
        } finally {
            decreaseBusy()
        }
    }

    suspend fun getWeeklyHoursForMonth(month: DayInterval): List<TimesheetAccounting> {
        val user = _user.value!!
        return try {
            increaseBusy()
            timesheetRepository.fetchWeeklyTimesheetAccountingsForMonth(user, month)
        } finally {
            decreaseBusy()
        }
    }

    suspend fun getMonthlyHoursForYear(year: DayInterval): List<TimesheetAccounting> {
        val user = _user.value!!
        return try {
            increaseBusy()
            timesheetRepository.fetchMonthlyTimesheetAccountingsForYear(user, year)
        } finally {
            decreaseBusy()
        }
    }

    suspend fun getHoursForMonth(month: DayInterval): List<TimesheetAccounting> {
        // This call takes the year and month number from the interval's start instead of the
        // interval itself.
        val year = month.start.year
        val monthOfYear = month.start.monthOfYear
        val user = _user.value!!
        return try {
            increaseBusy()
            timesheetRepository.fetchMonthlyTimesheetAccountingForMonth(user, year, monthOfYear)
        } finally {
            decreaseBusy()
        }
    }

    fun cacheSelectedPosition(interval: DayInterval, selectedPosition: Int) {
        _selectedPositionCache.put(interval, selectedPosition)
    }

    fun getCachedSelectedPosition(interval: DayInterval): Int {
        // Returns -1 when the interval was never cached or has been evicted.
        return _selectedPositionCache[interval] ?: -1
    }

    private fun increaseBusy() {
        // postValue lets fetches update busy from any thread. When several posts happen before the
        // main thread runs, only the last one is delivered.
        this._busy.postValue(_busyCount.addAndGet(1) > 0)
    }

    private fun decreaseBusy() {
        this._busy.postValue(_busyCount.addAndGet(-1) > 0)
    }

    internal fun loadFilters() {
        // Restore the saved filters, falling back to the logged-in user if the saved one is not visible
        val userId = appPrefs.getInt("WORKTIMESTATISTICS_FILTER_USER", -1)
        _user.value = userRepository.getUser(userId).let {
            // A saved user that no longer exists, or is outside the readable list, falls back to
            // the logged-in user.
            if (it == null || !userRepository.getUsers(Permission.TIMESHEETACCOUNTINGS__READ_USERS).contains(it)) {
                userRepository.requireLoggedInUser()
            } else {
                it
            }
        }
        // IntervalType.valueOf throws if the stored name doesn't match an IntervalType constant.
        _intervalType.value = IntervalType.valueOf(appPrefs.getString("WORKTIMESTATISTICS_FILTER_INTERVAL_TYPE", IntervalType.WEEK.name)!!)
    }

    private fun saveFilters() {
        // Only non-null values are written, so a null interval type keeps the previously saved
        // one.
        _user.value?.let { appPrefs.setInt("WORKTIMESTATISTICS_FILTER_USER", it.id) }
        _intervalType.value?.let { appPrefs.setString("WORKTIMESTATISTICS_FILTER_INTERVAL_TYPE", it.name) }
    }

}
