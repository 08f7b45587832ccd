/*
 * Shows one month's timesheet accounting as a page inside a parent details fragment, and shares
 * the view model that parent owns. onViewCreated sets the title, the balance colors and which
 * approval checkboxes are visible. Then, for a plausible interval, fetchData loads the month's
 * reports and passes the first one to applyData. applyData switches between the empty state and
 * the content, rebuilds the rows in Value.entries order from rowBuilders, and wires the three
 * approval checkboxes to toggle calls on the view model. The binding exists only between
 * onCreateView and onDestroyView, so code that runs after a suspension checks _views first.
 */
package com.fendatro.timesheetreport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.parentFragmentViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.color.MaterialColors
import com.fendatro.R
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentTimesheetreportdetailsPageBinding
import com.fendatro.databinding.ItemTimesheetreportdetailsBinding
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter
import com.fendatro.intervaldata.IntervalUtils
import com.fendatro.intervaldata.MonthlyDataFragment
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.data.model.TimesheetAccounting
import com.fendatro.library.util.DateUtils
import com.fendatro.timesheetreport.TimesheetReportBaseViewModel.UpdateApprovalRole
import com.fendatro.timesheetreport.TimesheetReportDetailsViewModel.Value
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@SuppressScreenViewEvent
class TimesheetReportDetailsPageFragment : MonthlyDataFragment() {

    /**
     * Scoped to the parent fragment, so every page of the parent shares one instance.
     */
    private val viewModel by parentFragmentViewModels<TimesheetReportDetailsViewModel>()

    private var _views: FragmentTimesheetreportdetailsPageBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val views get() = _views!!

    /**
     * Row order comes from Value.entries, not from this map, and a Value with no entry here gets
     * no row. The nullable return type lets a builder skip its row by returning null.
     */
    private val rowBuilders = mapOf<Value, (TimesheetAccounting) -> View?>(
        Value.TOTAL_PAID_TIME to ::buildTotalPaidTimeRow,
        Value.WORKING_HOURS to ::buildWorkingHoursRow,
        Value.TARGET_WORKING_HOURS to ::buildTargetWorkingHoursRow,
        Value.TOTAL_BALANCE to ::buildTotalBalanceRow,
        Value.MONTHLY_BALANCE to ::buildMonthlyBalanceRow,
        Value.PAID_NONWORKING_TIME to ::buildPaidNonworkingTimeRow,
        Value.LEAVE_DAYS to ::buildLeaveDaysRow,
        Value.SICKNESS_ABSENCE to ::buildSicknessAbsenceRow
    )

    /**
     * Resolved from theme attributes in onViewCreated and 0 until then, so rows must not be built
     * earlier.
     */
    private var positiveBalanceColor = 0
    private var negativeBalanceColor = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _views = FragmentTimesheetreportdetailsPageBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding is what the null checks in fetchData and onError detect.
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        negativeBalanceColor = MaterialColors.getColor(view, R.attr.colorError)
        positiveBalanceColor = MaterialColors.getColor(view, R.attr.colorSuccess)

        views.title.text = IntervalUtils.formatDayInterval(requireContext(), interval, intervalType)

        // The safe cast makes the tap do nothing when the parent is a different fragment type.
        views.violationsIndicator.onClick {
            (parentFragment as? AbstractTimesheetReportDetailsFragment)?.showViolations(interval)
        }

        views.approvedByUser.isVisible = viewModel.isApproveByUserEnabled
        views.approvedByAdmin.isVisible = viewModel.isApproveByAdminEnabled
        views.approvedByUser1.isVisible = viewModel.isApproveByUser1Enabled
        // Shown only when at least one approval checkbox is visible; applyData recomputes this
        // once it knows whether data exists.
        views.bottomSheet.isVisible = viewModel.isApproveByUserEnabled || viewModel.isApproveByAdminEnabled || viewModel.isApproveByUser1Enabled

