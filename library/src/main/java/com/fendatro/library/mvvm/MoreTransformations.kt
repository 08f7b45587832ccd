/*
 * Builds LiveData that combine two to five sources. Each combination is a PausableMediatorLiveData
 * that watches every distinct source, and any emission re-runs the combiner over the current
 * values of all sources in their given order. The typed overloads and the receiver-style
 * extensions all lead into one private combine helper, which casts each list slot back to its
 * source type. Pausing a result holds back its emissions, keeping only the latest, until resume
 * emits it.
 */
package com.fendatro.library.mvvm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Combinations of LiveData. A combination re-computes whenever any of its sources emits, with the
 * latest value of every source (null for a source that has not emitted yet).
 */
object MoreTransformations {

    /** A MediatorLiveData whose emissions can be held back: while paused, only the latest is kept. */
    open class PausableMediatorLiveData<T> : MediatorLiveData<T>() {

        var isPaused = false
            private set

        /**
         * hasPending tells "nothing held back" apart from a held-back null, which pending alone
         * cannot do.
         */
        private var hasPending = false
        private var pending: T? = null

        fun pause() {
            isPaused = true
        }

        /** Emits the value held back while paused, if any. */
        fun resume() {
            // isPaused is cleared first, so a value set while the held one is being delivered is
            // emitted straight away instead of being held again.
            isPaused = false
            if (hasPending) {
                hasPending = false
                val value = pending
                pending = null
                @Suppress("UNCHECKED_CAST")
                super.setValue(value as T)
            }
        }

        override fun setValue(value: T) {
            if (isPaused) {
                pending = value
                hasPending = true
            } else {
                super.setValue(value)
            }
        }
    }

    private fun <R> combine(sources: List<LiveData<*>>, combiner: (List<Any?>) -> R): PausableMediatorLiveData<R> {
        val result = PausableMediatorLiveData<R>()
        // The update reads every source's current value and ignores the one passed in, so one
        // listener serves all sources; for example, a holding 1 and b not yet set give
        // combiner([1, null]).
        val update = { _: Any? -> result.setValue(combiner(sources.map { it.value })) }
        // the same source twice is added once; its values are read at combination time anyway
        sources.distinct().forEach { result.addSource(it, update) }
        return result
    }

    /**
     * The casts are unchecked: each slot holds the value of the source at the same position, which
     * is why combine keeps the list order.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <A, B, R> combineLatest(a: LiveData<A>, b: LiveData<B>, combiner: (A?, B?) -> R): LiveData<R> =
        combine(listOf(a, b)) { v -> combiner(v[0] as A?, v[1] as B?) }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <A, B, C, R> combineLatest(
        a: LiveData<A>, b: LiveData<B>, c: LiveData<C>, combiner: (A?, B?, C?) -> R
    ): LiveData<R> = combine(listOf(a, b, c)) { v -> combiner(v[0] as A?, v[1] as B?, v[2] as C?) }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <A, B, C, D, R> combineLatest(
        a: LiveData<A>, b: LiveData<B>, c: LiveData<C>, d: LiveData<D>, combiner: (A?, B?, C?, D?) -> R
    ): LiveData<R> = combine(listOf(a, b, c, d)) { v -> combiner(v[0] as A?, v[1] as B?, v[2] as C?, v[3] as D?) }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <A, B, C, D, E, R> combineLatest(
        a: LiveData<A>, b: LiveData<B>, c: LiveData<C>, d: LiveData<D>, e: LiveData<E>,
        combiner: (A?, B?, C?, D?, E?) -> R
    ): LiveData<R> = combine(listOf(a, b, c, d, e)) { v ->
        combiner(v[0] as A?, v[1] as B?, v[2] as C?, v[3] as D?, v[4] as E?)
    }

    /**
     * A distinct JVM name keeps these receiver-style overloads from clashing with the static ones,
     * which have the same parameter types on the JVM.
     */
    @JvmName("combineLatestWith")
    fun <A, B, R> LiveData<A>.combineLatest(b: LiveData<B>, combiner: (A?, B?) -> R): LiveData<R> =
        combineLatest(this, b, combiner)

    @JvmName("combineLatestWith")
    fun <A, B, C, R> LiveData<A>.combineLatest(
        b: LiveData<B>, c: LiveData<C>, combiner: (A?, B?, C?) -> R
    ): LiveData<R> = combineLatest(this, b, c, combiner)

    @JvmName("combineLatestWith")
    fun <A, B, C, D, R> LiveData<A>.combineLatest(
        b: LiveData<B>, c: LiveData<C>, d: LiveData<D>, combiner: (A?, B?, C?, D?) -> R
    ): LiveData<R> = combineLatest(this, b, c, d, combiner)

    @JvmName("combineLatestWith")
    fun <A, B, C, D, E, R> LiveData<A>.combineLatest(
        b: LiveData<B>, c: LiveData<C>, d: LiveData<D>, e: LiveData<E>, combiner: (A?, B?, C?, D?, E?) -> R
    ): LiveData<R> = combineLatest(this, b, c, d, e, combiner)
}
