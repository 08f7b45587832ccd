/*
 * Drives a monthly timesheet report screen: it keeps the selected month, the selected users and
 * groups resolved into a name-sorted user list, and the users each approval role may update.
 * getDataForMonth fetches monthly accountings for those users and joins them with user and
 * department data, while a shared counter publishes the busy flag. toggleApprovalState, the two
 * export methods and their launched coroutines publish one-shot results and share the
 * busyApproving flag. applyUsersAndGroups (directly or through setUsersAndGroups) must run before
 * getDataForMonth, because the user list starts with no value and is read with `!!`.
 */
package com.fendatro.timesheetreport

import androidx.annotation.IdRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.R
import com.fendatro.account.SettingsValidator
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter
import com.fendatro.intervaldata.IntervalUtils
import com.fendatro.library.api.response.BaseResponse
import com.fendatro.library.data.model.TimesheetAccounting
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.managers.Reporter
import com.fendatro.library.managers.TimesheetRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.mvvm.NonNullLiveData
import com.fendatro.library.mvvm.NonNullMutableLiveData
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval

import org.joda.time.YearMonth

import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

import kotlinx.coroutines.launch

import timber.log.Timber

open class TimesheetReportBaseViewModel : ViewModel() {

    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var reporter: Reporter

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var timesheetRepository: TimesheetRepository

    /**
     * Filled by refresh(), which init calls, and read by getApproverRoles; the lists stay as
     * loaded until refresh() runs again.
     */
    private lateinit var updateEmployeeApprovalPermittedUsers: List<User>
    private lateinit var updateManagerApprovalPermittedUsers: List<User>
    private lateinit var updatePayrollApprovalPermittedUsers: List<User>

    /**
     * Counts getDataForMonth calls still in flight so that overlapping loads keep busy true until
     * the last one ends.
     */
    private val busyCount = AtomicInteger(0)

    private val _busy = MutableLiveData(false)
    private val _busyApproving = MutableLiveData(false)
    /**
     * After setDay this holds the start of the month interval, not the exact day passed in.
     */
    private val _day = MutableLiveData(Day.today())
    private val _usersAndGroups = NonNullMutableLiveData(emptyList<UserOrGroup>())
    /**
     * Has no value until applyUsersAndGroups runs, and several readers use `!!` on it.
     */
    private val _users = MutableLiveData<List<User>>()

    val approveResult = LiveEvent<ApproveResult>()
    val unapproveResult = LiveEvent<UnapproveResult>()

    val exportResult = LiveEvent<ExportResult>()

    /**
     * Each flag gates one role in getApproverRoles: User1 gates PAYROLL, Admin gates MANAGER and
     * User gates EMPLOYEE.
     */
    val isApproveByUser1Enabled: Boolean
        get() = configuration.isTimesheetReportApproveByUser1Enabled()
    val isApproveByAdminEnabled: Boolean
        get() = configuration.isTimesheetReportApproveByAdminEnabled()
    val isApproveByUserEnabled: Boolean
        get() = configuration.isTimesheetReportApproveByUserEnabled()

    val usersAndGroups: NonNullLiveData<List<UserOrGroup>> = _usersAndGroups
    val users: LiveData<List<User>> = _users
    val busy: LiveData<Boolean> = _busy

    val busyApproving: LiveData<Boolean> = _busyApproving

    /**
     * Injection must come first, because refresh() reads userRepository and the other lateinit
     * fields.
     */
    init {
        App.appComponent.inject(this)

        refresh()
    }

    val hasAccessToOtherUsers: Boolean
        get() = configuration.hasAccessToTimesheetsOfOthers()

    /**
     * Only the year and month of the stored day are kept, so any day in the month yields the same
     * value.
     */
    val month: YearMonth
        get() = YearMonth(_day.value!!.year, _day.value!!.monthOfYear)

    /** Create a timesheet report item for every user that has a timesheet accounting. */
    private fun List<TimesheetAccounting>.toTimesheetReportItems(): List<TimesheetReportItem> {
        // A missing department gives an empty name, and if two accountings share a userId the
        // later one wins.
        val departments = userRepository.allDepartments.associateBy { it.id }
        val monthlyStatisticsByUserId = associateBy { it.userId }

        // Iterating the users rather than the accountings keeps the output in the users' name
        // order and drops users without an accounting.
        val timesheetReportItems = users.value!!.mapNotNull { user ->

            val timesheetAccounting = monthlyStatisticsByUserId[user.id] ?: return@mapNotNull null
            val departmentName = departments[user.departmentId]?.name ?: ""
            TimesheetReportItem(user, departmentName, timesheetAccounting)
        }
        return timesheetReportItems
    }

