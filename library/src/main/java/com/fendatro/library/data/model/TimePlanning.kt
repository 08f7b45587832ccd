/*
 * Stores work planned for a user on a task as a Room row, and builds the same planning joined with
 * the user's full name, task names, project path, client and the task's closed flag for the
 * planning lists. The joined form implements TaskNamed, so getTaskName renders its task. Its
 * duration uses durationSeconds, as Timetracking does: 0 when either time is missing, otherwise
 * whole seconds, never negative (09:00 to 10:30 gives 5400).
 */
package com.fendatro.library.data.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import org.joda.time.DateTime
import java.io.Serializable

/** Work planned for a user on a task. */
@Entity(tableName = "timePlannings", indices = [Index("userId"), Index("startTime")])
data class TimePlanning(
    @PrimaryKey val id: Int = 0,
    val userId: Int = 0,
    val taskId: Int = 0,
    val startTime: DateTime? = null,
    val endTime: DateTime? = null,
    val startTimeTimeZone: String? = null,
    val endTimeTimeZone: String? = null,
    val notes: String? = null,
) : IdProvider, Serializable {
    /**
     * Returns the primary key, so generic id-based code can handle plannings.
     */
    override fun provideId(): Int = id
}

/** A [TimePlanning] with its user's name and its task, as the planning lists show it. */
data class TimePlanningDetail(
    val id: Int = 0,
    val userId: Int = 0,
    override val taskId: Int = 0,
    val startTime: DateTime? = null,
    val endTime: DateTime? = null,
    val startTimeTimeZone: String? = null,
    val endTimeTimeZone: String? = null,
    val notes: String? = null,
    val fullName: String? = null,
    override val taskName: String? = null,
    override val taskViewId: String? = null,
    val projectPath: String? = null,
    val clientName: String? = null,
    val isTaskClosed: Boolean = false,
) : TaskNamed, IdProvider, Serializable {

    /** Planned seconds. */
    val duration: Long
        get() = if (startTime == null || endTime == null) 0 else durationSeconds(startTime, endTime)

    /**
     * Uses the planning's id, the same key as the stored TimePlanning row.
     */
    override fun provideId(): Int = id
}
