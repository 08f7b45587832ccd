/*
 * Shows one day's time entries, gaps, absences and overtime reductions in a list, with the day's
 * title, worked total and violation count above it. All data comes from the view model of the
 * parent TimetrackingsFragment, and it is observed for this page's day and week, so each page only
 * renders what the shared model emits. Tapping an entry opens a bottom sheet whose actions are
 * passed back to the parent fragment. Long-pressing an entry drives the SelectionManager, which
 * starts and updates the action mode used for bulk deletion. Popups and the action mode are closed
 * as the fragment pauses and stops.
 */
package com.fendatro.timetracking

import android.os.Bundle
import android.text.format.DateUtils.FORMAT_24HOUR
import android.text.format.DateUtils.FORMAT_NUMERIC_DATE
import android.text.format.DateUtils.FORMAT_SHOW_DATE
import android.text.format.DateUtils.FORMAT_SHOW_TIME
import android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.fendatro.R
import com.fendatro.appbase.translation.TranslatingMenuInflater
import com.fendatro.appbase.translation.translate
import com.fendatro.appbase.utils.confirmAndRun
import com.fendatro.appbase.utils.dpToPx
import com.fendatro.appbase.utils.getItemOrNull
import com.fendatro.appbase.utils.markHintAsOptional
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.onLongClick
import com.fendatro.appbase.utils.setTextOrHide
import com.fendatro.appbase.utils.updateItem
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.appbase.views.SelectionManager
import com.fendatro.databinding.DialogMaxTimeExceededApprovalBinding
import com.fendatro.databinding.FragmentTimetrackingPageBinding
import com.fendatro.databinding.ItemTimetrackingAbsenceBinding
import com.fendatro.databinding.ItemTimetrackingBinding
import com.fendatro.databinding.ItemTimetrackingGapBinding
import com.fendatro.intervaldata.DailyDataFragment
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.data.model.getTaskName
import com.fendatro.library.data.model.toTimetracking
import com.fendatro.library.managers.TimesheetRepository
import com.fendatro.library.util.CanonicalTime
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.library.util.toDay
import com.fendatro.navigation.NavigationHelper
import com.fendatro.utils.AnalyticsEvents

@SuppressScreenViewEvent
class TimetrackingDayFragment : DailyDataFragment() {

    /**
     * Resolved lazily and first used in onViewCreated, so this fragment must be hosted as a child
     * of TimetrackingsFragment; all day pages share that parent's model and its data.
     */
    private val viewModel: TimetrackingViewModel by lazy { (requireParentFragment() as TimetrackingsFragment).viewModel }

    private var _views: FragmentTimetrackingPageBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * because the backing field is null.
     */
    private val views: FragmentTimetrackingPageBinding get() = _views!!

    /**
     * The adapter and callback are fields of the fragment, so they outlive each view instance and
     * keep selection state across view recreation.
     */
    private val listAdapter = ItemListAdapter()
    private val actionModeCallback = ActionModeCallback()
    private var actionMode: ActionMode? = null

    private var violationsPopupWindow: PopupWindow? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _views = FragmentTimetrackingPageBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter before dropping the binding stops the long-lived adapter from
        // holding onto the destroyed RecyclerView.
        views.listview.adapter = null
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        views.title.text = DateUtils.formatDate(requireContext(), day, FORMAT_SHOW_DATE or FORMAT_SHOW_WEEKDAY)

        views.listview.layoutManager = MyLinearLayoutManager(requireContext())
        views.listview.addItemDecoration(MaterialDividerItemDecoration(requireContext(), MaterialDividerItemDecoration.VERTICAL).apply {
            dividerColor = MaterialColors.getColor(views.listview, R.attr.colorSurfaceVariant)
            dividerThickness = dpToPx(0.5).toInt()
        })
        views.listview.adapter = listAdapter
        // setHasFixedSize is allowed because item changes never resize the RecyclerView itself.
        views.listview.setHasFixedSize(true)

        views.violationsIndicator.onClick { showDailyViolations() }

