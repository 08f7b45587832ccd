/*
 * Validates a task node by requiring a non-blank name, setting or clearing the task-specific error
 * under one tag.
 */
package com.fendatro.projectsandtasks

import com.fendatro.R
import com.fendatro.library.data.model.Node

class TaskFormValidator : AbstractNodeFormValidator() {
    override fun validateAll(node: Node) {
        validateName(node.name)
    }

    private fun validateName(name: String?) {
        // A name made only of whitespace trims to empty and fails the same way as null.
        if (name?.trim().isNullOrEmpty()) {
            setError(TAG_NAME, R.string.projectstasks_taskform_namerequired_error)
        } else {
            clear(TAG_NAME)
        }
    }

    companion object {
        const val TAG_NAME = "name"
    }
}
