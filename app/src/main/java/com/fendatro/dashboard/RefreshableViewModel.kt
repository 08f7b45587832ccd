/*
 * Tracks registered refreshables and publishes how many are currently refreshing. Each
 * refreshable's isRefreshing is added to a MediatorLiveData that recounts all flags on every
 * change. refreshRefreshables refreshes every key. Keys are held weakly, so refreshables no longer
 * referenced elsewhere drop out.
 */
package com.fendatro.dashboard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import java.util.WeakHashMap

open class RefreshableViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * This entry stays false and is registered for every instance, so the count gets a value
         * of 0 as soon as it is observed.
         */
        private val INITIAL_REFRESHABLE = object : Refreshable {
            override val isRefreshing: MutableLiveData<Boolean> = MutableLiveData(false)

            override fun refresh() {
                /* nop */
            }
        }
    }

    private val refreshables: WeakHashMap<Refreshable, Boolean> = WeakHashMap()
    protected val busyRefreshablesCount = MediatorLiveData<Int>()

    init {
        registerRefreshable(INITIAL_REFRESHABLE)
    }

    override fun onCleared() {
        super.onCleared()
        unregisterAllRefreshables()
    }

    fun registerRefreshable(refreshable: Refreshable) {
        refreshables[refreshable] = false
        busyRefreshablesCount.addSource(refreshable.isRefreshing) { b ->
            refreshables[refreshable] = b
            // The count is rebuilt from all stored flags rather than adjusted, so repeated
            // emissions cannot skew it. For example, flags of false, true and true give 2.
            var i = 0
            if (refreshables.values.isNotEmpty()) {
                refreshables.values.forEach {
                    if (it == true) {
                        i += 1
                    }
                }
            }
            busyRefreshablesCount.value = i
        }
    }

    fun refreshRefreshables() {
        refreshables.keys.forEach { it?.refresh() }
    }

    fun unregisterRefreshable(refreshable: Refreshable) {
        // The entry is removed, so later recounts and refreshes exclude it.
        refreshables.remove(refreshable)
        busyRefreshablesCount.removeSource(refreshable.isRefreshing)
    }

    private fun unregisterAllRefreshables() {
        // Sources are removed before clear() because clearing discards the keys needed to find
        // them.
        refreshables.keys.forEach { it?.let { busyRefreshablesCount.removeSource(it.isRefreshing) } }
        refreshables.clear()
        // The count is reset so that observers do not keep a stale busy count.
        busyRefreshablesCount.value = 0
    }
}
