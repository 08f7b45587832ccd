/*
 * Shows the week header for one week and links it to the view model owned by the parent
 * TimetrackingsFragment. Tapping a day cell sets the view model's day, and the observers feed the
 * selected day, the hours per day and the violation counts back into the header. A refresh signal
 * for the week causes its hours to be reloaded. The binding exists only between onCreateView and
 * onDestroyView, while the week's data is released in onDestroy.
 */
package com.fendatro.timetracking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentTimetrackingWeekheaderBinding
import com.fendatro.intervaldata.WeeklyDataFragment
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.util.Day

@SuppressScreenViewEvent
class TimetrackingWeekHeaderFragment : WeeklyDataFragment() {

    /**
     * Lazy, because requireParentFragment only works once the fragment is attached; the cast
     * throws if the parent is not a TimetrackingsFragment.
     */
    private val viewModel by lazy { (requireParentFragment() as TimetrackingsFragment).viewModel }

    private var _views: FragmentTimetrackingWeekheaderBinding? = null
    /**
     * Throws if it is read outside the view lifecycle, because _views is null before onCreateView
     * and after onDestroyView.
     */
    private val views get() = _views!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentTimetrackingWeekheaderBinding.inflate(inflater, container, false).run {
        _views = this
        root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The header forwards this listener to each weekday cell, so the view passed here is a
        // cell whose tag holds its Day.
        views.weekheaderview.onClick { onDayInHeaderClicked(it!!) }

        viewModel.day.observe(viewLifecycleOwner) { views.weekheaderview.setSelectedDay(it) }

        viewModel.dailyWorkingHours(week).observe(viewLifecycleOwner) {
            views.weekheaderview.applyWorkingHours(it!!)
        }
        viewModel.dailyViolationsCount(week).observe(viewLifecycleOwner) {
            views.weekheaderview.applyDailyViolations(it!!)
        }

        // The emitted value is ignored; any emission starts a reload, and the result arrives
        // through the dailyWorkingHours observer.
        viewModel.shouldRefreshDailyWorkingHours(week).observe(viewLifecycleOwner) {
            viewModel.refreshDailyWorkingHours(week)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _views = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing the week here rather than in onDestroyView keeps the data when only the view
        // is recreated.
        viewModel.removeWeekData(week)
    }

    private fun onDayInHeaderClicked(view: View) {
        // Depends on applyWorkingHours having set the cell's tag through DayViewHolder.day.
        viewModel.setDay(view.tag as Day)
    }

}
