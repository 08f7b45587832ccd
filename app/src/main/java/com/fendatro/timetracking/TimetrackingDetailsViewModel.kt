/*
 * Backs one screen that adds, updates, inserts a timer or break into an existing split target, or
 * starts a timetracking. It keeps an original copy as the baseline and a working copy that each
 * setter replaces. The setter also pushes the new copy into workingTimetrackingLiveData, tells the
 * user-defined-field helper, and for time changes reruns the validator. Read-only state, action,
 * editability, duration and field items are LiveData combined from that copy, the chosen users and
 * the repository detail. save() validates and stores one entry per user. delete() runs in
 * viewModelScope and reports through one-shot events.
 */
package com.fendatro.timetracking

import android.app.Application
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.R
import com.fendatro.appbase.views.UserDefinedFieldAdapter
import com.fendatro.library.api.sync.AbstractSyncScheduler
import com.fendatro.library.data.model.ChangeTimetrackingRequestDetail
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.TSID
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.data.model.calculateDuration
import com.fendatro.library.data.model.endTimesEqual
import com.fendatro.library.data.model.startTimesEqual
import com.fendatro.library.data.model.timesEqual
import com.fendatro.library.managers.ChangeTimetrackingRequestRepository
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.TimesheetRepository
import com.fendatro.library.managers.TimetrackingRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.BindableLiveString
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.mvvm.MoreTransformations.combineLatest
import com.fendatro.library.mvvm.NonNullLiveData
import com.fendatro.library.mvvm.NonNullMutableLiveData
import com.fendatro.library.mvvm.TickLiveData
import com.fendatro.library.permissions.Permission
import com.fendatro.library.userdefinedfields.UserDefinedFieldHelper
import com.fendatro.library.userdefinedfields.model.UserDefinedField
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.Day
import com.fendatro.library.util.LibraryPrefs
import com.fendatro.library.util.TimeZoneUtils.getDateTimeZone
import com.fendatro.library.util.TimeZoneUtils.getLocalTimeZone
import com.fendatro.library.util.TimeZoneUtils.getNumericTimeZoneId
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Interval
import timber.log.Timber
import javax.inject.Inject

/**
 * A non-zero splitTargetId is loaded as splitTarget and also makes missing start or end times show
 * SPLIT_TIME_PLACEHOLDER. initialUserAndGroupIds seeds the user selection, which
 * sanitizeUsersAndGroups may replace.
 */
