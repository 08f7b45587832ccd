/*
 * Checks a time entry's start and end, its task and its user-defined fields, and records problems
 * in this map under field keys such as "general", "start_time" or "task". validate() clears
 * earlier results and runs the time checks first; the overlap, allowed-range and future-start
 * checks run only when start is before end. It then merges task and field results, drops keys of
 * disabled start or end fields, and publishes the map through LiveData. Checks that move a bound
 * leave suggestedStartTime or suggestedEndTime set for the caller, and the configured end limit
 * comes from the user chosen in setUsers.
 */
package com.fendatro.timetracking

import android.content.Context
import com.fendatro.App
import com.fendatro.R
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.toTimetracking
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.TimetrackingRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.NonNullLiveData
import com.fendatro.library.mvvm.NonNullMutableLiveData
import com.fendatro.library.userdefinedfields.UserDefinedFieldHelper
import com.fendatro.library.util.CanonicalTime
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import java.io.Serializable
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.Interval

/**
 * The validator is itself the result map: each key names a form field and maps to at most one
 * Validation, so a later put for the same key replaces the earlier one.
 */
class TimetrackingValidator : HashMap<String, TimetrackingValidator.Validation>() {

    /**
     * isError false marks a suggestion rather than an error; hasErrors ignores suggestions.
     */
    data class Validation(var message: String?, var isError: Boolean = true) : Serializable

    @Inject lateinit var context: Context
    @Inject lateinit var timetrackingRepository: TimetrackingRepository
    @Inject lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository
    @Inject lateinit var configuration: Configuration
    @Inject lateinit var userRepository: UserRepository

    /**
     * Assigned in init only after injection, because userRepository is lateinit and reading it
     * earlier would throw.
     */
    private var relevantUser: User
    private var users: List<User> = emptyList()

    /**
     * With exactly one user, that user's limits apply; with none or several, the logged-in user's
     * limits apply. The whole list is also passed to the overlap query.
     */
    fun setUsers(users: List<User>) {
        this.users = users
        relevantUser = if (users.size == 1) {
            users[0]
        }
        else {
            userRepository.requireLoggedInUser()
        }
    }

    /**
     * The LiveData holds this map instance itself, so each assignment of value only signals
     * observers that the same map has changed.
     */
    private val _errorsAndSuggestions: NonNullMutableLiveData<Map<String, Validation>> =
        NonNullMutableLiveData(this)

    val errorsAndSuggestions: NonNullLiveData<Map<String, Validation>>
        get() = _errorsAndSuggestions

    /**
     * Injection must come before requireLoggedInUser, since the repository is a lateinit injected
     * field.
     */
    init {
        App.appComponent.inject(this)
        relevantUser = userRepository.requireLoggedInUser()
    }

    var isStartTimeValidationEnabled: Boolean = true
    private var isEndTimeValidationEnabled: Boolean = true
    fun setEndTimeValidationEnabled(enabled: Boolean) { isEndTimeValidationEnabled = enabled }
    var isTaskValidationEnabled: Boolean = true
    /**
     * Unlike the other checks, the future-start check is off by default.
     */
    var isStartTimeNotInFutureValidationEnabled = false
    var isOverlapValidationEnabled: Boolean = true

    val maxAllowedTimetrackingEnd: DateTime
        get() = configuration.getMaxAllowedTimetrackingEnd(relevantUser)

    /**
     * When set, this range replaces the configured maximum end check in validate().
     */
    var allowedInterval: Interval? = null

    var suggestedStartTime: DateTime? = null
        private set
    var suggestedEndTime: DateTime? = null
        private set

    /**
     * End used for an entry with no end time during the overlap check;
     * suggestLargestNotOverlappedPart compares against it.
     */
    private var openEnd: DateTime? = null

