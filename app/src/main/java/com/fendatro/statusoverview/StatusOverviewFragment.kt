/*
 * Shows the team's statuses in a list and keeps a multi-user selection that drives an action mode
 * for starting or stopping tasks. The view model owns the data, filter, category, search and busy
 * state. They are observed against the view lifecycle, and the public apply and report methods
 * update the binding from them. The selection lives on the fragment itself in selectedUserIds, so
 * it outlives a recreated view and is written to the saved state. applyData trims it to the users
 * shown, and onSelectionChanged keeps the action mode and counters in step with it. Filter and
 * timetracking answers come back as navigation results and are handed to the view model.
 */
package com.fendatro.statusoverview

import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.fendatro.BaseFragment
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.utils.getItemOrNull
import com.fendatro.appbase.utils.getNavigationResultLiveData
import com.fendatro.appbase.utils.initSearch
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.onLongClick
import com.fendatro.appbase.utils.removeNavigationResult
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.databinding.FragmentStatusoverviewBinding
import com.fendatro.databinding.ItemStatusoverviewBinding
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserGroup
import com.fendatro.library.data.model.UserStatusDAO
import com.fendatro.library.data.model.UserStatusDetail
import com.fendatro.library.util.DateUtils
import com.fendatro.navigation.NavigationHelper
import com.fendatro.statusoverview.StatusOverviewViewModel.BusyState
import com.fendatro.statusoverview.StatusOverviewViewModel.Category
import com.fendatro.timetracking.TimetrackingDetailsFragment
import com.fendatro.timetracking.TimetrackingDetailsViewModel
import kotlinx.coroutines.launch

/**
 * The team's live status by category, narrowed by departments or teams and by a search. Users
 * are selected by their avatar (or a long press) to start or stop a task for all of them at once;
 * a tap on a row opens the user's details.
 */
class StatusOverviewFragment : BaseFragment() {

    /**
     * The first three keys are read from the fragment arguments. RES_TIMETRACKING names the
     * navigation result read back for a started task, and KEY_SELECTED_USER_IDS holds the
     * selection in the saved state.
     */
    companion object {
        const val ARG_INITIAL_CATEGORY = "initialCategory"
        const val ARG_TEAM_ID = "teamId"
        const val ARG_OPEN_TEAM_FILTER = "openTeamFilter"

        private const val RES_TIMETRACKING = "result"
        private const val KEY_SELECTED_USER_IDS = "selectedUserIds"

        /**
         * Ids of the two action-mode items, shared by onCreateActionMode, updateActionMenu and
         * onActionItemClicked.
         */
        private const val MENU_ITEM_START = Menu.FIRST
        private const val MENU_ITEM_STOP = Menu.FIRST + 1

        /**
         * Rows are matched by user id, so a user whose status changes is rebound in place rather
         * than removed and inserted. Contents are compared with equals, so any difference it sees
         * rebinds the row.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<UserStatusDetail>() {
            override fun areItemsTheSame(oldItem: UserStatusDetail, newItem: UserStatusDetail) =
                oldItem.userId == newItem.userId

            override fun areContentsTheSame(oldItem: UserStatusDetail, newItem: UserStatusDetail) =
                oldItem == newItem
        }
    }

    /**
     * Cleared in onDestroyView because the fragment outlives its view. Code that may run without a
     * view, such as updateSelectionViews, reads this nullable field instead of views.
     */
    private var _views: FragmentStatusoverviewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val views get() = _views!!

    /**
     * Resolved once, on first access, with no synchronisation, which holds only while it is read
     * from the main thread.
     */
    private val viewModelStoreOwner: Lazy<ViewModelStoreOwner> =
        lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProvider(FragmentProvider(this)))

