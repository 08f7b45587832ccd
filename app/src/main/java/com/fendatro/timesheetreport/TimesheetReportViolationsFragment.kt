/*
 * Shows the timesheet violations of one user over a day interval, where both are taken from the
 * fragment arguments to build the view model. The fragment observes the view model's user, busy
 * flag, violation list and load failures, and passes each new list to a diffing adapter. Each row
 * shows a date and a violation label. Tapping a row shows a hint note, and the row's menu button
 * opens a popup that navigates to the timers or absences screen, as the view model allows. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.fendatro.timesheetreport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.translation.TranslatingPopupMenu
import com.fendatro.appbase.utils.dpToPx
import com.fendatro.appbase.utils.getItemOrNull
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.databinding.FragmentTimesheetreportViolationsBinding
import com.fendatro.databinding.ItemTimesheetreportViolationBinding
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.DayInterval
import com.fendatro.timesheetreport.TimesheetReportViolationsViewModel.ViolationItem

class TimesheetReportViolationsFragment : BaseFragment() {
    private var _views: FragmentTimesheetreportViolationsBinding? = null
    /**
     * Throws if read outside the view's lifetime, so every observer below uses viewLifecycleOwner
     * and stops with the view.
     */
    private val views get() = _views!!

    /**
     * Built lazily on first access. requireArguments throws when the fragment has no arguments,
     * and a missing day interval fails the cast to the non-null DayInterval.
     */
    private val viewModel: TimesheetReportViolationsViewModel by viewModels {
        viewModelFactory {
            initializer {
                TimesheetReportViolationsViewModel(
                    userId = requireArguments().getInt(ARG_USER_ID),
                    dayInterval = requireArguments().getSerializable(ARG_DAY_INTERVAL) as DayInterval,
                )
            }
        }
    }

    /**
     * Created once per fragment instance, so it outlives any one view and must be detached from
     * the RecyclerView when the view is destroyed.
     */
    private val listAdapter = ViolationsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _views = FragmentTimesheetreportViolationsBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter before the binding is dropped, so the adapter, which lives as long
        // as the fragment, stops referring to a RecyclerView that is being destroyed.
        views.listview.adapter = null
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        views.swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }
        views.listview.layoutManager = MyLinearLayoutManager(requireContext())
        views.listview.adapter = listAdapter
        views.listview.setHasFixedSize(true)

        // The period comes from the month of the interval's start. The user's name is prepended
        // only for users with access to others, giving "Full Name • period"; otherwise only the
        // period is shown.
        viewModel.user.observe(viewLifecycleOwner) { user ->
            val period = DateUtils.formatMonthOptionalYear(requireContext(), viewModel.dayInterval.start)
            views.toolbar.subtitle = if (viewModel.hasAccessToOtherUsers) {
                "${user.fullName} • $period"
            } else {
                period
            }
        }

        // Only clears the spinner and never sets it, so the spinner is shown only by the user's
        // pull gesture.
        viewModel.busy.observe(viewLifecycleOwner) { busy ->
            if (!busy) {
                views.swipeRefreshLayout.isRefreshing = false
            }
        }

        viewModel.violations.observe(viewLifecycleOwner, this::applyViolations)

        viewModel.pullDataFailure.handle(viewLifecycleOwner, this::reportPullDataFailure)
    }

    private fun reportPullDataFailure(t: Throwable) {
        showToastLong(t)
    }

    private fun applyViolations(violationItems: List<ViolationItem>) {
        // The callback runs after the diff is committed, so each new list is shown from its first
        // row.
        listAdapter.submitList(violationItems) {
            views.listview.scrollToPosition(0)
        }
    }

    private fun goToTimers(item: ViolationItem) {
        findNavController().navigate(
            R.id.nav_action_timesheet_report_violations_to_timetrackings,
            bundleOf(
                "initialDay" to item.date,
                "userAndGroupIds" to arrayListOf("u${viewModel.userId}")
            )
        )
    }

    private fun goToAbsences(item: ViolationItem) {
        findNavController().navigate(
            R.id.nav_action_timesheet_report_violations_to_user_absence_calendar,
            bundleOf(
                "initialDay" to item.date,
                "userId" to viewModel.userId
            )
        )
    }

    inner class ViolationsAdapter : ListAdapter<ViolationItem, ViolationsAdapter.ViewHolder>(DIFF_CALLBACK) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(layoutInflater.inflate(R.layout.item_timesheetreport_violation, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            (getItemOrNull(position) ?: return).also { holder.bind(it) }
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val views = ItemTimesheetreportViolationBinding.bind(view)

            fun bind(item: ViolationItem) {
                views.date.text = DateUtils.formatDate(views.date.context, item.date, 16)
                views.violation.setText(item.violationType.labelRes)

                // Hidden when neither option applies, so the popup can never open with no entries.
                views.btMenu.isVisible =
                    viewModel.shouldShowTimersOption(item) || viewModel.shouldShowAbsencesOption(item)
            }

            private fun showPopupMenu(view: View, item: ViolationItem) {
                TranslatingPopupMenu(view.context, view).apply {
                    inflate(R.menu.menu_compliancereport_item)

                    // Uses the same two checks as bind, so the menu entries match the button's
                    // visibility.
                    menu.findItem(R.id.mi_absences).isVisible = viewModel.shouldShowAbsencesOption(item)
                    menu.findItem(R.id.mi_timers).isVisible = viewModel.shouldShowTimersOption(item)

                    // Returning true consumes the click for the two known entries; any other item
                    // is left to the default handling.
                    setOnMenuItemClickListener { menuItem ->
                        when (menuItem.itemId) {
                            R.id.mi_absences -> {
                                goToAbsences(item)
                                true
                            }
                            R.id.mi_timers -> {
                                goToTimers(item)
                                true
                            }
                            else -> false
                        }
                    }
                }.show()
            }

            init {
                // The position is read when the click happens rather than captured in bind, so
                // rows moved by later diffs still resolve to their current item. A position with
                // no item yields null and the click is ignored.
                view.onClick {
                    getItemOrNull(bindingAdapterPosition)?.also { item ->
                        showNote(it, getString(item.violationType.hintRes), dpToPx(16).toInt(), -dpToPx(8).toInt())
                    }
                }

                views.btMenu.onClick { clickedView ->
                    getItemOrNull(bindingAdapterPosition)?.also { showPopupMenu(clickedView, item = it) }
                }
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ViolationItem>() {
            // Identity needs both the id and the type, so two items with the same id but different
            // violation types are treated as separate rows.
            override fun areItemsTheSame(oldItem: ViolationItem, newItem: ViolationItem): Boolean {
                return oldItem.id == newItem.id && oldItem.violationType == newItem.violationType
            }

            override fun areContentsTheSame(oldItem: ViolationItem, newItem: ViolationItem): Boolean {
                // Relies on ViolationItem's equals, so a row is redrawn whenever any compared
                // field changes.
                return oldItem == newItem
            }
        }

        /**
         * These keys must match the ones read in the view model initializer above.
         */
        const val ARG_USER_ID = "userId"
        const val ARG_DAY_INTERVAL = "dayInterval"
    }
}
