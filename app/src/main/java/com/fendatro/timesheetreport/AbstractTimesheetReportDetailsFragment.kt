/*
 * Shows one user's timesheet report as month pages in a ViewPager2, with toolbar actions to pick a
 * month and to export reports, and with navigation to violations or settings through action ids
 * that subclasses supply. The view model is built from the fragment arguments and holds the
 * selected users and month. Observers on its user list, busy flags and one-off results drive the
 * UI. refreshAll reloads the view model and re-attaches the pager, so it needs monthsAdapter,
 * which is assigned in onViewStateRestored. The binding is only valid between onCreateView and
 * onDestroyView.
 */
package com.fendatro.timesheetreport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.pickers.MonthPicker
import com.fendatro.appbase.pickers.UserPicker
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentTimesheetreportdetailsBinding
import com.fendatro.intervaldata.MonthlyDataPageAdapter
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.DayInterval
import com.fendatro.timesheetreport.TimesheetReportBaseViewModel.ApproveResult
import com.fendatro.timesheetreport.TimesheetReportBaseViewModel.ExportResult
import com.fendatro.timesheetreport.TimesheetReportBaseViewModel.UnapproveResult
import com.fendatro.utils.enableLiftOnScroll
import org.joda.time.YearMonth

abstract class AbstractTimesheetReportDetailsFragment : BaseFragment() {
    /**
     * Used by showViolations as the navigation target, with the user id and a day interval as
     * arguments.
     */
    abstract val violationsNavActionId: Int
    /**
     * Target used when an export fails because no email address is set.
     */
    abstract val settingsNavActionId: Int

    private var _views: FragmentTimesheetreportdetailsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _views is null outside
     * that window.
     */
    val views get() = _views!!

    /**
     * Assigned in onViewStateRestored, so refreshAll and the menu handlers must not run before
     * that.
     */
    private lateinit var monthsAdapter: MonthlyDataPageAdapter<TimesheetReportDetailsPageFragment>

    val viewModel: TimesheetReportDetailsViewModel by viewModels {
        viewModelFactory {
            initializer {
                // getInt returns 0 for a missing key, so 0 is mapped to null, meaning no user id
                // was given; the month is null when there are no arguments or no yearMonth entry.
                TimesheetReportDetailsViewModel(
                    arguments?.getInt(ARG_USER_ID)?.takeIf { it != 0 },
                    arguments?.let { BundleCompat.getSerializable(it, ARG_YEAR_MONTH, YearMonth::class.java) }
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _views = FragmentTimesheetreportdetailsBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.toolbar.setOnMenuItemClickListener(::onMenuItemClicked)
        views.toolbar.menu.findItem(R.id.action_export_timesheet_report)?.isVisible = configuration.isExportTimesheetReportsAllowed
        views.toolbar.menu.findItem(R.id.action_export_employee_report)?.isVisible = configuration.isExportEmployeeReportsAllowed

        views.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

        views.userPicker.visibility = if (viewModel.hasAccessToOtherUsers) View.VISIBLE else View.GONE
        views.userPicker.onClick {
            pickUser()
        }

        views.swipeRefreshLayout.setOnRefreshListener {
            refreshAll()
        }

        // Keeps one month on each side of the current page alive.
        views.viewpager.offscreenPageLimit = 1
        views.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // While a refresh is running the enabled state is left alone, so paging cannot
                // disable the layout in the middle of that refresh.
                if (!views.swipeRefreshLayout.isRefreshing) {
                    // disable swipeRefreshLayout while paging
                    views.swipeRefreshLayout.isEnabled = state == ViewPager2.SCROLL_STATE_IDLE
                }
            }
        })

        // Every new user selection updates the picker and reloads all pages.
        viewModel.usersAndGroups.observe(viewLifecycleOwner) {
            views.userPicker.setUsersAndGroups(it)
            refreshAll()
        }


        // Only clears the spinner; the spinner is turned on by the SwipeRefreshLayout's own pull
        // gesture.
        viewModel.busy.observe(viewLifecycleOwner) { busy ->
            if (!busy) {
                views.swipeRefreshLayout.isRefreshing = false
            }
        }

        viewModel.busyApproving.observe(viewLifecycleOwner) { busy ->
            showBusyIndicator(busy, 0L)
        }
        viewModel.approveResult.handle(this, ::handleApproveResult)
        viewModel.unapproveResult.handle(this, ::handleUnapproveResult)

        viewModel.exportResult.handle(this, ::handleExportReportResult)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // An adapter already attached to the pager is reused, so restored page fragments stay tied
        // to the same adapter; otherwise a new one is created.
        monthsAdapter = views.viewpager.adapter as? MonthlyDataPageAdapter<TimesheetReportDetailsPageFragment>
            ?: MonthlyDataPageAdapter(this, TimesheetReportDetailsPageFragment::class.java)
        views.viewpager.adapter = monthsAdapter
        views.appbar.enableLiftOnScroll(requireActivity(), views.viewpager, monthsAdapter)
        refreshAll()
    }

