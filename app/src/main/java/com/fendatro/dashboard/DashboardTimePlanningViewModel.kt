package com.fendatro.dashboard

import android.app.Application

import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.timeplanning.TimePlanningViewModel

/**
 * Time planning data for the dashboard, with its own persisted user and group filter.
 */
class DashboardTimePlanningViewModel(application: Application) : TimePlanningViewModel(application) {
	/**
	 * Falls back to the logged-in user alone when nothing is stored. The key must match the one
	 * saveFilters writes.
	 */
	override fun loadFilters() {
		applyUsersAndGroups(
			appPrefs.getUsersAndGroups(
				key = "DASHBOARD_PLANNINGDATA_FILTER_USERS_AND_GROUPS",
				defaultValue = listOf(userRepository.requireLoggedInUser())
			)
		)
	}

	override fun saveFilters(usersAndGroups: List<UserOrGroup>?) {
		// Written under the key loadFilters reads, so this selection is restored on the next load.
		appPrefs.setUsersAndGroups("DASHBOARD_PLANNINGDATA_FILTER_USERS_AND_GROUPS", usersAndGroups)
	}

	/**
	 * Returns list of specified user ids and groups users Ids
	 */
	fun getUserAndGroupIds(): List<String> {
		return userRepository.getUserAndGroupIds(usersAndGroups.value)
	}
}
