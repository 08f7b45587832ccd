/*
 * Shows one page of working-time statistics for a week, month or year interval, backed by the view
 * model shared with the parent fragment. onCreate derives the finer interval type. onViewCreated
 * sets colours, title and zoom button, then starts one coroutine per interval type. Its results go
 * through showSums for the totals and onDataReceived for the chart and details card. Chart taps
 * run onItemSelected and then showDetails. The selected row index is cached in the view model per
 * interval. The binding is cleared in onDestroyView, so async code checks _views before touching
 * it.
 */
package com.fendatro.workingtimestatistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.parentFragmentViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.color.MaterialColors
import com.fendatro.R
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentWorkingTimeStatisticsPageBinding
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter.IntervalType
import com.fendatro.intervaldata.IntervalDataFragment
import com.fendatro.intervaldata.IntervalUtils
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.data.model.TimesheetAccounting
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import kotlinx.coroutines.launch
import timber.log.Timber

@SuppressScreenViewEvent
class WorkingTimeStatisticsPageFragment : IntervalDataFragment() {

    /**
     * Scoped to the parent fragment, so every page shares one view model, including its cached
     * selections and the setInterval call used for zooming.
     */
    private val viewModel: WorkingTimeStatisticsViewModel by parentFragmentViewModels()
    private var _views: FragmentWorkingTimeStatisticsPageBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window; coroutines therefore test
     * _views instead.
     */
    private val views get() = _views!!

    private lateinit var startDay: Day
    /**
     * Resolved from the theme in onViewCreated; both stay 0 until then.
     */
    private var positiveBalanceColor = 0
    private var negativeBalanceColor = 0

    /**
     * One level finer than the page's interval type, as returned by IntervalUtils.zoomIn; chart
     * entries, details titles and zoom targets all use it.
     */
    private lateinit var detailsIntervalType: IntervalType
    /**
     * Stays empty until a non-empty result arrives, so zoomIntoDetails does nothing before that.
     */
    private var data: List<TimesheetAccounting> = emptyList()
    private var selectedPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        detailsIntervalType = IntervalUtils.zoomIn(intervalType)
        startDay = interval.start
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _views = FragmentWorkingTimeStatisticsPageBinding.inflate(inflater, container, false)

        views.emptyListIndicator.setOnTouchListener { _, _ -> false } // does not consume the touch event

        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        negativeBalanceColor = MaterialColors.getColor(view, R.attr.colorError)
        positiveBalanceColor = MaterialColors.getColor(view, R.attr.colorSuccess)

        views.title.text = IntervalUtils.formatDayInterval(requireContext(), interval, intervalType)
        // Week pages hide the zoom button and leave its click listeners unset.
        enableZoomIn(intervalType != IntervalType.WEEK)

        // An implausible start day skips loading, leaving only the title and zoom button filled
        // in.
        if (!AbstractIntervalDataPageAdapter.isPlausibleDay(startDay)) {
            return
        }