        // For an implausible interval nothing is fetched and the page keeps its inflated layout.
        if (AbstractIntervalDataPageAdapter.isPlausibleInterval(interval)) {
            fetchData()
        }
    }

    private fun fetchData() {
        lifecycleScope.launch {
            try {
                // Only the first item is used, so any further items for the month are ignored.
                val data = viewModel.getDataForMonth(month, TimesheetReportBaseViewModel.Status.ANY)

                // The coroutine runs in the fragment's lifecycleScope, not the view's, so it can
                // finish after the view is destroyed.
                if (_views != null) {
                    applyData(data.firstOrNull())
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                onError(e)
            } finally {
                // Runs on success, failure and cancellation alike.
                showBusyIndicator(false)
            }
        }
    }

    private fun applyData(item: TimesheetReportBaseViewModel.TimesheetReportItem?) {
        val timesheet = item?.monthlyTimesheetAccounting
        // A missing item and an item without accounting both count as no data; in that case the
        // scroll view and bottom sheet are hidden too.
        views.emptyListIndicator.setHasNoData(timesheet == null)
        views.scrollview.isVisible = timesheet != null
        views.bottomSheet.isVisible =
            timesheet != null && (viewModel.isApproveByUserEnabled || viewModel.isApproveByAdminEnabled || viewModel.isApproveByUser1Enabled)
        // item is checked separately so it is non-null for getApproverRoles below.
        if (item == null || timesheet == null) return

        val violations = timesheet.aggregatedViolationCount
        views.violationsIndicator.isVisible = violations > 0
        views.violationsIndicator.text = violations.toString()

        // Clears earlier rows so a repeated call does not duplicate them.
        views.list.removeAllViews()
        Value.entries.forEach { value ->
            val builder = rowBuilders[value]
            if (builder != null) {
                builder(timesheet)?.let { views.list.addView(it) }
            }
        }

        views.approvedByUser.isChecked = timesheet.isFullyApprovedByUser
        views.approvedByAdmin.isChecked = timesheet.isFullyApprovedByAdmin
        views.approvedByUser1.isChecked= timesheet.isFullyApprovedByUser1

        val approverRoles = viewModel.getApproverRoles(item)
        val unapproverRoles = viewModel.getUnapproverRoles(item)
        // A checkbox is enabled only if the role may move it to the other state. For example,
        // unapproved with EMPLOYEE in approverRoles is enabled, while approved without EMPLOYEE in
        // unapproverRoles is disabled.
        views.approvedByUser.isEnabled = (!timesheet.isFullyApprovedByUser && approverRoles.contains(UpdateApprovalRole.EMPLOYEE)) ||
                (timesheet.isFullyApprovedByUser && unapproverRoles.contains(UpdateApprovalRole.EMPLOYEE))
        views.approvedByAdmin.isEnabled = (!timesheet.isFullyApprovedByAdmin && approverRoles.contains(UpdateApprovalRole.MANAGER)) ||
                (timesheet.isFullyApprovedByAdmin && unapproverRoles.contains(UpdateApprovalRole.MANAGER))
        views.approvedByUser1.isEnabled = (!timesheet.isFullyApprovedByUser1 && approverRoles.contains(UpdateApprovalRole.PAYROLL)) ||
                (timesheet.isFullyApprovedByUser1 && unapproverRoles.contains(UpdateApprovalRole.PAYROLL))

        // Each call replaces the listeners, which capture this timesheet, so a tap always toggles
        // the most recently applied data.
        views.approvedByUser.onClick { viewModel.toggleApprovalState(timesheet, UpdateApprovalRole.EMPLOYEE) }
        views.approvedByAdmin.onClick { viewModel.toggleApprovalState(timesheet, UpdateApprovalRole.MANAGER) }
        views.approvedByUser1.onClick { viewModel.toggleApprovalState(timesheet, UpdateApprovalRole.PAYROLL) }
    }

    private fun onError(e: Throwable) {
        // The toast appears even after the view is gone; hiding the root needs the binding.
        showToastLong(R.string.timesheetreport_fetchingdatafailed_error, translationUtil.buildErrorMessage(e))
        if (_views == null) return

        views.root.isInvisible = true
    }

    /**
     * Inflated without attaching; applyData adds the returned root to the list.
     */
    private fun buildRowView() = ItemTimesheetreportdetailsBinding.inflate(layoutInflater, views.list, false)

    private fun buildTotalPaidTimeRow(timesheet: TimesheetAccounting) =
        buildRowView().apply {
            label.setText(R.string.timesheetreport_totalpaidtime_label)
            value.text = DateUtils.formatDuration(timesheet.totalWorkingTimeInclPaidNonWorkingTime)
        }.root

    private fun buildWorkingHoursRow(timesheet: TimesheetAccounting): View =
        buildRowView().apply {
            label.setText(R.string.timesheetreport_workinghours_label)
            value.text = DateUtils.formatDuration(timesheet.totalWorkingTime)
        }.root

    private fun buildTargetWorkingHoursRow(timesheet: TimesheetAccounting): View =
        buildRowView().apply {
            label.setText(R.string.timesheetreport_targetworkinghours_label)
            value.text = DateUtils.formatDuration(timesheet.targetWorkingHours)
        }.root

    private fun buildTotalBalanceRow(timesheet: TimesheetAccounting): View =
        buildRowView().apply {
            label.setText(R.string.timesheetreport_totalbalance_label)
            // Balance rows format with forExport = true, unlike the other duration rows, and are
            // colored by the value's sign.
            value.text = DateUtils.formatDuration(timesheet.workingTimeTotalBalance, forExport = true)
            value.setTextColor(getBalanceColor(timesheet.workingTimeTotalBalance))
        }.root

    private fun buildMonthlyBalanceRow(timesheet: TimesheetAccounting): View =
        buildRowView().apply {
            label.setText(R.string.timesheetreport_monthlybalance_label)
            // The monthly balance row shows workingTimeDailyBalance.
            value.text = DateUtils.formatDuration(timesheet.workingTimeDailyBalance, forExport = true)
            value.setTextColor(getBalanceColor(timesheet.workingTimeDailyBalance))
        }.root

    private fun buildPaidNonworkingTimeRow(timesheet: TimesheetAccounting): View =
        buildRowView().apply {
            label.setText(R.string.timesheetreport_paidnonworkingtime_label)
            value.text = DateUtils.formatDuration(timesheet.paidNonworkingTime)
        }.root

    private fun buildLeaveDaysRow(timesheet: TimesheetAccounting): View =
        buildRowView().apply {
            label.setText(R.string.timesheetreport_leavedays_label)
            // The configuration decides whether leave is shown as a duration in hours or as days.
            value.text = if (configuration.isHolidayEntitlementInHours) {
                DateUtils.formatDuration(timesheet.holiday)
            } else {
                DateUtils.formatDurationDays(timesheet.holiday)
            }
        }.root

    private fun buildSicknessAbsenceRow(timesheet: TimesheetAccounting): View =
        buildRowView().apply {
            label.setText(R.string.timesheetreport_sicknessabsence_label)
            // Sickness absence is always shown in days, whatever the leave setting.
            value.text = DateUtils.formatDurationDays(timesheet.sickLeave)
        }.root

    // A missing balance is shown in the negative color
    private fun getBalanceColor(value: Double?) = if (value == null || value < 0) negativeBalanceColor else positiveBalanceColor
}