    /**
     * Built by this fragment's default factory (below), which hands the arguments to the view
     * model. The refresh loop reads it too.
     */
    val viewModel: StatusOverviewViewModel by createViewModelLazy(
        StatusOverviewViewModel::class,
        ViewModelStoreProvider(viewModelStoreOwner),
        CreationExtrasProvider(null, viewModelStoreOwner),
        ViewModelFactoryProvider(this, viewModelStoreOwner)
    )

    /**
     * The initializer runs only when no view model is stored yet, so later changes to the
     * arguments don't reach an existing one. checkNotNull throws if the creation extras carry no
     * application.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory {
            initializer {
                val args = arguments
                // The team id becomes a filter only when the key is present, which tells a missing
                // key apart from an id of 0 (getInt returns 0 for a missing key). Without
                // arguments both category and filter are null.
                StatusOverviewViewModel(
                    checkNotNull(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]),
                    args?.let { BundleCompat.getSerializable(it, ARG_INITIAL_CATEGORY, Category::class.java) },
                    // A team handed over from the dashboard replaces the stored groups.
                    args?.takeIf { it.containsKey(ARG_TEAM_ID) }
                        ?.let { UserStatusDAO.Filter(teamIds = setOf(it.getInt(ARG_TEAM_ID))) }
                )
            }
        }

    /**
     * Kept for the fragment's whole life, so its list survives view recreation. onDestroyView
     * detaches it from the RecyclerView.
     */
    private val listAdapter = UserStatusAdapter()

    /** In the order of selecting; kept across view recreation while the fragment lives. */
    private val selectedUserIds = LinkedHashSet<Int>()

    /** The statuses last shown; the adapter's own list lags behind while it diffs. */
    private var shownStatuses: List<UserStatusDetail> = emptyList()

