/*
 * Shows one month's timesheet report as a list with one row per user, loading the rows from the
 * view model shared with the parent fragment through a coroutine tied to the fragment's lifecycle.
 * Each row shows paid time, interval and total balances, a violation count and per-role approval
 * markers, and it opens a details screen when tapped. A popup menu on each row switches one
 * approval role on or off through the view model, and the role checks decide which menu items are
 * enabled. Rows can also be selected through a SelectionManager. Its callback starts or finishes
 * an ActionMode, and ending that mode always clears the selection. The view binding exists only
 * between onCreateView and onDestroyView, so the async load checks that it still exists before
 * applying results.
 */
package com.fendatro.timesheetreport

import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.parentFragmentViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fendatro.R
import com.fendatro.appbase.translation.TranslatingMenuInflater
import com.fendatro.appbase.translation.TranslatingPopupMenu
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.onLongClick
import com.fendatro.appbase.views.ListStateIndicatorView
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.appbase.views.SelectionManager
import com.fendatro.databinding.FragmentTimesheetreportPageBinding
import com.fendatro.databinding.ItemTimesheetreportBinding
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter
import com.fendatro.intervaldata.IntervalUtils
import com.fendatro.intervaldata.MonthlyDataFragment
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.navigation.NavigationHelper
import com.fendatro.timesheetreport.TimesheetReportBaseViewModel.UpdateApprovalRole
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Monthly page fragment whose month, interval and intervalType come from MonthlyDataFragment; it
 * fetches its data once the view exists and renders it through the inner ListAdapter.
 */
@SuppressScreenViewEvent
class TimesheetReportPageFragment : MonthlyDataFragment() {
    /**
     * Scoped to the parent fragment, so compactView, month, approval flags and approval actions
     * are read from the parent's view model instance rather than one owned by this page.
     */
    private val viewModel: TimesheetReportViewModel by parentFragmentViewModels()

    private var _views: FragmentTimesheetreportPageBinding? = null
    /**
     * checkNotNull throws IllegalStateException if this is read before onCreateView or after
     * onDestroyView; async code must test _views instead.
     */
    private val views get() = checkNotNull(_views)

    /**
     * Created with selectionAllowed = false, so the avatar tap and long-press toggles in
     * ViewHolder are not installed for this page.
     */
    private val listAdapter: ListAdapter = ListAdapter(selectionAllowed = false)
    private val actionModeCallback = ActionModeCallback()
    /**
     * Non-null only while the contextual bar is shown; set in onSelectionChanged and cleared by
     * onDestroyActionMode.
     */
    private var actionMode: ActionMode? = null

    /**
     * Both stay 0 until onViewCreated resolves them from the theme; rows are bound only after a
     * fetch that onViewCreated starts, so setBalance sees the resolved values.
     */
    private var positiveBalanceColor: Int = 0
    private var negativeBalanceColor: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _views = FragmentTimesheetreportPageBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        negativeBalanceColor = MaterialColors.getColor(view, R.attr.colorError)
        positiveBalanceColor = MaterialColors.getColor(view, R.attr.colorSuccess)

        views.title.text = IntervalUtils.formatDayInterval(requireContext(), interval, intervalType)

        views.listview.apply {
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            layoutManager = MyLinearLayoutManager(requireContext())
            adapter = listAdapter
            setHasFixedSize(true)
        }

