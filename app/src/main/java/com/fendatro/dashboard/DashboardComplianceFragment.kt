/*
 * Shows a dashboard card that says whether any user's timesheet has a compliance violation, and
 * opens the compliance report when tapped. The view model's isCompliant drives the card's text and
 * icon. Between onStart and onStop the card is registered with the parent DashboardFragment, which
 * can then call refresh and watch isRefreshing. Every resume also starts a pull.
 */
package com.fendatro.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.findNavController
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentDashboardComplianceBinding

class DashboardComplianceFragment : BaseFragment(), Refreshable {

    /**
     * Non-null only between onCreateView and onDestroyView; views throws if it is read outside
     * that window.
     */
    private var _views: FragmentDashboardComplianceBinding? = null
    private val views get() = _views!!

    private val viewModel: DashboardComplianceViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _views = FragmentDashboardComplianceBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy.
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.root.onClick { goToReport() }
        views.btMore.onClick { goToReport() }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // applyComplianceState never touches a null binding.
        viewModel.isCompliant.observe(viewLifecycleOwner) {
            applyComplianceState(it)
        }
    }

    /**
     * The cast throws if this card is hosted by anything other than a DashboardFragment.
     */
    override fun onStart() {
        super.onStart()
        (requireParentFragment() as DashboardFragment).registerRefreshable(this)
    }

    override fun onStop() {
        super.onStop()
        (requireParentFragment() as DashboardFragment).unregisterRefreshable(this)
    }

    override fun onResume() {
        super.onResume()
        // Calling this on every resume is harmless, because the view model ignores the request
        // while a pull is still running.
        refresh()
    }

    override fun refresh() {
        viewModel.pullOneTimesheetHavingViolations()
    }

    override val isRefreshing: LiveData<Boolean> get() {
        return viewModel.isPulling
    }

    private fun applyComplianceState(isCompliant: Boolean) {
        views.complianceState.run {
            if (isCompliant) {
                text = getString(R.string.dashboard_compliance_iscompliant_message)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_24_success, 0, 0, 0)
            } else {
                text = getString(R.string.dashboard_compliance_isnotcompliant_message)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning_24_orange, 0, 0, 0)
            }
        }
    }

    private fun goToReport() {
        analytics.logEvent("dashboard_compliance_card_interaction", bundleOf("action" to "viewreport"))
        // showAllUsers is true, so the report opens for all users rather than a single one.
        findNavController().navigate(R.id.nav_action_dashboard_to_compliance_report, bundleOf("showAllUsers" to true))
    }

}
