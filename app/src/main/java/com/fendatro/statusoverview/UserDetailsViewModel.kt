/*
 * Drives a user detail screen by exposing one user's status, current absences and whether their
 * running timetracking is dirty, all as LiveData from local repositories. It also offers
 * visibility checks that pair a feature switch with a permission-based list of user ids. refresh
 * pulls the user status with its nested entities and the user record from the server, then calls
 * refreshRefreshables. refreshing stays true while that pull or any counted refreshable is busy.
 */
package com.fendatro.statusoverview

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.api.resourcequery.MultiResourceQuery
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.data.model.UserStatus
import com.fendatro.library.data.model.UserStatusAbsenceDetail
import com.fendatro.library.data.model.UserStatusDetail
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.mvvm.MoreTransformations
import com.fendatro.library.permissions.Permission
import kotlinx.coroutines.launch
import timber.log.Timber

class UserDetailsViewModel(application: Application, val userId: Int)
  : BaseUserStatusViewModel(application) {

  val userStatus: LiveData<UserStatusDetail>
  val currentAbsences: LiveData<List<UserStatusAbsenceDetail>>

  val currentTimetrackingDirty: LiveData<Boolean>

  private val pullBusy = MutableLiveData(false)
  val refreshing: LiveData<Boolean> =
    MoreTransformations.combineLatest(pullBusy, busyRefreshablesCount) { pulling,
                                                                        refreshingCount ->
      Timber.v("pulling=%s, refreshingCount=%d", pulling, refreshingCount)
      // A null count is treated as idle, so with pulling=false and a count of 2 the result is
      // still true.
      pulling == true || (refreshingCount != null && refreshingCount > 0)
    }

  val refreshFailure = LiveEvent<Throwable>()

  /**
   * This is not cached: each read asks the repository again and joins the team names with commas.
   */
  val teamNames: String
    get() = userRepository.getTeams(userId).joinToString(", ") { it.name }

  val isChangeProfileImageAllowed
    get() = configuration.isChangeProfileImageAllowed(userId)

  /**
   * Each shouldShow check needs both the feature switch and the user's id in the list granted by
   * the matching permission.
   */
  fun shouldShowAbsencesCard(): Boolean =
    configuration.isLeaveManagementEnabled &&
        userRepository.getUserIds(
          Permission.ABSENCES__ACCESS_USERS).contains(userId)

  fun shouldShowTimePlannings(): Boolean {
      return configuration.isTimePlanningEnabled && userRepository.getUserIds(
        Permission.TIMEPLANNINGS__ACCESS_USERS).contains(userId)
    }

  fun shouldShowTimetrackings(): Boolean =
    configuration.shouldShowTimetracking() && userRepository.getUserIds(
      Permission.TIMETRACKINGS__READ_USERS).contains(userId)

  init {
    userStatus = userStatusRepository.getUserStatusLiveData(userId)

    currentAbsences = userStatus.switchMap { userStatus ->
      val currentAbsenceIds = userStatus?.currentAbsenceIds ?: emptyList()
      absenceManager.getUserStatusAbsencesLiveData(currentAbsenceIds)
    }

    currentTimetrackingDirty =
      liveTimeTracker.getCurrentTimetrackingLiveData(userId).map { currentTimetracking ->
        currentTimetracking != null && currentTimetracking.isDirty
      }
  }

  fun refresh() {
    viewModelScope.launch {
      try {
        pullBusy.value = true
        // pull any new info
        FendaTroClient.pullAll(
          MultiResourceQuery(
            SyncResource.USERSTATUS.query {
              eq("userId", userId)
              nestedEntities(*UserStatus.NESTED_ENTITIES)
              // If current absences are empty then rather not do the nested 2nd query
              execNestingIfNotNull("currentAbsenceIds")
            },
            SyncResource.USER.query {
              eq("id", userId)
            }
          )
        )
        // This runs only after the pull succeeds. An exception skips it, is logged and is emitted
        // on refreshFailure.
        refreshRefreshables()
      } catch (e: Exception) {
        Timber.w(e)
        refreshFailure.eventValue = e
      } finally {
        pullBusy.value = false
      }
    }
  }
}
