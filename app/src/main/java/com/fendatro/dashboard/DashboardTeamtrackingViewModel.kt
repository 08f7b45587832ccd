/*
 * Builds per-team status counts for the teams the logged-in user leads. Teams become a filter of
 * their ids, the filter picks the status query, and the latest teams and statuses are combined
 * into TeamItem rows. Injection in init must run before the property initializers that read the
 * repositories. Reload state and refresh calls go straight to the status repository.
 */
package com.fendatro.dashboard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.library.data.model.Team
import com.fendatro.library.data.model.UserStatusDAO
import com.fendatro.library.data.model.UserStatusDetail
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.managers.UserStatusRepository
import com.fendatro.library.mvvm.MoreTransformations
import kotlinx.coroutines.launch
import javax.inject.Inject

class DashboardTeamtrackingViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var userStatusRepository: UserStatusRepository

    /**
     * One row per team; the four counts can overlap and need not sum to userCount, since users
     * without a status entry count only toward userCount.
     */
    data class TeamItem(
        val id: Int,
        val name: String,
        val userCount: Int,
        val workingCount: Int,
        val absentCount: Int,
        val breakCount: Int,
        val offlineCount: Int
    )

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this must stay
     * above teams or the lateinit repositories are read before injection and throw.
     */
    init {
        App.appComponent.inject(this)
    }

    private val teams: LiveData<List<Team>> = userRepository.getTeamsByLeaderLiveData(
        userRepository.loggedInUser,
        "PM_TYPE_KOLONNENERFASSUNG"
    )

    private val filter: LiveData<UserStatusDAO.Filter> = teams.map {
        UserStatusDAO.Filter(teamIds = it.map { team -> team.id })
    }

    /**
     * switchMap drops the previous status query whenever the team set changes, so only statuses
     * for the current team ids reach data.
     */
    private val userStatuses: LiveData<List<UserStatusDetail>> = filter.switchMap {
        userStatusRepository.getUserStatusesLiveData(it)
    }

    val data: LiveData<List<TeamItem>> = MoreTransformations.combineLatest(teams, userStatuses) { teams, statuses ->
        buildTeamItems(teams, statuses)
    }

    val isReloading: LiveData<Boolean> = userStatusRepository.pullingState.map {
        it == UserStatusRepository.PullingState.RELOAD
    }

    suspend fun refreshIfNeeded() {
        userStatusRepository.refreshIfNeeded()
    }

    fun reload() = viewModelScope.launch {
        userStatusRepository.reload()
    }

    private fun buildTeamItems(teams: List<Team>?, userStatuses: List<UserStatusDetail>?): List<TeamItem> {
        return if (teams.isNullOrEmpty()) {
            emptyList()
        } else {
            // Statuses keyed by user id; if two share an id, associateBy keeps the last one.
            val usMap = userStatuses?.associateBy { it.userId } ?: emptyMap()

            teams.map { team ->
                val users = userRepository.getUsers(listOf(team))
                var working = 0
                var absent = 0
                var breaks = 0
                var offline = 0

                users.forEach { user ->
                    val us = usMap[user.id]

                    if (us != null) {
                        // A running user on a non-working entry counts as a break, not working:
                        // running and non-working gives breaks 1, working 0, offline 0.
                        if (us.isRunning && !us.timetrackingIsNonworking) {
                            working++
                        }

                        if (us.timetrackingIsNonworking) {
                            breaks++
                        }
                        val isAbsent = !us.currentAbsenceIds.isNullOrEmpty()

                        if (isAbsent) {
                            absent++
                        }

                        // Offline means neither absent nor running, so an absent user who is not
                        // running counts only as absent.
                        if (!isAbsent && !us.isRunning) {
                            offline++
                        }
                    }
                }

                TeamItem(
                    team.id,
                    team.name,
                    users.size,
                    working,
                    absent,
                    breaks,
                    offline
                )
            }
        }
    }

}