    /**
     * Non-null only while a mode opened by onSelectionChanged is showing. Nulling it before finish
     * tells onDestroyActionMode not to clear the selection.
     */
    private var actionMode: ActionMode? = null
    private val actionModeCallback = SelectionActionModeCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without saved state the set stays empty. Restored ids are only checked against the list
        // once applyData runs.
        savedInstanceState?.getIntArray(KEY_SELECTED_USER_IDS)?.let { selectedUserIds.addAll(it.toList()) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _views = FragmentStatusoverviewBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Finishing the mode would clear the selection; it is only closed, the selection stays.
        actionMode?.let {
            actionMode = null
            it.finish()
        }
        // Detaching lets the RecyclerView drop its registration with the adapter, which lives
        // longer than the view.
        views.listview.adapter = null
        _views = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The set iterates in insertion order, so the array and the restore in onCreate keep the
        // order of selecting.
        outState.putIntArray(KEY_SELECTED_USER_IDS, selectedUserIds.toIntArray())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.listview.layoutManager = MyLinearLayoutManager(requireContext())
        views.listview.adapter = listAdapter
        views.appbar.setLiftOnScrollTargetView(views.listview)

        // Starting from the view model's text and mode lets a recreated view show the same search.
        // A searching value not yet set counts as false.
        views.toolbar.initSearch(viewModel.getSearchText(), viewModel.searching.value ?: false).apply {
            onInputChanged { viewModel.setSearchText(it) }
            onExpanded { viewModel.enterSearchMode() }
            onCollapsed { viewModel.leaveSearchMode() }
        }

        // The way into CreateUserFragment: nothing else navigates to it.
        views.toolbar.menu.add(R.string.statusoverview_createuser_label)
            .setOnMenuItemClickListener { findNavController().navigate(R.id.nav_dest_create_user); true }

        views.chipGroup.setOnCheckedStateChangeListener { _: ChipGroup, checkedIds: List<Int> ->
            // The group requires a selection, so an empty list only passes during a re-check.
            checkedIds.firstOrNull()?.let { viewModel.setCurrentCategory(Category.valueOf(it)) }
        }

        views.usergroupPicker.onClick { showFilter(startWithTeams = false) }
        // The swipe only asks for a reload. applyBusy later sets or clears the spinner from the
        // busy state.
        views.swipeRefreshLayout.setOnRefreshListener { viewModel.reload() }
        views.btSelectAll.onClick { selectAll() }
        views.btClearSelection.onClick { clearSelection() }

        // These observers are bound to viewLifecycleOwner, so they stop with the view and are
        // added again on each onViewCreated. LiveData then delivers its current values again,
        // which rebuilds the screen.
        viewModel.run {
            data.observe(viewLifecycleOwner, FunctionObserver(ApplyDataReference(this@StatusOverviewFragment)))
            searching.observe(viewLifecycleOwner, FunctionObserver(ApplySearchingReference(this@StatusOverviewFragment)))
            noData.observe(viewLifecycleOwner, FunctionObserver(ApplyNoDataReference(this@StatusOverviewFragment)))
            violationsCount.observe(viewLifecycleOwner, FunctionObserver(ApplyViolationsCountReference(this@StatusOverviewFragment)))
            busy.observe(viewLifecycleOwner, FunctionObserver(ApplyBusyReference(this@StatusOverviewFragment)))
            selectedUserGroups.observe(viewLifecycleOwner, FunctionObserver(ApplySelectedUserGroupsReference(this@StatusOverviewFragment)))
            // Only the select-all row depends on this value, and updateSelectionViews reads it
            // from the view model itself.
            showSelectAll.observe(viewLifecycleOwner) { updateSelectionViews() }
            getCurrentCategory().observe(viewLifecycleOwner, FunctionObserver(ApplyCurrentCategoryReference(this@StatusOverviewFragment)))

            pullDataFailure.handle(viewLifecycleOwner, ReportPullDataFailureReference(this@StatusOverviewFragment))
            switchTaskFinished.handle(viewLifecycleOwner, ApplySwitchTaskFinishedReference(this@StatusOverviewFragment))
            switchTaskFinishedForOther.handle(viewLifecycleOwner, ApplySwitchTaskFinishedForOtherReference(this@StatusOverviewFragment))
            startTaskFailure.handle(viewLifecycleOwner, ReportStartTaskFailureReference(this@StatusOverviewFragment))
            stopTaskFailure.handle(viewLifecycleOwner, ReportStopTaskFailureReference(this@StatusOverviewFragment))
            locationAccessRequest.handle(viewLifecycleOwner, RequestLocationAccessReference(this@StatusOverviewFragment))
            switchTaskFailure.handle(viewLifecycleOwner, HandleSwitchTaskFailureReference(this@StatusOverviewFragment))
        }

        // Removing the result once it is read keeps a later return to this screen from applying
        // the same filter again. With no current filter the result is dropped.
        getNavigationResultLiveData<UserStatusDAO.Filter>(StatusOverviewFilterFragment.RES_FILTER)?.observe(viewLifecycleOwner) { filter ->
            removeNavigationResult<UserStatusDAO.Filter>(StatusOverviewFilterFragment.RES_FILTER)
            // Only the groups come from the filter screen; category and search stay as they are.
            viewModel.filter.value?.let { current ->
                viewModel.setFilter(current.copy(departmentIds = filter.departmentIds, teamIds = filter.teamIds))
            }
        }

        // Removed after reading for the same reason. Only a start carrying a timetracking and at
        // least one id reaches the view model.
        getNavigationResultLiveData<TimetrackingDetailsFragment.Result>(RES_TIMETRACKING)?.observe(viewLifecycleOwner) { result ->
            removeNavigationResult<TimetrackingDetailsFragment.Result>(RES_TIMETRACKING)
            // A cancelled dialog returns neither a timetracking nor ids.
            if (result.timetracking != null && !result.userAndGroupIds.isNullOrEmpty()) {
                viewModel.startTimetrackingWithIds(result.userAndGroupIds, result.timetracking)
            }
        }

        // Refreshes while the screen is shown; the loop is cancelled when it is left.
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the block on each stop and runs it anew on each start, so
            // no refresh runs while the screen is hidden.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                refreshStatusPeriodically(this@StatusOverviewFragment)
            }
        }

        // The dashboard's "teams" entry opens the team filter once, on the first creation only.
        if (savedInstanceState == null && arguments?.getBoolean(ARG_OPEN_TEAM_FILTER) == true) {
            // A view recreated on return from the back stack also gets a null savedInstanceState.
            // Without removing the flag, the filter would open again each time.
            arguments?.remove(ARG_OPEN_TEAM_FILTER)
            showFilter(startWithTeams = true)
        }

        // A selection kept from before the view was recreated gets its action mode back.
        onSelectionChanged(selectedUserIds.toList())
    }

    override fun onLocationAccessProvided(requestCode: Int) {
        viewModel.onLocationAccessProvided(requestCode)
    }

    /**
     * shownStatuses is set before onSelectionChanged runs, so the counter and the stop check use
     * the new list.
     */
    fun applyData(data: List<UserStatusDetail>) {
        shownStatuses = data
        // Users that left the list can't stay selected; the others may have started or stopped.
        val shownIds = data.map { it.userId }.toSet()
        // For example, with users 1, 2 and 3 selected and a new list of 2, 3 and 4, the selection
        // becomes 2 and 3, and the counter reads 2 / 3.
        selectedUserIds.retainAll(shownIds)
        listAdapter.submitList(data)
        onSelectionChanged(selectedUserIds.toList())
    }

    fun applySearching(searching: Boolean) {
        views.usergroupPicker.isGone = searching
        views.chipGroupScrollview.isGone = searching
    }

    fun applyNoData(noData: Boolean) {
        // With groups chosen, "no data" means none matches the filter.
        views.emptyListIndicator.setHasNoData(noData) { viewModel.isFilteredByUserGroups() }
    }

    /**
     * For example, a count of 3 shows the chip labelled with the violations text and "(3)". At 0
     * the chip is hidden and keeps the plain label.
     */
    fun applyViolationsCount(count: Int) {
        views.chipViolations.isVisible = count > 0
        views.chipViolations.text = if (count > 0) "${getString(R.string.ui_violations)} ($count)" else getString(R.string.ui_violations)
    }

    /**
     * Each state shows at most one indicator: the overlay for BLOCKING, the swipe spinner for
     * BACKGROUND and neither otherwise.
     */
    fun applyBusy(state: BusyState) {
        views.blockingBusyIndicator.root.isVisible = state == BusyState.BLOCKING
        // A pull started by the swipe keeps its spinner until the state leaves BACKGROUND.
        views.swipeRefreshLayout.isRefreshing = state == BusyState.BACKGROUND
    }

    fun applySelectedUserGroups(groups: List<UserGroup>) {
        views.usergroupPicker.setUserGroups(groups)
        updateSelectionViews()
    }

    /**
     * The chip listener calls setCurrentCategory. Checking only on a difference keeps the listener
     * from being driven by its own result.
     */
    fun applyCurrentCategory(category: Category) {
        if (views.chipGroup.checkedChipId != category.id) {
            views.chipGroup.check(category.id)
        }
        views.emptyListIndicator.setNoDataText(getString(category.noDataMessage))
        views.emptyListIndicator.setNoFilteredDataText(getString(category.noFilteredDataMessage))
    }

    fun applySwitchTaskFinished(user: User) {
        finishSelection()
    }

    fun applySwitchTaskFinishedForOther(user: User) {
        finishSelection()
        // The other users' new status is only known to the server until it is pulled.
        viewModel.reload()
    }

    fun reportPullDataFailure(throwable: Throwable) {
        showToastLong(throwable)
    }

    /**
     * Both task failures show a fixed message with an error text built from the throwable, while a
     * pull failure passes the throwable itself.
     */
    fun reportStartTaskFailure(throwable: Throwable) {
        showToastLong(R.string.statusoverview_starttaskfailed_message, translationUtil.buildErrorMessage(throwable))
    }

    fun reportStopTaskFailure(throwable: Throwable) {
        showToastLong(R.string.statusoverview_stoptaskfailed_message, translationUtil.buildErrorMessage(throwable))
    }

    fun handleSwitchTaskFailure(throwable: Throwable) {
        // Only MainActivity offers the retry; hosted elsewhere the failure is dropped.
        (usableActivity as? MainActivity)?.showSwitchTaskAlert(throwable) { timetracking ->
            viewModel.retryStartTimetracking(timetracking)
        }
    }

    /**
     * The mode opens when the first id is selected and finishes once the list is empty. Its finish
     * runs onDestroyActionMode, which nulls actionMode and clears the set. For example, selecting
     * users 5 and 8 opens one mode titled 2, with its items enabled from those two ids.
     */
    fun onSelectionChanged(selected: List<Int>) {
        updateSelectionViews()
        if (actionMode == null && selected.isNotEmpty()) {
            actionMode = requireActivity().startActionMode(actionModeCallback)
        }
        actionMode?.let { mode ->
            if (selected.isEmpty()) {
                mode.finish()
                return
            }
            mode.title = selected.size.toString()
            updateActionMenu(mode.menu, selected)
        }
    }

    /**
     * Start is enabled when at least one selected user may be started for. Stop also needs that
     * user's row in shownStatuses to be running. For example, with ids 5 and 8 where only 8 may be
     * stopped but is not running, stop stays disabled.
     */
    private fun updateActionMenu(menu: Menu, selected: List<Int>) {
        menu.findItem(MENU_ITEM_START)?.isEnabled = selected.any { viewModel.isStartPermitted(it) }
        menu.findItem(MENU_ITEM_STOP)?.isEnabled = selected.any { userId ->
            viewModel.isStopPermitted(userId) && shownStatuses.any { it.userId == userId && it.isRunning }
        }
    }

    /**
     * This can be called with no view, so the local shadows views with the nullable binding and
     * returns when it is gone. For example, with 2 of 7 shown users selected the counter reads 2 /
     * 7 and clear replaces select all. With none selected it reads 7.
     */
    private fun updateSelectionViews() {
        val views = _views ?: return
        val hasSelection = selectedUserIds.isNotEmpty()
        val showSelectAll = viewModel.showSelectAll.value == true
        views.selectAllContainer.isVisible = hasSelection || showSelectAll
        views.count.text = if (hasSelection) "${selectedUserIds.size} / ${shownStatuses.size}" else shownStatuses.size.toString()
        views.btSelectAll.isVisible = !hasSelection
        views.btClearSelection.isVisible = hasSelection
    }

    /**
     * Users for whom neither action is permitted are not added by a tap or by select all.
     */
    private fun isSelectable(item: UserStatusDetail): Boolean =
        viewModel.isStartPermitted(item.userId) || viewModel.isStopPermitted(item.userId)

    /**
     * A position with no item is ignored, and a second toggle of the same user removes them. Only
     * this row is rebound so that its avatar swaps.
     */
    private fun toggleSelection(position: Int) {
        val item = listAdapter.getItemOrNull(position) ?: return
        if (!isSelectable(item)) return
        if (!selectedUserIds.remove(item.userId)) {
            selectedUserIds.add(item.userId)
        }
        listAdapter.notifyItemChanged(position)
        onSelectionChanged(selectedUserIds.toList())
    }

    /**
     * Adds to the existing selection rather than replacing it. The set ignores duplicates, so ids
     * already selected keep their place. Every row is rebound because any of them may change.
     */
    private fun selectAll() {
        shownStatuses.filter(::isSelectable).forEach { selectedUserIds.add(it.userId) }
        listAdapter.notifyDataSetChanged()
        onSelectionChanged(selectedUserIds.toList())
    }

    /**
     * The early return ends the loop: onSelectionChanged finishes the mode, onDestroyActionMode
     * calls back here, and the set is already empty.
     */
    private fun clearSelection() {
        if (selectedUserIds.isEmpty()) return
        selectedUserIds.clear()
        listAdapter.notifyDataSetChanged()
        onSelectionChanged(emptyList())
    }

    /**
     * With a mode open, finishing it clears the selection through onDestroyActionMode. Otherwise
     * the selection is cleared here directly.
     */
    private fun finishSelection() {
        actionMode?.finish() ?: clearSelection()
    }

    /**
     * Only the ids the view model accepts for starting are passed on. If none remain, no dialog
     * opens. The ids are copied into an ArrayList, a type a Bundle can store.
     */
    private fun startTaskForSelection() {
        val userAndGroupIds = viewModel.getUserAndGroupIdsToStartFor(selectedUserIds.toList())
        if (userAndGroupIds.isEmpty()) return
        // Task id 0 when no task has been picked before.
        val timetracking = Timetracking(taskId = viewModel.lastPickedTask?.id ?: 0)
        findNavController().navigate(
            R.id.nav_dest_timetracking_details,
            bundleOf(
                TimetrackingDetailsFragment.ARG_TIMETRACKING to timetracking,
                TimetrackingDetailsFragment.ARG_MODE to TimetrackingDetailsViewModel.Mode.START,
                TimetrackingDetailsFragment.ARG_USER_AND_GROUP_IDS to ArrayList(userAndGroupIds)
            ),
            NavigationHelper.fullscreenDialogTransitionAnimOptions
        )
    }

    /**
     * The whole selection is passed on, including users whose rows aren't running.
     */
    private fun stopTaskForSelection() {
        viewModel.stopTimetracking(selectedUserIds.toSet())
    }

    /**
     * The current filter, which may be null, goes along so the filter screen starts from it.
     */
    private fun showFilter(startWithTeams: Boolean) {
        findNavController().navigate(
            R.id.nav_dest_statusoverview_filter,
            bundleOf(
                StatusOverviewFilterFragment.ARG_FILTER to viewModel.filter.value,
                StatusOverviewFilterFragment.ARG_START_WITH_TEAMS to startWithTeams
            ),
            NavigationHelper.fullscreenDialogTransitionAnimOptions
        )
    }

    private fun showUserDetails(userId: Int) {
        findNavController().navigate(
            R.id.nav_dest_user_details,
            bundleOf(UserDetailsFragment.ARG_USER_ID to userId),
            NavigationHelper.defaultTransitionAnimOptions
        )
    }

    /**
     * Whether the user closes the mode or onSelectionChanged finishes it on an empty selection, it
     * ends in onDestroyActionMode.
     */
    inner class SelectionActionModeCallback : ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            menu.add(Menu.NONE, MENU_ITEM_START, Menu.NONE, R.string.ui_pick_task)
                .setIcon(R.drawable.ic_play_circle_outline_24)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            menu.add(Menu.NONE, MENU_ITEM_STOP, Menu.NONE, R.string.ui_stop)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            return true
        }

        /**
         * Runs when the mode is first shown and whenever it is invalidated, so the enabled states
         * match the current selection.
         */
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            updateActionMenu(menu, selectedUserIds.toList())
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return when (item.itemId) {
                MENU_ITEM_START -> {
                    startTaskForSelection()
                    true
                }
                MENU_ITEM_STOP -> {
                    stopTaskForSelection()
                    true
                }
                else -> false
            }
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            // Null when the view is being destroyed; the selection then outlives the mode.
            if (actionMode != null) {
                actionMode = null
                clearSelection()
            }
        }
    }

    /**
     * An inner class, so the holders can reach the fragment's selection and navigation. Its list
     * is only submitted from applyData.
     */
    inner class UserStatusAdapter : ListAdapter<UserStatusDetail, UserStatusAdapter.ViewHolder>(DIFF_CALLBACK) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(ItemStatusoverviewBinding.inflate(layoutInflater, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            getItemOrNull(position)?.let(holder::bind)
        }

        inner class ViewHolder(private val itemViews: ItemStatusoverviewBinding) : RecyclerView.ViewHolder(itemViews.root) {

            private val content = itemViews.content

            /**
             * Listeners are set once per holder and read bindingAdapterPosition at tap time,
             * because a holder is reused for other rows.
             */
            init {
                content.itemView.onClick {
                    val item = getItemOrNull(bindingAdapterPosition) ?: return@onClick
                    // While selecting, a tap changes the selection instead of leaving the list.
                    if (selectedUserIds.isNotEmpty()) toggleSelection(bindingAdapterPosition) else showUserDetails(item.userId)
                }
                content.itemView.onLongClick {
                    toggleSelection(bindingAdapterPosition)
                    true
                }
                // A tap on the avatar toggles even when nothing is selected yet, so a selection
                // can start without a long press.
                content.avatar.onClick { toggleSelection(bindingAdapterPosition) }
            }

            /**
             * A selected row cancels any avatar load still pending for the holder, which could
             * otherwise replace the selected image when it finishes.
             */
            fun bind(item: UserStatusDetail) {
                val selected = item.userId in selectedUserIds
                content.itemView.isActivated = selected
                if (selected) {
                    imageUtils.cancelLoadingAvatar(content.avatar)
                    content.avatar.setImageResource(R.drawable.avatar_selected)
                } else {
                    imageUtils.loadAvatar(item.profilePicture, content.avatar)
                }
                content.name.text = item.fullName
                content.department.text = item.departmentName
                bindTags(item)
            }

            /**
             * Old tags are removed first because holders are reused. For example, a user on a
             * break with the max time exceeded gets a break chip with the task name (or the break
             * label if there is none), followed by a neutral max-time chip.
             */
            private fun bindTags(item: UserStatusDetail) {
                content.tags.removeAllViews()
                // Absence wins over a running timer, a break over work.
                when {
                    item.hasAbsences() -> addTag(UserStatusChip.STATE_PLANNED_LEAVE, absenceLabel(item))
                    item.isRunning && item.timetrackingIsNonworking ->
                        addTag(UserStatusChip.STATE_BREAK, item.taskName ?: getString(R.string.statusoverview_break_label))
                    item.isRunning ->
                        addTag(UserStatusChip.STATE_WORKING, item.taskName ?: getString(R.string.statusoverview_working_label))
                    else -> addTag(UserStatusChip.STATE_OFFLINE, getString(R.string.ui_offline))
                }
                if (item.isMaxTimeExceeded) {
                    addTag(null, getString(R.string.ui_max_time_exceeded))
                }
                if (item.isCoreTimeViolation) {
                    addTag(null, getString(R.string.statusoverview_coretime_label, item.coreTimeStart))
                }
            }

            /**
             * Without an end date the plain absent text is used. Otherwise the date is formatted
             * with the date shown and the month abbreviated.
             */
            private fun absenceLabel(item: UserStatusDetail): String {
                val until = item.absentUntil ?: return getString(R.string.ui_absent)
                return getString(
                    R.string.statusoverview_absentuntil_label,
                    DateUtils.formatDate(
                        requireContext(),
                        until,
                        android.text.format.DateUtils.FORMAT_SHOW_DATE or android.text.format.DateUtils.FORMAT_ABBREV_MONTH
                    )
                )
            }

            /**
             * A null [state] leaves the chip in its neutral look, as for violations.
             */
            private fun addTag(state: Int?, label: String) {
                // Inflating with the parent but without attaching gives the chip layout params
                // from content.tags before it is added.
                val chip = layoutInflater.inflate(R.layout.view_userstatus_tag, content.tags, false) as UserStatusChip
                chip.text = label
                state?.let(chip::setState)
                content.tags.addView(chip)
            }
        }
    }
}
