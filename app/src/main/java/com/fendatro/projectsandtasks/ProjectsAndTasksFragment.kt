/*
 * Shows a list of projects and tasks that the user can browse or pick from, with category chips,
 * search, swipe-to-refresh and a create button. The view model is built once from the navigation
 * arguments. onCreateView inflates the bindings, and onViewCreated connects the toolbar, search,
 * chips, refresh and FAB to the view model. It then observes the view model's LiveData and feeds
 * it into the apply methods. The bindings exist only between onCreateView and onDestroyView, so
 * view code must not run outside that window.
 */
package com.fendatro.projectsandtasks

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.annotation.VisibleForTesting
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fendatro.R
import com.fendatro.appbase.utils.CustomTabsUtil
import com.fendatro.appbase.utils.dpToPx
import com.fendatro.appbase.utils.getFendaTroSearchView
import com.fendatro.appbase.utils.initSearch
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentProjectsAndTasksBinding
import com.fendatro.databinding.LayoutNodesListBinding
import com.fendatro.geofences.GeofencesMapViewModel
import com.fendatro.library.annotations.ScreenName
import com.fendatro.navigation.NavigationHelper
import com.fendatro.projectsandtasks.ProjectsAndTasksViewModel.Category
import com.fendatro.projectsandtasks.ProjectsAndTasksViewModel.CreatableNodeType
import com.fendatro.utils.AnalyticsEvents
import com.fendatro.utils.scrollToTop

@ScreenName("ProjectsAndTasks")
open class ProjectsAndTasksFragment : AbstractNodesListFragment() {

    /**
     * Backing binding, which is non-null only while the view exists. Reading views at any other
     * time throws, because of the !! operator.
     */
    private var _views: FragmentProjectsAndTasksBinding? = null
    protected val views get() = _views!!

