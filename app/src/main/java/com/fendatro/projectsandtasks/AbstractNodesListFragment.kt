/*
 * Shows a view model's list of project and task nodes in a RecyclerView, as a grid or a linear
 * list. It turns row taps, the start/stop button and a per-node bottom sheet into view model
 * calls, navigation and dialogs. onViewCreated sets up the list and observes the view model. Each
 * emitted list goes through applyData and then into the nested ListAdapter through submitList. A
 * node id given to prepareBlinkNode, or returned as the "nodeId" navigation result, stays pending
 * until its row is bound: every adapter change scrolls to it, and binding the row blinks it and
 * clears it. Subclasses supply the view model and must set _nodeslistViews before onViewCreated
 * runs, because every view access goes through nodeslistViews.
 */
package com.fendatro.projectsandtasks

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.utils.HapticFeedback
import com.fendatro.appbase.utils.blinkBackground
import com.fendatro.appbase.utils.confirmAndRun
import com.fendatro.appbase.utils.getNavigationResultLiveData
import com.fendatro.appbase.utils.hideKeyboard
import com.fendatro.appbase.utils.removeNavigationResult
import com.fendatro.appbase.views.AutofitGridLayoutManager
import com.fendatro.appbase.views.ItemOffsetDecoration
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.dashboard.DashboardRecentTasksFragment
import com.fendatro.databinding.DialogTandemTrackingBinding
import com.fendatro.databinding.ItemProjectsTasksBinding
import com.fendatro.databinding.LayoutNodesListBinding
import com.fendatro.geofences.GeofencesMapViewModel
import com.fendatro.library.data.model.Node
import com.fendatro.navigation.NavigationHelper.fullscreenDialogTransitionAnimOptions
import com.fendatro.utils.AnalyticsEvents
import com.fendatro.utils.scrollToTop
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

abstract class AbstractNodesListFragment : BaseFragment() {
    /**
     * Supplied by the subclass; the inner adapter and every handler read it through the fragment,
     * so it must be usable from onViewCreated on.
     */
    abstract val viewModel: ProjectsAndTasksViewModel

    /**
     * Set by subclasses. nodeslistViews throws a NullPointerException while this is null, so views
     * may only be touched after a subclass has assigned it.
     */
    protected var _nodeslistViews: LayoutNodesListBinding? = null
    protected val nodeslistViews get() = _nodeslistViews!!

    /**
     * Id of the row to scroll to and blink, or null when none is pending; cleared in bindNode as
     * soon as a row with that id is bound.
     */
    private var pendingBlinkNodeId: Int? = null
    /**
     * Kept so onDestroyView can unregister it. listAdapter outlives the view, so without this
     * every view recreation would register one more observer.
     */
    private var blinkScrollObserver: RecyclerView.AdapterDataObserver? = null

    @LayoutRes
    protected open val itemLayoutRes = R.layout.item_projects_tasks
    /**
     * Resolved from the root view's theme on the first blink; after that the same colour is reused
     * for the rest of the fragment's life.
     */
    private val blinkColor by lazy {
        MaterialColors.getColor(nodeslistViews.root, R.attr.colorPrimaryContainer)
    }

    /**
     * One adapter per fragment instance, created on first access and reattached when the view is
     * recreated.
     */
    protected val listAdapter by lazy { ListAdapter() }
    open val showGrid by lazy { resources.getBoolean(R.bool.projects_and_tasks_show_grid) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returning false leaves scrolling and row clicks to the RecyclerView; the touch only
        // hides the keyboard as a side effect.
        nodeslistViews.listview.setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }
        if (showGrid) {
            // The grid fits as many columns as the preferred item width allows; the padding with
            // clipToPadding off lets cards scroll under the list's edge padding.
            nodeslistViews.listview.layoutManager = AutofitGridLayoutManager(
                requireContext(),
                R.dimen.projects_and_tasks_griditem_preferred_width)
            nodeslistViews.listview.addItemDecoration(ItemOffsetDecoration(view.context, R.dimen.griditemdecoration_margin))
            val p = resources.getDimensionPixelSize(R.dimen.card_spacing_half)
            nodeslistViews.listview.setPadding(p, p, p, p)
            nodeslistViews.listview.clipToPadding = false
        } else {
            nodeslistViews.listview.layoutManager = MyLinearLayoutManager(requireContext())
        }
        nodeslistViews.listview.adapter = listAdapter
        nodeslistViews.listview.setHasFixedSize(true)

