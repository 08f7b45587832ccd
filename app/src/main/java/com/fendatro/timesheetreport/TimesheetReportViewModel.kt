/*
 * Extends the base report view model with a status filter and a compact-view flag, and keeps the
 * user-and-group filter in app preferences. At construction the stored filter is applied,
 * defaulting to just the logged-in user, and each later setUsersAndGroups or setStatus call writes
 * the current users and groups back.
 */
package com.fendatro.timesheetreport

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.util.Day

class TimesheetReportViewModel : TimesheetReportBaseViewModel() {

  private val _status = MutableLiveData(Status.ANY)
  private val _compactView = MutableLiveData(appPrefs.getBoolean("TIMESHEETREPORT_COMPACT_VIEW_ENABLED", false))

  init {
    loadFilters()
  }

  val status: LiveData<Status> get() = _status
  val compactView: LiveData<Boolean> get() = _compactView

  override fun setUsersAndGroups(usersAndGroups: List<UserOrGroup>) {
    super.setUsersAndGroups(usersAndGroups)
    saveFilters()
  }

  fun setStatus(status: Status) {
    _status.value = status
    saveFilters()
  }

  fun setCompactView(enabled: Boolean) {
    // An unchanged value returns early, so neither the preference nor the LiveData is written
    // again.
    if (enabled == compactView.value)
      return

    appPrefs.setBoolean("TIMESHEETREPORT_COMPACT_VIEW_ENABLED", enabled)
    _compactView.value = enabled
  }

  private fun loadFilters() {
    applyUsersAndGroups(
        appPrefs.getUsersAndGroups("TIMESHEETREPORT_FILTER_USERS_AND_GROUPS",
            listOf(userRepository.requireLoggedInUser())))
  }

  private fun saveFilters() {
    appPrefs
        .setUsersAndGroups("TIMESHEETREPORT_FILTER_USERS_AND_GROUPS", usersAndGroups.value)
  }

  fun approveTimesheetAccountings(users: List<User>, day: Day, role: UpdateApprovalRole) {
  }

  fun unapproveTimesheetAccountings(users: List<User>, day: Day) {

  }

}
