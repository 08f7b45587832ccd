/*
 * Holds the compliance report screen's selection of users, groups and violation-type filters,
 * stores it in AppPrefs, and exposes the matching timesheet accountings as one row per violation.
 * Changes to users or filters go through combineLatest and switchMap into the repository's live
 * query. Each result is expanded into ViolationItem rows, sorted newest date first and then by
 * user name. Server pulls run in viewModelScope behind the busy flag and report failures through a
 * one-shot LiveEvent.
 */
package com.fendatro.compliancereport

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.library.data.model.TimesheetAccounting
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.managers.TimesheetRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.mvvm.MoreTransformations
import com.fendatro.library.mvvm.NonNullLiveData
import com.fendatro.library.mvvm.NonNullMutableLiveData
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.Day
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Logic for the Compliance report screen
 */
class ComplianceReportViewModel : ViewModel() {

    companion object {
        /**
         * Number of accountings asked for per pull, counted from the offset given to
         * pullTimesheetsHavingViolations.
         */
        const val PAGE_SIZE: Int = 50
    }

    @Inject
    lateinit var appPrefs: AppPrefs
    @Inject
    lateinit var configuration: Configuration
    @Inject
    lateinit var timesheetRepository: TimesheetRepository
    @Inject
    lateinit var userRepository: UserRepository

    /**
     * One accounting with several flagged violations yields several items that share id, date,
     * user and timesheetAccountingOffset.
     */
    data class ViolationItem(
        /**
         * The used identifier of a TimesheetAccounting entity
         */
        val id: Int,
        /**
         * The type of violation
         */
        val violationType: ComplianceViolationType,
        /**
         * Date for this item
         */
        val date: Day,
        /**
         * User for this item
         */
        val user: User?,
        /**
         * Offset within the batch of TimesheetAccountings for this item
         */
        val timesheetAccountingOffset: Int
    )

    private val _busy = MutableLiveData(false)
    private val _usersAndGroups = NonNullMutableLiveData<List<UserOrGroup>>(emptyList())
    private val _users = MutableLiveData<List<User>>()
    private val _filters = MutableLiveData<List<ComplianceViolationType>>()

    /**
     * Rebuilt by every applyUsersAndGroups call; an accounting whose userId is not in this map
     * gets a null user in its items.
     */
    private var usersById = mapOf<Int, User>()

    /**
     * Selected users and groups to look for compliance violations.
     */
    val usersAndGroups: NonNullLiveData<List<UserOrGroup>>
        get() = _usersAndGroups

    /**
     * Selected users
     */
    val users: LiveData<List<User>>
        get() = _users

    /**
     * Flags whether pulling data is happening at the moment
     */
    val busy: LiveData<Boolean>
        get() = _busy

    /**
     * Filters for the violation types.
     */
    val filters: LiveData<List<ComplianceViolationType>>
        get() = _filters

    /**
     * Flags whether the current user is allowed to see other users' TimesheetAccountings
     */
    val hasAccessToOtherUsers: Boolean
        get() {
            val allUsers = userRepository.getUsers(Permission.TIMESHEETACCOUNTINGS__READ_USERS)
            // Example: if the only readable user is the logged-in user, this is false; with two
            // readable users it is true.
            return allUsers.size > 1 || (allUsers.size == 1 && allUsers.first() != userRepository.requireLoggedInUser())
        }

    /**
     * True only when the current selection resolves to two or more users.
     */
    val shouldShowUserInList: Boolean
        get() = usersById.size > 1

    fun shouldShowAbsencesOption(item: ViolationItem) : Boolean =
        item.violationType == ComplianceViolationType.PLAUSIBILITY_CONFLICT_VIOLATION

    fun shouldShowTimersOption(item: ViolationItem) : Boolean =
        true

    /**
     * Ties on date are ordered by fullName, and an item with a null user sorts as an empty name,
     * ahead of named ones.
     */
    val violations: LiveData<List<ViolationItem>> = MoreTransformations
        .combineLatest(users, filters) { selectedUsers, selectedFilters -> Pair(selectedUsers, selectedFilters) }
        .switchMap { (users, filters) ->
            timesheetRepository.getTimesheetsHavingComplianceViolationsLiveData(
                users,
                filters?.map { type -> type.fieldName }
            )
        }
        .map { validTimeSheets ->
            createViolationItems(validTimeSheets)
                .sortedWith(
                    compareByDescending<ViolationItem> { item -> item.date }
                        .thenBy { item -> item.user?.fullName ?: "" }
                )
        }

    /**
     * A null item list, before the first query result, gives false rather than true.
     */
    val noData: LiveData<Boolean> = MoreTransformations.combineLatest(busy, violations) { busy, items ->
        busy == false && items?.isEmpty() == true
    }

    val pullDataFailure = LiveEvent<Throwable>()

    fun hasAnyData(): Boolean {
        // Passes users.value as is, which is null until applyUsersAndGroups has run.
        return timesheetRepository.hasAnyTimesheetsHavingComplianceViolations(users.value)
    }

    init {
        // Injection must come first, because loadFilters and refresh both read the injected
        // members.
        App.appComponent.inject(this)

        loadFilters()
        refresh()
    }

    fun refresh() {
        pullTimesheetsHavingViolations(0)
    }

