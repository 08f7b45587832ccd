/*
 * Team variant of the user-group calendar screen: it builds its view model for team-absence
 * overview users with Team as the group type, and opens a team picker whose selection goes
 * straight into the view model's filters.
 */
package com.fendatro.leavemanagement.usergroupcalendars

import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.fendatro.appbase.pickers.TeamPicker
import com.fendatro.library.annotations.ScreenName
import com.fendatro.library.data.model.Team
import com.fendatro.library.data.model.UserGroup
import com.fendatro.library.permissions.Permission

@ScreenName("Absences-Teams")
class TeamCalendarFragment : AbstractUsergroupCalendarFragment() {
    /**
     * Built through a factory because the view model takes constructor arguments: the permission
     * to check and the group class to filter by.
     */
    override val viewModel: UsergroupCalendarViewModel by viewModels {
        viewModelFactory {
            initializer {
                UsergroupCalendarViewModel(
                    Permission.ABSENCE_DAYS__TEAM_ABSENCES_OVERVIEW_USERS,
                    Team::class.java
                )
            }
        }
    }

    override fun pickUserGroups(initialGroups: List<UserGroup>) {
        TeamPicker.pickTeams(this, initialGroups) { selection ->
            viewModel.setFilters(selection)
        }
    }
}
