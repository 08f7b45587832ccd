package com.fendatro.library.data.model

import android.content.Context

/** A row that shows the name of its task (joined from the task's node). */
interface TaskNamed {
    val taskId: Int
    val taskName: String?
    val taskViewId: String?
}

/**
 * The task's name, with its node number in front when [showNodeNumbers] is set. A task that is
 * not stored locally shows as "#id"; "no task" (id 0) as an empty name.
 */
@Suppress("UNUSED_PARAMETER")
fun TaskNamed.getTaskName(context: Context, showNodeNumbers: Boolean = false): String {
    if (taskId == 0) return ""
    val name = taskName ?: return "#$taskId"
    return if (showNodeNumbers && !taskViewId.isNullOrBlank()) "$taskViewId $name" else name
}