    fun pullTimesheetsHavingViolations(offset: Int) {
        val users = _users.value
        // With no selected users nothing is pulled and busy stays false.
        if (users.isNullOrEmpty())
            return

        // A pull that is already running turns this call into a no-op; the request is not queued.
        if (_busy.value == true)
            return

        viewModelScope.launch {
            _busy.value = true
            try {
                // The refresh call runs before the page pull, and a throw from it skips the page
                // pull.
                timesheetRepository.refreshTimesheetsHavingComplianceViolations(users)
                timesheetRepository.pullTimesheetsHavingComplianceViolations(users, offset, PAGE_SIZE)
            } catch (e: Exception) {
                // Any Exception is sent once through pullDataFailure and logged; finally clears
                // busy on both paths.
                pullDataFailure.eventValue = e
                Timber.e(e, "pulling timesheet accountings failed")
            } finally {
                _busy.value = false
            }
        }
    }

    fun setUsersAndGroups(usersAndGroups: List<UserOrGroup>) {
        // An empty selection falls back to the logged-in user, so the stored selection is never
        // empty from this path.
        applyUsersAndGroups(
            usersAndGroups.ifEmpty { listOf(userRepository.requireLoggedInUser()) }
        )
        // Writes both the user/group selection and the current filters.
        saveFilters()
    }

    fun showAllUsers() {
        // Selects every user readable under the accountings read-users permission.
        setUsersAndGroups(userRepository.getUsers(Permission.TIMESHEETACCOUNTINGS__READ_USERS))
    }

    fun setFilters(violationTypes: List<ComplianceViolationType>) {
        _filters.value = violationTypes
        saveFilters()
    }

    private fun createViolationItems(validTimeSheets: List<TimesheetAccounting>) : List<ViolationItem> {
        val items = mutableListOf<ViolationItem>()
        // A null or empty filter list checks every type. For example, with no filters, an
        // accounting flagged for daily hours and rest period gives two items.
        val filters = filters.value?.takeIf { it.isNotEmpty() } ?: ComplianceViolationType.entries
        // index is the accounting's position in the list passed in, not its position in any server
        // page.
        validTimeSheets.forEachIndexed { index, validTimeSheet ->
            val violations = filters.filter { filter -> hasViolation(validTimeSheet, filter) }
            items += violations.map { violationType ->
                ViolationItem(
                    validTimeSheet.id,
                    violationType,
                    validTimeSheet.date,
                    usersById[validTimeSheet.userId],
                    index
                )
            }
        }

        return items
    }

    private fun hasViolation(validTimeSheet: TimesheetAccounting, violationType: ComplianceViolationType): Boolean {
        // The when is exhaustive over the enum, so each new violation type needs a branch here.
        return when (violationType) {
            ComplianceViolationType.DAILY_HOURS_VIOLATION -> validTimeSheet.isLawLimitDailyHoursViolation
            ComplianceViolationType.REST_PERIOD_VIOLATION -> validTimeSheet.isRestPeriodViolation
            ComplianceViolationType.BREAK_LAW_VIOLATION -> validTimeSheet.isBreakLawViolation
            ComplianceViolationType.WEEKLY_HOURS_VIOLATION -> validTimeSheet.isLawLimitWeeklyHoursViolation
            ComplianceViolationType.WEEKLY_REST_PERIOD_VIOLATION -> validTimeSheet.isRestPeriodWeeklyViolation
            ComplianceViolationType.PLAUSIBILITY_CONFLICT_VIOLATION -> validTimeSheet.isPlausibilityConflictViolation
        }
    }

    private fun loadFilters() {
        // If nothing is stored, the logged-in user is used as the default selection.
        applyUsersAndGroups(
           appPrefs.getUsersAndGroups(
                "COMPLIANCEREPORT_FILTER_USERS_AND_GROUPS",
                listOf(userRepository.requireLoggedInUser())
            )
        )

        val filterValues = appPrefs.getStrings("COMPLIANCEREPORT_FILTER_VIOLATION_TYPES")

        // Stored names that no longer match an enum constant are dropped rather than failing the
        // load.
        val filters = filterValues.mapNotNull {
            runCatching { ComplianceViolationType.valueOf(it) }.getOrNull()
        }

        _filters.value = filters
    }

    private fun saveFilters() {
        appPrefs.setUsersAndGroups("COMPLIANCEREPORT_FILTER_USERS_AND_GROUPS", usersAndGroups.value)
        // Stores enum names, which loadFilters turns back into constants with valueOf.
        appPrefs.setStrings("COMPLIANCEREPORT_FILTER_VIOLATION_TYPES",filters.value?.map { it.name } ?: listOf())
    }

    private fun applyUsersAndGroups(usersAndGroups: List<UserOrGroup>) {
        _usersAndGroups.value = usersAndGroups

        // Resolves the selected users and groups to concrete users, passing the logged-in user as
        // the second argument.
        val users = userRepository.getUsers(usersAndGroups, userRepository.requireLoggedInUser())
        // Setting _users triggers the violations pipeline; usersById is built from the same list
        // and does not depend on the sort.
        _users.value = users.sortedBy { it.fullName }
        usersById = users.associateBy { it.id }
    }
}