    private fun increaseBusy() {
        // postValue lets this run off the main thread. Two overlapping loads give counts 1, 2, 1
        // and 0, so busy turns false only at the last decrement.
        _busy.postValue(busyCount.addAndGet(1) > 0)
    }

    private fun decreaseBusy() {
        _busy.postValue(busyCount.addAndGet(-1) > 0)
    }

    fun setDay(day: Day) {
        // Both days are turned into month intervals, and _day changes only when they differ. Going
        // from Mar 5 to Mar 20 changes nothing, while going to Apr 2 stores the start of April's
        // interval.
        val currentInterval = IntervalUtils.createInterval(_day.value!!, AbstractIntervalDataPageAdapter.IntervalType.MONTH)
        val nextInterval = IntervalUtils.createInterval(day, AbstractIntervalDataPageAdapter.IntervalType.MONTH)
        if (currentInterval != nextInterval) {
            _day.value = nextInterval.start
        }
    }

    fun setMonth(month: DayInterval) {
        setDay(month.start)
    }

    /**
     * Only month.end is used for the fetch, clamped to today. If today is Mar 14, March is fetched
     * up to Mar 14, and a month starting after today returns an empty list without any request.
     */
    suspend fun getDataForMonth(month: DayInterval, status: Status): List<TimesheetReportItem> {
        if (month.start > Day.today()) {
            return emptyList()
        }
        val providedEnd = month.end
        val correctedEnd = Day.today()
        val end = providedEnd.coerceAtMost(correctedEnd)
        try {
            // increaseBusy sits inside try so the finally block always balances it, even when the
            // fetch throws.
            increaseBusy()
            // ANY passes null rather than a true or false filter.
            val isApproved = when (status) {
                Status.APPROVED -> true
                Status.UNAPPROVED -> false
                else -> null
            }
            val timesheetAccountings = timesheetRepository.fetchMonthlyTimesheetReports(_users.value!!, end, isApproved)
            return timesheetAccountings.toTimesheetReportItems()
        } finally {
            decreaseBusy()
        }
    }

    /**
     * If the role has fully approved the month, it unapproves from the later of the interval start
     * and the accounting's date. Otherwise it approves up to the earlier of the interval end and
     * yesterday, so with today Mar 14 approval covers days through Mar 13. A null userId is sent
     * as 0.
     */
    fun toggleApprovalState(monthlyTimesheetAccounting: TimesheetAccounting, role: UpdateApprovalRole) {
        val interval = IntervalUtils.createInterval(monthlyTimesheetAccounting, AbstractIntervalDataPageAdapter.IntervalType.MONTH)

        // Approve or unapprove month?
        if (isFullyApprovedBy(monthlyTimesheetAccounting, role)) {
            // Unapprove currently approved month
            val providedStart = interval.start
            val correctedStart = monthlyTimesheetAccounting.date
            val day = providedStart.coerceAtLeast(correctedStart)
            unapproveTimesheetAccountings(monthlyTimesheetAccounting.userId ?: 0, day, role)
        } else {
            // Approve currently unapproved month, up to yesterday at the latest
            val providedEnd = interval.end
            val correctedEnd = Day.today().minusDays(1)
            val day = providedEnd.coerceAtMost(correctedEnd)
            approveTimesheetAccountings(monthlyTimesheetAccounting.userId ?: 0, day, role)
        }
    }

    /**
     * Maps each role to the matching flag: EMPLOYEE uses ByUser, MANAGER uses ByAdmin and PAYROLL
     * uses ByUser1.
     */
    private fun isFullyApprovedBy(timesheetAccounting: TimesheetAccounting, role: UpdateApprovalRole): Boolean {
        return when (role) {
            UpdateApprovalRole.EMPLOYEE -> timesheetAccounting.isFullyApprovedByUser
            UpdateApprovalRole.MANAGER -> timesheetAccounting.isFullyApprovedByAdmin
            UpdateApprovalRole.PAYROLL -> timesheetAccounting.isFullyApprovedByUser1
        }
    }

    /**
     * An empty selection falls back to the logged-in user alone; subclasses can call
     * applyUsersAndGroups to skip this fallback.
     */
    open fun setUsersAndGroups(usersAndGroups: List<UserOrGroup>) {
        applyUsersAndGroups(usersAndGroups.ifEmpty { listOf(userRepository.requireLoggedInUser()) })
    }

