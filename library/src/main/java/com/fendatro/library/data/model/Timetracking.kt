package com.fendatro.library.data.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.fendatro.library.util.CanonicalTime
import com.fendatro.library.userdefinedfields.UserDefinedFieldHost
import org.joda.time.DateTime
import java.io.Serializable

/**
 * One tracked time span of a user on a task. A negative [id] marks an entry created on the device
 * that the server has not stored yet; an entry without [endTime] is running.
 * [startTimeTimeZone]/[endTimeTimeZone] hold the numeric time zone id the times were entered in.
 */
@Entity(tableName = "timetrackings", indices = [Index("userId"), Index("taskId"), Index("startTime")])
data class Timetracking(
    @PrimaryKey val id: Long = 0,
    val userId: Int? = null,
    val taskId: Int = 0,
    val startTime: DateTime? = null,
    val endTime: DateTime? = null,
    val startTimeTimeZone: String? = null,
    val endTimeTimeZone: String? = null,
    val startTypeId: Int = 0,
    val endTypeId: Int = 0,
    val notes: String? = null,
    var isBillable: Boolean = false,
    val isProvisional: Boolean = false,
    val isOfflineLiveTracking: Boolean = false,
    val lastChangeTimetrackingRequestId: Int? = null,
    val absenceId: Int? = null,
    val statusInvoicing: Int = 0,
    /** Values of the account's user-defined fields, by field id. */
    var userDefinedFieldValues: Map<String, String?>? = null,
    /** The user's reason, sent with a request to approve a time beyond the maximum. */
    val comment: String? = null,
    /** Changed on the device and not yet sent to the server. */
    @LocalOnly val isDirty: Boolean = false,
) : UserDefinedFieldHost, Serializable {

    /**
     * Length in seconds, computed from the times (up to now while running). An aggregated server
     * result has no times and brings its summed duration instead, which the JSON mapper stores in
     * the field.
     */
    @Ignore
    var duration: Long = 0
        get() = if (startTime != null) calculateDuration() else field
        private set

    val isRunning: Boolean
        @JvmName("isRunningValue") get() = startTime != null && endTime == null

    fun isRunning(): Boolean = isRunning

    override fun getUserDefinedFieldValue(fieldId: String): String? = when (fieldId) {
        UserDefinedFieldHost.FIELD_BILLABLE -> isBillable.toString()
        else -> userDefinedFieldValues?.get(fieldId)
    }

    override fun setUserDefinedFieldValue(fieldId: String, value: String?) {
        when (fieldId) {
            UserDefinedFieldHost.FIELD_BILLABLE -> isBillable = value.toBoolean()
            else -> userDefinedFieldValues = (userDefinedFieldValues ?: emptyMap()) + (fieldId to value)
        }
    }
}

/** Seconds from start to end, or to now while running; 0 without a start or when the end lies before it. */
fun Timetracking.calculateDuration(): Long = durationSeconds(startTime, endTime)

internal fun durationSeconds(startTime: DateTime?, endTime: DateTime?): Long {
    val start = startTime ?: return 0
    val end = endTime ?: CanonicalTime.now()
    return ((end.millis - start.millis) / 1000).coerceAtLeast(0)
}

private fun sameInstant(a: DateTime?, b: DateTime?): Boolean =
    if (a == null || b == null) a == b else a.isEqual(b)

fun Timetracking.startTimesEqual(other: Timetracking): Boolean = sameInstant(startTime, other.startTime)

fun Timetracking.endTimesEqual(other: Timetracking): Boolean = sameInstant(endTime, other.endTime)

fun Timetracking.timesEqual(other: Timetracking): Boolean = startTimesEqual(other) && endTimesEqual(other)
