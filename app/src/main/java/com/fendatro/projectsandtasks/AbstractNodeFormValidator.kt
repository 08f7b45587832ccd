package com.fendatro.projectsandtasks

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fendatro.library.data.model.Node

abstract class AbstractNodeFormValidator {

    private val errors: MutableMap<Any, Int> = hashMapOf() // Maps from the tag of view to resource ID of error message
    private val _results = MutableLiveData<Map<Any, Int>>(errors)
    val results: LiveData<Map<Any, Int>> = _results

    fun reset() {
        errors.clear()
        refreshResults()
    }

    fun clear(tag: Any) {
        errors.remove(tag)
        refreshResults()
    }

    fun hasErrors(): Boolean {
        return errors.isNotEmpty()
    }

    protected fun setError(tag: Any, @StringRes errorId: Int) {
        errors[tag] = errorId
        refreshResults()
    }

    private fun refreshResults() {
        // This assigns the same mutable map every time, so observers see the live map rather than
        // a snapshot of it.
        _results.value = errors
    }

    /**
     * Checks the passed [node] for any errors and updates the [results].
     */
    abstract fun validateAll(node: Node)
}
