/*
 * Narrows the shared time-planning view model to a single user looked up by id.
 */
package com.fendatro.statusoverview

import android.app.Application
import com.fendatro.timeplanning.BaseTimePlanningViewModel

class UserDetailsTimePlanningViewModel(application: Application) : BaseTimePlanningViewModel(application) {

    fun setUserId(userId: Int) {
        // When the repository finds no user for the id, the user list stays unchanged.
        userRepository.getUser(userId)?.let {
            super.setUsers(listOf(it))
        }
    }

    fun getUserAndGroupIds(): List<String> = userRepository.getUserAndGroupIds(super.users.value)
}
