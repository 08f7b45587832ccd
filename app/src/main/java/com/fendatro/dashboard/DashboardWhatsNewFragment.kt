/*
 * Shows the what's-new card with two buttons: one opens the what's-new URL in a custom tab and the
 * other only dismisses. Both paths log the same analytics event with a different action, mark the
 * card dismissed in app prefs and ask the section repository to refresh so the dashboard can
 * rebuild its section list.
 */
package com.fendatro.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.fendatro.App
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.utils.CustomTabsUtil
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentDashboardWhatsnewBinding
import com.fendatro.library.annotations.SuppressScreenViewEvent
import javax.inject.Inject

@SuppressScreenViewEvent
class DashboardWhatsNewFragment : BaseFragment() {
    @Inject
    lateinit var dashboardSectionRepository: DashboardSectionRepository

    init {
        // Injecting in init sets the repository before onCreateView wires the buttons.
        App.appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentDashboardWhatsnewBinding.inflate(inflater, container, false)
        binding.btMore.onClick { showWhatsNew() }
        binding.btDismiss.onClick { dismiss() }
        return binding.root
    }

    private fun showWhatsNew() {
        CustomTabsUtil.launchUrl(requireContext(), getString(R.string.whatsnew_url))
        analytics.logEvent("whatsnewcard_interaction", bundleOf("action" to "seewhatsnew"))

        // The pref is changed before the refresh so that the recomputed section list reads the
        // dismissed state.
        appPrefs.dismissWhatsNew()
        dashboardSectionRepository.refresh()
    }

    private fun dismiss() {
        analytics.logEvent("whatsnewcard_interaction", bundleOf("action" to "dismiss"))

        appPrefs.dismissWhatsNew()
        dashboardSectionRepository.refresh()
    }
}
