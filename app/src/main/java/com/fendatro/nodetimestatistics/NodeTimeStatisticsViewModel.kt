/*
 * Holds and persists the filter state for a per-node time statistics screen: the current project,
 * selected users and groups, sort, search, and the chosen interval. All of it except search is
 * written to AppPrefs by saveFilters and restored by loadFilters during construction.
 * getNodesWithTimePerUser reloads statistics from the repository each time the filter changes, for
 * the interval passed in. Loads report progress through a shared busy counter and report errors
 * through the failure event. The second init block must stay below the backing fields, because
 * loadFilters reads and writes them.
 */
package com.fendatro.nodetimestatistics

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter
import com.fendatro.intervaldata.IntervalUtils
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.mvvm.MoreTransformations
import com.fendatro.library.mvvm.NonNullLiveData
import com.fendatro.library.mvvm.NonNullMutableLiveData
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval

import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

import kotlinx.coroutines.launch

import org.joda.time.YearMonth

/**
 * isProjectsAllowed picks the default sort and decides whether the filter is scoped to a project
 * or limited to tasks.
 */
class NodeTimeStatisticsViewModel(
    val isProjectsAllowed: Boolean = true,
    val shouldShowTargetDuration: Boolean = true
) :
    ViewModel() {

    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var nodeTimeStatisticsRepository: NodeTimeStatisticsRepository

    init {
        // Injection must come before the property initializers (breadcrumbs maps at once) and loadFilters.
        App.appComponent.inject(this)
    }

    /**
     * Counts loads that are still running, so busy stays true until the last overlapping load
     * ends.
     */
    private val busyCount = AtomicInteger()
    private val _busy = MutableLiveData<Boolean>()
    private val currentProject = NonNullMutableLiveData(Node())
    private val filter =
        NonNullMutableLiveData(NodeTimeStatisticsRepository.Filter())
    private val _usersAndGroups = NonNullMutableLiveData(listOf<UserOrGroup>())
    private val _users = MutableLiveData<List<User>>()

    private val _day = NonNullMutableLiveData(Day.today())
    private val _intervalType = NonNullMutableLiveData(AbstractIntervalDataPageAdapter.IntervalType.DAY)
    /**
     * Read only while the interval type is CUSTOM, and it must be non-null then, because
     * currentInterval unwraps it with !!.
     */
    private val customInterval = MutableLiveData<DayInterval?>(null)

    val sort = filter.map { it.sort }
    val searching = filter.map { it.searching }

    /**
     * For CUSTOM the stored interval is used as it is; for every other type the interval is
     * derived from the day and the type through IntervalUtils.
     */
    val currentInterval = MoreTransformations.combineLatest(
        _intervalType,
        _day,
        customInterval
    ) { type, day, interval ->
        if (type == AbstractIntervalDataPageAdapter.IntervalType.CUSTOM) {
            interval!!
        } else {
            IntervalUtils.createInterval(
                day!!, type!!
            )
        }
    }

    val breadcrumbs = currentProject.map { project ->
        projectsAndTasksRepository.getCanonicalPath(
            project
        )
    }

    val failure = LiveEvent<Exception>()

    /**
     * Runs after every backing field above it is initialised; placing it earlier would let
     * loadFilters touch fields that are not yet set.
     */
    init {
        loadFilters()
    }

    /**
     * switchMap creates a fresh LiveData and coroutine for each filter value and drops the
     * previous source. A slower earlier load therefore cannot overwrite newer results. The
     * interval is fixed for each call, so callers need a new call for a new interval.
     */
    fun getNodesWithTimePerUser(interval: DayInterval): LiveData<List<NodeWithTimePerUser>> {
        return filter.switchMap { filter ->
            val data = MutableLiveData<List<NodeWithTimePerUser>>()

            viewModelScope.launch {
                try {
                    increaseBusy()
                    val statistics =
                        nodeTimeStatisticsRepository.getNodeTimeStatistics(interval, filter)
                    data.postValue(statistics)
                } catch (e: Exception) {
                    // On failure the list becomes empty rather than keeping stale data, and the
                    // exception is raised once as an event.
                    data.postValue(listOf())
                    failure.setEventValue(e)
                } finally {
                    decreaseBusy()
                }
            }

            data
        }
    }

    val busy: LiveData<Boolean>
        get() = _busy

    val usersAndGroups: NonNullLiveData<List<UserOrGroup>>
        get() = _usersAndGroups

    val users: LiveData<List<User>>
        get() = _users

    /**
     * Example: a readable list of [me] gives false, while [me, other], [other] or any list with
     * two or more users gives true. An empty list gives false.
     */
    val canSeeOtherUsersStatistics: Boolean
        get() {
            val thisUser = userRepository.requireLoggedInUser()
            val users = userRepository.getUsers(Permission.TIMETRACKINGS__READ_USERS)

            return users.isNotEmpty() && (users.size != 1 || !users.contains(thisUser))
        }

    val intervalType: NonNullLiveData<AbstractIntervalDataPageAdapter.IntervalType>
        get() = _intervalType

    val day: Day
        get() = _day.value

    val week: Day
        get() = DateUtils.firstDayOfWeek(_day.value)

    val month: YearMonth
        get() {
            val day = day
            return YearMonth(day.year, day.monthOfYear)
        }

    val year: Int
        get() = day.year

    val searchText: String?
        get() = filter.value.searchText

    val isSearching: Boolean
        get() = filter.value.searching

    val shouldHideProjectPath: Boolean
        get() = isProjectsAllowed && !isSearching

    /**
     * Each filter update here can start a new load through getNodesWithTimePerUser. Leaving search
     * mode first can therefore cause two reloads.
     */
    fun setCurrentProject(project: Node) {
        currentProject.setValue(project)
        // saveFilters reads currentProject, not filter.projectId, so saving before the filter update
        // still stores the new project.
        saveFilters()

        if (isSearching) {
            leaveSearchMode()
        }

        filter.setValue(filter.value.copy(projectId = project.id))
    }

    /**
     * Search text and search mode are never saved, so they reset with each new ViewModel.
     */
    fun setSearchText(searchText: String?) {
        filter.setValue(filter.value.copy(searchText = searchText))
    }

    fun setSort(sortOrder: NodeTimeStatisticsRepository.Filter.Sort) {
        filter.setValue(filter.value.copy(sort = sortOrder))

        saveFilters()
    }

    /**
     * An empty selection is replaced by the logged-in user, so the users filter is never built
     * from an empty list here.
     */
    fun setUsersAndGroups(usersAndGroups: List<UserOrGroup>) {
        applyUsersAndGroups(
            // fall back to the logged in user
            if (usersAndGroups.isEmpty()) listOf(userRepository.requireLoggedInUser()) else usersAndGroups
        )

        saveFilters()
    }

    /**
     * Choosing a new type always jumps to the interval around today. During loadFilters a stored
     * DAY type returns early, since DAY is already the initial value.
     */
    fun setIntervalType(intervalType: AbstractIntervalDataPageAdapter.IntervalType) {
        if (intervalType == _intervalType.value) return

        setInterval(intervalType, Day.today())
    }

    /**
     * Comparing the intervals built from the old and new day skips updates that land in the same
     * interval. Storing newInterval.start keeps _day at an interval start. The day is not saved.
     */
    fun setDay(day: Day) {
        val currentInterval =
            IntervalUtils.createInterval(this.day, _intervalType.value)
        val newInterval = IntervalUtils.createInterval(
            day,
            _intervalType.value
        )

        if (currentInterval != newInterval) {
            _day.value = newInterval.start
        }
    }

    /**
     * setWeek, setMonth and setYear all reduce to setDay with the interval's first day.
     */
    fun setWeek(week: DayInterval) {
        setDay(week.start)
    }

    fun setMonth(month: DayInterval) {
        setDay(month.start)
    }

    fun setYear(year: DayInterval) {
        setDay(year.start)
    }

    fun setCustomInterval(interval: DayInterval) {
        // The interval is set before the type: a CUSTOM type makes currentInterval read it at once.
        // saveFilters then sees CUSTOM and writes the stored interval.
        customInterval.value = interval
        _intervalType.value = AbstractIntervalDataPageAdapter.IntervalType.CUSTOM
        saveFilters()
    }

    private fun setInterval(intervalType: AbstractIntervalDataPageAdapter.IntervalType, dayInInterval: Day) {
        val interval = IntervalUtils.createInterval(
            dayInInterval, intervalType
        )

        // Stores the interval's start rather than the given day, matching the normalisation in
        // setDay.
        _day.value = interval.start
        _intervalType.value = intervalType
        saveFilters()
    }

    /**
     * Returns false at the root so the caller can handle back navigation itself. Otherwise it
     * returns true even when the parent is not found, and the project stays as it was.
     */
    fun navigateUp(): Boolean {
        val project = currentProject.value
        if (project == projectsAndTasksRepository.rootProject) {
            return false
        }

        // A project without motherId is looked up by id 0.
        val parentId = project.motherId ?: 0
        val parentProject = projectsAndTasksRepository.getProject(parentId)

        if (parentProject != null) {
            setCurrentProject(parentProject)
        }

        return true
    }

    fun enterSearchMode() {
        filter.setValue(filter.value.copy(searching = true))
    }

    fun leaveSearchMode() {
        filter.setValue(filter.value.copy(searching = false, searchText = null))
    }

    /**
     * postValue lets these run from any thread, but LiveData delivers only the latest posted
     * value. Example: two overlapping loads count 1, 2, 1, 0, so busy reads true until both
     * finish.
     */
    internal fun increaseBusy() {
        val current = busyCount.addAndGet(1)
        _busy.postValue(current > 0)
    }

    internal fun decreaseBusy() {
        val current = busyCount.addAndGet(-1)
        _busy.postValue(current > 0)
    }

    private fun loadFilters() {
        // restore the persisted filters
        var project = projectsAndTasksRepository.getProject(
            appPrefs.getInt(
                KEY_PROJECT, -1
            )
        )

        if (project == null) {
            // fall back to the rootProject
            project = projectsAndTasksRepository.rootProject
        }

        // Throws if the root project is also null.
        currentProject.setValue(requireNotNull(project))

        val sort = appPrefs.getString(KEY_SORT_ORDER, null)?.let(NodeTimeStatisticsRepository.Filter.Sort::valueOf)
            ?: if (isProjectsAllowed) NodeTimeStatisticsRepository.Filter.Sort.SORT_ORDER else NodeTimeStatisticsRepository.Filter.Sort.NAME
        // The filter is replaced as a whole. This must happen before applyUsersAndGroups, or the
        // fresh Filter would drop the users copied into it.
        filter.setValue(
            NodeTimeStatisticsRepository.Filter(
                sort = sort,
                searchNodeNumbers = appPrefs.isNodeNumbersEnabled,
                projectId = if (isProjectsAllowed) project.id else null,
                tasksOnly = !isProjectsAllowed
            )
        )

        // fall back to the logged in user
        applyUsersAndGroups(
            appPrefs.getUsersAndGroups(
                KEY_USERS_AND_GROUPS, listOf(userRepository.requireLoggedInUser())
            )
        )

        val intervalType = appPrefs.getString(KEY_INTERVAL_TYPE, null)?.let(AbstractIntervalDataPageAdapter.IntervalType::valueOf) ?: AbstractIntervalDataPageAdapter.IntervalType.DAY
        // Both branches end in setCustomInterval or setIntervalType, which save the restored
        // values again. A DAY type is the exception, because it returns early.
        if (intervalType == AbstractIntervalDataPageAdapter.IntervalType.CUSTOM) {
            var interval = appPrefs.getString(KEY_CUSTOM_INTERVAL, null)?.let { DayInterval.parse(it) }

            // Falls back to an interval built from today when no custom interval was stored.
            if (interval == null) {
                interval = IntervalUtils.createInterval(Day.today(), intervalType)
            }

            setCustomInterval(interval)
        } else {
            setIntervalType(intervalType)
        }
    }

    /**
     * The selected day and the search state are not stored, so non-custom intervals reopen around
     * today.
     */
    private fun saveFilters() {
        appPrefs.setInt(KEY_PROJECT, currentProject.value.id)
        appPrefs.setUsersAndGroups(KEY_USERS_AND_GROUPS, usersAndGroups.value)
        appPrefs.setString(KEY_INTERVAL_TYPE, intervalType.value.name)

        // A stored custom interval is overwritten only while CUSTOM is active, so switching away
        // keeps the last one for later restores.
        if (intervalType.value == AbstractIntervalDataPageAdapter.IntervalType.CUSTOM && customInterval.value != null) {
            appPrefs.setString(KEY_CUSTOM_INTERVAL, customInterval.value.toString())
        }

        appPrefs.setString(KEY_SORT_ORDER, filter.value.sort.name)
    }

    /**
     * Resolves the selected users and groups into concrete users, pushes them into the filter
     * (which starts a reload) and exposes them. It does not save; callers do that.
     */
    private fun applyUsersAndGroups(usersAndGroups: List<UserOrGroup>) {
        _usersAndGroups.value = usersAndGroups

        val users = userRepository.getUsers(usersAndGroups)
        filter.value = filter.value.copy(users = users)
        _users.value = users
    }

    /**
     * Preference keys for the saved filters; renaming one makes its previously stored value
     * unreadable.
     */
    companion object {
        private const val KEY_PROJECT = "NODETIMESTATISTICS_FILTER_PROJECT"
        private const val KEY_USERS_AND_GROUPS = "NODETIMESTATISTICS_FILTER_USERS_AND_GROUPS"
        private const val KEY_INTERVAL_TYPE = "NODETIMESTATISTICS_FILTER_INTERVAL_TYPE"
        private const val KEY_CUSTOM_INTERVAL = "NODETIMESTATISTICS_FILTER_CUSTOMINTERVAL"
        private const val KEY_SORT_ORDER = "NODETIMESTATISTICS_FILTER_SORT_ORDER"
    }
}
