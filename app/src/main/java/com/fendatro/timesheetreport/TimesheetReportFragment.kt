/*
 * Shows a month-paged timesheet report: a ViewPager2 of per-month page fragments, a toolbar menu,
 * a user picker and a status chip filter, all backed by TimesheetReportViewModel. User actions
 * (picking users, checking a chip, swiping or picking a month, menu items) go to the view model,
 * and its LiveData and one-shot results come back to update the toolbar, chips, refresh indicator
 * and dialogs. refreshAll is the shared reload path: it asks the view model to refresh, re-sets
 * the adapter so every page is rebuilt, and returns to the view model's month. The binding exists
 * only between onCreateView and onDestroyView, and monthsAdapter is assigned in
 * onViewStateRestored, so refreshAll needs both.
 */
package com.fendatro.timesheetreport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.VisibleForTesting
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.pickers.MonthPicker
import com.fendatro.appbase.pickers.UserPicker
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentTimesheetreportBinding
import com.fendatro.intervaldata.MonthlyDataPageAdapter
import com.fendatro.library.annotations.ScreenName
import com.fendatro.library.permissions.Permission
import com.fendatro.navigation.NavigationHelper
import com.fendatro.utils.enableLiftOnScroll

@ScreenName("TimesheetReportOverview")
class TimesheetReportFragment : BaseFragment() {

