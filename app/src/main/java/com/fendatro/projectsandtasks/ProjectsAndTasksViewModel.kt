/*
 * Drives a browsable, searchable list of projects and tasks that can also work as a picker for a
 * task, a project or either. The selected category, the editable Filter, the nearby geofence ids,
 * the search text and the root project are merged into one pausable filter. That filter is
 * switch-mapped onto repository LiveData to produce currentData. Navigation and search go through
 * setCurrentProject, setCurrentCategory and the search methods, which rewrite the filter and
 * persist the category and project to AppPrefs. Property initializers and init blocks run top to
 * bottom, so injection must finish first, and the last init block must assign finalFilter before
 * it calls setCurrentProject.
 */
package com.fendatro.projectsandtasks

import android.app.Application
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.R
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.NodeDAO.Filter
import com.fendatro.library.managers.GeofenceRepository
import com.fendatro.library.managers.LiveTimeTracker
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.TimetrackingRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.mvvm.MoreTransformations
import com.fendatro.library.mvvm.MoreTransformations.combineLatest
import com.fendatro.library.mvvm.NonNullLiveData
import com.fendatro.library.mvvm.NonNullMutableLiveData
import com.fendatro.library.util.Configuration
import com.fendatro.onboarding.OnboardingPrefs
import com.fendatro.shortcuts.ShortcutManager
import com.fendatro.sync.MainSyncHelper
import kotlinx.coroutines.launch
import javax.inject.Inject
import timber.log.Timber

/**
 * The constructor flags fix the mode for the view model's lifetime: action selects picker or
 * navigation behaviour, and initialProjectId is looked up once during construction.
 */
