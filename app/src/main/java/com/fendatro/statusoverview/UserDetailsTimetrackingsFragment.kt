/*
 * Shows one user's timetrackings as a short, non-scrolling list inside a parent user-details
 * screen; the "more" button and every row open the full timetrackings screen filtered to that
 * user. The fragment builds its own view model from the user id argument and observes its list and
 * empty-state LiveData. The parent's view model drives refreshes: it can reach this fragment only
 * between onStart and onStop, and it reads the child's busy flag. The view binding exists only
 * between onCreateView and onDestroyView. The inner adapter diffs rows by id and content, then
 * formats each row's task, project, interval, duration and status.
 */
package com.fendatro.statusoverview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.parentFragmentViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.R
import com.fendatro.BaseFragment
import com.fendatro.appbase.utils.getItemOrNull
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.setTextOrHide
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.dashboard.Refreshable
import com.fendatro.databinding.FragmentDashboardTimetrackingsBinding
import com.fendatro.databinding.ItemTimetrackingDashboardBinding
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.data.model.getTaskName
import com.fendatro.library.util.CanonicalTime
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.library.util.TimeZoneUtils

@SuppressScreenViewEvent
class UserDetailsTimetrackingsFragment : BaseFragment(), Refreshable {

    /**
     * Backing field for the binding, set in onCreateView and cleared in onDestroyView; reading
     * views outside that window throws.
     */
    private var _views: FragmentDashboardTimetrackingsBinding? = null
    private val views: FragmentDashboardTimetrackingsBinding
        get() = _views!!

    private val containerViewModel: UserDetailsViewModel by parentFragmentViewModels()
    private val viewModel: UserDetailsTimetrackingsViewModel by viewModels {
        viewModelFactory {
            initializer {
                val app = checkNotNull(get(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY))
                // Fails only when the fragment has no arguments bundle; a bundle without
                // ARG_USER_ID makes getInt return 0 instead.
                val userId = checkNotNull(arguments?.getInt(ARG_USER_ID))
                UserDetailsTimetrackingsViewModel(app, userId)
            }
        }
    }

    /**
     * Created once per fragment instance, so it outlives each view; onDestroyView detaches it for
     * that reason.
     */
    private val listAdapter = TimetrackingsAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _views = FragmentDashboardTimetrackingsBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(views) {
            listview.layoutManager = MyLinearLayoutManager(requireContext(), RecyclerView.VERTICAL)
            // The list is embedded in the parent screen, so it does not take part in nested
            // scrolling.
            views.listview.isNestedScrollingEnabled = false
            listview.adapter = listAdapter
            listview.setHasFixedSize(false)
            btMore.onClick { navigateToTimetrackings() }
        }
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // they never touch a cleared binding.
        viewModel.timetrackings.observe(viewLifecycleOwner) { listAdapter.submitList(it) }
        viewModel.noData.observe(viewLifecycleOwner, ::applyNoData)
        // Reloads every time a view is created, including after returning from the back stack.
        viewModel.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detached before the binding is dropped because the adapter outlives the RecyclerView it
        // was attached to.
        views.listview.adapter = null
        _views = null
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so the parent's refreshes reach this fragment only while
        // it is started; onStop undoes it.
        containerViewModel.registerRefreshable(this)
    }

    override fun onStop() {
        super.onStop()
        containerViewModel.unregisterRefreshable(this)
    }

    override fun refresh() {
        viewModel.refresh()
    }

    /**
     * The parent watches the child view model's busy flag to know when this refresh is done.
     */
    override val isRefreshing: LiveData<Boolean> get() = viewModel.busy

    private fun applyNoData(noData: Boolean) {
        views.emptyListIndicator.setHasNoData(noData)
    }

    fun navigateToTimetrackings() {
        // user entries are passed with a "u" prefix
        findNavController().navigate(
            R.id.nav_action_userdetails_to_timetrackings, bundleOf(
                "userAndGroupIds" to arrayListOf("u" + viewModel.userId)
            )
        )
    }

    inner class TimetrackingsAdapter :
        ListAdapter<TimetrackingDetail, TimetrackingsAdapter.ViewHolder>(DIFF_CALLBACK) {

        /**
         * Fixed when the adapter is created, so dates stay formatted relative to that day until
         * the fragment is recreated.
         */
        private val today = Day.today()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_timetracking_dashboard, parent, false
            )
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // A null item leaves the holder as it was.
            getItemOrNull(position)?.let(holder::bind)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val views = ItemTimetrackingDashboardBinding.bind(itemView)

            init {
                itemView.onClick { navigateToTimetrackings() }
            }

            fun bind(timetracking: TimetrackingDetail) {
                with(views) {
                    task.text = timetracking.getTaskName(
                        requireContext(), viewModel.showNodeNumbers
                    )

                    project.setTextOrHide(timetracking.projectPath)

                    // startTime is required; a null value throws here.
                    val startText = DateUtils.formatOptionalDateTime(
                        requireContext(), timetracking.startTime!!,
                        TimeZoneUtils.getDateTimeZone(timetracking.startTimeTimeZone), today
                    )
                    // Shows the running label both when there is no end time and when formatting
                    // the end time yields null.
                    val endText = timetracking.endTime?.let { time ->
                        DateUtils.formatOptionalDateTime(
                            requireContext(), time,
                            TimeZoneUtils.getDateTimeZone(timetracking.endTimeTimeZone), today
                        ) ?: getString(R.string.timetracking_running_label)
                    } ?: getString(R.string.timetracking_running_label)
                    time.text = getString(R.string.timetracking_interval_label, startText, endText)

                    // A running entry is measured up to the current time, which advances only when
                    // the row is bound again.
                    duration.text = DateUtils.formatDuration(
                        timetracking.startTime, timetracking.endTime ?: CanonicalTime.now()
                    )

                    // Resource id 0 means no drawable, so only entries with isDirty set show the
                    // cloud-off icon at the end of the task text.
                    val dirtyIndicatorResId = if (timetracking.isDirty) R.drawable.ic_cloud_off_20 else 0
                    task.setCompoundDrawablesWithIntrinsicBounds(0, 0, dirtyIndicatorResId, 0)

                    itemView.setIsBreak(timetracking.isBreak)
                    itemView.setPending(timetracking.isPending)
                }
            }
        }
    }

    companion object {
        const val ARG_USER_ID = "user"

        /**
         * areItemsTheSame matches rows by id, so an edited entry is updated in place;
         * areContentsTheSame uses equality to decide whether it must be rebound.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TimetrackingDetail>() {
            override fun areItemsTheSame(
                oldItem: TimetrackingDetail, newItem: TimetrackingDetail
            ): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: TimetrackingDetail, newItem: TimetrackingDetail
            ): Boolean = oldItem == newItem
        }
    }
}