class TimetrackingDetailsViewModel(
        application: Application,
        private val mode: Mode,
        initialTimetracking: Timetracking,
        splitTargetId: Long,
        val initialUserAndGroupIds: List<String>
) : AndroidViewModel(application) {

    /**
     * The mode is fixed for the view model's life. ADD and both INSERT modes reset the type ids to
     * 0. Only the INSERT modes mark the entry provisional and clamp times to the split target.
     * START hides end time and duration.
     */
    enum class Mode {
        ADD,
        UPDATE,
        INSERT_TIMER,
        INSERT_BREAK,
        START
    }

    /**
     * Pairs the screen title with the button label; determineAction picks one from mode, users,
     * start time and read-only state.
     */
    enum class Action(
            @StringRes val titleLabelId: Int,
            @StringRes val actionLabelId: Int
    ) {
        ADD(R.string.timetracking_details_title, R.string.timetracking_add_action),
        REQUEST(R.string.timetracking_details_title, R.string.timetracking_request_action),
        SAVE(R.string.timetracking_details_title, R.string.timetracking_save_action),
        INSERT_TIMER(R.string.timetracking_insert_timetracking_title, R.string.timetracking_insert_action),
        INSERT_BREAK(R.string.timetracking_insert_break_title, R.string.timetracking_insert_action),
        /**
         * Chosen whenever the entry is read-only, whatever the mode.
         */
        NONE(R.string.empty, R.string.empty),
        START(R.string.empty, R.string.action_start_tracking)
    }

    /**
     * Every reason uses the default general-info style unless it passes its own.
     */
    enum class ReadOnlyReason(
            @StringRes val labelId: Int,
            @StyleRes val style: Int = R.style.Widget_FendaTro_TextView_GeneralInfo
    ) {
        TIMESHEET_APPROVED(R.string.timetracking_readonlyreason_timesheetapproved_label),
        PENDING_CHANGEREQUEST(R.string.timetracking_readonlyreason_pendingchangerequest_label),
        INVOICED(R.string.timetracking_readonlyreason_invoiced_label),
        TASK_CLOSED(R.string.timetracking_readonlyreason_taskclosed_label),
        ABSENCE(R.string.timetracking_readonlyreason_nonstartableabsence_label),
        UNKNOWN_TASK(R.string.timetracking_readonlyreason_unknown_task_label),
        OTHER(R.string.timetracking_readonlyreason_noteditable_label)
    }

    /**
     * All injected fields are filled by App.appComponent.inject at the top of init, so nothing in
     * init may touch them before that call.
     */
    @Inject
    lateinit var configuration: Configuration
    @Inject
    lateinit var timetrackingRepository: TimetrackingRepository
    @Inject
    lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository
    @Inject
    lateinit var changeTimetrackingRequestRepository: ChangeTimetrackingRequestRepository
    @Inject
    lateinit var timesheetRepository: TimesheetRepository
    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var syncScheduler: AbstractSyncScheduler
    @Inject
    lateinit var libraryPrefs: LibraryPrefs

    /**
     * Required in both INSERT modes: setupValidator throws if it or either of its times is null,
     * and setStartTime/setEndTime dereference it with !! in those modes.
     */
    val splitTarget: Timetracking?

    private var originalTimetracking: Timetracking
    /**
     * Never mutated in place; every change builds a copy, stores it in workingTimetrackingLiveData
     * and then reads it back, so both always hold the same instance.
     */
    private var workingTimetracking: Timetracking

    /**
     * Feeds the detail lookup, duration and editability, so every change to the working copy
     * re-evaluates them.
     */
    private val workingTimetrackingLiveData: NonNullMutableLiveData<Timetracking>

    private val initialTask: Node?
    private val canEditLiveTimetrackings: Boolean

    /**
     * Starts empty and is filled near the end of init. The action combination created earlier can
     * therefore first see an empty list.
     */
    private val _usersAndGroups: NonNullMutableLiveData<List<UserOrGroup>> = NonNullMutableLiveData(emptyList())
    private val _busy: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _task: MutableLiveData<Node?>
    private val _startTime: MutableLiveData<DateTime?>
    private val _endTime: MutableLiveData<DateTime?>

    private val workingTimetrackingDetailLiveData: LiveData<TimetrackingDetail?>

    /**
     * Concrete users resolved from the selected users and groups. It drives validation,
     * relevantUser and how many entries save() creates.
     */
    private var users: List<User> = emptyList()
    /**
     * The logged-in user. It is the fallback when no users or groups are selected, and it is
     * excluded when checking for other users.
     */
    private val userToPickTaskFor: User

    private val projectName: LiveData<String?>
    private val clientName: LiveData<String?>
    private val duration: LiveData<Long?>

    private val notes: BindableLiveString

    private val deleteFailure = LiveEvent<Throwable>()
    private val deleteSuccess = LiveEvent<Boolean>()

    private val readOnlyReason: LiveData<ReadOnlyReason?>
    private val isReadOnly: LiveData<Boolean>
    private val action: LiveData<Action>
    private val isTaskEditable: LiveData<Boolean>
    private val isStartTimeEditable: LiveData<Boolean>
    private val isEndTimeEditable: LiveData<Boolean>

    private lateinit var validator: TimetrackingValidator
    private lateinit var userDefinedFieldHelper: UserDefinedFieldHelper<Timetracking>
    private val userDefinedFieldItems: LiveData<List<UserDefinedFieldAdapter.Item>>

    /**
     * Order matters: injection, then repository lookups, then LiveData wiring, then users.
     * setupValidator needs users, and userDefinedFieldItems needs both the validator and the
     * helper.
     */
    init {
        App.appComponent.inject(this)

        splitTarget = timetrackingRepository.getTimetracking(splitTargetId)

        // In ADD and INSERT modes both type ids become 0, so a new entry never inherits the
        // source's start or end type; isProvisional is true only for the two INSERT modes.
        originalTimetracking = initialTimetracking.copy(
                startTypeId = if (mode == Mode.ADD || mode == Mode.INSERT_TIMER || mode == Mode.INSERT_BREAK) 0 else initialTimetracking.startTypeId,
                endTypeId = if (mode == Mode.ADD || mode == Mode.INSERT_TIMER || mode == Mode.INSERT_BREAK) 0 else initialTimetracking.endTypeId,
                isProvisional = mode == Mode.INSERT_TIMER || mode == Mode.INSERT_BREAK
        )
        workingTimetracking = originalTimetracking.copy()

        workingTimetrackingLiveData = NonNullMutableLiveData(workingTimetracking)

        initialTask = projectsAndTasksRepository.getTask(workingTimetracking.taskId)
        canEditLiveTimetrackings = configuration.isEditLiveTrackingsAllowed

        _task = MutableLiveData(initialTask)
        // With no own time and a split target present, the placeholder is shown instead of null.
        // The working copy itself keeps null.
        _startTime = MutableLiveData(workingTimetracking.startTime ?: if (splitTargetId != 0L) SPLIT_TIME_PLACEHOLDER else null)
        _endTime = MutableLiveData(workingTimetracking.endTime ?: if (splitTargetId != 0L) SPLIT_TIME_PLACEHOLDER else null)

        // switchMap drops the previous detail source and subscribes to the new id each time the
        // working copy changes.
        workingTimetrackingDetailLiveData = workingTimetrackingLiveData.switchMap {
            timetrackingRepository.getTimetrackingDetailLiveData(it.id)
        }

        userToPickTaskFor = userRepository.requireLoggedInUser()

        projectName = _task.map { it?.ancestorPath }
        clientName = _task.map { it?.clientName }

        // Re-evaluates on any working-copy or time change and whenever the TickLiveData emits.
        // Only the working copy is read; the other inputs merely trigger recalculation.
        duration = combineLatest(
                workingTimetrackingLiveData,
                _startTime,
                _endTime,
                TickLiveData(0, 5000)
        ) { timetracking, _, _, _ ->
            if (timetracking == null || timetracking.startTime == null || timetracking.endTime == null && !timetracking.isRunning) return@combineLatest null
            // Reached when a start exists and there is either an end or a running tracking. Start
            // without end on a stopped entry yields null, and so does a missing start.
            timetracking.calculateDuration()
        }

        notes = BindableLiveString(workingTimetracking.notes)

        // Null or local detail means no reason, so entries not yet known to the server stay
        // editable. Otherwise the first matching branch wins: an invoiced entry on a closed task
        // reports INVOICED.
        readOnlyReason = workingTimetrackingDetailLiveData.map { detail ->
            if (detail == null || detail.isLocal) return@map null
            when {
                // Only invoicing status values above 1 block editing; 0 and 1 fall through to the
                // other checks.
                detail.statusInvoicing > 1 -> ReadOnlyReason.INVOICED
                detail.isTaskClosed -> ReadOnlyReason.TASK_CLOSED
                detail.taskId == 0 || detail.taskName == null -> ReadOnlyReason.UNKNOWN_TASK
                detail.isPending -> ReadOnlyReason.PENDING_CHANGEREQUEST
                detail.isNonStartableAbsenceEntry -> ReadOnlyReason.ABSENCE
                detail.isTimesheetApproved -> ReadOnlyReason.TIMESHEET_APPROVED
                !detail.isEditable -> ReadOnlyReason.OTHER
                else -> null
            }
        }

        // Null reason maps to false, so the UI treats a missing detail as editable.
        isReadOnly = readOnlyReason.map { it != null }

        // The start time is an input because getCreateAllowedUsers lets users without create
        // permission add entries starting on or after a configured day.
        action = combineLatest(
                usersAndGroups,
                _startTime,
                isReadOnly
        ) { usersAndGroups, startTime, isReadOnly ->
            determineAction(userRepository.getUsers(usersAndGroups), startTime, isReadOnly)
        }

        // A running entry's task is locked only when navigation to the task list is disallowed.
        // Outside those cases only INSERT_BREAK locks the task.
        isTaskEditable = combineLatest(
                workingTimetrackingLiveData,
                isReadOnly
        ) { timetracking, isReadOnly ->
            when {
                isReadOnly == true -> false
                timetracking?.isRunning == true && !configuration.isNavigationToTaskListAllowed -> false
                else -> mode != Mode.INSERT_BREAK
            }
        }

        // A null read-only value counts as not editable. A stopped entry is always editable. A
        // running one is editable only if it belongs to the logged-in user and live edits are
        // configured.
        isStartTimeEditable = combineLatest(
                workingTimetrackingLiveData,
                isReadOnly
        ) { timetracking, isReadOnly ->
            when {
                isReadOnly != false -> false
                timetracking?.isRunning == false -> true
                timetracking == null -> false
                timetracking.userId != userRepository.getLoggedInUserId() -> false
                !canEditLiveTimetrackings -> false
                else -> true
            }
        }

        // End time of a running entry is never editable; only a stopped, non-read-only entry
        // allows it.
        isEndTimeEditable = combineLatest(
                workingTimetrackingLiveData,
                isReadOnly
        ) { timetracking, isReadOnly ->
            when {
                isReadOnly != false -> false
                timetracking?.isRunning == false -> true
                else -> false
            }
        }

        // Replaces the requested selection with the entry's own user in UPDATE and INSERT modes or
        // when nothing resolved.
        _usersAndGroups.value = sanitizeUsersAndGroups(
            userRepository.getUsersAndGroups(initialUserAndGroupIds),
            workingTimetracking,
            mode
        )

        users = userRepository.getUsers(_usersAndGroups.value)

        // setupValidator must run after users is assigned. setupUserDefinedFields must run after
        // workingTimetracking and users, because relevantUser reads users.
        setupValidator()
        setupUserDefinedFields(initialTask)

        // Each visible field gets the helper's current value and the validator message stored
        // under its fieldId. No visible fields yield an empty list.
        userDefinedFieldItems = combineLatest(
                userDefinedFieldHelper.visibleFields,
                validator.errorsAndSuggestions
        ) { visibleFields, validation ->
            visibleFields?.map { field ->
                val value = userDefinedFieldHelper.getCurrentValue(field)
                val error = if (validation == null) null else validation[field.fieldId]?.message
                UserDefinedFieldAdapter.Item(field, value, error)
            } ?: emptyList()
        }
    }

    /**
     * Writes the helper's values into a copy of the original. isModified then compares against
     * what the helper started with, so fields the helper fills do not count as a change.
     */
    private fun setupUserDefinedFields(initialTask: Node?) {
        userDefinedFieldHelper = UserDefinedFieldHelper(
                configuration.userDefinedFields,
                workingTimetracking,
                initialTask,
                relevantUser
        )

        val dummy = originalTimetracking.copy()
        userDefinedFieldHelper.writeToTarget(dummy)
        originalTimetracking = dummy
    }

    /**
     * INSERT modes turn off overlap checks and restrict times to the split target's interval.
     * START requires a start not in the future and skips end and overlap checks. ADD and UPDATE
     * keep the validator's defaults.
     */
    private fun setupValidator() {
        validator = TimetrackingValidator()
        validator.setUsers(users)
        when (mode) {
            Mode.INSERT_TIMER, Mode.INSERT_BREAK -> {
                validator.isOverlapValidationEnabled = false
                if (splitTarget?.startTime == null || splitTarget.endTime == null) {
                    throw IllegalArgumentException("Invalid splitTarget provided $splitTarget")
                }
                validator.allowedInterval = Interval(splitTarget.startTime, splitTarget.endTime)
            }
            Mode.START -> {
                validator.isStartTimeNotInFutureValidationEnabled = true
                validator.setEndTimeValidationEnabled(false)
                validator.isOverlapValidationEnabled = false
            }
            else -> {}
        }
    }

    /**
     * Exactly one resolved user is used directly; zero or several fall back to the logged-in user.
     */
    private val relevantUser: User
        get() = if (users.size == 1) users.first() else userToPickTaskFor

    fun getUserToPickTaskFor() = userToPickTaskFor

    val usersAndGroups: NonNullLiveData<List<UserOrGroup>>
        get() = _usersAndGroups

    val task: LiveData<Node?>
        get() = _task

    val startTime: LiveData<DateTime?>
        get() = _startTime

    val endTime: LiveData<DateTime?>
        get() = _endTime

    val busy: LiveData<Boolean>
        get() = _busy

    fun getProjectName() = projectName

    fun getClientName() = clientName

    fun getDuration() = duration

    fun getNotes() = notes

    fun getDeleteFailure() = deleteFailure

    fun getDeleteSuccess() = deleteSuccess

    fun getUserDefinedFieldItems() = userDefinedFieldItems

    /**
     * Read from the validator, so it reflects the users last passed to setUsers.
     */
    val maxAllowedTimetrackingEnd get() = validator.maxAllowedTimetrackingEnd

    fun getReadOnlyReason() = readOnlyReason

    fun isReadOnly() = isReadOnly

    fun getAction() = action

    fun isTaskEditable() = isTaskEditable

    fun isStartTimeEditable() = isStartTimeEditable

    fun isEndTimeEditable() = isEndTimeEditable

    fun getValidationResults() = validator.errorsAndSuggestions

    /**
     * Only new entries may change users; other modes keep the entry's own user.
     */
    val isPickUsersAllowed get() = mode == Mode.ADD

    /**
     * True when at least one user besides the logged-in one holds the create-or-request
     * permission.
     */
    fun isAddForOtherUsersAllowed(): Boolean {
        val otherUsers = userRepository.getUsers(Permission.TIMETRACKINGS__CREATE_OR_REQUEST_CREATE_USERS) - userToPickTaskFor
        return otherUsers.isNotEmpty()
    }

    val isEndTimeVisible get() = mode != Mode.START

    fun isDurationVisible() = mode != Mode.START

    /**
     * User-defined fields are written into a copy of the working entry so they can be compared
     * with the baseline. Notes treat null and empty as equal, so clearing an empty note is not a
     * change.
     */
    fun isModified(): Boolean {
        val dummy = workingTimetracking.copy()
        userDefinedFieldHelper.writeToTarget(dummy)

        return originalTimetracking.taskId != workingTimetracking.taskId ||
                !originalTimetracking.timesEqual(workingTimetracking) ||
                !equivalentStrings(originalTimetracking.notes, notes.value) ||
                originalTimetracking.isBillable != dummy.isBillable ||
                !userDefinedFieldHelper.areUserDefinedFieldsEqual(originalTimetracking, dummy)
    }

    /**
     * False if the entry has no user, its timesheet is approved, the mode creates a new entry, the
     * repository detail is missing or not deletable, or the user lacks delete permission.
     */
    val isDeletable: Boolean get() {
        val userId = workingTimetracking.userId ?: return false
        val timesheet = timesheetRepository.getTimesheet(workingTimetracking)

        return (timesheet == null || !timesheet.isApproved) &&
                mode != Mode.ADD &&
                mode != Mode.INSERT_TIMER &&
                mode != Mode.INSERT_BREAK &&
                timetrackingRepository.getTimetrackingDetail(workingTimetracking.id)?.isDeletable == true &&
                userRepository.getUserIds(Permission.TIMETRACKINGS__DELETE_USERS).contains(userId)
    }

    /**
     * Start time converted to the device zone before taking its day, so the day matches what the
     * user sees locally.
     */
    val dayToPickTaskFor: Day?
        get() = workingTimetracking.startTime?.withZone(getLocalTimeZone())?.let(::Day)
    /**
     * A stored zone id wins; without one the device zone is used.
     */
    val startTimeZone: DateTimeZone
        get() = workingTimetracking.startTimeTimeZone?.let { getDateTimeZone(it) } ?: getLocalTimeZone()
    val endTimeZone: DateTimeZone
        get() = workingTimetracking.endTimeTimeZone?.let { getDateTimeZone(it) } ?: getLocalTimeZone()

    /**
     * Without its own time the picker opens at the split target's boundary, or null when there is
     * none.
     */
    val startTimeForPicker: DateTime? get() = workingTimetracking.startTime ?: splitTarget?.startTime
    val endTimeForPicker: DateTime? get() = workingTimetracking.endTime ?: splitTarget?.endTime

    val userAndGroupIds: List<String>
        get() = userRepository.getUserAndGroupIds(usersAndGroups.value)

    /**
     * Null or empty falls back to the logged-in user. The working copy takes the first user's id,
     * and old validation results are cleared because they were computed for the previous users.
     */
    fun setUsersAndGroups(usersAndGroups: List<UserOrGroup>?) {
        _usersAndGroups.setValue(if (usersAndGroups.isNullOrEmpty()) listOf(userToPickTaskFor) else usersAndGroups)
        users = userRepository.getUsers(_usersAndGroups.value)

        workingTimetrackingLiveData.value = workingTimetracking.copy(userId = users.first().id)
        userDefinedFieldHelper.updateHost(workingTimetracking)
        workingTimetracking = workingTimetrackingLiveData.value

        userDefinedFieldHelper.setUser(relevantUser)
        validator.setUsers(users)
        validator.clear()
    }

    fun setUserDefinedFieldValue(field: UserDefinedField, value: Any?) {
        userDefinedFieldHelper.setValue(field, value)
    }

    /**
     * The working copy only stores the task id; _task and the helper get the full node for names
     * and field visibility.
     */
    fun setTask(task: Node) {
        workingTimetrackingLiveData.value = workingTimetracking.copy(taskId = task.id)
        userDefinedFieldHelper.updateHost(workingTimetracking)
        workingTimetracking = workingTimetrackingLiveData.value

        _task.value = task
        userDefinedFieldHelper.setTask(task)
    }

    /**
     * Snaps to a neighbouring boundary when both fall in the same minute. With a boundary of
     * 09:30:42, a pick of 09:30:00 becomes 09:30:42 and 09:31:00 stays. INSERT modes use the split
     * target's start; other modes use the repository's latest end before this time for these
     * users.
     */
    fun setStartTime(dateTime: DateTime) {
        val correctedDateTime = when (mode) {
            Mode.INSERT_TIMER, Mode.INSERT_BREAK -> alignSecondsIfEqualToTheMinute(dateTime, splitTarget!!.startTime)
            else -> alignSecondsIfEqualToTheMinute(
                    dateTime,
                    timetrackingRepository.getMaxEndTimeBeforeThreshold(users, dateTime)
            )
        }

        workingTimetrackingLiveData.value = workingTimetracking.copy(startTime = correctedDateTime)
        userDefinedFieldHelper.updateHost(workingTimetracking)
        workingTimetracking = workingTimetrackingLiveData.value
        _startTime.value = correctedDateTime
        validateTimeInterval(workingTimetracking)
    }

    /**
     * Mirrors setStartTime, snapping to the split target's end or to the earliest start after this
     * time for these users.
     */
    fun setEndTime(dateTime: DateTime) {
        val correctedDateTime = when (mode) {
            Mode.INSERT_TIMER, Mode.INSERT_BREAK -> alignSecondsIfEqualToTheMinute(dateTime, splitTarget!!.endTime)
            else -> alignSecondsIfEqualToTheMinute(
                    dateTime,
                    timetrackingRepository.getMinStartTimeAfterThreshold(users, dateTime)
            )
        }

        workingTimetrackingLiveData.value = workingTimetracking.copy(endTime = correctedDateTime)
        userDefinedFieldHelper.updateHost(workingTimetracking)
        workingTimetracking = workingTimetrackingLiveData.value
        _endTime.value = correctedDateTime
        validateTimeInterval(workingTimetracking)
    }

    /**
     * Task validation is switched off here when no task is chosen and is only switched back on in
     * getValidatedTimetracking. The null helper means user-defined fields are not checked while
     * times are edited.
     */
    private fun validateTimeInterval(timetracking: Timetracking) {
        if (timetracking.taskId == 0) validator.isTaskValidationEnabled = false
        validator.isStartTimeValidationEnabled = isStartTimeEditable.value == true
        validator.setEndTimeValidationEnabled(isEndTimeEditable.value == true)
        validator.validate(timetracking, null)
    }

    /**
     * Does nothing and returns null when the validator has no suggestion.
     */
    fun applySuggestedStartTime() = validator.suggestedStartTime?.let {
        setStartTime(it)
    }

    fun applySuggestedEndTime() = validator.suggestedEndTime?.let {
        setEndTime(it)
    }

    /**
     * Null when the entry has no change-request id; otherwise the repository's detail for it.
     */
    val pendingChangeRequest: ChangeTimetrackingRequestDetail?
        get() {
            val id = workingTimetracking.lastChangeTimetrackingRequestId ?: return null
            return changeTimetrackingRequestRepository.getChangeTimetrackingRequest(id)
        }

    /**
     * If times changed outside START, a changed side gets its type id reset to 0. The offline live
     * flag is cleared unless the entry is the user's own and live edits are allowed. Missing zones
     * for set times become the device's numeric zone. Returns null on validation errors.
     */
    fun getValidatedTimetracking(): Timetracking? {
        var newOfflineTracking = workingTimetracking.isOfflineLiveTracking
        var newStartTypeId = workingTimetracking.startTypeId
        var newEndTypeId = workingTimetracking.endTypeId
        if (mode != Mode.START && !originalTimetracking.timesEqual(workingTimetracking)) {
            if (workingTimetracking.userId != userRepository.getLoggedInUserId() || !configuration.isEditLiveTrackingsAllowed) {
                newOfflineTracking = false
            }
            if (!originalTimetracking.startTimesEqual(workingTimetracking)) newStartTypeId = 0
            if (!originalTimetracking.endTimesEqual(workingTimetracking)) newEndTypeId = 0
        }
        val currentTimeZone = getNumericTimeZoneId(getLocalTimeZone())
        val diffDTO = workingTimetracking.copy(
                notes = notes.value,
                startTimeTimeZone = if (workingTimetracking.startTime != null && workingTimetracking.startTimeTimeZone == null) {
                    currentTimeZone
                } else workingTimetracking.startTimeTimeZone,
                endTimeTimeZone = if (workingTimetracking.endTime == null || workingTimetracking.endTimeTimeZone != null) {
                    workingTimetracking.endTimeTimeZone
                } else currentTimeZone,
                startTypeId = newStartTypeId,
                endTypeId = newEndTypeId,
                isOfflineLiveTracking = newOfflineTracking
        )
        // All checks run here, including task validation, which validateTimeInterval may have
        // switched off.
        validator.isTaskValidationEnabled = true
        validator.isStartTimeValidationEnabled = isStartTimeEditable.value == true
        validator.setEndTimeValidationEnabled(isEndTimeEditable.value == true)
        validator.validate(diffDTO, userDefinedFieldHelper)
        if (validator.hasErrors()) return null
        // Field values are applied only after validation passes, so a failed save leaves diffDTO
        // without them.
        userDefinedFieldHelper.writeToTarget(diffDTO)

        // Remembers this break's duration as a stored preference, read from the working copy.
        if (mode == Mode.INSERT_BREAK) libraryPrefs.setInsertBreakDuration(
                workingTimetracking.duration
        )

        return diffDTO
    }

    /**
     * UPDATE stores the validated entry as is. Other modes store one copy per user with a fresh
     * negative id: three users give three new entries. Sync is triggered after every successful
     * save.
     */
    fun save(): Boolean {
        val validatedTimetracking = getValidatedTimetracking() ?: return false

        val timetrackings =
            if (mode == Mode.UPDATE) listOf(validatedTimetracking)
            else users.map { validatedTimetracking.copy(id = TSID.nextNegative(), userId = it.id) }

        timetrackingRepository.saveTimetrackings(timetrackings)
        syncScheduler.triggerSync()

        return true
    }

    /**
     * busy is true while the coroutine runs and is reset in finally. Any exception is logged and
     * delivered once through deleteFailure; success fires deleteSuccess.
     */
    fun delete() {
        viewModelScope.launch {
            try {
                _busy.value = true

                timetrackingRepository.deleteTimetracking(workingTimetracking)
                syncScheduler.triggerSync()

                deleteSuccess.setEventValue(true)
            } catch (e: Exception) {
                Timber.e(e, "deleting timetracking failed")
                deleteFailure.setEventValue(e)
            } finally {
                _busy.value = false
            }
        }
    }

    /**
     * In UPDATE and INSERT modes, or when nothing was requested, the entry's own user is used. A
     * missing user id looks up -1, and an unresolved user throws.
     */
    private fun sanitizeUsersAndGroups(
            usersAndGroups: List<UserOrGroup>?,
            timetracking: Timetracking,
            mode: Mode
    ) =
            if (usersAndGroups.isNullOrEmpty() || mode == Mode.UPDATE || mode == Mode.INSERT_TIMER || mode == Mode.INSERT_BREAK) {
                listOf(
                        userRepository.getUser(timetracking.userId ?: -1)
                                ?: throw IllegalArgumentException("Got no users. Either pass directly or timetracking must have a user")
                )
            } else {
                usersAndGroups
            }

    /**
     * Read-only always gives NONE. In ADD, all users allowed gives ADD, some allowed gives SAVE,
     * and none gives REQUEST.
     */
    private fun determineAction(users: List<User>, startTime: DateTime?, isReadOnly: Boolean?) =
        if (isReadOnly == true)
            Action.NONE
        else
            when (mode) {
                Mode.START -> Action.START
                Mode.INSERT_TIMER -> Action.INSERT_TIMER
                Mode.INSERT_BREAK -> Action.INSERT_BREAK
                Mode.UPDATE -> Action.SAVE
                Mode.ADD -> {
                    val allowedUsers = getCreateAllowedUsers(users, startTime)
                    when {
                        allowedUsers.containsAll(users) -> Action.ADD
                        allowedUsers.isNotEmpty() -> Action.SAVE
                        else -> Action.REQUEST
                    }
                }
            }

    /**
     * Users with create permission, plus users whose configured first allowed day begins on or
     * before the given start. With a null start only the permission counts.
     */
    private fun getCreateAllowedUsers(users: List<User>, startTime: DateTime?): MutableSet<User> {
        val createAllowedUsers = userRepository.getUsers(Permission.TIMETRACKINGS__CREATE_USERS)
                .intersect(users)
                .toMutableSet()

        startTime?.let { existentStartTime ->
            val additionalUsers = (users - createAllowedUsers)
                    .filter { existentStartTime >= configuration.getMinDayOfAllowAddUpdateTimetrackingWithoutRequest(it).beginOf }
                    .toSet()

            createAllowedUsers.addAll(additionalUsers)
        }

        return createAllowedUsers
    }

    /**
     * Returns the boundary when both share the same minute after dropping seconds, otherwise the
     * original unchanged; a null on either side also keeps the original.
     */
    private fun alignSecondsIfEqualToTheMinute(original: DateTime?, boundary: DateTime?) = when {
        original == null || boundary == null -> original
        original.withSecondOfMinute(0) == boundary.withSecondOfMinute(0) -> boundary
        else -> original
    }

    /**
     * Treats null and empty as the same value; any other pair must be exactly equal.
     */
    private fun equivalentStrings(string1: String?, string2: String?) = when {
        (string1 == null || string1.isEmpty()) && (string2 == null || string2.isEmpty()) -> true
        else -> string1 == string2
    }

    companion object {
        // Shown as start/end time while a timetracking inserted into a split target has no own time yet
        val SPLIT_TIME_PLACEHOLDER = DateTime(1900, 1, 1, 0, 0)
    }
}
