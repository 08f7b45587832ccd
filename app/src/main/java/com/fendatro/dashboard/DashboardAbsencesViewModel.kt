/*
 * Supplies the dashboard absence card with open or granted absences for a chosen set of users and
 * groups. The selection is read from and written to app preferences under one key. It is turned
 * into concrete users limited to those whose absences may be read. Those users and a date window
 * from today to five years ahead are combined into one filter. Every new filter replaces the
 * absence query. The init blocks and property initializers run top to bottom, which fixes the
 * order of setup.
 */
package com.fendatro.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.appbase.leavemanagement.BaseAbsencesViewModel
import com.fendatro.library.data.model.AbsenceDetail
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.mvvm.MoreTransformations
import com.fendatro.library.mvvm.NonNullLiveData
import com.fendatro.library.mvvm.NonNullMutableLiveData
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import javax.inject.Inject

class DashboardAbsencesViewModel : BaseAbsencesViewModel() {

    /**
     * Must run before the later init block, because loadFilters reads appPrefs.
     */
    init {
        App.appComponent.inject(this)
    }

    @Inject lateinit var appPrefs: AppPrefs

    /**
     * Passed as the last argument of every absence query.
     */
    private val loadDays = 5

    private val upcomingInterval = MutableLiveData<DayInterval>()

    private val _usersAndGroups = NonNullMutableLiveData(emptyList<UserOrGroup>())
    val usersAndGroups: NonNullLiveData<List<UserOrGroup>> = _usersAndGroups

    /**
     * Computed once at construction; refresh does not update it.
     */
    private val _userPickerVisibility = MutableLiveData(canSeeOtherUsersAbsences(
        userRepository.requireLoggedInUser()
    ))
    val userPickerVisibility: LiveData<Boolean> = _userPickerVisibility

    private val filter = MoreTransformations.combineLatest(
        users, upcomingInterval
    ) { users, interval -> users!! to interval!! }

    /**
     * Each new filter pair swaps in a new query source, so results from an older filter stop being
     * emitted.
     */
    private val absences = filter.switchMap {
        absenceManager.getOpenOrGrantedAscLiveData(it.second, it.first, loadDays)
    }

    override fun getAbsences(): LiveData<List<AbsenceDetail>> = absences

    private val noData = absences.map { it.isEmpty() }
    override fun getNoData(): LiveData<Boolean> = noData

    /**
     * Placed after the filter and query properties so they already exist when these calls set
     * their sources.
     */
    init {
        loadFilters()
        refreshUpcomingInterval()
    }

    override fun refresh() {
        loadFilters()
        refreshUpcomingInterval()
    }

    fun setUsersAndGroups(usersAndGroups: List<UserOrGroup>?) {
        // A null or empty pick falls back to the logged-in user alone. For example, clearing every
        // choice stores a list with just that user.
        _usersAndGroups.value = usersAndGroups.takeUnless { it.isNullOrEmpty() } ?: listOf(userRepository.requireLoggedInUser())
        saveFilters()
        applyUsersAndGroups(_usersAndGroups.value)
    }

    val loggedInOrFirstSelectedUserId: Int
        get() {
            val userIds = users.value?.map { it.provideId() } ?: listOf()
            val loggedInUserId = userRepository.loggedInUserId
            return if(loggedInUserId in userIds) {
                loggedInUserId
            } else {
                userIds.first()
            }
        }

    private fun loadFilters() {
        _usersAndGroups.value = appPrefs.getUsersAndGroups(
            "DASHBOARD_ABSENCES_FILTER_USERS_AND_GROUPS",
            listOf(userRepository.requireLoggedInUser())
        )
        applyUsersAndGroups(_usersAndGroups.value)
    }

    private fun saveFilters() {
        appPrefs.setUsersAndGroups(
            "DASHBOARD_ABSENCES_FILTER_USERS_AND_GROUPS",
            _usersAndGroups.value
        )
    }

    fun refreshUpcomingInterval() {
        // For example, today to the same date five years later.
        Day.today().let { upcomingInterval.value = DayInterval(it, it.plusYears(5)) }
    }

    private fun applyUsersAndGroups(usersAndGroups: List<UserOrGroup>?) {
        val filteredUsers = userRepository.getUsers(usersAndGroups).toMutableList()

        // keep only users whose absences may be read
        filteredUsers.retainAll(userRepository.getUsers(Permission.ABSENCES__READ_USERS))

        if(filteredUsers.isEmpty()) {
            // Keeps the user list non-empty, so the query and loggedInOrFirstSelectedUserId always
            // have a user.
            filteredUsers += userRepository.requireLoggedInUser()
        }

        setUsers(filteredUsers)
    }

    private fun canSeeOtherUsersAbsences(loggedInUser: User): Boolean {
        val allVisibleUsers = userRepository.getUsers(Permission.ABSENCES__READ_USERS)
        // True only if someone other than the logged-in user is readable. Only self gives false,
        // one other user gives true, and none gives false.
        return allVisibleUsers.isNotEmpty() && (allVisibleUsers.size != 1 || !allVisibleUsers.contains(loggedInUser))
    }
}
