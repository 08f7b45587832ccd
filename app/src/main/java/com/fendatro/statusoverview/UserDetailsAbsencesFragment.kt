/*
 * Shows a user-details card of upcoming absences. The user id from the fragment arguments goes to
 * the card's own view model. The More button instead sends the id held by the parent's view model
 * to the absence calendar.
 */
package com.fendatro.statusoverview

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.parentFragmentViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.fendatro.R
import com.fendatro.appbase.utils.onClick
import com.fendatro.leavemanagement.AbstractAbsencesCardFragment
import com.fendatro.library.annotations.SuppressScreenViewEvent

@SuppressScreenViewEvent
class UserDetailsAbsencesFragment : AbstractAbsencesCardFragment() {

    override val viewModel: UserDetailsAbsencesViewModel by viewModels()
    /**
     * Scoped to the parent fragment, so this is the same instance the enclosing user-details
     * screen holds, not one per card.
     */
    override val containerViewModel: UserDetailsViewModel by parentFragmentViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(views.btMore) {
            onClick {
                findNavController().navigate(
                    R.id.nav_action_userdetails_to_user_absence_calendar,
                    bundleOf(ARG_USER_ID to containerViewModel.userId)
                )
            }
        }

        // With no arguments, setUser is never called. If the key is absent, getInt returns 0.
        arguments?.let {
            val userId = it.getInt(ARG_USER_ID)
            viewModel.setUser(userId)
        }
    }

    companion object {
        const val ARG_USER_ID = "userId"
    }
}
