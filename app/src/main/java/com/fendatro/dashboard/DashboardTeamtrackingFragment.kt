/*
 * Shows the user's teams on the dashboard as a list of at most five rows, each with a name, a
 * member count and status chips for working, break and absent counts. Data comes from
 * DashboardTeamtrackingViewModel through LiveData, and a coroutine calls refreshIfNeeded on start
 * and every 60 seconds while the view is started. Between onStart and onStop the fragment
 * registers with its parent DashboardFragment as a Refreshable, so the parent can force a reload
 * and watch isReloading. Tapping the more button or a team row opens the status overview only when
 * the configuration allows it, otherwise an alert is shown.
 */
package com.fendatro.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.databinding.FragmentDashboardTeamtrackingBinding
import com.fendatro.databinding.ItemDashboardTeamtrackingTeamBinding
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.statusoverview.StatusOverviewViewModel
import com.fendatro.statusoverview.UserStatusChip
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

@SuppressScreenViewEvent
class DashboardTeamtrackingFragment : BaseFragment(), Refreshable {

    /**
     * Holds the binding only between onCreateView and onDestroyView; views throws if used outside
     * that window.
     */
    private var _views: FragmentDashboardTeamtrackingBinding? = null
    private val views get() = _views!!

    private val viewModel: DashboardTeamtrackingViewModel by viewModels()

    /**
     * Created once per fragment instance, so it outlives each view and is detached from the
     * RecyclerView in onDestroyView.
     */
    private val listAdapter = ListAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _views = FragmentDashboardTeamtrackingBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        with(views.listview) {
            layoutManager = MyLinearLayoutManager(requireContext())
            isNestedScrollingEnabled = false
            adapter = listAdapter
            setHasFixedSize(false)
        }
        views.btMore.onClick {
            navigateToTeams()
        }
        // Observed with the view's lifecycle so updates stop with the view; take(5) caps the rows,
        // e.g. eight teams show only the first five.
        viewModel.data.observe(viewLifecycleOwner) { items ->
            listAdapter.setData(items.take(5))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The block starts each time the view reaches STARTED and is cancelled when it drops
            // below, so a refresh check runs at once on every return and then each 60 seconds; the
            // endless loop ends only through that cancellation.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.refreshIfNeeded()

                while (true) {
                    delay(TimeUnit.SECONDS.toMillis(60))
                    viewModel.refreshIfNeeded()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the long-lived adapter from the destroyed view's RecyclerView before the
        // binding is released.
        views.listview.adapter = null
        _views = null
    }

    /**
     * Registration follows start and stop; the cast throws if the parent fragment is not a
     * DashboardFragment.
     */
    override fun onStart() {
        super.onStart()
        (requireParentFragment() as DashboardFragment).registerRefreshable(this)
    }

    override fun onStop() {
        super.onStop()
        (requireParentFragment() as DashboardFragment).unregisterRefreshable(this)
    }

    /**
     * Forces a reload, unlike the periodic refreshIfNeeded, and isRefreshing exposes the view
     * model's reload state to the parent.
     */
    override fun refresh() {
        viewModel.reload()
    }

    override val isRefreshing: LiveData<Boolean> get() {
        return viewModel.isReloading;
    }

    /**
     * Opens the status overview with all categories and the team filter open.
     */
    private fun navigateToTeams() {
        if (configuration.shouldShowStatusOverview()) {
            val bundle = bundleOf(
                "initialCategory" to StatusOverviewViewModel.Category.ALL,
                "openTeamFilter" to true
            )
            findNavController().navigate(R.id.nav_action_dashboard_to_statusoverview_teamtracking, bundle)
        } else {
            notifyNoAccessToStatusoverview()
        }
    }

    /**
     * Opens the same destination but passes the tapped team's id instead of opening the filter.
     */
    private fun navigateToTeam(team: DashboardTeamtrackingViewModel.TeamItem, anchorView: View) {
        if (configuration.shouldShowStatusOverview()) {
            val bundle = bundleOf(
                "initialCategory" to StatusOverviewViewModel.Category.ALL,
                "teamId" to team.id
            )
            findNavController().navigate(R.id.nav_action_dashboard_to_statusoverview_teamtracking, bundle)
        } else {
            notifyNoAccessToStatusoverview()
        }
    }

    private fun notifyNoAccessToStatusoverview() {
        showAlert(R.string.dashboard_teamtracking_noaccesstopeople_error)
    }


    inner class ListAdapter : RecyclerView.Adapter<ListAdapter.ViewHolder>() {

        private var items: List<DashboardTeamtrackingViewModel.TeamItem> = emptyList()

        /**
         * A null list is treated as empty, and every change rebinds all rows.
         */
        fun setData(it: List<DashboardTeamtrackingViewModel.TeamItem>?) {
            items = it ?: emptyList()
            notifyDataSetChanged()
        }

        /**
         * getOrNull yields null for any out-of-range position, including the -1 a click reports
         * after its row is removed, so binding and clicks skip it.
         */
        private fun getItem(position: Int) = items.getOrNull(position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(layoutInflater.inflate(R.layout.item_dashboard_teamtracking_team, parent, false))
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = getItem(position) ?: return
            holder.bind(item)
        }

        inner class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

            private val views = ItemDashboardTeamtrackingTeamBinding.bind(itemView)

            init {
                itemView.onClick {
                    // The position is read at click time, so a recycled holder navigates to the
                    // item it currently shows.
                    getItem(bindingAdapterPosition)?.let {
                        navigateToTeam(it, itemView)
                    }
                }
            }

            fun bind(item: DashboardTeamtrackingViewModel.TeamItem) {

                views.name.text = item.name
                views.memberCount.text = getString(R.string.dashboard_teamtracking_membercount_label, item.userCount)

                // Holders are recycled, so old chips are removed and the group hidden on every
                // bind; addTag shows it again. For counts of 3 working, 0 break and 2 absent, two
                // chips appear: "3 Working" and "2 Absent"; with all counts zero the group stays
                // gone.
                views.chipGroup.removeAllViews()
                views.chipGroup.visibility = View.GONE

                if (item.workingCount > 0) {
                    addTag(1, "${item.workingCount} Working")
                }

                if (item.breakCount > 0) {
                    addTag(2, "${item.breakCount} Break")
                }

                if (item.absentCount > 0) {
                    addTag(3, "${item.absentCount} Absent")
                }
            }

            private fun addTag(state: Int, label: String) {
                views.chipGroup.visibility = View.VISIBLE
                val chip = View.inflate(views.chipGroup.context, R.layout.view_userstatus_tag, null) as UserStatusChip
                chip.setText(label)
                chip.setState(state)
                views.chipGroup.addView(chip, ChipGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }
}
