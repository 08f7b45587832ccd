/*
 * Shows one day's time-planning entries in a list, with a date title and the day's summed duration
 * as a header. The binding lives from onCreateView until onDestroyView, and onViewCreated connects
 * a view model scoped to the parent fragment to the list. Adapter events lead to showing a note,
 * or to haptic feedback followed by starting or stopping live time tracking. Each list the view
 * model emits goes through applyTimePlannings, which updates the adapter, the total and the empty
 * indicator.
 */
package com.fendatro.timeplanning

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.parentFragmentViewModels
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.fendatro.R
import com.fendatro.appbase.utils.HapticFeedback
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.databinding.FragmentTimeplanningPageBinding
import com.fendatro.intervaldata.DailyDataFragment
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.data.model.TimePlanningDetail
import com.fendatro.library.util.DateUtils

/**
 * A fragment containing the planning details for a single day.
 */
@SuppressScreenViewEvent
class TimePlanningDayFragment : DailyDataFragment() {

    private val viewModel by parentFragmentViewModels<TimePlanningViewModel>()

    private var _views: FragmentTimeplanningPageBinding? = null
    /**
     * Throws if read while _views is null, so it is valid only between onCreateView and
     * onDestroyView.
     */
    private val views get() = _views!!

    private lateinit var listAdapter: TimePlanningListAdapter


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _views = FragmentTimeplanningPageBinding.inflate(inflater, container, false)
        return views.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        views.title.text = DateUtils.formatDate(requireContext(), day, 18)
        views.listview.setHasFixedSize(true)
        views.listview.addItemDecoration(
            MaterialDividerItemDecoration(
                requireContext(),
                MaterialDividerItemDecoration.VERTICAL
            )
        )
        views.listview.layoutManager = MyLinearLayoutManager(requireContext())

        // The observers read listAdapter, which is assigned below; LiveData delivers only once the
        // view lifecycle reaches STARTED, after onViewCreated returns.
        viewModel.timePlannings(day).observe(viewLifecycleOwner) { applyTimePlannings(it) }
        // A change of running task rebinds every row, not just the affected ones.
        viewModel.getCurrentlyRunningTask().observe(viewLifecycleOwner) { listAdapter.notifyDataSetChanged() }

        listAdapter =
            TimePlanningListAdapter(viewModel as BaseTimePlanningViewModel, day, R.layout.item_timeplanning)
        // The pair's first value is the nullable note text and its second is the anchor; a null
        // note is shown as an empty string.
        listAdapter.showNoteEvent.handle(viewLifecycleOwner) { noteAndAnchor ->
            showNote(noteAndAnchor.second, noteAndAnchor.first.orEmpty())
        }
        listAdapter.startStopEvent.handle(viewLifecycleOwner) { action ->
            if (action == 0) {
                // 0 stops the running task
                HapticFeedback.vibrateOnStopLiveTimeTracking(context)
            } else {
                // Any non-zero action starts a task and is passed unchanged to startOrStopTask.
                HapticFeedback.vibrateOnStartLiveTimeTracking(context)
            }
            liveTimetrackingViewModel.startOrStopTask(action)
        }
        views.listview.adapter = listAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _views = null
    }

    private fun applyTimePlannings(data: List<TimePlanningDetail>) {
        listAdapter.submitList(data)
        updateHeader(data)

        views.emptyListIndicator.setHasNoData(data.isEmpty())
    }

    private fun updateHeader(data: List<TimePlanningDetail>) {
        // An empty list sums to 0; durations 30 and 45 give 75.
        val sum = data.sumOf { it.duration }
        views.dailySum.text = DateUtils.formatDuration(sum)
    }
}