        val intervalType = intervalType
        when (intervalType) {
            IntervalType.WEEK -> {
                lifecycleScope.launch {
                    try {
                        val dailyHours = viewModel.getDailyHoursForWeek(week)
                        // The fragment's view may have been destroyed while the suspend calls ran;
                        // returning here avoids dereferencing a null binding.
                        if (_views == null) return@launch

                        showSums(dailyHours)
                        onDataReceived(dailyHours)
                    } catch (e: Exception) {
                        onError(e)
                    }
                }
            }
            IntervalType.MONTH -> {
                lifecycleScope.launch {
                    try {
                        // Totals come from the month's daily rows, while chart and details use the
                        // weekly rows.
                        val dailyHours = viewModel.getHoursForMonth(month)
                        val weeklyHours = viewModel.getWeeklyHoursForMonth(month)
                        if (_views == null) return@launch

                        showSums(dailyHours)
                        onDataReceived(weeklyHours)
                    } catch (e: Exception) {
                        onError(e)
                    }
                }
            }
            IntervalType.YEAR -> {
                lifecycleScope.launch {
                    try {
                        val monthlyHours = viewModel.getMonthlyHoursForYear(year)
                        if (_views == null) return@launch

                        showSums(monthlyHours)
                        onDataReceived(monthlyHours)
                    } catch (e: Exception) {
                        onError(e)
                    }
                }
            }
            else -> { /* No data */
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _views = null
    }

    private fun enableZoomIn(enabled: Boolean) {
        views.details.btZoomIn.visibility = if (enabled) View.VISIBLE else View.GONE
        if (enabled) {
            views.details.btZoomIn.onClick { zoomIntoDetails() }
            // Any click on the card triggers the zoom button.
            views.cardDetails.onClick { views.details.btZoomIn.performClick() }
        }
    }

    private fun onDataReceived(data: List<TimesheetAccounting>) {
        applyNoData(data.isEmpty())
        if (data.isEmpty()) return

        this.data = data
        val intervalToSelect = viewModel.getCachedSelectedPosition(interval)
        val today = Day.today()
        // Stays -1 when today lies outside this page or no row's finer interval contains today.
        val todayPosition = if (interval.contains(today)) {
            data.indexOfFirst { IntervalUtils.createInterval(it, detailsIntervalType).contains(today) }
        } else {
            -1
        }

        // A cached index wins. Otherwise today's row is chosen, e.g. index 2 for a Wednesday row
        // on a week page whose rows start Monday. Failing both, the first row is selected.
        selectedPosition = when {
            intervalToSelect != -1 -> intervalToSelect
            todayPosition != -1 -> todayPosition
            else -> 0
        }
        // Written back so a recreated page restores the same selection.
        viewModel.cacheSelectedPosition(interval, selectedPosition)

        views.chart.setData(data, selectedPosition, todayPosition, detailsIntervalType)
        // The chart reports a numeric value, converted to a row index with toInt.
        views.chart.setSelectionListener { onItemSelected(it.toInt()) }

        val initialDetailsData = data[selectedPosition]
        showDetails(initialDetailsData, detailsIntervalType)
    }

    private fun onItemSelected(position: Int) {
        selectedPosition = position
        viewModel.cacheSelectedPosition(interval, selectedPosition)
        showDetails(data[selectedPosition], detailsIntervalType)
    }

    /**
     * Always logs, but only hides the page if the view still exists. INVISIBLE keeps the layout's
     * space, unlike GONE.
     */
    private fun onError(t: Throwable) {
        Timber.e(t)
        if (_views == null) return
        views.root.visibility = View.INVISIBLE
    }

    /**
     * The four cards and the empty indicator switch together, so a page shows either data or the
     * empty state.
     */
    private fun applyNoData(isEmpty: Boolean) {
        views.cardPaidHours.visibility = if (isEmpty) View.GONE else View.VISIBLE
        views.cardBalance.visibility = if (isEmpty) View.GONE else View.VISIBLE
        views.cardChart.visibility = if (isEmpty) View.GONE else View.VISIBLE
        views.cardDetails.visibility = if (isEmpty) View.GONE else View.VISIBLE
        views.emptyListIndicator.setHasNoData(isEmpty)
    }

    private fun showSums(data: List<TimesheetAccounting>) {
        // Adds up every row. The balance sum uses the value that includes the current day, the
        // same field showDetails shows per row.
        val paidHoursSum = data.sumOf { it.totalWorkingTimeInclPaidNonWorkingTime }
        val balanceSum = data.sumOf { it.workingTimeDailyBalanceIncludingCurrentDay }
        views.sumPaidHours.text = DateUtils.formatDuration(paidHoursSum)
        setBalance(views.sumBalance, balanceSum)
    }

    private fun showDetails(timesheet: TimesheetAccounting, intervalType: IntervalType) {
        // Built from the row and the finer type, so a month page titles the card with a week
        // range.
        val detailsInterval = IntervalUtils.createInterval(timesheet, intervalType)
        views.details.detailsTitle.text = IntervalUtils.formatDayInterval(requireContext(), detailsInterval, intervalType)

        views.details.totalHours.text = DateUtils.formatDuration(timesheet.totalWorkingTimeInclPaidNonWorkingTime)

        val hours = timesheet.totalWorkingTime
        setHoursOrHide(hours, views.details.workingHoursLabel, views.details.workingHours)

        val nonworkingHours = timesheet.paidNonworkingTime
        setHoursOrHide(nonworkingHours, views.details.paidNonworkingHoursLabel, views.details.paidNonworkingHours)

        setBalance(views.details.balanceHours, timesheet.workingTimeDailyBalanceIncludingCurrentDay)

        val breakHours = timesheet.breakHours
        setHoursOrHide(breakHours, views.details.breakHoursLabel, views.details.breakHours)
    }

    private fun setBalance(textView: TextView, balanceValue: Double) {
        // positiveSign asks for a sign on the formatted value. Only values below 0 get the error
        // colour, so a balance of 0.0 uses the success colour, while -1.5 uses the error colour.
        textView.text = DateUtils.formatDuration(balanceValue, positiveSign = true)
        textView.setTextColor(if (balanceValue < 0) negativeBalanceColor else positiveBalanceColor)
    }

    private fun setHoursOrHide(hours: Double, label: TextView, value: TextView) {
        // Exactly 0.0 hides both label and value and clears the text. Any other value, including a
        // negative one, is shown.
        label.visibility = if (hours == 0.0) View.GONE else View.VISIBLE
        value.visibility = if (hours == 0.0) View.GONE else View.VISIBLE
        value.text = if (hours == 0.0) "" else DateUtils.formatDuration(hours)
    }

    private fun zoomIntoDetails() {
        // Asks the shared view model to switch to the finer interval at the selected row's date.
        // getOrNull makes this a no-op when no row exists at that index.
        data.getOrNull(selectedPosition)?.let { viewModel.setInterval(detailsIntervalType, it.date) }
    }
}