    fun validate(
        timetracking: Timetracking,
        userDefinedFieldHelper: UserDefinedFieldHelper<Timetracking>?
    ) {
        clear()
        validateStartBeforeEnd(timetracking.startTime, timetracking.endTime)
        // The map is empty here only if start is before end, so the later checks can assume an
        // ordered interval.
        if (isEmpty()) {
            if (isOverlapValidationEnabled) {
                validateOverlapping(timetracking)
            }
            // validateAllowedInterval returns Unit, never null, so the elvis branch runs only when
            // allowedInterval is null.
            allowedInterval?.let {
                validateAllowedInterval(timetracking, it)
            } ?: validateMaxStartAndEndTimeAllowed(timetracking) //Validate only if allowedInterval is not set

            if (isStartTimeNotInFutureValidationEnabled) {
                validateStartTimeNotInFuture(timetracking.startTime)
            }
        }

        if (isTaskValidationEnabled) {
            validateTask(timetracking)
        }

        // Field errors are keyed by field id and always count as errors.
        val userDefinedFieldValidations = userDefinedFieldHelper?.validateVisibleFields(context)
        val mappedUserDefinedFieldValidations = userDefinedFieldValidations?.let {
            it.map { entry ->
                entry.key.fieldId to Validation(entry.value)
            }.toMap()
        }
        mappedUserDefinedFieldValidations?.let {
            putAll(it)
        }

        // Keys are removed after all checks, so a disabled field loses its suggestions too; the
        // "general" entry stays.
        if (!isStartTimeValidationEnabled) {
            remove("start_date")
            remove("start_time")
        }

        if (!isEndTimeValidationEnabled) {
            remove("end_date")
            remove("end_time")
        }
        // If only field checks failed, the first visible field with an entry is copied to
        // "general" so a summary message is still shown.
        if (!containsKey("general") && mappedUserDefinedFieldValidations?.isNotEmpty() == true) {
            userDefinedFieldHelper?.visibleFields?.value
                ?.firstOrNull { containsKey(it.fieldId) }
                ?.let {
                    get(it.fieldId)?.let { validation -> put("general", validation) }
                }
        }

        _errorsAndSuggestions.value = this
    }

    fun hasErrors(): Boolean {
        return if (isEmpty()) {
            false
        }
        else {
            this.values.any {
                it.isError
            }
        }
    }

    /**
     * Also publishes the empty map and resets both suggestions; validate() relies on this to start
     * fresh.
     */
    override fun clear() {
        super.clear()
        _errorsAndSuggestions.value = this
        suggestedStartTime = null
        suggestedEndTime = null
    }

    /**
     * Equal start and end also fail, since isBefore is false; a missing bound skips the check.
     */
    private fun validateStartBeforeEnd(start: DateTime?, end: DateTime?) {
        if (start != null && end != null && !start.isBefore(end)) {
            putGeneralIntervalError(
                start,
                end,
                context.getString(R.string.timetracking_startafterend_error)
            )
        }
    }

    /**
     * The single-space messages highlight a field without giving it its own text. Example: 23:00
     * to 01:00 the next day also marks both date fields, while 09:00 to 10:00 on one day marks
     * only the time fields.
     */
    private fun putGeneralIntervalError(start: DateTime, end: DateTime?, message: String) {
        put("general", message)
        put("start_time", " ")
        put("end_time", " ")
        // Dates are only marked when the interval spans different days
        if (end != null && start.withTimeAtStartOfDay() != end.withTimeAtStartOfDay()) {
            put("start_date", " ")
            put("end_date", " ")
        }
    }

    private fun validateTask(timetracking: Timetracking) {
        // A taskId of 0 gets the no-task error.
        if (timetracking.taskId == 0) {
            put("task", R.string.timetracking_notask_error)
        }
    }

    /**
     * now() is read again for the suggestion, so it may be slightly later than the instant
     * compared against.
     */
    private fun validateStartTimeNotInFuture(startTime: DateTime?) {
        if (startTime != null && startTime.isAfter(CanonicalTime.now())) {
            suggestedStartTime = CanonicalTime.now()

            put(
                "start_time",
                R.string.timetracking_suggestion_message,
                DateUtils.formatTime(suggestedStartTime)
            )
            put(
                "start_date",
                R.string.timetracking_afterallowedstarttime_error
            )
        }
    }

