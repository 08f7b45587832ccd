package com.fendatro.library.userdefinedfields.model

import java.io.Serializable

/**
 * A field the account defines for its entries (as sent with the account settings). It is shown
 * only for the tasks in [taskIds] and the users in [userIds] when those are set; [options] lists
 * the allowed values of a [TYPE_SELECTION] field. [defaultValue] fills a new entry.
 */
data class UserDefinedField(
    val fieldId: String = "",
    val label: String = "",
    val type: String = TYPE_TEXT,
    val isRequired: Boolean = false,
    val defaultValue: String? = null,
    val options: List<String>? = null,
    val maxLength: Int? = null,
    val taskIds: List<Int>? = null,
    val userIds: List<Int>? = null,
    val sortOrder: Int = 0,
) : Serializable {

    companion object {
        const val TYPE_TEXT = "text"
        const val TYPE_NUMBER = "number"
        const val TYPE_BOOLEAN = "boolean"
        const val TYPE_SELECTION = "selection"
    }
}
