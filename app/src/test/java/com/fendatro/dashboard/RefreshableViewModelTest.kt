/*
 * Checks RefreshableViewModel's busy count through a subclass that exposes busyRefreshablesCount.
 * Each Section holds its isRefreshing flag in a MutableLiveData and counts refresh calls. The
 * forever observer records every count the view model emits, so counts.last() is the value after
 * each step.
 */
package com.fendatro.dashboard

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Runs with the plain Application rather than the manifest's, so none of the app's own startup
 * runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RefreshableViewModelTest {

    private class Section(busy: Boolean) : Refreshable {
        override val isRefreshing = MutableLiveData(busy)
        var refreshed = 0
        override fun refresh() {
            refreshed++
        }
    }

    private class DashboardLike(app: Application) : RefreshableViewModel(app) {
        val busyCount: LiveData<Int> get() = busyRefreshablesCount
    }

    @Test
    fun busyCountFollowsRegisteredSectionsAndDropsUnregisteredOnes() {
        val viewModel = DashboardLike(ApplicationProvider.getApplicationContext())
        val counts = mutableListOf<Int>()
        viewModel.busyCount.observeForever { counts += it }
        val first = Section(true)
        val second = Section(false)
        viewModel.registerRefreshable(first)
        viewModel.registerRefreshable(second)
        // One section starts busy and one starts idle, so the count is 1.
        assertEquals(1, counts.last())

        second.isRefreshing.value = true
        assertEquals(2, counts.last())

        // Once first is unregistered its flag, still true, no longer counts, so switching second
        // off gives 0. refreshRefreshables then reaches only second, which gives refresh counts 0
        // and 1.
        viewModel.unregisterRefreshable(first)
        second.isRefreshing.value = false
        assertEquals(0, counts.last())

        viewModel.refreshRefreshables()
        assertEquals(listOf(0, 1), listOf(first.refreshed, second.refreshed))
    }
}