        // Hours and violations are published per week, so the page asks for its week and later
        // picks out its own day from the weekly result.
        val week = DateUtils.weekOfDay(day)
        viewModel.dailyWorkingHours(week)
            .observe(viewLifecycleOwner) { applyDailyWorkingHours(it) }
        viewModel.dailyViolationsCount(week)
            .observe(viewLifecycleOwner) { applyDailyViolations(it) }
        viewModel.timetrackingItems(day)
            .observe(viewLifecycleOwner) { applyTimetrackingItems(it) }
    }

    override fun onPause() {
        super.onPause()
        // The popup is anchored to this page's indicator, so it is dismissed when the page is no
        // longer in front.
        violationsPopupWindow?.dismiss()
    }

    override fun onStop() {
        super.onStop()
        // Finishing the action mode ends the bulk selection when the fragment leaves the screen;
        // the field is reset here too in case the destroy callback has not run yet.
        actionMode?.finish()
        actionMode = null
    }

    private fun applyTimetrackingItems(timetrackingItems: List<TimetrackingItem>) {
        listAdapter.submitList(timetrackingItems)
        // The empty state depends only on real entries; a list holding just gap or add rows still
        // counts as having no data.
        views.emptyListIndicator.setHasNoData(timetrackingItems.none { it.isRealTimetracking })
    }

    private fun applyDailyWorkingHours(dailyWorkingHours: TimesheetRepository.WorkingHoursOfWeek) {
        // If the weekly result has no value for this day, the previous text is kept.
        dailyWorkingHours[day]?.let { views.dailySum.text = DateUtils.formatDuration(it) }
    }

    private fun applyDailyViolations(dailyViolationsCount: Map<Day, Int>) {
        // Missing days and zero counts both hide the indicator; for example a count of 3 shows the
        // badge with the text "3".
        val count = dailyViolationsCount[day]?.takeIf { it > 0 }
        if (count != null) {
            views.violationsIndicator.isVisible = true
            views.violationsIndicator.text = count.toString()
        } else {
            views.violationsIndicator.isVisible = false
        }
    }

    private val timetrackingsFragment get() = requireParentFragment() as TimetrackingsFragment

    private fun onSelectionChanged(selected: List<TimetrackingItem>) {
        // The first selection starts the action mode, an empty selection ends it, and while it is
        // active the callback keeps the selected list and the title in step.
        if (actionMode == null && selected.isNotEmpty()) {
            actionMode = requireActivity().startActionMode(actionModeCallback)
        }
        if (actionMode != null && selected.isEmpty()) {
            actionMode?.finish()
        }
        if (actionMode != null) {
            actionModeCallback.onSelectionChanged(selected)
        }
    }

    fun clearSelection() {
        listAdapter.selectionManager.clearSelection()
    }

    private fun onGapClicked(item: TimetrackingItem) {
        timetrackingsFragment.onGapClicked(item.start, item.end)
    }

    private fun showTimetrackingMenu(item: TimetrackingItem) {
        // Rows without a timetracking have no menu, so the tap is ignored.
        val timetracking = item.timetracking ?: return
        val modal = TimetrackingBottomsheetFragment.createInstance(timetracking.id, item.fullUserName, day)
        // A running entry has no end, so sameDay is false for it; an entry from 22:00 Monday to
        // 02:00 Tuesday is also not same-day, which disables insert and split.
        val sameDay = item.start.toDay() == item.end?.toDay()
        val isSplitInsertVisible = configuration.isSplitInsertTimerEnabled
        val teaseSplitInsert = configuration.shouldTeaseSplitInsertTimer()

        // Edit and view are mutually exclusive, chosen by isEditable.
        modal.setItemVisible(R.id.mi_edit, item.isEditable)
        modal.setItemVisible(R.id.mi_view, !item.isEditable)
        modal.setItemEnabled(R.id.mi_insert_break, item.isSplittable && sameDay)
        modal.setItemEnabled(R.id.mi_insert_timetracking, item.isSplittable && sameDay)
        modal.setItemEnabled(R.id.mi_split_timetracking, item.isSplittable && sameDay)
        modal.setItemEnabled(R.id.mi_delete, item.isDeletable)

        // Enabled state comes from the item, while visibility comes from the configuration and the
        // running flag; both must allow an action for it to be usable.
        modal.setItemVisible(R.id.mi_insert_break, isSplitInsertVisible && !timetracking.isRunning)
        modal.setItemVisible(R.id.mi_insert_timetracking, isSplitInsertVisible && !timetracking.isRunning)
        modal.setItemVisible(R.id.mi_split_timetracking, isSplitInsertVisible && !timetracking.isRunning)

        // The teaser items stand in for the real split and insert actions when the configuration
        // asks to advertise them; tapping one only calls the parent's teaser.
        modal.setItemVisible(R.id.mi_insert_break_teaser, teaseSplitInsert && !timetracking.isRunning)
        modal.setItemVisible(R.id.mi_insert_timetracking_teaser, teaseSplitInsert && !timetracking.isRunning)
        modal.setItemVisible(R.id.mi_split_timetracking_teaser, teaseSplitInsert && !timetracking.isRunning)

        modal.setItemVisible(R.id.mi_delete, !timetracking.isRunning)

        modal.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.mi_edit, R.id.mi_view -> {
                    timetrackingsFragment.showTimetracking(timetracking.toTimetracking())
                    true
                }
                R.id.mi_insert_break -> {
                    timetrackingsFragment.insertBreak(timetracking)
                    AnalyticsEvents.logTimetrackingInsert(analytics, "timetrackings")
                    true
                }
                R.id.mi_insert_timetracking -> {
                    timetrackingsFragment.insertTimetracking(timetracking)
                    AnalyticsEvents.logTimetrackingInsert(analytics, "timetrackings")
                    true
                }
                R.id.mi_split_timetracking -> {
                    timetrackingsFragment.splitTimetracking(timetracking)
                    AnalyticsEvents.logTimetrackingSplit(analytics, "timetrackings")
                    true
                }
                // All three teaser entries lead to the same teaser call.
                R.id.mi_insert_break_teaser,R.id.mi_insert_timetracking_teaser,R.id.mi_split_timetracking_teaser -> {
                    timetrackingsFragment.teaseInsertSplitTimer()
                    true
                }
                R.id.mi_delete -> {
                    // A single-item list goes through the same confirmation path as bulk deletion
                    // from the action mode.
                    confirmDeleteTimetrackings(listOf(item))
                    true
                }
                else -> false
            }
        }
        modal.show(this)
    }

    private fun confirmDeleteTimetrackings(timetrackingItems: List<TimetrackingItem>) {
        // The quantity strings are chosen by the number of items, so one entry and several entries
        // get different wording.
        confirmAndRun(
            title = resources.getQuantityString(R.plurals.timetracking_confirmdelete_title, timetrackingItems.size),
            message = resources.getQuantityString(R.plurals.timetracking_confirmdelete_message, timetrackingItems.size),
            positiveButtonText = R.string.action_delete
        ) {
            // One delete event is logged per item, so deleting three entries logs three events.
            timetrackingItems.forEach {
                AnalyticsEvents.logTimetrackingDelete(analytics, "timetrackings")
            }
            viewModel.deleteTimetrackings(timetrackingItems)
            // Ending the action mode after deletion also clears the selection through
            // onDestroyActionMode.
            actionMode?.finish()
        }
    }

    /**
     * Holds the views of the approval dialog body; the notes field is marked optional because the
     * request can be sent without notes.
     */
    class RequestMaxTimeExceededViewHolder(view: View) {

        val views = DialogMaxTimeExceededApprovalBinding.bind(view)

        init {
            views.notesWrapper.markHintAsOptional()
        }

        fun bind(timetracking: TimetrackingDetail) {
            val context = views.start.context
            val flags = FORMAT_NUMERIC_DATE or FORMAT_SHOW_DATE or FORMAT_SHOW_TIME
            // Missing start or end times are shown as "-" instead of a formatted date.
            views.start.text = timetracking.startTime?.let { DateUtils.formatDateTime(context, it, flags) } ?: "-"
            views.end.text = timetracking.endTime?.let { DateUtils.formatDateTime(context, it, flags) } ?: "-"
            views.duration.text = DateUtils.formatDuration(timetracking.startTime, timetracking.endTime)
            views.task.text = timetracking.getTaskName(context)
        }

    }

    private fun requestApproveMaxTimeExceeded(timetracking: TimetrackingDetail) {
        // The body is inflated without a parent because the dialog attaches it via setView.
        val body = layoutInflater.inflate(R.layout.dialog_max_time_exceeded_approval, null)
        val bodyViewHolder = RequestMaxTimeExceededViewHolder(body).apply { bind(timetracking) }
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.timetracking_maxtimeexceeded_dialog_title)
            .setView(body)
            .setPositiveButton(R.string.timetracking_maxtimeexceeded_dialog_request_approval_action) { _, _ ->
                val notes = bodyViewHolder.views.notes.text.toString()
                // Notes are read when the positive button is pressed, so whatever the user typed
                // by then is sent with the request.
                viewModel.requestMaxTimeExceededApproval(timetracking, notes)
            }
            .setNegativeButton(R.string.action_cancel, null)
            .create()
        showSingularDialog(dialog)
    }

    private fun showChangeTimetrackingRequest(changeTimetrackingRequestId: Int) {
        // The change request screen receives only the request id under the
        // "changeTimetrackingRequestId" key and opens with full-screen dialog transitions.
        findNavController().navigate(
            R.id.nav_dest_change_timetracking_request,
            bundleOf(
                "changeTimetrackingRequestId" to changeTimetrackingRequestId
            ),
            NavigationHelper.fullscreenDialogTransitionAnimOptions
        )
    }

    private fun showDailyViolations() {
        val factory = ViolationsPopupFactory(this)
        // The second argument is true only when more than one user is loaded; the popup is kept in
        // a field so onPause can dismiss it.
        violationsPopupWindow = factory.createViolationsPopup(
            viewModel.getViolations(day),
            viewModel.users.value!!.size > 1
        ).apply {
            isOutsideTouchable = true
            showAsDropDown(views.violationsIndicator)
        }
    }

    /**
     * Uses the item type as the view type, so every row kind gets its own layout and holder.
     */
    inner class ItemListAdapter : ListAdapter<TimetrackingItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

        /**
         * Selection is tracked by the manager, which looks up items by adapter position and
         * reports changes to the fragment.
         */
        val selectionManager = SelectionManager(
            this,
            getItem = { position -> getItemOrNull(position) },
            onSelectionChanged = this@TimetrackingDayFragment::onSelectionChanged,
        )

        override fun getItemViewType(position: Int): Int {
            // An out-of-range position yields view type 0.
            return getItemOrNull(position)?.type?.value ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The view type is turned back into the enum it came from, and the enum also supplies
            // the layout to inflate.
            val type = TimetrackingItem.Type.valueOf(viewType)
            val itemView = LayoutInflater.from(parent.context).inflate(type.layoutResId, parent, false)
            return when (type) {
                TimetrackingItem.Type.REGULAR -> TimetrackingViewHolder(itemView)
                TimetrackingItem.Type.ADD -> AddViewHolder(itemView)
                TimetrackingItem.Type.GAP -> GapViewHolder(itemView)
                TimetrackingItem.Type.ABSENCE -> AbsenceViewHolder(itemView)
                TimetrackingItem.Type.COMPTIME -> CompTimeViewHolder(itemView)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getItemOrNull(position) ?: return
            when (item.type) {
                TimetrackingItem.Type.REGULAR -> (holder as TimetrackingViewHolder).bind(item)
                TimetrackingItem.Type.COMPTIME -> (holder as CompTimeViewHolder).bind(item)
                TimetrackingItem.Type.GAP -> (holder as GapViewHolder).bind(item)
                // Add rows have no data to show; their click is wired in AddViewHolder.
                TimetrackingItem.Type.ADD -> Unit // nothing
                TimetrackingItem.Type.ABSENCE -> (holder as AbsenceViewHolder).bind(item)
            }
        }

        /**
         * Open so gap rows share the same click handling; the item is looked up at click time from
         * bindingAdapterPosition, so the click follows list updates.
         */
        open inner class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            init {
                itemView.onClick {
                    getItemOrNull(bindingAdapterPosition)?.let {
                        onGapClicked(it)
                    }
                }
            }

        }

        /**
         * Gap rows show the gap's start and end times in 24-hour form, and a click offers to fill
         * that interval through the parent fragment.
         */
        inner class GapViewHolder(itemView: View) : AddViewHolder(itemView) {

            val views = ItemTimetrackingGapBinding.bind(itemView)

            fun bind(item: TimetrackingItem) {
                views.time.text = getString(
                    R.string.timetracking_interval_label,
                    DateUtils.formatDateTime(requireContext(), item.start.millis, FORMAT_SHOW_TIME or FORMAT_24HOUR),
                    DateUtils.formatDateTime(requireContext(), item.end?.millis ?: 0L, FORMAT_SHOW_TIME or FORMAT_24HOUR)
                )
            }

        }

        inner class TimetrackingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val views = ItemTimetrackingBinding.bind(itemView)

            init {
                // A tap opens the action menu; the item is looked up at click time rather than
                // captured at bind time.
                itemView.onClick { getItem()?.let { showTimetrackingMenu(it) } }
                // A long press toggles selection for selectable rows; for other rows it still
                // returns true so the long press is consumed.
                itemView.onLongClick {
                    if (isItemSelectable()) {
                        selectionManager.toggleSelection(bindingAdapterPosition)
                    } else true
                }
                // The icon acts as a selection toggle too, for the same selectable rows.
                views.icon.onClick {
                    if (isItemSelectable()) {
                        selectionManager.toggleSelection(bindingAdapterPosition)
                    }
                }
                views.btNote.onClick { showNote() }
                views.btMaxTimeAlert.onClick { showMaxTimeExceededDialog() }
                views.btDeclinedChangeRequest.onClick { showChangeRequest() }
                views.btGrantedChangeRequest.onClick { showChangeRequest() }
                views.btPendingChangeRequest.onClick { showChangeRequest() }
            }

            private fun showNote() {
                val timetracking = getItem()?.timetracking ?: return
                this@TimetrackingDayFragment.showNote(views.btNote, timetracking.notes)
            }

            private fun showMaxTimeExceededDialog() {
                val timetracking = getItem()?.timetracking ?: return
                requestApproveMaxTimeExceeded(timetracking)
            }

            private fun showChangeRequest() {
                // Rows without a change request status do nothing when their change request button
                // is tapped.
                val timetracking = getItem()?.timetracking?.takeIf { it.changeRequestStatus != null } ?: return
                showChangeTimetrackingRequest(timetracking.lastChangeTimetrackingRequestId!!)
            }

            /**
             * A row can be selected only if it is not locked, not running, and either editable or
             * pending.
             */
            private fun isItemSelectable(): Boolean {
                return getItem()?.isNotLocked == true &&
                        getItem()?.timetracking?.isRunning == false &&
                        (getItem()?.isEditable == true || getItem()?.timetracking!!.isPending)
            }

            fun bind(item: TimetrackingItem) {
                val timetracking = item.timetracking ?: return
                val isSelected = selectionManager.isSelected(item)
                views.task.text = timetracking.getTaskName(requireContext(), viewModel.shouldShowNodeNumbers)
                views.project.setTextOrHide(timetracking.projectPath)
                views.client.setTextOrHide(timetracking.clientName)
                views.time.text = TimetrackingUtils.formatTimetrackingInterval(requireContext(), timetracking, day)
                // Running entries have no end time, so their duration is measured up to the
                // current time when the row is bound.
                views.duration.text = DateUtils.formatDuration(timetracking.startTime, timetracking.endTime ?: CanonicalTime.now())
                views.user.setTextOrHide(item.fullUserName)
                views.btNote.isVisible = !timetracking.notes.isNullOrEmpty()
                views.btMaxTimeAlert.isVisible = timetracking.isMaxHoursAlert
                // Passing 0 removes the drawable, so only entries with unsynced changes show the
                // cloud-off icon.
                val cloudOffIcon = if (timetracking.isDirty) R.drawable.ic_cloud_off_20 else 0
                views.task.setCompoundDrawablesWithIntrinsicBounds(0, 0, cloudOffIcon, 0)
                views.btPendingChangeRequest.isVisible = timetracking.isPending
                views.btGrantedChangeRequest.isVisible = timetracking.isGranted
                views.btDeclinedChangeRequest.isVisible = timetracking.isDeclined
                // The icon stays visible for running entries even though they cannot be selected,
                // since it carries the running animation.
                views.icon.isGone = !isItemSelectable() && !timetracking.isRunning

                if (timetracking.isRunning) {
                    (views.icon.drawable as? RunningTimetrackingCircleDrawable)?.stop()
                    val drawable = RunningTimetrackingCircleDrawable(itemView.context, timetracking.isBreak)
                    views.icon.setImageDrawable(drawable)
                    drawable.start()
                } else {
                    // For a stopped entry any leftover animation is halted before the static icon
                    // is set.
                    if (views.icon.drawable is RunningTimetrackingCircleDrawable) (views.icon.drawable as RunningTimetrackingCircleDrawable).stop()
                    views.icon.setImageResource(R.drawable.timetracking_item_icon)
                }

                // The custom row view gets the same selectable, editable, break, pending and
                // running state that the holder uses for its own logic.
                views.itemView.setSelectable(isItemSelectable())
                views.itemView.setEditable(item.isEditable)
                views.itemView.setIsBreak(timetracking.isBreak)
                views.itemView.isSelected = isSelected
                views.itemView.setPending(timetracking.isPending)
                views.itemView.setRunning(timetracking.isRunning)
            }

            /**
             * Resolves the current item from bindingAdapterPosition, so click handlers see the row
             * as it is now rather than at bind time.
             */
            private fun getItem(): TimetrackingItem? = getItemOrNull(bindingAdapterPosition)

        }

        inner class AbsenceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val views = ItemTimetrackingAbsenceBinding.bind(itemView)

            fun bind(item: TimetrackingItem) {
                // Without a timetracking the fields are cleared, so a recycled view does not show
                // the previous row's absence.
                val timetracking = item.timetracking ?: run {
                    views.name.text = ""
                    views.duration.text = ""
                    views.absenceUsername.isGone = true
                    return
                }

                views.name.text = timetracking.getTaskName(requireContext(), viewModel.shouldShowNodeNumbers)
                views.duration.text = TimetrackingUtils.formatTimetrackingInterval(requireContext(), timetracking, day)
                views.absenceUsername.setTextOrHide(item.fullUserName)
            }
        }

        /**
         * Reuses the absence layout; the name comes from a translation key and the interval is
         * built from the item's own start and end.
         */
        inner class CompTimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val views = ItemTimetrackingAbsenceBinding.bind(itemView)

            fun bind(item: TimetrackingItem) {
                views.name.text = requireContext().translate("PM_WORKING_HOUR_SLOTS_overtime_reduction__slotname")
                views.duration.text = TimetrackingUtils.formatTimetrackingInterval(requireContext(), item.start, null, item.end, null, day)
                views.absenceUsername.setTextOrHide(item.fullUserName)
            }
        }
    }

    inner class ActionModeCallback : ActionMode.Callback {

        /**
         * Holds the latest selection pushed from onSelectionChanged, so the delete action works on
         * what is selected when it is tapped.
         */
        private var selected: List<TimetrackingItem> = emptyList()

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            TranslatingMenuInflater(requireContext(), mode.menuInflater).inflate(R.menu.menu_timetrackings_actionmode, menu)
            return true
        }

        /**
         * Returning false tells the system the menu was not changed here; item state is updated in
         * onSelectionChanged instead.
         */
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return when (item.itemId) {
                R.id.mi_delete -> {
                    confirmDeleteTimetrackings(selected)
                    true
                }
                else -> false
            }
        }

        /**
         * Runs however the mode ends, whether by the close button, by finish or after deletion,
         * and clears the selection so rows drop their selected state.
         */
        override fun onDestroyActionMode(mode: ActionMode) {
            actionMode = null
            listAdapter.selectionManager.clearSelection()
        }

        fun onSelectionChanged(selected: List<TimetrackingItem>) {
            this.selected = selected
            // The title is the count, for example "2" with two rows selected.
            actionMode?.title = selected.size.toString()
            // Delete stays visible and is enabled only when at least one selected item is
            // deletable.
            actionMode?.menu?.updateItem(R.id.mi_delete, true, selected.any { it.isDeletable })
        }

    }

    companion object {

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TimetrackingItem>() {

            // Identity needs type, start, end and timetracking id to match, so a gap whose end
            // moves counts as a different item and is replaced rather than updated.
            override fun areItemsTheSame(oldItem: TimetrackingItem, newItem: TimetrackingItem): Boolean {
                return oldItem.type == newItem.type && oldItem.start == newItem.start && oldItem.end == newItem.end &&
                        oldItem.timetracking?.id == newItem.timetracking?.id
            }

            override fun areContentsTheSame(oldItem: TimetrackingItem, newItem: TimetrackingItem): Boolean {
                // Relies on TimetrackingItem equality, so any changed field triggers a rebind of
                // that row.
                return oldItem == newItem
            }

        }

    }

}
