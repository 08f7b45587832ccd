/*
 * Narrows the shared absences logic to one user. setUser puts a single-user list into getUsers,
 * switchMap turns each list into a fresh absence query, and noData follows that query's result.
 */
package com.fendatro.statusoverview

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.fendatro.appbase.leavemanagement.BaseAbsencesViewModel
import com.fendatro.library.data.model.AbsenceDetail
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval

class UserDetailsAbsencesViewModel : BaseAbsencesViewModel() {

    fun setUser(userId: Int) {
        // An id the repository cannot resolve leaves the current users, and so the absence query,
        // unchanged.
        userRepository.getUser(userId)?.let {
            super.setUsers(listOf(it))
        }
    }

    // At most five open or granted absences from today up to five years ahead
    private val absences: LiveData<List<AbsenceDetail>> = getUsers().switchMap {
        absenceManager.getOpenOrGrantedAscLiveData(
            interval = DayInterval(Day.today(), Day.today().plusYears(5)),
            users = it, limit = 5
        )
    }
    override fun getAbsences() = absences

    /**
     * True when the query returns an empty list, for example a user with no upcoming absences.
     */
    private val noData: LiveData<Boolean> = absences.map {
        it.isEmpty()
    }
    override fun getNoData() = noData
}