    protected fun applyUsersAndGroups(usersAndGroups: List<UserOrGroup>) {
        _usersAndGroups.value = usersAndGroups
        // Users are resolved against the logged-in user and sorted by full name, and that order
        // carries through to the report items.
        _users.value = userRepository.getUsers(usersAndGroups, userRepository.requireLoggedInUser())
            .sortedBy { it.getFullName() }
    }

    /**
     * Exactly one of the three booleans passed to the repository is true. Success means the
     * repository returned a non-null accounting, and any exception is logged and reported as a
     * failure.
     */
    private fun approveTimesheetAccountings(userId: Int, day: Day, role: UpdateApprovalRole) {
        viewModelScope.launch {
            try {
                _busyApproving.value = true
                val timesheetAccounting = timesheetRepository.approveTimesheetAccountings(
                    userId,
                    day,
                    role == UpdateApprovalRole.EMPLOYEE,
                    role == UpdateApprovalRole.MANAGER,
                    role == UpdateApprovalRole.PAYROLL
                )
                approveResult.eventValue = ApproveResult(timesheetAccounting != null)
            } catch (e: Exception) {
                Timber.e(e)
                approveResult.eventValue = ApproveResult(false, exception = e)
            } finally {
                _busyApproving.value = false
            }
        }
    }

    /**
     * Mirrors approveTimesheetAccountings, including the result rule and the shared busyApproving
     * flag.
     */
    private fun unapproveTimesheetAccountings(userId: Int, day: Day, role: UpdateApprovalRole) {
        viewModelScope.launch {
            try {
                _busyApproving.value = true
                val timesheetAccounting = timesheetRepository.unapproveTimesheetAccountings(
                    userId,
                    day,
                    role == UpdateApprovalRole.EMPLOYEE,
                    role == UpdateApprovalRole.MANAGER,
                    role == UpdateApprovalRole.PAYROLL
                )
                unapproveResult.eventValue = UnapproveResult(timesheetAccounting != null)
            } catch (e: Exception) {
                Timber.e(e)
                unapproveResult.eventValue = UnapproveResult(false, exception = e)
            } finally {
                _busyApproving.value = false
            }
        }
    }

    /**
     * A current-month accounting with aggregatedRowCount 1 allows no roles at all. Otherwise a
     * role is offered only when its configuration flag is on and the item's user is in that role's
     * permitted list.
     */
    fun getApproverRoles(item: TimesheetReportItem): Set<UpdateApprovalRole> {
        if (item.monthlyTimesheetAccounting.isCurrentMonth &&
            item.monthlyTimesheetAccounting.aggregatedRowCount == 1
        ) {
            return emptySet()
        }

        val result = mutableSetOf<UpdateApprovalRole>()

        if (isApproveByUserEnabled) {
            if (updateEmployeeApprovalPermittedUsers.contains(item.user)) {
                result.add(UpdateApprovalRole.EMPLOYEE)
            }
        }

        if (isApproveByAdminEnabled) {
            if (updateManagerApprovalPermittedUsers.contains(item.user)) {
                result.add(UpdateApprovalRole.MANAGER)
            }
        }

        if (isApproveByUser1Enabled) {
            if (updatePayrollApprovalPermittedUsers.contains(item.user)) {
                result.add(UpdateApprovalRole.PAYROLL)
            }
        }

        return result
    }

    /**
     * Starts from the approver roles and removes some. A ByUser1 approval removes EMPLOYEE and
     * MANAGER. EMPLOYEE stays only if configuration allows it or the logged-in user is a manager
     * or HR manager, and MANAGER stays only if configuration allows it or the user is an HR
     * manager. PAYROLL is never removed here, and a null logged-in user counts as neither manager
     * nor HR manager.
     */
    fun getUnapproverRoles(item: TimesheetReportItem): Set<UpdateApprovalRole> {
        val result = getApproverRoles(item).toMutableSet()

        val isHrManager = userRepository.getLoggedInUser()?.isHrManager ?: false
        val isManager = userRepository.getLoggedInUser()?.isManager ?: false
        val timesheetReportUnapproveByUserAllowed = configuration.isTimesheetReportUnapproveByUserAllowed()
        val timesheetReportUnapproveByManagerAllowed = configuration.isTimesheetReportUnapproveByManagerAllowed()

        if (item.monthlyTimesheetAccounting.isApprovedByUser1) {
            result.remove(UpdateApprovalRole.EMPLOYEE)
            result.remove(UpdateApprovalRole.MANAGER)
        }

        if (!timesheetReportUnapproveByUserAllowed && !isManager && !isHrManager) {
            result.remove(UpdateApprovalRole.EMPLOYEE)
        }
        if (!timesheetReportUnapproveByManagerAllowed && !isHrManager) {
            result.remove(UpdateApprovalRole.MANAGER)
        }

        return result
    }

