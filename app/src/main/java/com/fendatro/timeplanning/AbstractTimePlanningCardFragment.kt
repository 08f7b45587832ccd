/*
 * A base dashboard card that lists today's time plannings, shows their total duration, and leaves
 * navigation to subclasses. The binding is held only from onCreateView until onDestroyView.
 * onViewCreated connects the view-model observers to an adapter. The adapter's events show notes,
 * play haptic feedback and start or stop live time tracking.
 */
package com.fendatro.timeplanning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.utils.HapticFeedback
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.databinding.FragmentDashboardTimeplanningBinding
import com.fendatro.library.data.model.TimePlanningDetail
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day

abstract class AbstractTimePlanningCardFragment : BaseFragment() {

    private var _views: FragmentDashboardTimeplanningBinding? = null
    /**
     * This throws a NullPointerException if it is read before onCreateView or after onDestroyView.
     */
    protected val views get() = _views!!

    /**
     * Captured once when the fragment instance is created; the same day goes to both the
     * view-model query and the adapter.
     */
    private val today = Day.today()

    abstract val viewModel: BaseTimePlanningViewModel

    private lateinit var listAdapter: TimePlanningListAdapter

    //region Fragment: lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _views = FragmentDashboardTimeplanningBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        views.title.text = getString(R.string.dashboard_timeplanning_title)

        views.listview.setHasFixedSize(false)
        views.listview.layoutManager = MyLinearLayoutManager(
            requireContext()
        )
        views.listview.isNestedScrollingEnabled = false

        views.btMore.onClick { navigateToTimePlannings() }

        // listAdapter is assigned below. LiveData delivers values only once the view lifecycle
        // reaches STARTED, which happens after onViewCreated returns, so the adapter is already
        // set.
        viewModel.timePlannings(today).observe(viewLifecycleOwner) {
            applyTimePlannings(it)
        }
        // Rebinding every row refreshes each row's running indicator, even though the list content
        // itself is unchanged.
        viewModel.getCurrentlyRunningTask().observe(viewLifecycleOwner) { listAdapter.notifyDataSetChanged() } // update running indicator

        listAdapter = TimePlanningListAdapter(viewModel, today, R.layout.item_timeplanning_dashboard)
            .apply {
                setItemsClickable(true)
                itemClickEvent.handle(viewLifecycleOwner) { navigateToTimePlannings() }
                showNoteEvent.handle(viewLifecycleOwner) { noteAndAnchor -> showNote(noteAndAnchor.second, noteAndAnchor.first.orEmpty()) }
                // An id of 0 selects the stop vibration and any other id the start vibration; in
                // both cases the id is passed on to startOrStopTask.
                startStopEvent.handle(viewLifecycleOwner) { timePlanningId ->
                    if (timePlanningId == 0)
                        HapticFeedback.vibrateOnStopLiveTimeTracking(context)
                    else
                        HapticFeedback.vibrateOnStartLiveTimeTracking(context)
                    liveTimetrackingViewModel.startOrStopTask(timePlanningId)
                }
            }
        views.listview.adapter = listAdapter
    }
    //endregion

    private fun applyTimePlannings(data: List<TimePlanningDetail>) {
        listAdapter.submitList(data)
        updateHeader(data)

        // Set empty view icon when no data:
        views.emptyListIndicator.setHasNoData(data.isEmpty())
    }

    private fun updateHeader(data: List<TimePlanningDetail>) {
        // Starts at 0L, so an empty list shows a zero duration. For example, durations of 30 and
        // 45 sum to 75 before formatting.
        val duration = data.fold(0L) { total, next -> total + next.duration }
        views.dailySum.text = DateUtils.formatDuration(duration)
    }

    /**
     * Called both from the "more" button and from any item click.
     */
    protected abstract fun navigateToTimePlannings()

}
