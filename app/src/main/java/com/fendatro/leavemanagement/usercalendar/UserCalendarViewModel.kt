/*
 * Drives a single user's absence calendar. It keeps the selected month and user in LiveData, and
 * persists the chosen user in preferences. It combines timesheet, absence-day and absence-ban
 * streams for an extended date range. Each time the user changes, that calendar stream triggers a
 * background delta pull. Pulls are deduplicated per interval and user, throttled by a success
 * timestamp, and counted in a busy counter. cancelPullData resets that counter and bumps a
 * generation number, so older coroutines stop touching it.
 */
package com.fendatro.leavemanagement.usercalendar

import android.app.Application
import androidx.core.util.Pair
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.appbase.leavemanagement.AbsenceUtils
import com.fendatro.leavemanagement.AbsenceSyncHelper
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.data.model.Absence
import com.fendatro.library.data.model.AbsenceBan
import com.fendatro.library.data.model.AbsenceDayDetail
import com.fendatro.library.data.model.AbsenceDetail
import com.fendatro.library.data.model.TimesheetAccounting
import com.fendatro.library.data.model.User
import com.fendatro.library.managers.AbsenceManager
import com.fendatro.library.managers.TimesheetRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.mvvm.MoreTransformations
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

class UserCalendarViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var absenceManager: AbsenceManager

    @Inject
    lateinit var timesheetRepository: TimesheetRepository

    @Inject
    lateinit var userRepository: UserRepository

    init {
        // Injection must run here, before the property initializers below, because they run in
        // declaration order and _user's initializer already reads userRepository.
        App.appComponent.inject(this)
    }

    private val _month = MutableLiveData(Day.today().withDayOfMonth(1)) // set to first day of current month
    /**
     * Starting value only; the later init block replaces it via loadFilters.
     */
    private val _user = MutableLiveData<User>(userRepository.requireLoggedInUser())
    /**
     * Number of running pulls; busy is true while it is positive.
     */
    private val busyCount = AtomicInteger(0)
    /**
     * Coroutines capture this when launched. After cancelPullData resets busyCount and bumps the
     * generation, older pulls skip the decrement. For example, with two pulls running, the counter
     * ends at 0 instead of -2.
     */
    private var pullGeneration = 0
    private val _busy = MutableLiveData<Boolean>()

    val pullDataFailure = LiveEvent<Throwable>()

    // values already being fetched from backend
    private val isPulling = HashSet<Pair<DayInterval, Int>>()

    // values to detect multiple refreshing of the same data in a short period of time
    private val pullDataTimestamps = HashMap<Pair<DayInterval, Int>, Long>()

    val month: LiveData<Day>
        get() = _month

    val user: LiveData<User>
        get() = _user

    val busy: LiveData<Boolean>
        get() = _busy

    /**
     * Must follow the _user declaration, since loadFilters writes to it.
     */
    init {
        loadFilters()
    }

    fun canSeeOtherUsersAbsences() = absenceManager.canSeeOtherUsersAbsences(userRepository.requireLoggedInUser())

    fun setCurrentMonth(month: Day) {
        // Skipping an equal month avoids re-emitting to month observers.
        if (month == _month.value) {
            return
        }
        _month.value = month
    }

    fun getUserId() : Int {
        return user.value?.id ?: userRepository.loggedInUserId
    }

    fun setUser(userId: Int) {
        userRepository.getUser(userId)?.let { user ->
            setUser(user)
        }
    }

    /**
     * Only a real change cancels pull bookkeeping and persists the selection.
     */
    fun setUser(user: User) {
        if (_user.value != user) {
            cancelPullData()
            this._user.value = user
            saveFilters()
        }
    }

    fun calendarData(month: DayInterval): LiveData<UserCalendarData> {
        // extend interval to show days outside of current month
        val interval = extendMonthInterval(month)
        // Re-runs for each user emission. pullData reads _user.value, which at that point is the
        // emitted user.
        return _user.switchMap { user ->
            pullData(interval)
            MoreTransformations.combineLatest(
                    timesheetRepository.getTimesheetsLiveData(interval, user),
                    absenceManager.getAbsenceDaysLiveData(interval, user),
                    absenceManager.getAbsenceBansLiveData(interval),
            ) { accountings, absenceDays, bans ->
                val bansFiltered = bans?.filter { it.departmentIds.isEmpty() || it.departmentIds.contains(user.departmentId) }
                UserCalendarData(accountings, absenceDays, bansFiltered, user)
            }
        }
    }

    /**
     * Uses the exact month, not the extended interval, and triggers no pull.
     */
    fun absences(month: DayInterval): LiveData<List<AbsenceDetail>> = _user.switchMap { user ->
        absenceManager.getAbsenceDaysLiveData(month, user).map { absenceDays ->
            absenceDaysToAbsences(absenceDays)
        }
    }

    /**
     * Requires a selected user; throws if _user is null.
     */
    fun getAbsenceDays(day: Day): List<AbsenceDayDetail> = absenceManager.getAbsenceDays(day, _user.value!!)

    fun getAbsenceBans(day: Day): List<AbsenceBan> = absenceManager.getAbsenceBans(day, _user.value!!)

    fun onBackFromDetailView(absence: Absence) {
        cancelPullData()
        // Clearing timestamps lets the next calendarData pull bypass the throttle, so edits from
        // the detail view are fetched.
        pullDataTimestamps.clear()

        val userId = absence.userId
        // Sets the user without saveFilters, so the stored preference is unchanged. An unknown id
        // keeps the current user, or falls back to the logged-in one.
        _user.value = (if (userId != null) userRepository.getUser(userId) else _user.value) ?: userRepository.requireLoggedInUser()

        absence.fromDate?.let { fromDate ->
            setCurrentMonth(fromDate.withDayOfMonth(1))
        }
    }

    private fun pullData(interval: DayInterval) {
        val user = _user.value!!
        val intervalAndUserId = Pair(interval, user.id)
        val now = System.currentTimeMillis()

        // let's not refresh the same data again within MIN_PULLDATA_INTERVAL_MILLIS
        if (!isPulling.add(intervalAndUserId)) {
            // A pull for this interval and user is already in flight.
            return
        }
        val lastSynced = pullDataTimestamps[intervalAndUserId]
        if (lastSynced != null) {
            // Example: last successful sync at 1,000 ms and a call at 20,000 ms gives 31,000 >
            // 20,000, so the pull is skipped.
            if (lastSynced + MIN_PULLDATA_INTERVAL_MILLIS > now) {
                Timber.v("Not fetching data for month $interval")
                isPulling.remove(intervalAndUserId)
                return
            }
        }

        Timber.v("Fetching data for month $interval")

        val syncHelper = AbsenceSyncHelper(interval, setOf(user.id))
        val generation = pullGeneration

        viewModelScope.launch {
            try {
                _busy.value = busyCount.incrementAndGet() > 0
                FendaTroClient.pullDelta(syncHelper)
                // Recorded only on success, so a failed pull can be retried immediately.
                pullDataTimestamps[intervalAndUserId] = System.currentTimeMillis()
            } catch (e: Exception) {
                Timber.e(e)
                pullDataFailure.setEventValue(e)
            } finally {
                isPulling.remove(intervalAndUserId)
                if (generation == pullGeneration) {
                    _busy.value = busyCount.decrementAndGet() > 0
                }
            }
        }
    }

    /**
     * Launched coroutines keep running; only the bookkeeping and busy state are reset.
     */
    private fun cancelPullData() {
        isPulling.clear()
        pullGeneration++
        busyCount.set(0)
        _busy.value = false
    }

    /**
     * Example: 1–31 March (non-leap year) becomes 15 February–14 April.
     */
    private fun extendMonthInterval(month: DayInterval): DayInterval =
        DayInterval(
            month.start.minusDays(EXTEND_INTERVAL_DAYS),
            month.end.plusDays(EXTEND_INTERVAL_DAYS)
        )

    private fun absenceDaysToAbsences(absenceDays: List<AbsenceDayDetail>): List<AbsenceDetail> =
        if (absenceDays.isNotEmpty()) {
            // Days with a null requestId never match an absence id, so each one gets its own
            // placeholder.
            val requestIds = absenceDays.mapNotNull { it.requestId }

            val absences = absenceManager
                .getAbsences(requestIds)
                .toMutableList()

            val absenceIds = absences.map { it.provideId() }
            // Each unmatched day adds one placeholder. Several days of the same missing request
            // therefore yield several entries.
            absenceDays
                .filterNot { it.requestId in absenceIds }
                .forEach { absenceDay ->
                    // create placeholder for absences that do not exist (anymore)
                    absences += AbsenceUtils.createAbsencePlaceholder(absenceDay)
                }

            if (absences.size > 1) {
                absences.sortBy { it.fromDate }
            }

            absences
        } else {
            emptyList()
        }

    private fun loadFilters() {
        // -1 is used when nothing has been saved.
        val userId = appPrefs.getInt(PREF_KEY_USER, -1)
        // A saved user is kept only if they appear among users readable under
        // ABSENCES__READ_USERS; otherwise the logged-in user is selected.
        _user.value = userRepository.getUser(userId)?.takeIf {
            userRepository.getUsers(Permission.ABSENCES__READ_USERS).contains(it)
        } ?: userRepository.requireLoggedInUser()
    }

    private fun saveFilters() {
        // Requires a selected user.
        appPrefs.setInt(PREF_KEY_USER, user.value!!.id)
    }

    data class UserCalendarData(
        val timesheetAccountings: List<TimesheetAccounting>?,
        val absenceDays: List<AbsenceDayDetail>?,
        val absenceBans: List<AbsenceBan>?,
        val user: User?
    )

    companion object {
        /**
         * Minimum gap between successful pulls of the same interval and user.
         */
        private val MIN_PULLDATA_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(30)
        /**
         * Days added on each side of the month so neighbouring weeks shown in the grid have data.
         */
        private const val EXTEND_INTERVAL_DAYS = 14

        private const val PREF_KEY_USER = "HOLIDAYPLANNER_FILTER_USER"
    }
}