    /**
     * Both branches send the current month interval and the ids of the selected users; when the
     * user list has no value, an empty id list is sent.
     */
    fun exportTimesheetReport() {
        // Tiered accounts use the Next report, all others the FendaTro report.
        if (configuration.isTieredAccount()) {
            performExportReport {
                reporter.triggerNextTimesheetReportCreation(DayInterval(month), users.value?.map { it.provideId() } ?: emptyList())
            }
        } else {
            performExportReport {
                reporter.triggerFendaTroTimesheetReportCreation(DayInterval(month), users.value?.map { it.provideId() } ?: emptyList())
            }
        }
    }

    /**
     * Always uses the Next employee report, whatever the account type.
     */
    fun exportEmployeeReport() {
        performExportReport {
            reporter.triggerNextEmployeeReportCreation(DayInterval(month), users.value?.map { it.provideId() } ?: emptyList())
        }
    }

    /**
     * An invalid email address on the logged-in user publishes a failure with isEmailMissing right
     * away and sends no request. Otherwise the response's isSuccess becomes the result, and an
     * exception is logged and reported with it.
     */
    private fun performExportReport(resultProvider: suspend () -> BaseResponse) {
        val loggedInUser = userRepository.requireLoggedInUser()
        if (!SettingsValidator.isValidEmailAddress(loggedInUser.emailAddress)) {
            exportResult.setEventValue(ExportResult(isSuccess = false, isEmailMissing = true))
            return
        }

        viewModelScope.launch {
            try {
                _busyApproving.value = true
                val response = resultProvider()
                exportResult.setEventValue(ExportResult(response.isSuccess))
            } catch (e: Exception) {
                Timber.e(e)
                exportResult.setEventValue(ExportResult(isSuccess = false, exception = e))
            } finally {
                _busyApproving.value = false
            }
        }
    }

    /**
     * Each list holds the users that the role's permission allows updating; it is reloaded from
     * the repository on each call.
     */
    fun refresh() {
        updateEmployeeApprovalPermittedUsers = userRepository.getUsers(UpdateApprovalRole.EMPLOYEE.permission)
        updateManagerApprovalPermittedUsers = userRepository.getUsers(UpdateApprovalRole.MANAGER.permission)
        updatePayrollApprovalPermittedUsers = userRepository.getUsers(UpdateApprovalRole.PAYROLL.permission)
    }

    /**
     * Each role carries the permission that refresh() uses to load its permitted users.
     */
    enum class UpdateApprovalRole(val permission: Permission) {
        EMPLOYEE(Permission.TIMESHEETACCOUNTINGS__APPROVED_BY_USER__UPDATE_USERS),
        MANAGER(Permission.TIMESHEETACCOUNTINGS__APPROVED_BY_ADMIN__UPDATE_USERS),
        PAYROLL(Permission.TIMESHEETACCOUNTINGS__APPROVED_BY_USER_1__UPDATE_USERS)
    }

    enum class Status(@IdRes val id: Int) {
        ANY(R.id.chip_all),
        APPROVED(R.id.chip_approved),
        UNAPPROVED(R.id.chip_unapproved);

        companion object {
            /**
             * An id that matches no chip falls back to ANY, so an unknown selection never filters
             * by approval.
             */
            fun valueOf(@IdRes id: Int): Status {
                return entries.firstOrNull { it.id == id } ?: ANY
            }
        }
    }

    data class TimesheetReportItem(
        val user: User,
        val departmentName: String,
        val monthlyTimesheetAccounting: TimesheetAccounting
    )

    data class ApproveResult(
        val isSuccess: Boolean,
        val timesheetAccounting: TimesheetAccounting? = null,
        val exception: Exception? = null
    )

    data class UnapproveResult(
        val isSuccess: Boolean,
        val timesheetAccounting: TimesheetAccounting? = null,
        val exception: Exception? = null
    )

    /**
     * isEmailMissing is set only by the email check in performExportReport.
     */
    data class ExportResult(
        val isSuccess: Boolean,
        val isEmailMissing: Boolean = false,
        val exception: Exception? = null
    )
}
