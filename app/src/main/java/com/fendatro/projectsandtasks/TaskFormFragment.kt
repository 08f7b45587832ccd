/*
 * Sets up the shared node form for tasks by supplying the object type and the string resources for
 * the create and edit titles, the name hint and the saved message.
 */
package com.fendatro.projectsandtasks

import androidx.annotation.StringRes
import com.fendatro.R

class TaskFormFragment : AbstractNodeFormFragment() {
    override val objectType = "task"
    @StringRes
    override val createTitle = R.string.projectstasks_create_task_title
    @StringRes
    override val editTitle = R.string.projectstasks_edit_task_title
    @StringRes
    override val nameHint = R.string.projectstasks_taskform_name_hint
    @StringRes
    override val nodeSavedMessage = R.string.projectstasks_task_saved_message
}
