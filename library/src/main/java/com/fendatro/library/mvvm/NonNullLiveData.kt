package com.fendatro.library.mvvm

import androidx.lifecycle.LiveData

/** A LiveData that always holds a value, starting with [initialValue]. */
open class NonNullLiveData<T : Any>(initialValue: T) : LiveData<T>(initialValue) {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(): T = super.getValue() as T
}
