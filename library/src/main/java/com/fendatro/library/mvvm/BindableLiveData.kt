package com.fendatro.library.mvvm

import androidx.lifecycle.MutableLiveData

/**
 * A MutableLiveData that a view edits. A value coming from the view first passes the
 * [onSetValue] hook (which returns the value to keep), is set, and then [onAfterSetValue] runs.
 * Values set from code pass no hook.
 */
abstract class BindableLiveData<T>(initialValue: T?) : MutableLiveData<T>(initialValue) {

    private var onSet: ((T?) -> T?)? = null
    private var onAfterSet: ((T?, T?) -> Unit)? = null

    fun onSetValue(hook: (T?) -> T?) {
        onSet = hook
    }

    fun onAfterSetValue(hook: (T?) -> Unit) {
        onAfterSet = { newValue, _ -> hook(newValue) }
    }

    /** [hook] gets the new value and the one before it. */
    fun onAfterSetValue(hook: (T?, T?) -> Unit) {
        onAfterSet = hook
    }

    /** Takes a value edited in the bound view. */
    protected fun setFromView(newValue: T?) {
        if (newValue == value) return
        val hook = onSet
        val kept = if (hook != null) hook(newValue) else newValue
        val previous = value
        @Suppress("UNCHECKED_CAST")
        value = kept as T
        onAfterSet?.invoke(kept, previous)
    }
}