    /**
     * If the start is beyond the limit, only the start keys are set and the end is not checked.
     */
    private fun validateMaxStartAndEndTimeAllowed(timetracking: Timetracking) {
        val maxAllowedTime = configuration.getMaxAllowedTimetrackingEnd(relevantUser)

        // Check start time
        timetracking.startTime?.let { startTime ->
            if (startTime.isAfter(maxAllowedTime)) {
                suggestedStartTime = DateTime(maxAllowedTime.toString())
                put(
                    "start_time",
                    R.string.timetracking_suggestion_message,
                    DateUtils.formatTime(suggestedStartTime)
                )
                put(
                    "start_date",
                    R.string.timetracking_afterallowedstarttime_error
                )
                return  // Prioritize start time error if it exists
            }
        }

        // Check end time
        timetracking.endTime?.let { endTime ->
            if (endTime.isAfter(maxAllowedTime)) {
                suggestedEndTime = DateTime(maxAllowedTime)
                put(
                    "end_time",
                    R.string.timetracking_suggestion_message,
                    DateUtils.formatTime(suggestedEndTime)
                )
                put("end_date", R.string.timetracking_afterallowedendtime_error)
            }
        }
    }

    /**
     * Start and end are checked on their own; an entry exactly matching the range gets only the
     * general error, since neither bound is outside it.
     */
    private fun validateAllowedInterval(timetracking: Timetracking, interval: Interval) {
        timetracking.startTime?.let {
            if (it.isBefore(interval.start)) {
                suggestedStartTime = interval.start
                put(
                    "start_time",
                    R.string.timetracking_suggestion_message,
                    DateUtils.formatTime(suggestedStartTime)
                )
                put(
                    "start_date",
                    R.string.timetracking_beforeallowedstarttime_error
                )
            }
        }

        timetracking.endTime?.let {
            if (it.isAfter(interval.end)) {
                suggestedEndTime = interval.end
                put(
                    "end_time",
                    R.string.timetracking_suggestion_message,
                    DateUtils.formatTime(suggestedEndTime)
                )
                put(
                    "end_date",
                    R.string.timetracking_afterallowedendtime_error
                )
            }
        }

        if (timetracking.startTime == interval.start && timetracking.endTime == interval.end) {
            putGeneralIntervalError(
                interval.start,
                interval.end,
                context.getString(R.string.timetracking_insertcannotreplace_error)
            )
        }

    }

    /**
     * Non-startable absences are ignored, and running entries are cut off at the end of the edited
     * entry's day. Any running entry left, any entry that contains or is contained in the edited
     * one, or no free part at all gives an unsolved-conflict error; otherwise the largest free
     * part is suggested.
     */
    private fun validateOverlapping(timetracking: Timetracking) {
        val timetrackings = timetrackingRepository.getOverlappingTimetrackings(users, timetracking)
            .filterNot { it.isNonStartableAbsenceEntry() }
            .map { extendRunningToEndOfDay(timetracking, it) }
            .map { it.toTimetracking() }

        val hasConflict = timetrackings.any { it.isRunning() || isErasing(timetracking, it) || isContained(timetracking, it) }
        val notOverlapping = getNotOverlappedParts(timetracking, timetrackings)

        if (hasConflict || notOverlapping.isEmpty()) {
            putGeneralIntervalError(timetracking.startTime!!, timetracking.endTime, context.getString(R.string.timetracking_unsolvedconflict_error))
        }
        else {
            suggestLargestNotOverlappedPart(timetracking, notOverlapping)
        }
    }

    /**
     * True when b lies inside a, so saving a would cover b entirely.
     */
    private fun isErasing(a: Timetracking, b: Timetracking): Boolean {
        return isContained(b, a)
    }