    /**
     * Each argument is read once, when the view model is first created. When an argument is
     * missing, action falls back to browse, the project id to 0, allowStartingTasks to true, the
     * other flags to false, and the excluded ids to an empty array.
     */
    override val viewModel: ProjectsAndTasksViewModel by viewModels {
        viewModelFactory {
            initializer {
                val app = checkNotNull(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                val action = arguments?.getString(ARG_ACTION) ?: ACTION_BROWSE
                val initialProjectId = arguments?.getInt(ARG_INITIAL_PROJECT_ID) ?: 0

                val useInitialProjectAsRoot = arguments?.getBoolean(ARG_USE_INITIAL_PROJECT_AS_ROOT) ?: false
                // The default of true is passed explicitly because Bundle.getBoolean would
                // otherwise return false for a missing key.
                val allowStartingTasks = arguments?.getBoolean(ARG_ALLOW_STARTING_TASKS, true) ?: true
                val disallowManagingNodes = arguments?.getBoolean(ARG_DISALLOW_MANAGING_NODES) ?: false
                val liveTrackableTasksOnly = arguments?.getBoolean(ARG_LIVE_TRACKABLE_TASKS_ONLY) ?: false
                // BundleCompat reads the Serializable category in a type-checked way and yields
                // null when the key is absent.
                val showCategory = arguments?.let { BundleCompat.getSerializable(it, ARG_SHOW_CATEGORY, Category::class.java) }
                val showAllCategoryOnly = arguments?.getBoolean(ARG_SHOW_ALL_CATEGORY_ONLY) ?: false
                val allowPickingRootProject = arguments?.getBoolean(ARG_ALLOW_PICKING_ROOT_PROJECT) ?: false
                val disallowPickingNodeIds = arguments?.getIntArray(ARG_DISALLOW_PICKING_NODE_IDS) ?: IntArray(0)

                ProjectsAndTasksViewModel(
                    app, action, initialProjectId, useInitialProjectAsRoot, allowStartingTasks, disallowManagingNodes, liveTrackableTasksOnly,
                    showCategory, showAllCategoryOnly, allowPickingRootProject, disallowPickingNodeIds
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _views = FragmentProjectsAndTasksBinding.inflate(inflater, container, false)
        // The included node-list layout is bound separately so the base class can reach it through
        // _nodeslistViews. This has to happen after the outer binding is inflated.
        _nodeslistViews = LayoutNodesListBinding.bind(views.nodeslist.root)
        return views.root
    }

    override fun onDestroyView() {
        // Both bindings are cleared after super so that nothing keeps the destroyed view hierarchy
        // alive.
        super.onDestroyView()
        _nodeslistViews = null
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.run {
            appbar.setLiftOnScrollTargetView(nodeslist.listview)
            // Sets the initial lifted state from whether the list can still scroll up (direction
            // -1). For example, a list restored mid-scroll starts with the app bar lifted.
            appbar.setLifted(nodeslist.listview.canScrollVertically(-1))

            toolbar.setOnMenuItemClickListener(this@ProjectsAndTasksFragment::onMenuItemClicked)

            // The search view starts from the view model's text and searching state, so a
            // recreated view shows the same query. After that, user input flows back into the view
            // model.
            initSearch(toolbar, viewModel.searchText, viewModel.isSearching()).run {
                onInputChanged { viewModel.setSearchText(it) }
                onExpanded { viewModel.enterSearchMode() }
                onCollapsed { viewModel.leaveSearchMode() }
            }

            // Maps the first checked chip id back to its Category, which is the reverse of
            // category.id in applyCurrentCategory.
            chipGroup.setOnCheckedStateChangeListener { _, checkedIds ->
                viewModel.setCurrentCategory(Category.valueOf(checkedIds.first()))
            }

            swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }
            fab onClick {
                // When both types can be created, the popup asks which one. A category other than
                // ALL is also reset to the root project under ALL.
                if (viewModel.canCreateNodeHere.value == CreatableNodeType.BOTH) {
                    showNodeTypeSelector()
                    if (viewModel.currentCategory.value != Category.ALL) {
                        viewModel.goToRootProject()
                        viewModel.setCurrentCategory(Category.ALL)
                    }
                } else {
                    // Any other creatable type goes straight to the task form. The NONE case never
                    // reaches this point because applyCanCreateNodeHere hides the FAB.
                    startCreateTask()
                }
            }
        }

        viewModel.run {
            categories.observe(viewLifecycleOwner, ::applyCategories)
            searching.observe(viewLifecycleOwner, ::applySearching)
            currentCategory.observe(viewLifecycleOwner, ::applyCurrentCategory)
            canCreateNodeHere.observe(viewLifecycleOwner, ::applyCanCreateNodeHere)

            // Only a false value stops the spinner. A true value is left to the
            // SwipeRefreshLayout, which already shows its own indicator during the gesture.
            refreshing.observe(viewLifecycleOwner) {
                if (!it) {
                    views.swipeRefreshLayout.isRefreshing = false
                }
            }
        }

        // Reacts to task switches reported by the shared live time-tracking view model.
        liveTimetrackingViewModel.switchTaskSuccess.handle(viewLifecycleOwner) { handleSwitchTaskSuccess(it) }
    }

    /**
     * Returns true only for the map item, so that any other item is left for other handlers.
     */
    private fun onMenuItemClicked(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_map -> {
                // Opens the geofences map in VIEW_ALL mode with the fullscreen-dialog transitions.
                findNavController().navigate(
                    R.id.nav_action_projectsandtasks_to_geofences_map, bundleOf(
                        "mode" to GeofencesMapViewModel.Mode.VIEW_ALL
                    ), NavigationHelper.fullscreenDialogTransitionAnimOptions
                )
            }
            else -> return false
        }
        return true
    }

    @VisibleForTesting
    internal fun applySearching(isSearching: Boolean) {
        // The search view lookup can yield null, so expanding or collapsing is skipped when no
        // search view exists.
        views.toolbar
            .let(::getFendaTroSearchView)
            ?.run { if (isSearching) expand() else collapse() }

        // This line needs categories to already hold a value. Chips show only when not searching
        // and more than one category exists. For example, [RECENT, ALL] shows the chips, while
        // [ALL] hides them.
        views.chipGroup.visibility = if (!isSearching && viewModel.categories.value!!.size > 1) View.VISIBLE else View.GONE
    }

    @VisibleForTesting
    internal fun applyCurrentCategory(category: Category) {
        // Checking the chip by id keeps the chips in step with category changes that come from the
        // view model, such as goToRootProject. The map action appears only under NEARBY.
        views.chipGroup.check(category.id)

        val mapMenuItem = views.toolbar.menu.findItem(R.id.action_map)
        mapMenuItem?.run { isVisible = category == Category.NEARBY }
    }

    @VisibleForTesting
    internal fun applyCategories(categories: List<Category>) {
        // Each chip is visible only when its category is offered, and the group itself needs at
        // least two categories.
        views.chipRecent.visibility = if (Category.RECENT in categories) View.VISIBLE else View.GONE
        views.chipFavorites.visibility = if (Category.FAVORITES in categories) View.VISIBLE else View.GONE
        views.chipTodo.visibility = if (Category.TODO in categories) View.VISIBLE else View.GONE
        views.chipNearby.visibility = if (Category.NEARBY in categories) View.VISIBLE else View.GONE
        views.chipAll.visibility = if (Category.ALL in categories) View.VISIBLE else View.GONE
        views.chipGroup.visibility = if (categories.size > 1) View.VISIBLE else View.GONE
    }

    @VisibleForTesting
    internal fun applyCanCreateNodeHere(creatableNodeType: CreatableNodeType) {
        // NONE hides the FAB, and every other type shows it.
        if (creatableNodeType == CreatableNodeType.NONE) views.fab.hide() else views.fab.show()
    }

    private fun showNodeTypeSelector() {
        // The popup reports a type string. "task" and "subproject" start the matching form, and
        // any other value only dismisses the popup.
        NodeTypeSelectorPopupFactory(this).createPopup { window, type ->
            window.dismiss()
            when (type) {
                "task" -> startCreateTask()
                "subproject" -> startCreateProject()
            }
        }.showAtLocation(
            views.root,
            Gravity.BOTTOM or Gravity.END,
            dpToPx(14).toInt(),
            views.root.height - views.fab.y.toInt() + dpToPx(24).toInt(),
        )
    }

    private fun startCreateTask() {
        // Once the limit is reached, the dialog is shown and no analytics event is logged.
        if (!viewModel.canCreateMoreTasks())
            return notifyTaskLimitReached()

        AnalyticsEvents.logTaskCreate(analytics)
        // The new task's parent id comes from the view model, based on where the user currently
        // is.
        findNavController().navigate(
            R.id.nav_dest_task_form, bundleOf(
                "motherId" to viewModel.getCreateNodeMotherId()
            ), NavigationHelper.fullscreenDialogTransitionAnimOptions
        )
    }

    private fun startCreateProject() {
        // Project creation has no limit check, unlike task creation.
        AnalyticsEvents.logProjectCreate(analytics)
        findNavController().navigate(
            R.id.nav_dest_project_form, bundleOf(
                "motherId" to viewModel.getCreateNodeMotherId()
            ), NavigationHelper.fullscreenDialogTransitionAnimOptions
        )
    }

    /**
     * Shows a warning that the current user can't create more tasks.
     */
    private fun notifyTaskLimitReached() = requireContext().run {
        MaterialAlertDialogBuilder(this).run {
            setTitle(R.string.projectstasks_tasklimit_reached_dialog_title)
            setMessage(R.string.projectstasks_tasklimit_reached_dialog_message)
            setPositiveButton(R.string.action_ok) { _, _ -> }
            // Besides dismissing, the dialog offers a contact link that opens in a custom tab.
            setNeutralButton(R.string.projectstasks_tasklimit_reached_dialog_contact_action) { _, _ ->
                CustomTabsUtil.launchUrl(requireContext(), getString(R.string.fendatro_next_contact_url))
            }
            showSingularDialog(create())
        }
    }

    /**
     * Subclasses may override this. The success flag is ignored here. Only the RECENT category
     * scrolls back to the top, where a switched task would appear.
     */
    protected open fun handleSwitchTaskSuccess(success: Boolean) {
        val isRecentNodeShown = viewModel.currentCategoryValue == ProjectsAndTasksViewModel.Category.RECENT
        if (isRecentNodeShown) {
            views.nodeslist.listview.also { recyclerView ->
                recyclerView.post {
                    // ItemAnimator.isRunning(listener) calls back once running animations end, so
                    // the scroll waits for them. When no animator exists, the scroll happens
                    // directly after the posted layout pass.
                    recyclerView.itemAnimator?.let { itemAnimator -> itemAnimator.isRunning { view?.scrollToTop() } } ?: run {
                        view?.scrollToTop()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * These are argument bundle keys that callers set and the view model factory reads.
         */
        const val ARG_ACTION = "action"
        const val ARG_INITIAL_PROJECT_ID = "initialProjectId"
        const val ARG_USE_INITIAL_PROJECT_AS_ROOT = "useInitialProjectAsRoot"
        const val ARG_ALLOW_STARTING_TASKS = "allowStartingTasks"
        const val ARG_DISALLOW_MANAGING_NODES = "disallowManagingNodes"
        const val ARG_LIVE_TRACKABLE_TASKS_ONLY = "liveTrackableTasksOnly"
        const val ARG_SHOW_CATEGORY = "showCategory"
        const val ARG_SHOW_ALL_CATEGORY_ONLY = "showAllCategoryOnly"
        const val ARG_ALLOW_PICKING_ROOT_PROJECT = "allowPickingRootProject"
        const val ARG_PICK_FOR_USER_ID = "pickForUserId"
        const val ARG_PICK_FOR_DAY = "pickForDay"
        const val ARG_DISALLOW_PICKING_NODE_IDS = "disallowPickingNodeIds"

        /**
         * These are the accepted values for ARG_ACTION, and browse is the fallback.
         */
        const val ACTION_BROWSE = "browse"
        const val ACTION_PICK_NODE = "pickNode"
        const val ACTION_PICK_PROJECT = "pickProject"
        const val ACTION_PICK_TASK = "pickTask"
        const val ACTION_NAVIGATE_TO_PROJECT = "navigateToProject"

    }
}