    private fun onMenuItemClicked(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_calendar -> {
                // The jump has no animation, and the selected page reaches the view model through
                // PAGE_CHANGE_CALLBACK.
                MonthPicker.pickMonth(this, viewModel.month) { month ->
                    val position = monthsAdapter.getPositionForMonth(month)
                    views.viewpager.setCurrentItem(position, false)
                }
                return true
            }

            R.id.action_export_employee_report -> {
                viewModel.exportEmployeeReport()
                return true
            }

            R.id.action_export_timesheet_report -> {
                viewModel.exportTimesheetReport()
                return true
            }
        }
        return false
    }

    @VisibleForTesting
    internal fun handleExportReportResult(result: ExportResult) {
        // Checked in order: success, then missing email (the dialog's button goes to settings),
        // then an exception, then a generic message.
        if (result.isSuccess) {
            showSingularDialog(ReportExportHelper.createSuccessDialog(requireContext()))
        } else if (result.isEmailMissing) {
            showSingularDialog(ReportExportHelper.createEmailAddressRequiredDialog(requireContext()) { _, _ ->
                findNavController().navigate(settingsNavActionId)
            })
        } else if (result.exception != null) {
            showAlert(result.exception)
        } else {
            showAlert(R.string.timesheetreport_export_unknownfailure_message)
        }
    }

    @VisibleForTesting
    internal fun handleApproveResult(result: ApproveResult) {
        // Refreshes whatever the outcome, so the pages match the server state after a failure too.
        refreshAll()
        if (result.isSuccess) {
            showToastShort(R.string.timesheetreport_approval_success_message)
        } else {
            // A failed result that carries no exception is still reported, with a placeholder
            // exception.
            showAlert(
                result.exception ?: IllegalStateException("Approval successful but no timesheet returned from backend")
            )
        }
    }

    @VisibleForTesting
    internal fun handleUnapproveResult(result: UnapproveResult) {
        refreshAll()
        if (result.isSuccess) {
            showToastShort(R.string.timesheetreport_unapproval_success_message)
        } else {
            showAlert(
                result.exception
                    ?: IllegalStateException("Unapproval successful but no timesheet returned from backend")
            )
        }
    }

    /**
     * Kept as one instance so refreshAll can unregister and re-register the same callback.
     */
    private val PAGE_CHANGE_CALLBACK = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            //ignore page changes when ViewPager does the recycling
            if (position < 100) return

            viewModel.setMonth(monthsAdapter.getMonthForPosition(position))
        }
    }

    /**
     * The callback is detached while the adapter is reset and re-attached before the jump, so the
     * jump to viewModel.month is reported back to the view model.
     */
    private fun refreshAll() {
        viewModel.refresh()

        views.viewpager.run {
            unregisterOnPageChangeCallback(PAGE_CHANGE_CALLBACK)
            adapter = monthsAdapter
            registerOnPageChangeCallback(PAGE_CHANGE_CALLBACK)
            setCurrentItem(monthsAdapter.getPositionForMonth(viewModel.month), false)
        }
    }

    /**
     * The first currently selected user is preselected, and the pick replaces the whole selection
     * with that one user.
     */
    private fun pickUser() = UserPicker.pickUser(
        this,
        Permission.TIMESHEETACCOUNTINGS__READ_USERS,
        viewModel.users.value?.firstOrNull()
    ) {
        // Throws if the picker returns null.
        viewModel.setUsersAndGroups(listOf(requireNotNull(it)))
    }

    /**
     * The interval is passed under the key "dayInterval", next to the same user id key that this
     * fragment reads.
     */
    fun showViolations(interval: DayInterval) {
        findNavController().navigate(
            violationsNavActionId, bundleOf(
                ARG_USER_ID to viewModel.getUserId(),
                "dayInterval" to interval,
            )
        )
    }


    companion object {
        /**
         * Read by the view model factory above and written by showViolations.
         */
        const val ARG_USER_ID = "userId"
        const val ARG_YEAR_MONTH = "yearMonth"
    }

}
