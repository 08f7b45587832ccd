/*
 * Works out whether any timesheet of the users readable under TIMESHEETACCOUNTINGS__READ_USERS has
 * a compliance violation, and refreshes that data. The users list feeds isCompliant through
 * switchMap, so replacing the list re-queries the repository. The pull method reloads the users,
 * then refreshes and pulls violations while isPulling is true.
 */
package com.fendatro.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.library.managers.TimesheetRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.permissions.Permission
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

class DashboardComplianceViewModel() : ViewModel() {

    @Inject
    lateinit var timesheetRepository: TimesheetRepository

    @Inject
    lateinit var userRepository: UserRepository

    init {
        // This must run before the property initializers below, because users already calls
        // userRepository.
        App.appComponent.inject(this)
    }

    private val _isPulling: MutableLiveData<Boolean> = MutableLiveData(false)
    private val users = MutableLiveData(userRepository.getUsers(Permission.TIMESHEETACCOUNTINGS__READ_USERS))

    // Compliant when none of the users' timesheets has a compliance violation
    val isCompliant = users.switchMap {
        timesheetRepository.getTimesheetsHavingComplianceViolationsLiveData(it, null)
    }.map {
        it.isEmpty()
    }

    val isPulling: LiveData<Boolean>
        get() = _isPulling

    fun pullOneTimesheetHavingViolations() {
        // This keeps overlapping pulls from starting while one is in progress.
        if (_isPulling.value == true) {
            return
        }

        viewModelScope.launch {
            val users = userRepository.getUsers(Permission.TIMESHEETACCOUNTINGS__READ_USERS)
                .also {
                    // Publishing the fresh list makes isCompliant re-query with the current users.
                    this@DashboardComplianceViewModel.users.value = it
                }

            try {
                _isPulling.value = true
                timesheetRepository.refreshTimesheetsHavingComplianceViolations(users)
                timesheetRepository.pullTimesheetsHavingComplianceViolations(users, 0, 1)
            } catch (ex: Exception) {
                // Failures are only logged. The finally block still clears isPulling, so later
                // refreshes are not blocked.
                Timber.w(ex)
            } finally {
                _isPulling.value = false
            }
        }
    }

}
