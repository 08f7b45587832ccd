/*
 * Shows one user's time-planning card inside the user details screen and passes the user id from
 * the fragment arguments to its own view model once the view exists. Between onStart and onStop it
 * is registered with the parent fragment's view model as a refreshable, so refresh requests reach
 * this card's view model and that view model's busy state is the refreshing indicator. Opening
 * time plannings passes the view model's user and group ids as an ArrayList.
 */
package com.fendatro.statusoverview

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.parentFragmentViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.findNavController
import com.fendatro.R
import com.fendatro.dashboard.Refreshable
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.timeplanning.AbstractTimePlanningCardFragment

@SuppressScreenViewEvent
class UserDetailsTimePlanningFragment : AbstractTimePlanningCardFragment(), Refreshable {

    private val containerViewModel by parentFragmentViewModels<UserDetailsViewModel>()

    override val viewModel by viewModels<UserDetailsTimePlanningViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With arguments present but no "userId" key, getInt gives 0 and setUserId(0) still runs;
        // only missing arguments skip the call.
        val userId = arguments?.getInt(ARG_USER_ID)
        if (userId != null) {
            viewModel.setUserId(userId)
        }
    }

    override fun onStart() {
        super.onStart()
        containerViewModel.registerRefreshable(this)
    }

    override fun onStop() {
        super.onStop()
        containerViewModel.unregisterRefreshable(this)
    }

    override fun navigateToTimePlannings() {
        findNavController().navigate(
            R.id.nav_action_userdetails_to_planning_data,
            bundleOf("userAndGroupIds" to ArrayList(viewModel.getUserAndGroupIds()))
        )
    }

    override fun refresh() {
        viewModel.refresh()
    }

    override val isRefreshing: LiveData<Boolean> get() {
        return viewModel.busy
    }

    companion object {
        const val ARG_USER_ID = "userId"
    }
}
