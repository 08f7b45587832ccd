/*
 * Holds the state of a screen that lists user statuses, built from a repository's status list, a
 * category choice and a filter. The category and the department and team ids of the filter are
 * kept in app preferences and restored when the view model is created. Changing the category
 * rewrites the status flags of the filter. Each filter change replaces the status source, and the
 * no-data check, the violations count, the selected groups and the select-all flag are derived
 * from it. The busy state is derived from task switching and the repository's pulling state.
 */
package com.fendatro.statusoverview

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.R
import com.fendatro.library.data.model.UserGroup
import com.fendatro.library.data.model.UserStatusDAO
import com.fendatro.library.data.model.UserStatusDetail
import com.fendatro.library.managers.UserStatusRepository.PullingState
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.mvvm.combineLatest
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Preference reads in init need appPrefs, so injection has to run first.
 */
class StatusOverviewViewModel(
    application: Application,
    initialCategory: Category?,
    initialFilter: UserStatusDAO.Filter?
) : BaseUserStatusViewModel(application) {

    @Inject
    lateinit var appPrefs: AppPrefs

    val data: LiveData<List<UserStatusDetail>>
    val searching: LiveData<Boolean>
    val noData: LiveData<Boolean>
    val violationsCount: LiveData<Int>
    val busy: LiveData<BusyState>
    val selectedUserGroups: LiveData<List<UserGroup>>
    val showSelectAll: LiveData<Boolean>
    val pullDataFailure: LiveEvent<Throwable>

    private val _currentCategory: MutableLiveData<Category>
    private val _filter: MutableLiveData<UserStatusDAO.Filter>
    private val shouldShowViolations: Boolean

    enum class BusyState {
        IDLE, BACKGROUND, BLOCKING
    }

    /**
     * The companion valueOf(Int) maps a chip id to a category, and any unknown id falls back to
     * ALL.
     */
    enum class Category(
        var id: Int,
        val noDataMessage: Int,
        val noFilteredDataMessage: Int
    ) {
        VIOLATIONS(
            R.id.chip_violations,
            R.string.statusoverview_nodata_violations_message,
            R.string.statusoverview_nodata_violations_filtered_message
        ),
        ALL(
            R.id.chip_all,
            R.string.statusoverview_nodata_message,
            R.string.statusoverview_nodata_filtered_message
        ),
        WORKING(
            R.id.chip_working,
            R.string.statusoverview_nodata_working_message,
            R.string.statusoverview_nodata_working_filtered_message
        ),
        BREAK(
            R.id.chip_break,
            R.string.statusoverview_nodata_break_message,
            R.string.statusoverview_nodata_break_filtered_message
        ),
        ABSENT(
            R.id.chip_absent,
            R.string.statusoverview_nodata_absent_message,
            R.string.statusoverview_nodata_absent_filtered_message
        ),
        OFFLINE(
            R.id.chip_offline,
            R.string.statusoverview_nodata_offline_message,
            R.string.statusoverview_nodata_offline_filtered_message
        );

        companion object {
            fun valueOf(id: Int): Category {
                return values().find { it.id == id } ?: ALL
            }
        }
    }

    /**
     * The initial category and filter are saved before being loaded, so values passed in win over
     * what was stored earlier.
     */
    init {
        App.getAppComponent().inject(this)

        initialCategory?.let {
            saveCurrentCategory(it)
        }

        initialFilter?.let {
            saveFilter(it)
        }

        shouldShowViolations = userRepository.requireLoggedInUser().isManager
        _currentCategory = MutableLiveData(loadCurrentCategory())
        // Only department and team ids come back from preferences, so the other filter fields
        // start at their defaults. The filter getter reads _filter, so _filter has to be assigned
        // before the derived values below use it.
        _filter = MutableLiveData(loadFilter())

        // Each new filter swaps in a fresh repository LiveData, so data always reflects the latest
        // filter.
        data = filter.switchMap { filter ->
            userStatusRepository.getUserStatusesLiveData(filter)
        }
        searching = filter.map { it.searching }
        // Shown only when not in RELOAD and the data is a non-null empty list. Null data gives
        // false.
        noData = userStatusRepository.pullingState.combineLatest(data) { pullingState, data ->
            val shouldBeShown = pullingState != PullingState.RELOAD && data?.isEmpty() ?: false
            // Switching to ALL rewrites the filter, which makes data emit again for the wider
            // query.
            if (shouldBeShown && _currentCategory.value == Category.VIOLATIONS) {
                // violations category selected, but no data => reset category to "ALL"
                setCurrentCategory(Category.ALL)
            }
            shouldBeShown
        }
        // Recounted on each data emission using the current filter. Users who are not managers
        // always get 0.
        violationsCount = data.map {
            if (shouldShowViolations) {
                userStatusRepository.getViolationsCount(filter.value)
            } else {
                0
            }
        }.distinctUntilChanged()

        // Active task switching outranks the pulling state. For example, switching false with
        // REFRESH gives BACKGROUND, and switching true with REFRESH gives BLOCKING.
        busy = switchingTasks.combineLatest(
            userStatusRepository.pullingState,
            { switching, pullingState ->
                if (switching == true) {
                    BusyState.BLOCKING
                } else when (pullingState) {
                    PullingState.RELOAD -> BusyState.BLOCKING
                    PullingState.REFRESH -> BusyState.BACKGROUND
                    else -> BusyState.IDLE
                }
            }
        ).distinctUntilChanged()

        // Departments are added first, then teams. Null id sets add nothing.
        selectedUserGroups = filter.map {
            return@map mutableListOf<UserGroup>().apply {
                it.departmentIds?.let { departmentIds ->
                    addAll(userRepository.getDepartments(departmentIds.toList()))
                }
                it.teamIds?.let { teamIds ->
                    addAll(userRepository.getTeams(teamIds.toList()))
                }
            }
        }

        // A null searching value counts as not false, so nothing is shown until searching is known
        // to be false.
        showSelectAll = searching.combineLatest(selectedUserGroups) { searching, selectedGroups ->
            searching == false && !selectedGroups.isNullOrEmpty() && isStartOrStopPermittedForOthers()
        }

        pullDataFailure = userStatusRepository.pullingFailure
    }

    /**
     * Each call wraps the source in a new distinctUntilChanged LiveData.
     */
    fun getCurrentCategory(): LiveData<Category> {
        return _currentCategory.distinctUntilChanged()
    }

    val filter: LiveData<UserStatusDAO.Filter>
        get() = _filter

    suspend fun refreshIfNeeded() {
        userStatusRepository.refreshIfNeeded()
    }

    fun reload(): Job = viewModelScope.launch {
        userStatusRepository.reload()
    }

    /**
     * The search edits below change only the in-memory filter and are not written to preferences,
     * unlike setFilter.
     */
    fun enterSearchMode() {
        _filter.value = filter.value!!.copy(searching = true)
    }

    fun leaveSearchMode() {
        _filter.value = filter.value!!.copy(searching = false, searchText = null)
    }

    fun setFilter(filter: UserStatusDAO.Filter) {
        _filter.value = filter
        saveFilter(filter)
    }

    fun getSearchText(): String? {
        return _filter.value?.searchText
    }

    fun setSearchText(text: String?) {
        _filter.value = filter.value!!.copy(searchText = text)
    }

    /**
     * ALL clears every status flag, and each other category sets just its own flag. VIOLATIONS
     * also sets violationsFilter.
     */
    fun setCurrentCategory(category: Category) {
        _currentCategory.value = category
        saveCurrentCategory(category)
        setFilter(
            filter.value!!.copy(
                isWorking = category == Category.WORKING,
                isOnBreak = category == Category.BREAK,
                isOffline = category == Category.OFFLINE,
                isAbsent = category == Category.ABSENT,
                isViolations = category == Category.VIOLATIONS,
                violationsFilter = category == Category.VIOLATIONS
            )
        )
    }

    fun isFilteredByUserGroups(): Boolean {
        return !filter.value?.departmentIds.isNullOrEmpty() ||
                !filter.value?.teamIds.isNullOrEmpty()
    }

    private fun loadFilter(): UserStatusDAO.Filter {
        return UserStatusDAO.Filter(
            departmentIds = appPrefs.getIntegers("STATUSOVERVIEW_FILTER_DEPARTMENT_IDS"),
            teamIds = appPrefs.getIntegers("STATUSOVERVIEW_FILTER_TEAM_IDS")
        )
    }

    private fun saveFilter(filter: UserStatusDAO.Filter) {
        // A null id set is stored as an empty set.
        appPrefs.setIntegers(
            "STATUSOVERVIEW_FILTER_DEPARTMENT_IDS",
            filter.departmentIds ?: setOf()
        )
        appPrefs.setIntegers("STATUSOVERVIEW_FILTER_TEAM_IDS", filter.teamIds ?: setOf())
    }


    /**
     * The stored name resolves through the enum's built-in valueOf(String), which throws
     * IllegalArgumentException for a name matching no constant.
     */
    private fun loadCurrentCategory(): Category {
        val storedName = appPrefs.getString(
            "STATUSOVERVIEW_CATEGORY_NAME",
            Category.ALL.name
        )!!
        return Category.valueOf(storedName)
    }

    private fun saveCurrentCategory(category: Category) {
        appPrefs.setString("STATUSOVERVIEW_CATEGORY_NAME", category.name)
    }

    /**
     * Returns group ids when the users of the selected groups are exactly the permitted selected
     * users. Otherwise it returns each permitted selected id with a "u" prefix, so 7 becomes "u7".
     */
    fun getUserAndGroupIdsToStartFor(userIds: List<Int>): List<String> {
        val selection =
            selectedUserGroups.value ?: listOf()

        val usersInSelection = userRepository.getUsers(selection)
        val allAffectedUserIds = usersInSelection.toSet().map { it.provideId() }.toSet()
        // Ids outside startPermittedUserIds are dropped before the comparison, so an unpermitted
        // extra id does not stop the group form from being chosen.
        val actualUserIdsSelected = userIds.filter { startPermittedUserIds.contains(it) }.toSet()

        return if (allAffectedUserIds == actualUserIdsSelected) {
            selection.map { it.userOrGroupId }
        } else {
            actualUserIdsSelected.map { "u$it" }
        }
    }
}
