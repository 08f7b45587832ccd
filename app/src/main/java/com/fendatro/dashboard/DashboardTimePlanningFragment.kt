/*
 * Dashboard time-planning card that reuses the abstract card fragment with its own fragment-scoped
 * view model and adds a config button that opens a user picker. The button's visibility follows
 * the view model's userPickerVisibility, and a chosen selection is stored in the view model and
 * logged.
 */
package com.fendatro.dashboard

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.fendatro.R
import com.fendatro.appbase.pickers.UserPicker
import com.fendatro.appbase.utils.onClick
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.logging.Analytics
import com.fendatro.library.permissions.Permission
import com.fendatro.timeplanning.AbstractTimePlanningCardFragment

@SuppressScreenViewEvent
class DashboardTimePlanningFragment : AbstractTimePlanningCardFragment() {
    private val dashboardViewModel: DashboardTimePlanningViewModel by viewModels()

    override val viewModel: DashboardTimePlanningViewModel
        get() = dashboardViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.btConfig.onClick {
            pickUsers()
        }

        // Observed with viewLifecycleOwner so the observer stops when the view is destroyed while
        // the fragment lives on.
        viewModel.userPickerVisibility.observe(viewLifecycleOwner) {
            views.btConfig.isVisible = it
        }
    }

    override fun navigateToTimePlannings() {
        // Copied into an ArrayList, a Serializable type that bundleOf can store.
        val arguments = bundleOf("userAndGroupIds" to ArrayList(viewModel.getUserAndGroupIds()))
        findNavController().navigate(R.id.nav_action_dashboard_to_planning_data, arguments)
    }

    private fun pickUsers() {
        UserPicker.pickUsers(
            this,
            Permission.TIMEPLANNINGS__ACCESS_USERS,
            currentSelection = viewModel.usersAndGroups.value
        ) {
            // Runs with the picked users and groups; analytics records only their counts.
            viewModel.setUsersAndGroups(it)
            analytics.logEvent("dashboard_planningdata_filter", bundleOf("value" to Analytics.counts(it)))
        }
    }
}
