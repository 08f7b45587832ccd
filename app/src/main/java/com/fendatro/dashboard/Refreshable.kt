/*
 * Contract for a source that can be refreshed on demand and reports whether it is busy.
 */
package com.fendatro.dashboard

import androidx.lifecycle.LiveData

interface Refreshable {
    fun refresh()
    val isRefreshing: LiveData<Boolean>
}
