package com.fendatro.library.exceptions

import com.fendatro.library.data.model.Timetracking

/**
 * Starting [timetracking] was refused: because the device is outside the task's geofences, or
 * because the task is closed. Serializable, so it can travel in an intent.
 */
class StartTimetrackingException(
    val timetracking: Timetracking,
    val isOutsideGeofences: Boolean = false,
    val isTaskClosed: Boolean = false,
    message: String? = when {
        isOutsideGeofences -> "Outside the geofences of task ${timetracking.taskId}"
        isTaskClosed -> "Task ${timetracking.taskId} is closed"
        else -> "Cannot start task ${timetracking.taskId}"
    }
) : Exception(message) {

    companion object {
        private const val serialVersionUID = 1L
    }
}
