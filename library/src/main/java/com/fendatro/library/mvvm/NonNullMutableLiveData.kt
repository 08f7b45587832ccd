package com.fendatro.library.mvvm

/** A [NonNullLiveData] that can be set from outside. */
open class NonNullMutableLiveData<T : Any>(initialValue: T) : NonNullLiveData<T>(initialValue) {

    public override fun setValue(value: T) {
        super.setValue(value)
    }

    public override fun postValue(value: T) {
        super.postValue(value)
    }

    /** Sets the value [transform] makes of the current one (on the main thread). */
    fun update(transform: (T) -> T) {
        value = transform(value)
    }
}
