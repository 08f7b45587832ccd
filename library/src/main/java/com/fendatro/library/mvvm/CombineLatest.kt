package com.fendatro.library.mvvm

import androidx.lifecycle.LiveData

/** See [MoreTransformations.combineLatest]. */
fun <A, B, R> LiveData<A>.combineLatest(b: LiveData<B>, combiner: (A?, B?) -> R): LiveData<R> =
    MoreTransformations.combineLatest(this, b, combiner)
