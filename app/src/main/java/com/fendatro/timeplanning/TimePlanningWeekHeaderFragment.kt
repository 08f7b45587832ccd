/*
 * Shows the week header for time planning and keeps it in step with the day held by
 * TimePlanningViewModel. A tap on a day cell stores that day in the view model. The view model's
 * day observer then redraws the header, so selection changes only through that path.
 */
package com.fendatro.timeplanning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.parentFragmentViewModels
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentTimeplanningWeekheaderBinding
import com.fendatro.intervaldata.WeeklyDataFragment
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.util.Day

@SuppressScreenViewEvent
class TimePlanningWeekHeaderFragment : WeeklyDataFragment() {

    private var _views: FragmentTimeplanningWeekheaderBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _views is null.
     */
    private val views get() = _views!!

    private val viewModel: TimePlanningViewModel by parentFragmentViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _views = FragmentTimeplanningWeekheaderBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        views.weekheaderview.onClick { onDayInHeaderClicked(it!!) }
        viewModel.day.observe(viewLifecycleOwner) { select ->
            views.weekheaderview.refresh(select!!)
        }
    }

    private fun onDayInHeaderClicked(view: View) {
        // The tag is the Day that TimePlanningWeekHeaderView.refresh stored on the cell, so this
        // cast fails if a cell is tapped before the first refresh.
        val day = view.tag as Day
        viewModel.setDay(day)
    }

}
