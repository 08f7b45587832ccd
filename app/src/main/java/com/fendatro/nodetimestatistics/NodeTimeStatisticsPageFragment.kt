/*
 * Shows one interval page of node time statistics: a list of nodes with the time booked on them,
 * optionally broken down per user. Once the view exists and the interval is plausible, the
 * fragment observes the shared parent view model's per-node data for that interval. Each emission
 * goes through applyData, which toggles the empty indicator and hands the list to NodeListAdapter.
 * Each row shows node details, an optional target and remaining time, and a per-user list. Tapping
 * a project row sets the current project on the same shared view model.
 */
package com.fendatro.nodetimestatistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.parentFragmentViewModels
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.R
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.setTextOrHide
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.databinding.FragmentNodeTimeStatisticsPageBinding
import com.fendatro.databinding.ItemNodestatisticsUserBinding
import com.fendatro.databinding.ItemProjectstatisticsBinding
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter
import com.fendatro.intervaldata.IntervalDataFragment
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.data.model.Node
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.DayInterval

@SuppressScreenViewEvent
class NodeTimeStatisticsPageFragment : IntervalDataFragment() {

    /**
     * Binding exists only between onCreateView and onDestroyView; views throws outside that
     * window.
     */
    private var _views: FragmentNodeTimeStatisticsPageBinding? = null
    private val views: FragmentNodeTimeStatisticsPageBinding
        get() = _views!!

    /**
     * Scoped to the parent fragment, so every page and the enclosing screen share one instance and
     * its state.
     */
    private val viewModel: NodeTimeStatisticsViewModel by parentFragmentViewModels()

    private val adapter by lazy {
        NodeListAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _views = FragmentNodeTimeStatisticsPageBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.listview.layoutManager =
            MyLinearLayoutManager(requireContext())
        views.listview.adapter = adapter
        views.listview.setHasFixedSize(true)

        // For an implausible interval nothing is observed and applyData never runs, so neither the
        // list nor the empty indicator is updated.
        if (AbstractIntervalDataPageAdapter.isPlausibleInterval(interval)) {
            // Observed with viewLifecycleOwner so emissions stop when the view, and with it
            // _views, is destroyed.
            viewModel.getNodesWithTimePerUser(interval).observe(viewLifecycleOwner) {
                applyData(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _views = null
    }

    override val interval: DayInterval get() {
        // in general for stats, we always use the page interval,
        // but for custom, we use the one selected for the whole screen in the viewmodel
        return if (intervalType == AbstractIntervalDataPageAdapter.IntervalType.CUSTOM) {
            // Requires the view model to hold a custom interval before a custom page reads it; a
            // null value throws here.
            viewModel.currentInterval.value!!
        } else {
            super.interval
        }
    }

    fun applyData(data: List<NodeWithTimePerUser>) {
        views.emptyListIndicator.setHasNoData(data.isEmpty())
        views.listview.isVisible = data.isNotEmpty()
        // The per-user breakdown appears only with more than one user: with one user, each row
        // shows just its total. users.value must already be set.
        adapter.setData(data, viewModel.users.value!!.size > 1)
    }

    inner class NodeListAdapter :
        RecyclerView.Adapter<NodeListAdapter.ViewHolder>() {

        private var items = emptyList<NodeWithTimePerUser>()
        private var showUserList = false
        /**
         * Both flags are read once, when the lazy adapter is first used, and stay fixed for this
         * fragment instance.
         */
        private val showNodeNumbers = appPrefs.isNodeNumbersEnabled
        private val showTargetDuration = viewModel.shouldShowTargetDuration

        fun setData(items: List<NodeWithTimePerUser>, showUserList: Boolean) {
            this.items = items
            this.showUserList = showUserList
            // Every row is rebound on each update, since no diffing is done.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_projectstatistics, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Ignores positions outside the current list rather than throwing.
            items.getOrNull(position)?.let { holder.bind(it) }
        }

        override fun getItemCount() = items.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val views = ItemProjectstatisticsBinding.bind(itemView)

            init {
                itemView.onClick { onItemClicked() }
            }

            private fun onItemClicked() {
                // bindingAdapterPosition can be NO_POSITION (-1) during layout changes; getOrNull
                // turns that into null, so the tap is ignored.
                val node = items.getOrNull(bindingAdapterPosition)?.node
                if (node != null) {
                    viewModel.setCurrentProject(node)
                }
            }

            fun bind(item: NodeWithTimePerUser) {
                val node = item.node

                // Only project rows are marked clickable.
                itemView.isClickable = node.isProject

                views.icon.setImageResource(Node.getIcon(item.node))
                views.title.text = node.getName(showNodeNumbers)
                views.projectpath.setTextOrHide(node.ancestorPath)
                // Runs after setTextOrHide so this setting wins even when a path exists.
                if (viewModel.shouldHideProjectPath) {
                    views.projectpath.isVisible = false
                }
                views.client.setTextOrHide(node.clientName)

                views.time.text = DateUtils.formatDuration(item.time)

                // display target duration and remaining time, if both are available
                val targetDuration = node.targetDuration
                val durationPassed = node.duration
                // A zero target counts as no target. Remaining time uses the node's own total
                // duration, not this interval's time. For example, a 10h target with 7h passed
                // shows 3h remaining. With 12h passed, the difference is -2h.
                if (showTargetDuration && targetDuration != null && targetDuration != 0L && durationPassed != null) {
                    views.target.text = itemView.context.getString(
                        R.string.nodetimestats_target_label, DateUtils.formatDuration(
                            targetDuration
                        )
                    )
                    views.target.isVisible = true

                    val remainingDuration = targetDuration - durationPassed
                    views.remaining.text = itemView.context.getString(
                        R.string.nodetimestats_remaining_label, DateUtils.formatDuration(
                            remainingDuration
                        )
                    )
                    views.remaining.isVisible = true

                } else {
                    // Hidden explicitly because a recycled holder may still show values from
                    // another node.
                    views.target.isVisible = false
                    views.remaining.isVisible = false
                }

                // multiple users to display
                views.list.isVisible = showUserList
                if (showUserList) {
                    // Clears user rows left by the node this holder showed before.
                    views.list.removeAllViews()
                    // Users come ordered by full name, with id breaking ties.
                    item.timePerUserSorted.forEach { (user, userTime) ->
                        val userView = ItemNodestatisticsUserBinding.inflate(
                            layoutInflater, views.list, false
                        )

                        imageUtils.loadAvatar(user, userView.avatar)
                        userView.name.text = user.fullName
                        userView.time.text = DateUtils.formatDuration(userTime)

                        views.list.addView(userView.root)
                    }
                }
            }
        }
    }
}
