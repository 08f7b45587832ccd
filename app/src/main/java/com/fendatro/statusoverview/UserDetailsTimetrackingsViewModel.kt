/*
 * Shows one user's stored timetrackings as LiveData and, on refresh, pulls the last week of that
 * user's timetrackings and change requests from the server. The list is bound once in init to a
 * repository source, so a finished pull reaches observers through that source, and busy only marks
 * when the network work starts and ends.
 */
package com.fendatro.statusoverview

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.managers.ChangeTimetrackingRequestRepository
import com.fendatro.library.managers.TimetrackingRepository
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import com.fendatro.timetracking.TimetrackingSyncHelper
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

class UserDetailsTimetrackingsViewModel(
    application: Application,
    val userId: Int
) : AndroidViewModel(application) {

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var changeTimetrackingRequestRepository: ChangeTimetrackingRequestRepository

    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var timetrackingRepository: TimetrackingRepository

    val isProjectTimetrackingEnabled: Boolean

    val showNodeNumbers : Boolean

    val busy = MutableLiveData(false)
    val timetrackings: LiveData<List<TimetrackingDetail>>

    val noData: LiveData<Boolean>

    /**
     * Injection must run first, because the lateinit fields read on the next lines throw if they
     * are read before they are set.
     */
    init {
        App.appComponent.inject(this)
        isProjectTimetrackingEnabled = configuration.isProjectTimetrackingEnabled()
        showNodeNumbers = appPrefs.isNodeNumbersEnabled

        // Today's date is read only once here, so the observed query keeps that day even if
        // refresh later runs on a different day.
        timetrackings = timetrackingRepository.getUserDetailsTimetrackingsLiveData(Day.today(), userId)

        noData = timetrackings.map { it.isEmpty() }
    }

    fun refresh() {
        pullData(Day.today())
    }

    private fun pullData(day: Day) {
        // The window runs from one week before the given day to that day, for example a refresh on
        // a Friday reaches back to the previous Friday.
        val interval = DayInterval(day.minusWeeks(1), day)
        val userIds = listOf(userId);
        viewModelScope.launch {
            try {
                busy.value = true
                // Timetrackings are pulled before change requests, and if the first pull throws,
                // the second one is skipped.
                FendaTroClient.pullDelta(TimetrackingSyncHelper(userIds, interval))
                changeTimetrackingRequestRepository.pullLatestChangeTimetrackingRequests(
                    interval, userIds)
            } catch (e: Exception) {
                Timber.w(e)
            } finally {
                // Clearing busy in finally drops the flag after success and after failure alike.
                busy.value = false
            }
        }
    }

    companion object {

        private const val MAX_TIMETRACKINGS_TO_SHOW = 3
    }
}
