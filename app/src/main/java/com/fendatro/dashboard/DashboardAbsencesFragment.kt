/*
 * Runs the absences card on the dashboard, driven by its own view model and an activity-scoped
 * dashboard view model. The settings button opens a user picker. The picker's result goes back
 * into the view model, which saves it and recomputes the users to show. The "more" button opens
 * the absence calendar for one chosen user. On each resume the view model is asked to reset its
 * date window, and observers keep the user column and the picker button in step with the view
 * model.
 */
package com.fendatro.dashboard

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.fendatro.R
import com.fendatro.appbase.pickers.UserPicker
import com.fendatro.appbase.utils.onClick
import com.fendatro.leavemanagement.AbstractAbsencesCardFragment
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.data.model.User
import com.fendatro.library.logging.Analytics
import com.fendatro.library.permissions.Permission

@SuppressScreenViewEvent
class DashboardAbsencesFragment : AbstractAbsencesCardFragment() {

    /**
     * Scoped to the activity, so this instance outlives the fragment's own view model.
     */
    override val containerViewModel by activityViewModels<DashboardViewModel>()

    override val viewModel by viewModels<DashboardAbsencesViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.btConfig.onClick { pickUsers() }
        views.btMore.onClick { navigateToAbsences() }
        viewModel.users.observe(viewLifecycleOwner) { applyUsers(it) }
        viewModel.userPickerVisibility.observe(viewLifecycleOwner) { applyUserPickerVisibility(it) }
    }

    override fun onResume() {
        super.onResume()
        // Re-anchors the query window at today, so a fragment resumed after midnight does not keep
        // an old start day.
        viewModel.refreshUpcomingInterval()
    }

    private fun navigateToAbsences() {
        // Opens the calendar for the logged-in user when that user is among the shown users,
        // otherwise for the first shown user.
        findNavController().navigate(
            R.id.nav_action_dashboard_to_user_absence_calendar,
            bundleOf("userId" to viewModel.loggedInOrFirstSelectedUserId)
        )
    }

    private fun pickUsers() {
        // Opens the picker with the current selection ticked and only users with absence read
        // permission offered. The result is saved by the view model and logged as counts.
        UserPicker.pickUsers(
            host = this,
            readPermission = Permission.ABSENCES__READ_USERS,
            preSelectedUsersAndGroups = viewModel.usersAndGroups.value,
            onResult = {
                viewModel.setUsersAndGroups(it)
                analytics.logEvent(
                    "dashboard_absences_filter",
                    bundleOf("value" to Analytics.counts(it))
                )
            }
        )
    }

    private fun applyUsers(users: List<User>) {
        // Rows show a user only when several users are listed; with one user it is implied.
        listAdapter.showUsers = users.size > 1
    }

    private fun applyUserPickerVisibility(visibility: Boolean) {
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        views.btConfig.visibility = if (visibility) View.VISIBLE else View.GONE
    }
}
