/*
 * Backs a screen that splits one timetracking entry at a chosen time. The entry is observed by id,
 * and its owner is looked up only when entries may be created for other users. setSplitTime stores
 * the instant and checks that it lies inside the entry. performSplit calls the repository while
 * busy is true, then reports the result once through actionResult.
 */
package com.fendatro.timetracking

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.fendatro.App
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.data.model.User
import com.fendatro.library.managers.TimetrackingRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.TimeZoneUtils

import javax.inject.Inject

import kotlinx.coroutines.launch

import org.joda.time.DateTime

class TimetrackingSplitViewModel(application: Application, private val splitTargetId: Long) : AndroidViewModel(
    application
) {
    @Inject
    lateinit var timetrackingRepository: TimetrackingRepository

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * This must stay above the splitTarget initializer, because Kotlin runs initializers and init
     * blocks in declaration order; injecting later would leave timetrackingRepository
     * uninitialized when that initializer reads it.
     */
    init {
        App.getAppComponent().inject(this)
    }

    private val _busy: MutableLiveData<Boolean> = MutableLiveData()
    val busy: LiveData<Boolean> get() = _busy

    private val _splitTime: MutableLiveData<DateTime> = MutableLiveData(null)
    val splitTime: LiveData<DateTime> get() = _splitTime

    private val _validation: MutableLiveData<Boolean> = MutableLiveData(null)
    val validation: LiveData<Boolean> get() = _validation

    val splitTarget: LiveData<TimetrackingDetail?> = timetrackingRepository.getTimetrackingDetailLiveData(splitTargetId)

    // The user is only resolved when timetrackings may be created for users other than the logged-in one
    val user: LiveData<User?> = splitTarget.switchMap { splitTarget ->
        val onlyCreateForLoggedInUser = userRepository.getUserIds(Permission.TIMETRACKINGS__CREATE_OR_REQUEST_CREATE_USERS).minus(
            userRepository.getLoggedInUserId()
        ).isEmpty()
        // The permitted ids minus the logged-in id: for example, permitted {7} with logged-in 7
        // leaves an empty set, so no user is looked up.
        if (onlyCreateForLoggedInUser) {
            MutableLiveData(null)
        } else {
            userRepository.getUserLiveData(splitTarget?.userId)
        }
    }

    fun setSplitTime(dateTime: DateTime) {
        _splitTime.value = dateTime
        validateSplitTime(dateTime)
    }

    /**
     * A time already chosen wins; otherwise the entry's midpoint is used, e.g. start 09:00 and
     * duration 7201 gives 7201/2 = 3600 seconds by integer division, so 10:00.
     */
    fun getTimeForPicker() = splitTime.value ?: splitTarget.value?.let { splitTarget ->
            splitTarget.startTime!!.plusSeconds(splitTarget.duration.toInt() / 2)
        }

    fun performSplit() {
        viewModelScope.launch {
            try {
                _busy.value = true
                try {
                    // A null split time fails the assertion inside this try, so it is reported as
                    // an unsuccessful ActionResult.
                    timetrackingRepository.splitTimetracking(splitTargetId, splitTime.value!!, TimeZoneUtils.getLocalTimeZone())
                    actionResult.setEventValue(ActionResult(true))
                } catch (e: Exception) {
                    actionResult.setEventValue(ActionResult(false, e))
                }
            } finally {
                _busy.value = false
            }
        }
    }

    private fun validateSplitTime(dateTime: DateTime) {
        // Both bounds are exclusive; before the entry loads, validation keeps its previous value.
        val splitTarget = splitTarget.value ?: return
        _validation.value = dateTime > splitTarget.startTime!! && dateTime < splitTarget.endTime
    }

    val actionResult = LiveEvent<ActionResult>()

    data class ActionResult(val isSuccess: Boolean = true, val exception: Exception? = null)
}