open class ProjectsAndTasksViewModel(
    application: Application,
    val action: String,
    val initialProjectId: Int = 0,
    val initialProjectAsRoot: Boolean = false,
    val allowStartingTasks: Boolean = false,
    val isManagingNodesDisallowed: Boolean = false,
    val showLiveTrackableTasksOnly: Boolean = false,
    val initialCategory: Category? = Category.RECENT,
    val showAllCategoryOnly: Boolean = false,
    val isPickingRootProjectAllowed: Boolean = false,
    val nodeIdsDisallowedForPicking: IntArray = intArrayOf(),
) : AndroidViewModel(application) {

    /**
     * Result of canCreateNodeHere; the tiered-account branch yields only TASK or NONE, and the
     * other branches yield only BOTH or NONE.
     */
    enum class CreatableNodeType {
        NONE,
        TASK,
        PROJECT,
        BOTH
    }

    @Inject
    lateinit var timetrackingRepository: TimetrackingRepository

    @Inject
    lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository

    @Inject
    lateinit var geofenceRepository: GeofenceRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var liveTimeTracker: LiveTimeTracker

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var onboardingPrefs: OnboardingPrefs

    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var shortcutManager: ShortcutManager

    /**
     * Must run before the property initializers below, because they read configuration, appPrefs
     * and the repositories straight away.
     */
    init {
        App.appComponent.inject(this)
    }

    val isPickTaskAllowed = action == "pickTask" || action == "pickNode"

    /**
     * Picking projects also needs project time tracking, so with it off "pickProject" leaves
     * picker mode off, while "pickNode" still allows tasks.
     */
    val isPickProjectAllowed = (action == "pickProject" || action == "pickNode")
            && configuration.isProjectTimetrackingEnabled()

    val isPickerMode = isPickProjectAllowed || isPickTaskAllowed

    /**
     * Looked up during construction, after injection; if the repository finds nothing for the id
     * it stays null, and the last init block then ignores it.
     */
    private val initialProject: Node? = projectsAndTasksRepository.getProject(initialProjectId)

    /**
     * Starting needs live tracking and stopping needs manual stopping, and both also need
     * allowStartingTasks.
     */
    val isStartingTasksAllowed = configuration.isLiveTimetrackingEnabled() && allowStartingTasks

    val isStoppingTasksAllowed = configuration.isManualStopTimerAllowed() && allowStartingTasks

    /**
     * Pinning needs launcher support for pinned shortcuts, live tracking and navigation to the
     * task list.
     */
    private val isPinningShortcutsAllowed = (ShortcutManagerCompat.isRequestPinShortcutSupported(application.applicationContext)
            && configuration.isLiveTimetrackingEnabled() && configuration.isNavigationToTaskListAllowed())

    val isShowNodeNumbers = appPrefs.isNodeNumbersEnabled

    val isGeofencesEnabled = configuration.isGeofencesEnabled()

    /**
     * Written as a side effect of the combined filter in the last init block, so
     * hasActiveGeofences answers from the most recent nearby ids without observing them.
     */
    private var nearbyNodeIdsCache: Set<Int> = emptySet()

    private val isManageGeofencesEnabled = configuration.isManageGeofencesEnabled()

    private val _busy = MutableLiveData(false)
    val busy: LiveData<Boolean> = _busy

    private val _refreshing = MutableLiveData<Boolean>()
    val refreshing: LiveData<Boolean> = _refreshing

    private val _filter = NonNullMutableLiveData(Filter())
    val filter: LiveData<Filter> = _filter

    private val _searchText = MutableLiveData("")

    private val currentProject = MutableLiveData<Node>()

    /**
     * Seeded with the repository root so the combined filter has a value from the start; the last
     * init block overwrites it with the chosen root.
     */
    private val rootProjectLiveData = MutableLiveData(projectsAndTasksRepository.getRootProject())

    private val _categories = MutableLiveData<List<Category>>()
    val categories: LiveData<List<Category>> = _categories

    private val _currentCategory = NonNullMutableLiveData(Category.ALL)
    val currentCategory: NonNullLiveData<Category> = _currentCategory
    val currentCategoryValue
        get() = currentCategory.value

    val searching = _filter.map { it.searching }

    val projectPath = currentProject.map { determineCurrentProjectPath(it) }

    /**
     * The path always starts at the root, so a size above 1 means the current project is below the
     * root. Example: in ALL, the path [root] is pickable only if isPickingRootProjectAllowed,
     * while [root, A] passes either way unless A's id is in nodeIdsDisallowedForPicking.
     */
    val canPickCurrentProject = currentCategory.combineLatest(projectPath) { category, path ->
        category == Category.ALL
                && path != null
                && (if (isPickingRootProjectAllowed) path.isNotEmpty() else path.size > 1)
                && !nodeIdsDisallowedForPicking.contains(currentProject.value?.id ?: 0)
    }

    val toggleFavoriteSuccess = LiveEvent<Boolean>()
    val toggleFavoriteFailure = LiveEvent<Throwable>()

    val toggleTodoSuccess = LiveEvent<Boolean>()
    val toggleTodoFailure = LiveEvent<Throwable>()

    val pickerResult = LiveEvent<Node>()

    val refreshFailure = LiveEvent<Exception>()

    data class ActionResult(val isSuccess: Boolean = true, val node: Node? = null, val exception: Exception? = null)

    val closeNodeResult = LiveEvent<ActionResult>()

    /**
     * id holds the view id of the chip or control for the category; NONE uses 0 and is the
     * fallback for unknown ids and names.
     */
    enum class Category(var id: Int) {

        TODO(R.id.chip_todo),
        FAVORITES(R.id.chip_favorites),
        RECENT(R.id.chip_recent),
        NEARBY(R.id.chip_nearby),
        ALL(R.id.chip_all),
        ETT(R.id.projectstasks_ett),
        NONE(0);

        companion object {
            /**
             * Overloads the generated valueOf(String) to map a view id back to its category.
             */
            fun valueOf(id: Int): Category {
                return values().find { it.id == id } ?: NONE
            }
        }
    }

    /**
     * Branch order matters: searching and the disallow flag block creation before any account
     * check, and tiered accounts are decided before the paid non-working project and project time
     * tracking are considered. rootProject is read when the lambda runs, not at construction.
     */
    val canCreateNodeHere = currentCategory.combineLatest(currentProject, searching) { category, project, searching ->
        when {
            searching == true -> CreatableNodeType.NONE

            isManagingNodesDisallowed -> CreatableNodeType.NONE

            // Tiered accounts get TASK if they can create nodes in the current project, the root
            // project or the paid non-working tasks project.
            configuration.isTieredAccount() -> {
                if (configuration.isManageTasksEnabled() &&
                    (projectsAndTasksRepository.canCreateNodes(project) ||
                            projectsAndTasksRepository.canCreateNodes(rootProject) ||
                            projectsAndTasksRepository.canCreateNodes(Node.PAID_NONWORKING_TASKS_PROJECT))
                ) CreatableNodeType.TASK else CreatableNodeType.NONE
            }

            project == Node.PAID_NONWORKING_TASKS_PROJECT -> CreatableNodeType.NONE

            !configuration.isProjectTimetrackingEnabled() -> CreatableNodeType.NONE

            projectsAndTasksRepository.canCreateNodes(project) -> CreatableNodeType.BOTH

            else -> CreatableNodeType.NONE
        }
    }

    /**
     * The order sets the chip order, and the first entry is the fallback category in the last init
     * block. As written, the list is never empty, so allowedCategories[0] there cannot fail.
     */
    open fun determineAllowedCategories(): List<Category> {
        val categories = mutableListOf<Category>()
        if (!configuration.isProjectTimetrackingEnabled()) {
            categories.add(Category.ETT)
        } else {
            if (showAllCategoryOnly) {
                categories.add(Category.ALL)
            } else {
                categories.add(Category.RECENT)
                if (configuration.shouldShowFavorites()) categories.add(Category.FAVORITES)
                if (configuration.shouldShowTodos()) categories.add(Category.TODO)
                if (configuration.isGeofencesEnabled()) categories.add(Category.NEARBY)
                categories.add(Category.ALL)
            }
        }
        return categories
    }

    /**
     * Check whether a given node is eligible for creating a shortcut for.
     *
     * @param node the node to check
     * @return true if node is a task and shortcuts are supported.
     */
    fun canPinShortcut(node: Node) = node.isTask && isPinningShortcutsAllowed

    /**
     * Up navigation exists only in the ALL category, where the list shows one project's children,
     * and it stops at the root.
     */
    fun canNavigateUp() = currentCategory.value == Category.ALL && rootProject != currentProject.value

    fun isGeofenced(node: Node?) = isGeofencesEnabled && geofenceRepository.isGeofenced(node)

    fun hasActiveGeofences(node: Node?) = isGeofencesEnabled && node != null && nearbyNodeIdsCache.contains(node.id)

    fun canManageGeofences() = isManageGeofencesEnabled

    /**
     * Outside ALL or while searching, nodes come from several projects, so their path is shown.
     */
    fun shouldShowProjectPathOfNodes() = _currentCategory.value != Category.ALL || isSearching()

    fun isFavourite(node: Node) = projectsAndTasksRepository.isFavourite(node)

    fun isTodo(node: Node) = projectsAndTasksRepository.isTodo(node)

    /**
     * Passes the current filter, so the count follows the same restrictions as the list, such as
     * live-trackable-only.
     */
    suspend fun getChildCount(project: Node) =
        projectsAndTasksRepository.getChildCount(project.id, _filter.value)

    fun setCurrentCategory(category: Category, save: Boolean = true) {
        // Assigns only on change, so combineLatest does not recompute for an identical value; the
        // category is still saved when save is true.
        if (_currentCategory.value != category) {
            _currentCategory.value = category
        }
        if (save) {
            saveCurrentCategory()
        }
    }

    fun setCurrentProject(project: Node) {
        currentProject.value = project
        saveCurrentProject()
        if (isSearching()) {
            // The combined filter is paused only in this case, and the isPaused check below is
            // what makes the method resume it and switch the category to ALL.
            if (currentCategoryValue != Category.ALL) {
                finalFilter.pause()
            }
            leaveSearchMode()
        }
        // Runs on every call, so even outside search the filter's motherId follows the project and
        // searching is forced off.
        _filter.update { it.copy(motherId = project.id, searching = false) }
        if (finalFilter.isPaused) {
            finalFilter.resume()
            setCurrentCategory(Category.ALL)
        }
    }

    /**
     * Changing the limit re-emits the filter and so re-queries currentData.
     */
    fun setLimit(limit: Long) {
        _filter.update { it.copy(limit = limit) }
    }

    fun navigateUp() {
        if (canNavigateUp()) {
            // A null parent leaves the current project unchanged.
            projectsAndTasksRepository.getParent(currentProject.value)?.let {
                setCurrentProject(it)
            }
        }
    }

    fun pickTask(task: Node) {
        pickerResult.setEventValue(task)
    }

    /**
     * Returns null and emits nothing when no current project is set.
     */
    fun pickCurrentProject() = currentProject.value?.let {
        pickerResult.setEventValue(it)
    }

    fun createShortcut(task: Node) {
        shortcutManager.pinShortcut(task)
    }

    fun areFavoritesAllowed() = configuration.shouldShowFavorites()

    fun areTodosAllowed() = configuration.shouldShowTodos()

    /**
     * Editing and archiving both need a tiered account or project time tracking, a node flag,
     * repository update permission and managing not being disallowed.
     */
    fun isEditNodeAllowed(node: Node) =
        (configuration.isTieredAccount() || configuration.isProjectTimetrackingEnabled()) &&
                node.isEditable && projectsAndTasksRepository.canUpdateNode(node) && !isManagingNodesDisallowed

    fun isArchiveNodeAllowed(node: Node) =
        (configuration.isTieredAccount() || configuration.isProjectTimetrackingEnabled()) &&
                node.isClosable && projectsAndTasksRepository.canUpdateNode(node) && !isManagingNodesDisallowed

    /**
     * _busy is set around the suspend repository call and reset in finally, so it clears on
     * success and on failure; the result or the exception is delivered as a one-shot event.
     */
    fun toggleFavorite(task: Node, favorite: Boolean) {
        viewModelScope.launch {
            _busy.value = true
            try {
                val isSuccess = projectsAndTasksRepository.setFavorite(task, favorite)
                toggleFavoriteSuccess.setEventValue(isSuccess)
            } catch (e: Exception) {
                toggleFavoriteFailure.setEventValue(e)
            } finally {
                _busy.value = false
            }
        }
    }

    fun toggleTodo(task: Node, todo: Boolean) {
        viewModelScope.launch {
            _busy.value = true
            try {
                val isSuccess = projectsAndTasksRepository.setTodo(task, todo)
                toggleTodoSuccess.setEventValue(isSuccess)
            } catch (e: Exception) {
                toggleTodoFailure.setEventValue(e)
            } finally {
                _busy.value = false
            }
        }
    }

    /**
     * On success the closed node is returned; on failure node is null and the exception is carried
     * instead.
     */
    fun closeNode(node: Node) {
        viewModelScope.launch {
            _busy.value = true
            try {
                projectsAndTasksRepository.closeNode(node)
                closeNodeResult.setEventValue(ActionResult(true, node))
            } catch (e: Exception) {
                closeNodeResult.setEventValue(ActionResult(false, null, e))
            } finally {
                _busy.value = false
            }
        }
    }

    /**
     * Example: project 42 in ALL gives 42, and the same project under RECENT gives 3.
     */
    fun getCreateNodeMotherId(): Int {
        // falls back to mother id 3 outside of the ALL category or without a current project
        return currentProject.value?.id?.takeIf {
            currentCategory.value == Category.ALL
        } ?: 3
    }

    fun canCreateMoreTasks() = projectsAndTasksRepository.canCreateMoreTasks()

    /**
     * requireLoggedInUser and the delta pull both run inside the try, so a missing user is logged
     * and reported through refreshFailure like a failed sync; refreshing is reset either way.
     */
    fun refresh() {
        viewModelScope.launch {
            _refreshing.value = true
            try {
                val syncHelper = MainSyncHelper(userRepository.requireLoggedInUser())
                FendaTroClient.pullDelta(syncHelper)
            } catch (e: Exception) {
                Timber.e(e)
                refreshFailure.setEventValue(e)
            } finally {
                _refreshing.value = false
            }
        }
    }

    val searchText: String?
        get() = _searchText.value

    fun setSearchText(text: String) {
        _searchText.value = text
    }

    fun enterSearchMode() {
        _filter.update { it.copy(searching = true) }
    }

    /**
     * copy is called positionally, so the result depends on Filter's parameter order: the first
     * two values are kept, the third becomes false, the fourth becomes null, and the rest stay as
     * they are.
     */
    fun leaveSearchMode() {
        _filter.update {
            it.copy(it.motherId, it.onlyLiveTrackableData, false, null)
        }
    }

    /**
     * A null mapped value counts as not searching.
     */
    fun isSearching() = searching.value == true

    fun isSearchTextEmpty(): Boolean {
        val searchText = _searchText.value
        return searchText.isNullOrEmpty()
    }

    fun isSearchHistoryEmpty(): Boolean {
        return !projectsAndTasksRepository.hasNodesHavingLastSearched()
    }

    /**
     * Only selections made while searching are recorded, and they feed isSearchHistoryEmpty.
     */
    fun updateSearchHistoryIfSearching(node: Node) {
        if (isSearching()) {
            projectsAndTasksRepository.updateLastSearched(node)
        }
    }

    /**
     * Open, so a subclass can replace how the category is stored.
     */
    protected open fun saveCurrentCategory() {
        appPrefs.setString(PROJECTSTASKS_CATEGORY_NAME, currentCategory.value.name)
    }

    private fun loadCurrentCategory(): Category {
        val categoryName = appPrefs.getString(PROJECTSTASKS_CATEGORY_NAME, null)
        // A null or unknown stored name gives NONE, which determineAllowedCategories never
        // returns, so the last init block falls back to the first allowed category.
        return Category.values().find { it.name == categoryName } ?: Category.NONE
    }

    private fun saveCurrentProject() {
        // -1 marks that no project is set and matches the default that loadCurrentProject treats
        // as null.
        appPrefs.setInt(PROJECTSTASKS_CURRENT_PROJECT_ID, currentProject.value?.id ?: -1)
    }

    private fun loadCurrentProject(): Node? {
        val projectId = appPrefs.getInt(PROJECTSTASKS_CURRENT_PROJECT_ID, -1)
        if (projectId == -1) return null
        return projectsAndTasksRepository.getProject(projectId)
    }

    /**
     * Example: if getPath returns [A, B] and the root is R, the result is [R, A, B]; a path that
     * already starts with R is returned unchanged. The root must already be set, which the last
     * init block does before calling setCurrentProject.
     */
    private fun determineCurrentProjectPath(currentProject: Node) =
        projectsAndTasksRepository.getPath(currentProject).let {
            if (it.first() == rootProject) it else listOf(rootProject!!) + it
        }

    /**
     * Starts as null and is filled in by the last init block. With initialProjectAsRoot it may be
     * the initial project rather than the repository root.
     */
    private var rootProject: Node? = null

    /**
     * Both are assigned in the last init block, before setCurrentProject runs, since that method
     * uses finalFilter.
     */
    val currentData: LiveData<List<Node>>
    private val finalFilter: MoreTransformations.PausableMediatorLiveData<Filter>

    fun goToRootProject() {
        rootProject?.let { setCurrentProject(it) }
    }

    /**
     * Only in ALL: if the node lives under another project, the list moves to that mother project
     * so the node becomes visible. A null motherId is looked up as 0.
     */
    fun onNodeCreated(nodeId: Int) {
        if (currentCategory.value == Category.ALL) {
            val node = projectsAndTasksRepository.getNode(nodeId)
            if (node != null && node.motherId != currentProject.value?.id) {
                projectsAndTasksRepository.getProject(node.motherId ?: 0)?.let {
                    setCurrentProject(it)
                }
            }
        }
    }

    /**
     * Edits are handled like creation, so a node moved to another project is followed there.
     */
    fun onNodeEdited(nodeId: Int) {
        onNodeCreated(nodeId)
    }

    val currentlyRunningTask = liveTimeTracker.currentlyRunningTaskLiveData

    init {
        // Recomputes whenever any of the five sources changes; a search overrides the category,
        // and NONE passes the filter unchanged. The cast requires combineLatest to return a
        // PausableMediatorLiveData here, or construction throws ClassCastException.
        val categoryDependingFilter = currentCategory.combineLatest(
            _filter,
            geofenceRepository.getAllNearbyNodeIds(),
            _searchText,
            rootProjectLiveData
        ) { category, filter, nearbyNodeIds, searchText, rootProject ->
            nearbyNodeIdsCache = nearbyNodeIds ?: emptySet()
            if (filter?.searching == true) {

                projectsAndTasksRepository.getProjectsAndTasksSearchFilter(filter, searchText, rootProject!!)
            } else when (category) {
                Category.TODO -> projectsAndTasksRepository.getTodoTasksFilter(filter)
                Category.FAVORITES -> projectsAndTasksRepository.getFavoriteTasksFilter(filter)
                Category.RECENT -> projectsAndTasksRepository.getRecentTasksFilter(filter)
                Category.NEARBY -> projectsAndTasksRepository.getNearByTasksFilter(
                    filter,
                    nearbyNodeIds
                )
                Category.ALL -> projectsAndTasksRepository.getAllProjectsAndTasksFilter(filter)
                Category.ETT -> projectsAndTasksRepository.getEmployeeTimetrackingTasksFilter(filter)
                else -> filter
            }
        } as MoreTransformations.PausableMediatorLiveData<Filter>

        finalFilter = categoryDependingFilter

        // Each new filter swaps to a fresh repository LiveData for that query.
        currentData = finalFilter.switchMap {
            projectsAndTasksRepository.getProjectsAndTasksLiveData(it)
        }

        // Starts with only the live-trackable restriction and the node-number setting;
        // setCurrentProject below fills in motherId.
        val initialFilter = Filter(
            onlyLiveTrackableData = showLiveTrackableTasksOnly,
            isNumberHeaderEnabled = appPrefs.isNodeNumbersEnabled
        )

        // load last category from preferences
        val allowedCategories = determineAllowedCategories()
        val categoryOfLastVisit = loadCurrentCategory()
        var targetCategory =
            if (allowedCategories.contains(categoryOfLastVisit)) categoryOfLastVisit else allowedCategories[0]

        _categories.value = allowedCategories
        _filter.value = initialFilter

        // The initial project becomes the root only with initialProjectAsRoot; otherwise, or if it
        // was not found, the repository root is used.
        rootProject = initialProject?.takeIf { initialProjectAsRoot } ?: projectsAndTasksRepository.getRootProject()
        // A project saved on the last visit wins over the root, unless the action check below
        // overrides it.
        var targetProject = loadCurrentProject() ?: rootProject
        // Navigation and picker actions open the requested project and, if allowed, the ALL
        // category so that its contents are shown.
        if (initialProject != null && action in setOf("navigateToProject", "pickProject", "pickNode", "pickTask")) {
            targetProject = initialProject
            if (allowedCategories.contains(Category.ALL)) targetCategory = Category.ALL
        }

        // An allowed initialCategory wins over everything above. Example: "pickTask" with a found
        // initial project sets ALL, but the default initialCategory RECENT replaces it whenever
        // RECENT is allowed.
        initialCategory?.let { initial ->
            targetCategory = if (allowedCategories.contains(initial)) initial else targetCategory
        }

        // Project first, then category, so targetCategory, which is applied second, is what
        // remains and is saved.
        setCurrentProject(targetProject!!)
        setCurrentCategory(targetCategory, true)

        // Published last, so the search branch of the combined filter sees the chosen root rather
        // than the seed value.
        rootProjectLiveData.value = rootProject
    }

}

// preference keys
const val PROJECTSTASKS_CATEGORY_NAME = "PROJECTSTASKS_CATEGORY_NAME"
/**
 * Key for the project id saved by saveCurrentProject, where -1 is stored when there is no current
 * project.
 */
const val PROJECTSTASKS_CURRENT_PROJECT_ID = "PROJECTSTASKS_CURRENT_PROJECT_ID"
