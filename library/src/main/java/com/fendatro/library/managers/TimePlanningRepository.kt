package com.fendatro.library.managers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.TimePlanningDAO
import com.fendatro.library.data.model.TimePlanningDetail
import com.fendatro.library.data.model.User
import com.fendatro.library.util.Day
import javax.inject.Inject

/** The planned work of users, as the sync stores it. */
@AppScope
class TimePlanningRepository @Inject constructor(
    private val timePlanningDAO: TimePlanningDAO,
) {

    /** [users]' plannings that share time with [day] (in the device's zone), by start. */
    fun getTimePlanningsLiveData(day: Day, users: List<User>?): LiveData<List<TimePlanningDetail>> {
        if (users.isNullOrEmpty()) return MutableLiveData(emptyList())
        return timePlanningDAO.findDetailsLiveData(users.map(User::id), day.beginOfLocal, day.plusDays(1).beginOfLocal)
    }
}