        // For an implausible interval no observer is registered and nothing is fetched, so the
        // page keeps its freshly inflated state.
        if (AbstractIntervalDataPageAdapter.isPlausibleInterval(interval)) {
            // A compactView change rebinds every row because bind reads compactView.value to
            // decide whether the numbers section is visible.
            viewModel.compactView.observe(viewLifecycleOwner) {
                listAdapter.notifyDataSetChanged()
            }

            fetchData(TimesheetReportBaseViewModel.Status.ANY)
        }
    }

    override fun onStop() {
        super.onStop()

        // finish() triggers onDestroyActionMode, which also clears the selection, so leaving the
        // screen never keeps rows selected.
        actionMode?.finish()
        actionMode = null
    }

    /**
     * Public so the owning fragment can drop the selection, for example when it switches pages.
     */
    fun clearSelection() {
        listAdapter.selectionManager.clearSelection()
    }

    private fun fetchData(status: TimesheetReportBaseViewModel.Status) {
        // Resets the indicator first so a previous empty or error state is not shown while the new
        // request runs.
        views.emptyListIndicator.setState(ListStateIndicatorView.State.UNDEFINED)
        // lifecycleScope belongs to the fragment, not its view, so the coroutine can finish after
        // onDestroyView; it is cancelled only when the fragment itself is destroyed.
        lifecycleScope.launch {
            try {
                val data = viewModel.getDataForMonth(month, status)
                // the view may already be gone when the data arrives
                if (_views != null) {
                    applyData(data)
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation ends the coroutine quietly instead of being
                // reported by onError as a failed fetch.
                throw e
            } catch (e: Exception) {
                onError(e)
            } finally {
                // Runs on success, on error and on cancellation, so the busy indicator is always
                // hidden.
                showBusyIndicator(false)
            }
        }
    }

    private fun applyData(data: List<TimesheetReportBaseViewModel.TimesheetReportItem>) {
        // The lambda is true when the month starts before today; for a month starting in the
        // future it yields false.
        views.emptyListIndicator.setHasNoData(data.isEmpty()) { month.start < Day.today() }
        // GONE rather than INVISIBLE, so an empty list gives its space to the empty-list
        // indicator.
        views.listview.visibility = if (data.isNotEmpty()) VISIBLE else GONE
        listAdapter.items = data
    }

    private fun onError(t: Throwable) {
        showToastLong(R.string.timesheetreport_fetchingdatafailed_error, translationUtil.buildErrorMessage(t))
        // The toast is shown even when the view is gone; only hiding the root needs the binding.
        _views ?: return
        views.root.visibility = INVISIBLE
    }

    /**
     * The first non-empty selection starts the action mode, an empty selection finishes it, and
     * anything else updates the title with the count. Selecting two rows shows "2"; deselecting
     * both finishes the mode, whose destroy callback nulls actionMode.
     */
    private fun onSelectionChanged(selectedItems: List<TimesheetReportBaseViewModel.TimesheetReportItem>) {
        if (actionMode == null && selectedItems.isNotEmpty()) {
            actionMode = requireActivity().startActionMode(actionModeCallback)
        }
        if (actionMode != null && selectedItems.isEmpty()) {
            actionMode?.finish()
        } else {
            actionMode?.title = selectedItems.size.toString()
        }
    }

    inner class ListAdapter(val selectionAllowed: Boolean) : RecyclerView.Adapter<ListAdapter.ViewHolder>() {
        /**
         * Wired with this adapter, a position-to-item lookup that yields null for stale positions,
         * and the fragment's onSelectionChanged callback.
         */
        val selectionManager = SelectionManager<TimesheetReportBaseViewModel.TimesheetReportItem>(
            this,
            { items.getOrNull(it) },
            this@TimesheetReportPageFragment::onSelectionChanged
        )

        val selectedItems = ArrayList<TimesheetReportBaseViewModel.TimesheetReportItem>()

        /**
         * Every assignment calls notifyDataSetChanged with no diffing, so all visible rows rebind.
         */
        internal var items: List<TimesheetReportBaseViewModel.TimesheetReportItem> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        init {
            // Stable ids come from getItemId, which uses the user's id, so each user must appear
            // at most once in items for the ids to stay unique.
            setHasStableIds(true)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_timesheetreport, parent, false))
                .apply {
                    // The approval markers are shown or hidden once, when the holder is created,
                    // so bind only changes their activated state.
                    itemView.findViewById<View>(R.id.approved_by_user).isVisible = viewModel.isApproveByUserEnabled
                    itemView.findViewById<View>(R.id.approved_by_admin).isVisible = viewModel.isApproveByAdminEnabled
                    itemView.findViewById<View>(R.id.approved_by_user1).isVisible = viewModel.isApproveByUser1Enabled
                }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // getOrNull skips binding if the position no longer matches the current list.
            items.getOrNull(position)?.let(holder::bind)
        }

        override fun getItemCount(): Int = items.size
        override fun getItemId(position: Int): Long {
            // Converts the user's numeric id to Long; a position outside the list yields
            // RecyclerView.NO_ID.
            return items.getOrNull(position)?.user?.id?.toLong() ?: RecyclerView.NO_ID
        }

        fun getSelectedUsers(requireApproved: Boolean = false): List<User> {
            val users = ArrayList<TimesheetReportBaseViewModel.TimesheetReportItem>()
            for (selectedItem in selectedItems) {
                if (!requireApproved) {
                    users.add(selectedItem)
                }
            }
            return users.map(TimesheetReportBaseViewModel.TimesheetReportItem::user)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val views: ItemTimesheetreportBinding =
                ItemTimesheetreportBinding.bind(itemView)

            /**
             * Resolved at each click, so handlers act on the row's current item. During removal
             * bindingAdapterPosition is NO_POSITION (-1), getOrNull returns null, and the handlers
             * do nothing.
             */
            private val item: TimesheetReportBaseViewModel.TimesheetReportItem? get() = items.getOrNull(bindingAdapterPosition)

            init {
                itemView.onClick {
                    item?.let {
                        // Passes the row's user id and the view model's month under the keys the
                        // details destination reads.
                        findNavController().navigate(
                            R.id.nav_dest_timesheet_report_details,
                            bundleOf(
                                "userId" to it.user.id,
                                "yearMonth" to viewModel.month,
                            ),
                            NavigationHelper.defaultTransitionAnimOptions
                        )
                    }
                }

                if (selectionAllowed) {
                    views.avatar.onClick {
                        // Uses the current adapter position, so the toggle follows the row even
                        // after earlier rows are inserted or removed.
                        selectionManager.toggleSelection(bindingAdapterPosition)
                    }
                    itemView.onLongClick {
                        selectionManager.toggleSelection(bindingAdapterPosition)
                    }
                }

                views.btMenu.onClick {
                    showPopupMenu(it)
                }
            }

            fun bind(item: TimesheetReportBaseViewModel.TimesheetReportItem) {
                // Any pending avatar load is cancelled before the selected drawable is set, so a
                // late image cannot overwrite the selection marker.
                val isSelected = item in selectedItems
                itemView.isActivated = isSelected
                if (isSelected) {
                    imageUtils.cancelLoadingAvatar(views.avatar)
                    views.avatar.setImageResource(R.drawable.avatar_selected)
                } else {
                    imageUtils.loadAvatar(item.user, views.avatar)
                }

                views.name.text = item.user.fullName
                views.department.text = item.departmentName

                views.totalPaidTime.text = DateUtils.formatDuration(
                    item.monthlyTimesheetAccounting.totalWorkingTimeInclPaidNonWorkingTime
                )

                with(views.intervalBalance) {
                    setBalance(this, item.monthlyTimesheetAccounting.workingTimeDailyBalance)
                }

                // With no total balance the row shows "-" in the paid-time text color, so it is
                // neither red nor green.
                if (item.monthlyTimesheetAccounting.workingTimeTotalBalance == null) {
                    views.totalBalance.text = "-"
                    views.totalBalance.setTextColor(views.totalPaidTime.currentTextColor)
                } else {
                    with(views.totalBalance) {
                        setBalance(this, item.monthlyTimesheetAccounting.workingTimeTotalBalance!!)
                    }
                }

                // The section is shown only when compactView is exactly false; null and true both
                // hide it.
                views.numbersSection.isVisible = viewModel.compactView.value == false

                item.monthlyTimesheetAccounting.aggregatedViolationCount.let {
                    // The badge appears only for a positive count; for example a count of 3 shows
                    // "3", and 0 hides it.
                    views.violationsIndicator.isVisible = it > 0
                    views.violationsIndicator.text = it.toString()
                }

                views.approvedByUser.isActivated = item.monthlyTimesheetAccounting.isFullyApprovedByUser
                views.approvedByAdmin.isActivated = item.monthlyTimesheetAccounting.isFullyApprovedByAdmin
                views.approvedByUser1.isActivated = item.monthlyTimesheetAccounting.isFullyApprovedByUser1

                // The menu button depends only on approver roles, so a user who can only unapprove
                // this item gets no button.
                views.btMenu.isVisible = viewModel.getApproverRoles(item).isNotEmpty()
            }

            /**
             * Negative hours get the error color; zero and positive hours get the success color.
             * For example, -1.5 is shown in colorError.
             */
            private fun setBalance(textView: TextView, hours: Double) {
                textView.text = DateUtils.formatDuration(hours, false, true)
                textView.setTextColor(if (hours < 0) negativeBalanceColor else positiveBalanceColor)
            }

            private fun showPopupMenu(view: View) {
                // Returns without a menu when the row no longer maps to an item.
                val item = this.item ?: return
                TranslatingPopupMenu(view.context, view).apply {
                    inflate(R.menu.menu_timesheetreport_item)
                    val approverRoles = viewModel.getApproverRoles(item)
                    val canUnapprove = viewModel.getUnapproverRoles(item)
                    val monthlyAccounting = item.monthlyTimesheetAccounting
                    val isFullyApprovedByUser = monthlyAccounting.isFullyApprovedByUser
                    val isFullyApprovedByAdmin = monthlyAccounting.isFullyApprovedByAdmin
                    val isFullyApprovedByUser1 = monthlyAccounting.isFullyApprovedByUser1
                    menu.findItem(R.id.mi_approved_by_user).apply {
                        isChecked = isFullyApprovedByUser
                        // Each item is enabled in one of two cases. A checked item is enabled only
                        // if the role may unapprove, and an unchecked item only if the role may
                        // approve. A manager-approved row without MANAGER among the unapprover
                        // roles shows a checked but disabled item.
                        isEnabled = ((isFullyApprovedByUser && UpdateApprovalRole.EMPLOYEE in canUnapprove) ||
                                (!isFullyApprovedByUser && UpdateApprovalRole.EMPLOYEE in approverRoles))
                        isVisible = viewModel.isApproveByUserEnabled
                    }
                    menu.findItem(R.id.mi_approved_by_admin).apply {
                        isChecked = isFullyApprovedByAdmin
                        isEnabled = ((isFullyApprovedByAdmin && UpdateApprovalRole.MANAGER in canUnapprove) ||
                                (!isFullyApprovedByAdmin && UpdateApprovalRole.MANAGER in approverRoles))
                        isVisible = viewModel.isApproveByAdminEnabled
                    }
                    menu.findItem(R.id.mi_approved_by_user1).apply {
                        isChecked = isFullyApprovedByUser1
                        isEnabled = ((isFullyApprovedByUser1 && UpdateApprovalRole.PAYROLL in canUnapprove) ||
                                (!isFullyApprovedByUser1 && UpdateApprovalRole.PAYROLL in approverRoles))
                        isVisible = viewModel.isApproveByUser1Enabled
                    }

                    // Each approval item toggles its own role through the view model; unknown ids
                    // return false, so the click is not consumed.
                    setOnMenuItemClickListener {
                        when(it.itemId) {
                            R.id.mi_approved_by_user -> {
                                viewModel.toggleApprovalState(item.monthlyTimesheetAccounting, UpdateApprovalRole.EMPLOYEE)
                            }
                            R.id.mi_approved_by_admin -> {
                                viewModel.toggleApprovalState(item.monthlyTimesheetAccounting, UpdateApprovalRole.MANAGER)
                            }
                            R.id.mi_approved_by_user1 -> {
                                viewModel.toggleApprovalState(item.monthlyTimesheetAccounting, UpdateApprovalRole.PAYROLL)
                            }
                            else -> return@setOnMenuItemClickListener false
                        }

                        true
                    }
                    show()
                }
            }
        }
    }

    inner class ActionModeCallback : ActionMode.Callback {
        private var menu: Menu? = null

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            TranslatingMenuInflater(requireContext(), mode.menuInflater)
                .inflate(R.menu.menu_timesheetreport_actionmode, menu)
            // Keeps the inflated menu so that later code can reach its items.
            this.menu = menu
            return true
        }

        /**
         * Returning false tells the framework the menu was not changed.
         */
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return when (item.itemId) {
                else -> false
            }
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            // Nulled first so that the next non-empty selection in onSelectionChanged starts a
            // fresh mode.
            actionMode = null

            // this must always happen, or the items will stay marked
            listAdapter.selectionManager.clearSelection()
        }
    }

    private fun confirmAndApprove(
        items: List<TimesheetReportBaseViewModel.TimesheetReportItem>,
        role: UpdateApprovalRole,
    ) {
        val users = items.map { it.user }

        // Approval runs up to the month's last day but never past yesterday. For the current
        // month, viewed on the 15th, the day is the 14th; for a past month it is month.end.
        val day = month.end.coerceAtMost(Day.today().minusDays(1))
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.timesheetreport_approval_confirmation_dialog_message)
            .setPositiveButton(R.string.timesheetreport_approve_action) { _, _ ->
                viewModel.approveTimesheetAccountings(users, day, role)
            }
            .setNegativeButton(R.string.action_cancel, null)
            .show()
    }

    private fun confirmAndUnapprove(
        items: List<TimesheetReportBaseViewModel.TimesheetReportItem>,
        role: UpdateApprovalRole,
    ) {
        val users = items.map { it.user }

        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.timesheetreport_unapproval_confirmation_dialog_message)
            .setPositiveButton(R.string.timesheetreport_unapprove_action) { _, _ ->
                viewModel.unapproveTimesheetAccountings(users, month.start)
            }
            .setNegativeButton(R.string.action_cancel, null)
            .show()
    }

    /**
     * Triggers a full reload with Status.ANY, which resets the indicator and replaces all rows.
     */
    private val usersAndGroupsObserver = Observer<List<UserOrGroup>> {
        fetchData(TimesheetReportBaseViewModel.Status.ANY)
    }
}