    /**
     * Scoped to this fragment, so month, status, user selection and the compact flag outlive a
     * destroyed and recreated view.
     */
    private val viewModel: TimesheetReportViewModel by viewModels()
    private var _views: FragmentTimesheetreportBinding? = null
    /**
     * checkNotNull throws IllegalStateException if the binding is read before onCreateView or
     * after onDestroyView, for example from a late callback.
     */
    private val views; get() = checkNotNull(_views)
    /**
     * Assigned in onViewStateRestored; refreshAll, menu clicks and the page callback all read it,
     * and reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var monthsAdapter: MonthlyDataPageAdapter<TimesheetReportPageFragment>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _views = FragmentTimesheetreportBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be released while the fragment itself
        // stays alive, such as on the back stack.
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.toolbar.setOnMenuItemClickListener(::onMenuItemClicked)

        // findItem can return null, so ?.let leaves the menu unchanged when it has no such item;
        // the flag from configuration decides visibility.
        views.toolbar.menu.findItem(R.id.action_export_timesheet_report)?.let {
            it.isVisible = configuration.isExportTimesheetReportsAllowed
        }
        views.toolbar.menu.findItem(R.id.action_export_employee_report)?.let {
            it.isVisible = configuration.isExportEmployeeReportsAllowed
        }

        // GONE rather than INVISIBLE, so the picker takes no space when the view model reports no
        // access to other users.
        views.userPicker.visibility = if (viewModel.hasAccessToOtherUsers) View.VISIBLE else View.GONE
        views.userPicker.onClick { pickUsers() }
        // The first checked chip id is passed on and mapped to a Status in onFilterChanged.
        views.chipGroup.setOnCheckedStateChangeListener { _, checkedIds ->
            onFilterChanged(checkedIds.first())
        }

        views.swipeRefreshLayout.setOnRefreshListener { refreshAll() }
        // Keeps one page on each side of the current month alive.
        views.viewpager.offscreenPageLimit = 1
        views.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Enable pull to refresh only when not scrolling.
                if (!views.swipeRefreshLayout.isRefreshing) {
                    // While a refresh is running the enabled state is left unchanged, so a swipe
                    // does not cut off the refresh.
                    views.swipeRefreshLayout.isEnabled = state == ViewPager2.SCROLL_STATE_IDLE
                }
            }
        })

        viewModel.usersAndGroups.observe(viewLifecycleOwner) {
            views.userPicker.setUsersAndGroups(it)
            // Each new user and group selection from the view model reloads all pages.
            refreshAll()
        }

        viewModel.status.observe(viewLifecycleOwner) {
            views.chipGroup.check(it.id)
        }

        viewModel.compactView.observe(viewLifecycleOwner) {
            applyCompactView(it)
        }

        viewModel.busy.observe(viewLifecycleOwner) {
            if (!it) {
                // stop the pull to refresh indicator once loading has finished
                views.swipeRefreshLayout.isRefreshing = false
            }
        }

        viewModel.busyApproving.observe(viewLifecycleOwner) {
            showBusyIndicator(it, 0)
        }

        // These results are delivered through handle with this fragment as owner, rather than
        // observed like the LiveData above.
        viewModel.approveResult.handle(this, this::handleApproveResult)
        viewModel.unapproveResult.handle(this, this::handleUnapproveResult)
        viewModel.exportResult.handle(this, this::handleExportReportResult)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Reuses an adapter already attached to the pager; otherwise creates one that builds
        // TimesheetReportPageFragment pages for this fragment.
        monthsAdapter = (views.viewpager.adapter as? MonthlyDataPageAdapter<TimesheetReportPageFragment>?)
            ?: MonthlyDataPageAdapter(this, TimesheetReportPageFragment::class.java)
        views.viewpager.adapter = monthsAdapter
        views.appbar.enableLiftOnScroll(requireActivity(), views.viewpager, monthsAdapter)

        // First load, run only once the adapter exists.
        refreshAll()
    }

    private fun onMenuItemClicked(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_calendar -> {
                // The picker opens at the view model's month, and the pager jumps there without
                // animation; pageChangeCallback then stores the new month.
                MonthPicker.pickMonth(this, viewModel.month) { month ->
                    views.viewpager.setCurrentItem(monthsAdapter.getPositionForMonth(month), false)
                }
                true
            }

            R.id.action_show_totals -> {
                // Only updates the view model; the compactView observer then swaps which totals
                // menu item is visible.
                viewModel.setCompactView(false)
                analytics.logEvent("timesheetreport_totals", bundleOf("action" to "show"))
                true
            }

            R.id.action_hide_totals -> {
                viewModel.setCompactView(true)
                analytics.logEvent("timesheetreport_totals", bundleOf("action" to "hide"))
                true
            }

            R.id.action_export_timesheet_report -> {
                viewModel.exportTimesheetReport()
                true
            }

            R.id.action_export_employee_report -> {
                viewModel.exportEmployeeReport()
                true
            }

            else -> false
        }
    }

    @VisibleForTesting
    internal fun handleApproveResult(result: TimesheetReportBaseViewModel.ApproveResult) {
        if (result.isSuccess) {
            showToastShort(R.string.timesheetreport_approval_success_message)
            refreshAll()
        } else {
            // A failed result without an exception still shows an alert, using a generated
            // IllegalStateException.
            showAlert(result.exception ?: IllegalStateException("Approval successful but no timesheet returned from backend"))
        }
    }

    @VisibleForTesting
    internal fun handleUnapproveResult(result: TimesheetReportBaseViewModel.UnapproveResult) {
        if (result.isSuccess) {
            showToastShort(R.string.timesheetreport_unapproval_success_message)
            refreshAll()
        } else {
            showAlert(result.exception ?: IllegalStateException("Unapproval successful but no timesheet returned from backend"))
        }
    }

    @VisibleForTesting
    internal fun handleExportReportResult(result: TimesheetReportBaseViewModel.ExportResult) {
        // Checked in order: success, missing email, a given exception, then a generic message, so
        // only one dialog is shown per result.
        if (result.isSuccess) {
            showSingularDialog(ReportExportHelper.createSuccessDialog(requireContext()))
        } else if (result.isEmailMissing) {
            // The dialog's button navigates to settings, where the missing email can be entered.
            showSingularDialog(
                ReportExportHelper.createEmailAddressRequiredDialog(requireContext()) { _, _ ->
                    findNavController().navigate(
                        R.id.nav_action_timesheet_report_to_settings,
                        null,
                        NavigationHelper.defaultTransitionAnimOptions
                    )
                }
            )
        } else if (result.exception != null) {
            showAlert(result.exception)
        } else {
            showAlert(R.string.timesheetreport_export_unknownfailure_message)
        }
    }

    @VisibleForTesting
    internal fun applyCompactView(isCompactView: Boolean) {
        // These two items are assumed present; unlike the export items, findItem is not
        // null-checked here.
        views.toolbar.menu.findItem(R.id.action_show_totals).isVisible = isCompactView
        views.toolbar.menu.findItem(R.id.action_hide_totals).isVisible = !isCompactView
    }

    private fun onFilterChanged(@IdRes checkedId: Int) {
        // The checked chip's id is converted to a Status by Status.valueOf.
        viewModel.setStatus(TimesheetReportBaseViewModel.Status.valueOf(checkedId))
    }

    private fun refreshAll() {
        viewModel.refresh()
        // re-set the adapter so that all pages are recreated
        views.viewpager.unregisterOnPageChangeCallback(pageChangeCallback)
        views.viewpager.adapter = monthsAdapter
        views.viewpager.registerOnPageChangeCallback(pageChangeCallback)
        // Registered again before this jump, so returning to the view model's month goes through
        // onPageSelected and stores that same month again.
        views.viewpager.setCurrentItem(monthsAdapter.getPositionForMonth(viewModel.month), false)
    }

    private fun pickUsers() {
        // The current selection is passed in; the result goes to setUsersAndGroups, whose observer
        // then calls refreshAll.
        UserPicker.pickUsers(
            this,
            Permission.TIMESHEETACCOUNTINGS__READ_USERS,
            null,
            viewModel.usersAndGroups.value,
            false
        ) {
            viewModel.setUsersAndGroups(it)
        }
    }

    /**
     * Separate from the scroll-state callback in onViewCreated; refreshAll unregisters and
     * registers only this one.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Below 100 nothing happens: no selection is cleared and no month is stored.
            if (position < 100) {
                // ignore positions below the adapter's start offset
                return
            }
            // take a note of which page is current and use it when page is recreated
            clearSelection()
            // The stored month is what refreshAll and the month picker return to after pages are
            // rebuilt.
            viewModel.setMonth(monthsAdapter.getMonthForPosition(position))
        }
    }

    private fun clearSelection() {
        // Clears the selection in every page fragment the adapter holds, not just the one leaving
        // view.
        monthsAdapter.fragments.forEach { fragment ->
            fragment.clearSelection()
        }
    }
}
