/*
 * Dashboard card that points the user to the onboarding feature tour. Tapping the card or its
 * explore button navigates there. The close button marks the card as dismissed in the onboarding
 * preferences and then asks the section repository to refresh.
 */
package com.fendatro.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.fendatro.App
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentDashboardExploreFeaturesBinding
import com.fendatro.library.annotations.SuppressScreenViewEvent
import javax.inject.Inject

@SuppressScreenViewEvent
class DashboardExploreFeaturesFragment : BaseFragment() {

	@Inject lateinit var dashboardSectionRepository: DashboardSectionRepository

	init {
		// Injecting in init makes the repository available before any lifecycle callback runs.
		App.appComponent.inject(this)
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {

		val views = FragmentDashboardExploreFeaturesBinding.inflate(inflater, container, false)
		// The whole card and the button both open the same destination.
		views.root.onClick { goExploreFeatures() }
		views.btExplore.onClick { goExploreFeatures() }
		views.btClose.onClick { dismiss() }

		return views.root
	}

	private fun goExploreFeatures() {
		findNavController().navigate(R.id.nav_action_dashboard_to_onboarding_explore_features)
	}

	private fun dismiss() {
		// The flag is written before refresh is called, so the refresh runs with the card already
		// marked dismissed.
		onboardingPrefs.get().isExploreFeaturesCardDismissed = true
		dashboardSectionRepository.refresh()
	}

}