    /**
     * Open ends count as now, and bounds are inclusive, so identical intervals count as contained
     * both ways.
     */
    private fun isContained(a: Timetracking, b: Timetracking): Boolean {
        val now = CanonicalTime.now()
        val endtimeA = a.endTime ?: now
        val endtimeB = b.endTime ?: now
        return a.startTime!! >= b.startTime!! && endtimeA <= endtimeB
    }

    /**
     * Subtracts each overlapping entry from the remaining free intervals. Example: entry 09–17,
     * overlap 12–13 gives 09–12 and 13–17; a further overlap 08–10 gives 10–12 and 13–17.
     */
    private fun getNotOverlappedParts(timetracking: Timetracking, overlappingTimetrackings: List<Timetracking>): List<Interval> {
        var result: MutableList<Interval> = mutableListOf<Interval>().apply {
            if (timetracking.endTime == null) {
                val now = CanonicalTime.now()
                // Taking the later of start and now keeps a future start from building an Interval
                // that ends before it starts, which Joda rejects.
                openEnd = DateUtils.max(timetracking.startTime ?: now, now)
                add(Interval(timetracking.startTime, openEnd))
            }
            else {
                add(Interval(timetracking.startTime, timetracking.endTime))
            }
        }

        overlappingTimetrackings.forEach { overlapping ->
            val start = overlapping.startTime ?: CanonicalTime.now()
            val end = overlapping.endTime ?: CanonicalTime.now()
            var next: MutableList<Interval> = mutableListOf()
            result.forEach { candidate ->
                if (candidate.start.isBefore(start)) {
                    next.add(Interval(candidate.start, DateUtils.min(candidate.end, start)))
                }
                // The part of the candidate after the overlap, starting at the later of the
                // candidate start and the overlap end.
                if (end.isBefore(candidate.end)) {
                    next.add(Interval(DateUtils.max(candidate.start, end), candidate.end))
                }
            }
            result = next
        }
        return result
    }

    private fun suggestLargestNotOverlappedPart(timetracking: Timetracking, notOverlapping: List<Interval>) {
        // The caller ensures the list is not empty; on equal lengths the first interval wins.
        val freeSpace: Interval = notOverlapping.maxBy { it.toDuration() }

        if (freeSpace.start != timetracking.startTime) {
            suggestedStartTime = freeSpace.start
            suggest("start_date", R.string.timetracking_conflicting_error)
            suggest("start_time", R.string.timetracking_suggestion_message, DateUtils.formatTime(suggestedStartTime))
        }
        // A running entry is compared against openEnd, so an unchanged end produces no suggestion.
        if (freeSpace.end != (timetracking.endTime ?: openEnd)) {
            suggestedEndTime = freeSpace.end
            suggest("end_date", R.string.timetracking_conflicting_error)
            suggest("end_time", R.string.timetracking_suggestion_message, DateUtils.formatTime(suggestedEndTime))
        }
    }

    /**
     * Only a running entry overlapping an entry that has an end gets that day's end as its end;
     * otherwise the entry is returned unchanged.
     */
    private fun extendRunningToEndOfDay(timetracking: Timetracking, overlapping: TimetrackingDetail): TimetrackingDetail {
        return if (overlapping.endTime == null && timetracking.endTime != null) {
            overlapping.copy(endTime = Day(timetracking.endTime!!).endOf)
        }
        else {
            overlapping
        }
    }

    /**
     * Formats the string resource with the given arguments and always records it as an error.
     */
    private fun put(key: String, stringResId: Int, vararg formatArgs: Any?): Validation? {
        return put(key, Validation(context.getString(stringResId, *formatArgs)))
    }

    private fun put(key: String, value: String): Validation? {
        return put(key, Validation(value))
    }

    /**
     * Never replaces an existing error at the key, but replaces an earlier suggestion.
     */
    private fun suggest(key: String, stringResId: Int, vararg formatArgs: Any?) {
        if (get(key)?.isError == true) return
        put(key, Validation(context.getString(stringResId, *formatArgs), false))
    }
}
