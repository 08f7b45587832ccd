/*
 * Holds a timetracking row joined with its task, project, client, change-request state and edit
 * rights, and derives the list's display flags from those columns. The duration and running state
 * are computed on each read, not stored. toTimetracking turns a detail back into the stored
 * entity, and getTaskIcon builds a throwaway Node so the node icon rules apply to the entry's
 * task.
 */
package com.fendatro.library.data.model

import androidx.annotation.DrawableRes
import org.joda.time.DateTime
import java.io.Serializable

/**
 * A [Timetracking] with what the lists show about it: its task and project, the state of its last
 * change request and whether the logged-in user may still edit or delete it. Built by
 * [TimetrackingDAO]'s queries.
 */
data class TimetrackingDetail(
    val id: Long = 0,
    val userId: Int? = null,
    override val taskId: Int = 0,
    val startTime: DateTime? = null,
    val endTime: DateTime? = null,
    val startTimeTimeZone: String? = null,
    val endTimeTimeZone: String? = null,
    val startTypeId: Int = 0,
    val endTypeId: Int = 0,
    val notes: String = "",
    val isBillable: Boolean = false,
    val isProvisional: Boolean = false,
    val isOfflineLiveTracking: Boolean = false,
    val lastChangeTimetrackingRequestId: Int? = null,
    val absenceId: Int? = null,
    val statusInvoicing: Int = 0,
    val userDefinedFieldValues: Map<String, String?>? = null,
    /** Not yet sent to the server. */
    val isDirty: Boolean = false,
    override val taskName: String? = null,
    override val taskViewId: String? = null,
    val projectPath: String? = null,
    val clientName: String? = null,
    val isBreakTask: Boolean = false,
    val isTaskNonWorking: Boolean = false,
    val isTaskPaidNonWorking: Boolean = false,
    val isTaskClosed: Boolean = false,
    val isTimesheetApproved: Boolean = false,
    val changeRequestStatus: String? = null,
    val changeRequestType: String? = null,
    val isEditable: Boolean = false,
    val isDeletable: Boolean = false,
) : TaskNamed, Serializable {

    /**
     * Computed on each read; a running entry counts up to CanonicalTime.now(), so the value grows
     * between reads. 08:00 to 08:45 gives 2700.
     */
    val duration: Long
        get() = durationSeconds(startTime, endTime)

    val isRunning: Boolean
        /**
         * The JVM name keeps the property getter from clashing with the isRunning() function
         * below, which has the same JVM signature; Java callers use the function.
         */
        @JvmName("isRunningValue") get() = startTime != null && endTime == null

    fun isRunning(): Boolean = isRunning

    /**
     * Negative ids mark entries made on the device that the server has not stored yet (see
     * TSID.nextNegative).
     */
    val isLocal: Boolean
        get() = id < 0

    /**
     * Plain aliases of the joined task flags below.
     */
    val isBreak: Boolean
        get() = isBreakTask

    val isNonWorking: Boolean
        get() = isTaskNonWorking

    val isPaidNonWorking: Boolean
        get() = isTaskPaidNonWorking

    /** Made from an absence; it cannot be started or edited as a timer. */
    val isNonStartableAbsenceEntry: Boolean
        /**
         * Renamed on the JVM for the same clash reason as isRunningValue.
         */
        @JvmName("isNonStartableAbsenceEntryValue") get() = absenceId != null

    fun isNonStartableAbsenceEntry(): Boolean = isNonStartableAbsenceEntry

    /**
     * A null changeRequestStatus makes this and the next two flags false.
     */
    val isPending: Boolean
        get() = changeRequestStatus == ChangeTimetrackingRequest.STATUS_PENDING

    val isGranted: Boolean
        get() = changeRequestStatus == ChangeTimetrackingRequest.STATUS_GRANTED

    val isDeclined: Boolean
        get() = changeRequestStatus == ChangeTimetrackingRequest.STATUS_DECLINED

    /** The entry went over the daily maximum and waits for approval. */
    val isMaxHoursAlert: Boolean
        get() = isPending && changeRequestType == ChangeTimetrackingRequest.TYPE_MAX_TIME_ALERT

    companion object {
        /**
         * A fixed value, so Java serialization does not derive one from the class's shape.
         */
        private const val serialVersionUID = 1L

        /** The icon of the entry's task kind; see [Node.registerIcons]. */
        @JvmStatic
        @DrawableRes
        fun getTaskIcon(detail: TimetrackingDetail): Int = Node.getIcon(
            Node(
                id = detail.taskId,
                isTask = true,
                isBreak = detail.isBreakTask,
                isNonworking = detail.isTaskNonWorking,
                isPaidNonWorking = detail.isTaskPaidNonWorking,
                isClosed = detail.isTaskClosed,
            )
        )
    }
}

/**
 * Copies only the entity's own columns; the joined and derived fields are dropped. isDirty and
 * comment are not passed, so the result has isDirty false and comment null.
 */
fun TimetrackingDetail.toTimetracking(): Timetracking = Timetracking(
    id = id,
    userId = userId,
    taskId = taskId,
    startTime = startTime,
    endTime = endTime,
    startTimeTimeZone = startTimeTimeZone,
    endTimeTimeZone = endTimeTimeZone,
    startTypeId = startTypeId,
    endTypeId = endTypeId,
    notes = notes,
    isBillable = isBillable,
    isProvisional = isProvisional,
    isOfflineLiveTracking = isOfflineLiveTracking,
    lastChangeTimetrackingRequestId = lastChangeTimetrackingRequestId,
    absenceId = absenceId,
    statusInvoicing = statusInvoicing,
    userDefinedFieldValues = userDefinedFieldValues,
)
