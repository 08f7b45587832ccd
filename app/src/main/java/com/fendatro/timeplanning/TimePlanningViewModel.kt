/*
 * Holds the user and group filter for the time-planning screen and persists it in app preferences
 * under a fixed key. On construction it restores the saved filter. The setters save first and then
 * apply. Applying expands the selection into users, limited to those with time-planning access.
 */
package com.fendatro.timeplanning

import android.app.Application
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.mvvm.NonNullLiveData
import com.fendatro.library.mvvm.NonNullMutableLiveData
import com.fendatro.library.permissions.Permission

open class TimePlanningViewModel(application: Application) : BaseTimePlanningViewModel(application) {

    private val _usersAndGroups = NonNullMutableLiveData(emptyList<UserOrGroup>())
    val usersAndGroups get() = _usersAndGroups as NonNullLiveData<List<UserOrGroup>>


    /**
     * Restores the saved filter, defaulting to the logged-in user when nothing is stored.
     */
    init {
        loadFilters()
    }


    fun setUserAndGroupIds(ids: ArrayList<String>) {
        setUsersAndGroups(userRepository.getUsersAndGroups(ids))
    }

    open fun setUsersAndGroups(usersAndGroups: List<UserOrGroup>?) {
        // Saves the raw input, even null or empty, before the fallback in applyUsersAndGroups is
        // used.
        saveFilters(usersAndGroups)
        applyUsersAndGroups(usersAndGroups)
    }

    protected open fun applyUsersAndGroups(usersAndGroups: List<UserOrGroup>?) {
        // Null or empty input falls back to the logged-in user, e.g. null becomes a one-item list.
        // Users resolved from the selection are then cut to those also returned for
        // TIMEPLANNINGS__ACCESS_USERS.
        _usersAndGroups.value = usersAndGroups.orEmpty().ifEmpty { listOf(userRepository.requireLoggedInUser()) }

        // don't show users without access to timeplanner screen in list
        setUsers(userRepository.getUsers(this._usersAndGroups.value).toMutableList()
            .apply { retainAll(userRepository.getUsers(Permission.TIMEPLANNINGS__ACCESS_USERS)) })
    }

    protected open fun loadFilters() {
        applyUsersAndGroups(appPrefs.getUsersAndGroups("PLANNINGDATA_FILTER_USERS_AND_GROUPS", listOf(userRepository.requireLoggedInUser())))
    }

    protected open fun saveFilters(usersAndGroups: List<UserOrGroup>?) {
        appPrefs.setUsersAndGroups("PLANNINGDATA_FILTER_USERS_AND_GROUPS", usersAndGroups)
    }
}
