package com.fendatro.library.userdefinedfields

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.User
import com.fendatro.library.userdefinedfields.model.UserDefinedField

/**
 * Holds the values of the user-defined fields while an entry is edited. A field is visible when it
 * applies to the current task and user; values are taken from the host (or the field's default)
 * and written back with [writeToTarget].
 */
class UserDefinedFieldHelper<T : UserDefinedFieldHost>(
    private val fields: List<UserDefinedField>,
    private var host: T,
    private var task: Node?,
    private var user: User?,
) {

    private val values = HashMap<String, String?>()
    private var visible: List<UserDefinedField> = emptyList()

    private val _visibleFields = MutableLiveData<List<UserDefinedField>>()
    val visibleFields: LiveData<List<UserDefinedField>>
        get() = _visibleFields

    init {
        for (field in fields) {
            values[field.fieldId] = host.getUserDefinedFieldValue(field.fieldId) ?: field.defaultValue
        }
        updateVisibleFields()
    }

    fun updateHost(host: T) {
        this.host = host
    }

    fun setTask(task: Node?) {
        this.task = task
        updateVisibleFields()
    }

    fun setUser(user: User?) {
        this.user = user
        updateVisibleFields()
    }

    fun getCurrentValue(field: UserDefinedField): String? = values[field.fieldId]

    fun setValue(field: UserDefinedField, value: String?) {
        values[field.fieldId] = value
    }

    /** Writes the values of the visible fields into [target]; hidden fields keep the target's values. */
    fun writeToTarget(target: T) {
        for (field in currentVisibleFields()) {
            target.setUserDefinedFieldValue(field.fieldId, values[field.fieldId])
        }
    }

    fun areUserDefinedFieldsEqual(first: T, second: T): Boolean = fields.all { field ->
        normalized(first.getUserDefinedFieldValue(field.fieldId)) == normalized(second.getUserDefinedFieldValue(field.fieldId))
    }

    /** A message per visible field whose value is missing or not valid for its type. */
    fun validateVisibleFields(context: Context): Map<UserDefinedField, String> {
        val result = LinkedHashMap<UserDefinedField, String>()
        for (field in currentVisibleFields()) {
            val value = normalized(values[field.fieldId])
            val message = when {
                value == null -> if (field.isRequired && field.type != UserDefinedField.TYPE_BOOLEAN) "${field.label}: a value is required" else null
                field.type == UserDefinedField.TYPE_NUMBER && value.toDoubleOrNull() == null -> "${field.label}: not a number"
                field.type == UserDefinedField.TYPE_SELECTION && field.options != null && value !in field.options -> "${field.label}: not one of the offered values"
                field.maxLength != null && value.length > field.maxLength -> "${field.label}: at most ${field.maxLength} characters"
                else -> null
            }
            message?.let { result[field] = it }
        }
        return result
    }

    private fun currentVisibleFields(): List<UserDefinedField> = visible

    private fun updateVisibleFields() {
        val taskId = task?.id
        val userId = user?.id
        visible = fields
            .filter { field -> field.taskIds.isNullOrEmpty() || (taskId != null && taskId in field.taskIds) }
            .filter { field -> field.userIds.isNullOrEmpty() || (userId != null && userId in field.userIds) }
            .sortedBy { it.sortOrder }
        // setValue on the main thread, postValue from a worker.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) _visibleFields.value = visible
        else _visibleFields.postValue(visible)
    }

    private fun normalized(value: String?): String? = value?.takeIf { it.isNotEmpty() }
}
