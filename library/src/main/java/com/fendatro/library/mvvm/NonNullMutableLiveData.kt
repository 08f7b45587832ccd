package com.fendatro.library.mvvm

/** A [NonNullLiveData] that can be set from outside. */
open class NonNullMutableLiveData<T : Any>(initialValue: T) : NonNullLiveData<T>(initialValue) {

    public override fun setValue(value: T) {
        super.setValue(value)
    }

    public override fun postValue(value: T) {
        super.postValue(value)
    }
}
