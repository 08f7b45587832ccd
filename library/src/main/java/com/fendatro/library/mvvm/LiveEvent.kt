package com.fendatro.library.mvvm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * One-shot events (a result, a failure, a request to the UI): each value set is handed to a
 * handler once, however often observers are (re-)attached, e.g. after a configuration change.
 */
open class LiveEvent<T> : LiveData<LiveEvent.Event<T>>() {

    class Event<out T>(private val content: T) {
        var isHandled = false
            private set

        /** The content, once: null when it has been taken before. */
        @Synchronized
        fun takeIfNotHandled(): Event<T>? {
            if (isHandled) return null
            isHandled = true
            return this
        }

        fun peek(): T = content
    }

    /** The event not handled yet, if any; setting it emits a new event (main thread). */
    var eventValue: T?
        @JvmName("peekEventValue") get() = value?.takeUnless { it.isHandled }?.peek()
        @JvmName("assignEventValue") set(value) {
            @Suppress("UNCHECKED_CAST")
            setEventValue(value as T)
        }

    /** Emits [value] as a new event; main thread only. */
    fun setEventValue(value: T) {
        setValue(Event(value))
    }

    /** Emits [value] as a new event from any thread. */
    fun postEventValue(value: T) {
        postValue(Event(value))
    }

    /** Calls [handler] with each new event while [owner] is at least started. */
    fun handle(owner: LifecycleOwner, handler: (T) -> Unit) {
        observe(owner) { event ->
            event?.takeIfNotHandled()?.let { handler(it.peek()) }
        }
    }
}