        // Scroll to the pending blink node when the data changes
        listAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // The pending id stays set until its row is bound, so every change scrolls to
                // it until then.
                val id = pendingBlinkNodeId ?: return
                // If the id is not in the list yet (position -1), nothing scrolls and the id stays
                // pending for a later change.
                val position = listAdapter.currentList.indexOfFirst { it.id == id }
                if (position != -1) {
                    nodeslistViews.listview.scrollToPosition(position)
                }
            }

            // submitList reports its diff through these range callbacks rather than onChanged, so
            // each of them routes to the same scroll check.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = onChanged()
        }.also { blinkScrollObserver = it })
        // Tapping a breadcrumb makes that node the current project, which in turn emits a new
        // project path and data.
        nodeslistViews.breadcrumbs.setListener { node ->
            viewModel.setCurrentProject(node)
        }

        // Requires the root layout to have a LayoutTransition; if it has none, this call fails
        // with a NullPointerException.
        nodeslistViews.root.layoutTransition.setDuration(100)

        // All observers are bound to the view lifecycle, so they stop delivering when the view is
        // destroyed and are registered again for a new view.
        viewModel.currentCategory.observe(viewLifecycleOwner) {
            applyCurrentCategory(it)
        }
        viewModel.currentData.observe(viewLifecycleOwner) {
            applyData(it)
        }
        viewModel.projectPath.observe(viewLifecycleOwner) {
            applyProjectPath(it)
        }
        viewModel.busy.observe(viewLifecycleOwner) {
            showBusyIndicator(it)
        }

        viewModel.currentlyRunningTask.observe(viewLifecycleOwner) {
            listAdapter.applyRunningTask(it)
        }

        // toggle favorite
        viewModel.toggleFavoriteSuccess.handle(viewLifecycleOwner) {
            handleToggleFavoriteSuccess(it)
        }
        viewModel.toggleFavoriteFailure.handle(viewLifecycleOwner) {
            showAlert(it)
        }

        // toggle todo
        viewModel.toggleTodoSuccess.handle(viewLifecycleOwner) {
            handleToggleTodoSuccess(it)
        }
        viewModel.toggleTodoFailure.handle(viewLifecycleOwner) {
            showAlert(it)
        }

        // Close node
        viewModel.closeNodeResult.handle(viewLifecycleOwner) {
            handleCloseNodeResult(it)
        }

        // if the user edits a node
        val navigationResultLiveData: MutableLiveData<Int>? = getNavigationResultLiveData("nodeId")
        navigationResultLiveData?.observe(viewLifecycleOwner) { id ->
            removeNavigationResult("nodeId")
            viewModel.onNodeEdited(id)
            prepareBlinkNode(id)
        }
    }

    /**
     * The adapter is detached first so the RecyclerView lets go of the fragment-scoped adapter
     * before the observer is removed.
     */
    override fun onDestroyView() {
        nodeslistViews.listview.adapter = null
        blinkScrollObserver?.let(listAdapter::unregisterAdapterDataObserver)
        blinkScrollObserver = null
        super.onDestroyView()
    }

    /**
     * On success, the task message is chosen only when node is non-null and a task; a null node
     * gets the project message. A failure with a null exception shows nothing.
     */
    private fun handleCloseNodeResult(result: ProjectsAndTasksViewModel.ActionResult) {
        if (result.isSuccess) {
            val resId = if (result.node?.isTask == true) {
                R.string.projectstasks_archivetask_succeeded_message
            } else {
                R.string.projectstasks_archiveproject_succeeded_message
            }
            showToastShort(resId)
        } else {
            result.exception?.let(::showAlert)
        }
    }

    /**
     * Only records the id. If the row is already bound and no data change follows, nothing scrolls
     * or blinks until the row is bound again.
     */
    fun prepareBlinkNode(nodeId: Int) {
        pendingBlinkNodeId = nodeId
    }

    /**
     * Used by ListAdapter's diffing. With geofences on, no old item matches any new one, so each
     * submitList removes and reinserts every row and all rows rebind, rereading geofence state.
     * Otherwise rows match by id and rebind only when Node's equals reports a difference.
     */
    private val diffCallback = object : DiffUtil.ItemCallback<Node>() {
        override fun areItemsTheSame(oldItem: Node, newItem: Node): Boolean {
            if (viewModel.isGeofencesEnabled) {
                // when geofences are enabled, return false to force a full item update
                return false
            }
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Node, newItem: Node): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Example: while searching with empty text, the empty indicator is hidden and the history
     * title shows if there is history. While searching for text with no results, the indicator
     * shows the no-matches text with the search text. When not searching, breadcrumbs show only in
     * the ALL category.
     */
    private fun applyData(data: List<Node>) {
        listAdapter.submitList(data)
        nodeslistViews.emptyListIndicator.setHasNoData(data.isEmpty())
        if (viewModel.isSearching()) {
            nodeslistViews.breadcrumbs.visibility = View.GONE
            if (viewModel.isSearchTextEmpty()) {
                nodeslistViews.emptyListIndicator.visibility = View.GONE
                nodeslistViews.searchHistoryTitle.visibility =
                    if (viewModel.isSearchHistoryEmpty()) View.GONE else View.VISIBLE
            } else {
                nodeslistViews.searchHistoryTitle.visibility = View.GONE
                if (data.isEmpty()) {
                    nodeslistViews.emptyListIndicator.setNoDataText(
                        getString(R.string.projectstasks_search_nomatches_label, viewModel.searchText))
                }
            }
        } else {
            nodeslistViews.searchHistoryTitle.visibility = View.GONE
            nodeslistViews.breadcrumbs.visibility =
                if (viewModel.currentCategoryValue == ProjectsAndTasksViewModel.Category.ALL) View.VISIBLE else View.GONE
            nodeslistViews.emptyListIndicator.setNoDataText(getString(R.string.general_nodataavailable_message))
        }
    }

    /**
     * Only the ALL category browses the project tree, so only there does a new path jump the list
     * back to the top.
     */
    private fun applyProjectPath(path: List<Node>) {
        nodeslistViews.breadcrumbs.setPath(path)
        if (viewModel.currentCategoryValue == ProjectsAndTasksViewModel.Category.ALL) {
            view?.scrollToTop()
        }
    }

    /**
     * applyData sets the same breadcrumb visibility, so whichever of the two observers fires last
     * decides it.
     */
    private fun applyCurrentCategory(category: ProjectsAndTasksViewModel.Category) {
        nodeslistViews.breadcrumbs.visibility = if (category == ProjectsAndTasksViewModel.Category.ALL) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun handleToggleFavoriteSuccess(isFavorite: Boolean) {
        val resId = if (isFavorite)
            R.string.projectstasks_favorite_added_message else
            R.string.projectstasks_favorite_removed_message
        showToastShort(resId)
    }

    private fun handleToggleTodoSuccess(isTodo: Boolean) {
        val resId = if (isTodo)
            R.string.projectstasks_todo_added_message else
            R.string.projectstasks_todo_removed_message
        showToastShort(resId)
    }

    private fun showMap(node: Node) {
        findNavController().navigate(
            R.id.nav_dest_geofences_map,
            bundleOf(
                "mode" to GeofencesMapViewModel.Mode.VIEW_AFFECTING,
                "nodeId" to node.id),
            fullscreenDialogTransitionAnimOptions)
    }

    /**
     * Projects are ignored. The flag only picks the haptic pattern and the analytics event, while
     * the live-tracking view model's startOrStopTask does the actual start or stop. The affix tags
     * the event with the screen it came from.
     */
    private fun startOrStopTask(node: Node, isCurrentlyRunningTask: Boolean) {
        if (node.isTask.not()) return
        val affix = if (this is DashboardRecentTasksFragment) "dashboard_recent_tasks" else "projects_and_tasks"
        if (isCurrentlyRunningTask) {
            HapticFeedback.vibrateOnStopLiveTimeTracking(context)
            AnalyticsEvents.logLiveTimetrackingStop(analytics, affix)
        } else {
            HapticFeedback.vibrateOnStartLiveTimeTracking(context)
            AnalyticsEvents.logLiveTimetrackingStart(analytics, affix)
        }
        viewModel.updateSearchHistoryIfSearching(node)
        liveTimetrackingViewModel.startOrStopTask(node)
    }

    private fun manageGeofences(node: Node) {
        findNavController().navigate(
            R.id.nav_dest_geofencing_management,
            bundleOf("nodeId" to node.id),
            fullscreenDialogTransitionAnimOptions)
    }

    /**
     * Encodes the task's share link, which carries the node id, as a QR code bitmap in the dialog;
     * the neutral button sends the same link as text.
     */
    private fun showTandemTrackingDialog(node: Node) {
        val startTaskUrl = "https://app.worktime.example/mobile-app/share-task?taskId=" + node.id
        val views = DialogTandemTrackingBinding.inflate(layoutInflater)
        val bitmap = BarcodeEncoder().encodeBitmap(startTaskUrl, BarcodeFormat.QR_CODE, 600, 600)
        views.qrcode.setImageBitmap(bitmap)
        MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(R.string.projectstasks_sharetask_dialog_title)
            setView(views.root)
            setPositiveButton(R.string.action_dismiss, null)
            setNeutralButton(R.string.projectstasks_sharelink_action) { _, _ ->
                shareStartLiveTimerUrl(startTaskUrl)
            }
        }.show()
    }

    /**
     * Plain-text send intent wrapped in a chooser with no title, so the user picks the target app.
     */
    private fun shareStartLiveTimerUrl(startLiveTimerUrl: String) {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, startLiveTimerUrl)
            type = "text/plain"
        }
        startActivity(Intent.createChooser(intent, null))
    }

    /**
     * Inner class so it can read the fragment's view model, pending blink id and blink colour and
     * call its navigation and dialog helpers.
     */
    inner class ListAdapter : ProjectsAndTasksListAdapter(itemLayoutRes, diffCallback) {

        /**
         * Last task passed to applyRunningTask, compared by Node equality with row nodes to decide
         * which row shows the stop icon.
         */
        private var runningTask: Node? = null

        /**
         * Example: when A is running and B becomes running, A's row is refreshed to show the play
         * icon and B's row to show the stop icon. Equal input returns early. Each
         * notifyItemChanged also reaches the blink observer, which may scroll to the pending row.
         */
        internal fun applyRunningTask(task: Node?) {
            if (task == runningTask) return

            runningTask?.let { oldTask ->
                val pos = currentList.indexOf(oldTask)
                notifyItemChanged(pos)
            }

            task?.let { newTask ->
                val pos = currentList.indexOf(newTask)
                notifyItemChanged(pos)
            }
            runningTask = task
        }

        override fun bindNode(holder: ViewHolder, node: Node) {
            super.bindNode(holder, node)
            val viewModel = this@AbstractNodesListFragment.viewModel
            val views = holder.views

            if (viewModel.shouldShowProjectPathOfNodes().not()) {
                views.projectpath.visibility = View.GONE
            }

            // A geofenced node always shows the indicator; it is drawn disabled when none of its
            // geofences is active.
            views.geofenceIndicator.visibility = if (viewModel.isGeofenced(node)) View.VISIBLE else View.GONE
            views.geofenceIndicator.isEnabled = viewModel.hasActiveGeofences(node)

            (views.childCount.tag as? Job)?.cancel()
            // The child-count job left on the tag from the row's previous node was cancelled just
            // above, so a late count for another project cannot land in this row. A node that is
            // neither a project nor a task keeps only what super.bindNode set.
            if (node.isProject) {
                bindProject(views, node)
            } else if (node.isTask) {
                bindTask(views, node)
            } else {
                Timber.wtf("Node is neither project nor task.")
            }

            // Blink the row of the pending node
            if (node.id == pendingBlinkNodeId) {
                // Clearing before posting makes the blink happen once, and later data changes stop
                // scrolling to this row. The post runs the blink after the current layout pass.
                pendingBlinkNodeId = null
                views.root.post {
                    views.root.blinkBackground(blinkColor, 800L, 0,50L)
                }
            }
        }

        private fun bindProject(views: ItemProjectsTasksBinding, project: Node) {
            views.childCount.visibility = View.VISIBLE
            views.btStarttask.visibility = View.GONE

            // The count is loaded in the view's lifecycle scope, so it is cancelled when the
            // view is destroyed or the row is bound again.
            views.childCount.tag = viewLifecycleOwner.lifecycleScope.launch {
                // The row shows no number until this job completes.
                val childCount = viewModel.getChildCount(project)
                views.childCount.text = childCount.toString()
                views.childCount.visibility = View.VISIBLE
            }

            // Project rows are always clickable, since tapping one opens the project.
            views.root.isEnabled = true
        }

        private fun bindTask(views: ItemProjectsTasksBinding, task: Node) {
            val viewModel = this@AbstractNodesListFragment.viewModel
            // Example: a startable task with starting allowed that is not running shows the play
            // button. The running task shows the stop button only if stopping is allowed.
            val isStartable = task.isStartable && viewModel.isStartingTasksAllowed

            val isCurrentlyRunningTask = task == runningTask
            if (isCurrentlyRunningTask) {
                views.btStarttask.setImageResource(R.drawable.ic_stop_circle_outline_32_red)
                views.btStarttask.visibility =
                    if (viewModel.isStoppingTasksAllowed) View.VISIBLE else View.GONE
            } else {
                views.btStarttask.setImageResource(R.drawable.ic_play_circle_outline_32)
                views.btStarttask.visibility = if (isStartable) View.VISIBLE else View.GONE
            }

            // Reads as isPickTaskAllowed || (isStartable && not running): when picking is off, the
            // running task's row is disabled and can be stopped only with its button.
            views.root.isEnabled = viewModel.isPickTaskAllowed || isStartable && isCurrentlyRunningTask.not()
        }

        override fun onItemClicked(node: Node) {
            val viewModel = this@AbstractNodesListFragment.viewModel
            // A project tap opens the project and switches to the ALL category so the breadcrumbs
            // show its path.
            if (node.isProject) {
                viewModel.updateSearchHistoryIfSearching(node)
                viewModel.setCurrentProject(node)
                viewModel.setCurrentCategory(ProjectsAndTasksViewModel.Category.ALL)
            }

            // Pick mode takes precedence over live tracking. Because the start branch requires
            // node != runningTask, the flag passed is always false, so a row tap can only start a
            // task, never stop one.
            if (node.isTask && viewModel.isPickTaskAllowed) {
                viewModel.updateSearchHistoryIfSearching(node)
                viewModel.pickTask(node)
            } else if (node.isTask && node.isStartable
                    && viewModel.isStartingTasksAllowed
                    && node != runningTask
            ) {
                startOrStopTask(node, node == runningTask)
            }
        }

        override fun onStartStopClicked(node: Node) {
            // The button path can stop: the flag is true when the node equals the running task.
            startOrStopTask(node, node == runningTask)
        }

        override fun onMenuButtonClicked(node: Node) {
            val projectsAndTasksFragment = this@AbstractNodesListFragment
            val viewModel = projectsAndTasksFragment.viewModel

            val isGeofenced = viewModel.isGeofenced(node)
            val isFavoritesAllowed = viewModel.areFavoritesAllowed()
            val isTodosAllowed = viewModel.areTodosAllowed()
            val isFavorite =  isFavoritesAllowed && viewModel.isFavourite(node)
            val isTodo =  isTodosAllowed && viewModel.isTodo(node)

            val bottomSheet = NodeBottomsheetFragment.createInstance(node.id)
            bottomSheet.setItemVisible(R.id.mi_add_shortcut, viewModel.canPinShortcut(node))
            bottomSheet.setItemVisible(R.id.mi_map, viewModel.isGeofenced(node))
            bottomSheet.setItemVisible(R.id.mi_add_geofences, viewModel.canManageGeofences() && !isGeofenced)
            bottomSheet.setItemVisible(R.id.mi_manage_geofences, viewModel.canManageGeofences() && isGeofenced)
            bottomSheet.setItemVisible(R.id.mi_add_to_favorites, isFavoritesAllowed && node.isTask && !isFavorite)
            bottomSheet.setItemVisible(R.id.mi_remove_from_favorites, isFavoritesAllowed && node.isTask && isFavorite)
            bottomSheet.setItemVisible(R.id.mi_add_to_todos, isTodosAllowed && node.isTask && !isTodo)
            bottomSheet.setItemVisible(R.id.mi_remove_from_todos, isTodosAllowed && node.isTask && isTodo)
            bottomSheet.setItemVisible(R.id.mi_edit_task, node.isTask && viewModel.isEditNodeAllowed(node))
            bottomSheet.setItemVisible(R.id.mi_archive_task, node.isTask && viewModel.isArchiveNodeAllowed(node))
            // The running task's archive entry stays visible but disabled.
            bottomSheet.setItemEnabled(R.id.mi_archive_task, node != runningTask)
            bottomSheet.setItemVisible(R.id.mi_share_task, node.isTask)
            bottomSheet.setItemVisible(R.id.mi_edit_project, node.isProject && viewModel.isEditNodeAllowed(node))
            bottomSheet.setItemVisible(R.id.mi_archive_project, node.isProject && viewModel.isArchiveNodeAllowed(node))
            // Every chosen item first records the node in search history when searching. Map and
            // geofence items return right away. Other known items fall through to return true, and
            // unknown ids return false.
            bottomSheet.setOnMenuItemClickListener { menuItem ->
                projectsAndTasksFragment.viewModel.updateSearchHistoryIfSearching(node)
                when (menuItem.itemId) {
                    R.id.mi_map -> {
                        projectsAndTasksFragment.showMap(node)
                        return@setOnMenuItemClickListener true
                    }
                    R.id.mi_add_geofences, R.id.mi_manage_geofences -> {
                        projectsAndTasksFragment.manageGeofences(node)
                        return@setOnMenuItemClickListener true
                    }
                    R.id.mi_add_shortcut -> projectsAndTasksFragment.viewModel.createShortcut(node)
                    R.id.mi_add_to_favorites -> projectsAndTasksFragment.viewModel.toggleFavorite(node, true)
                    R.id.mi_remove_from_favorites -> projectsAndTasksFragment.viewModel.toggleFavorite(node, false)
                    R.id.mi_add_to_todos -> projectsAndTasksFragment.viewModel.toggleTodo(node, true)
                    R.id.mi_remove_from_todos -> projectsAndTasksFragment.viewModel.toggleTodo(node, false)
                    R.id.mi_edit_task -> {
                        AnalyticsEvents.logTaskEdit(projectsAndTasksFragment.analytics)
                        // When the form returns the node id, the edited row is scrolled to and
                        // blinked.
                        findNavController().navigate(
                            R.id.nav_dest_task_form,
                            bundleOf("nodeId" to node.id),
                            fullscreenDialogTransitionAnimOptions)
                    }
                    R.id.mi_archive_task -> {
                        // Archiving happens only after confirmation. Its outcome comes back
                        // through closeNodeResult and is shown by handleCloseNodeResult.
                        confirmAndRun(null,
                            R.string.projectstasks_archivetask_confirmation_dialog_message,
                            R.string.projectstasks_archive_action
                        ) {
                            AnalyticsEvents.logTaskArchive(projectsAndTasksFragment.analytics)
                            projectsAndTasksFragment.viewModel.closeNode(node)
                        }
                    }
                    R.id.mi_share_task -> {
                        AnalyticsEvents.logTaskShare(projectsAndTasksFragment.analytics)
                        showTandemTrackingDialog(node)
                    }
                    R.id.mi_edit_project -> {
                        AnalyticsEvents.logProjectEdit(projectsAndTasksFragment.analytics)
                        findNavController().navigate(
                            R.id.nav_dest_project_form,
                            bundleOf("nodeId" to node.id),
                            fullscreenDialogTransitionAnimOptions)
                    }
                    R.id.mi_archive_project -> {
                        confirmAndRun(null,
                            R.string.projectstasks_archiveproject_confirmation_dialog_message,
                            R.string.projectstasks_archive_action
                        ) {
                            AnalyticsEvents.logProjectArchive(projectsAndTasksFragment.analytics)
                            projectsAndTasksFragment.viewModel.closeNode(node)
                        }
                    }
                    else -> return@setOnMenuItemClickListener false
                }
                return@setOnMenuItemClickListener true
            }
            bottomSheet.show(projectsAndTasksFragment)
        }
    }
}
