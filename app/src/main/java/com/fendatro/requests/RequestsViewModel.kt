package com.fendatro.requests

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.library.data.model.Request
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.managers.RequestRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.mvvm.MoreTransformations
import com.fendatro.library.mvvm.NonNullLiveData
import com.fendatro.library.mvvm.NonNullMutableLiveData
import com.fendatro.library.permissions.Permission
import com.fendatro.library.permissions.PermissionResolver
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import javax.inject.Inject
import kotlinx.coroutines.launch

class RequestsViewModel : ViewModel() {

    companion object {
        private const val PULL_INTERVAL_MONTHS = 6
        private const val INITIAL_PULL_LIMIT = 50

        // Prevent infinite recursive data requests to the API.
        private const val MAX_GAP_DAYS = 550L
    }

    @Inject
    lateinit var requestRepository: RequestRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var permissionResolver: PermissionResolver

    @Inject
    lateinit var appPrefs: AppPrefs

    private lateinit var lowestMonth: Day
    private lateinit var highestMonth: Day

    init {
        App.appComponent.inject(this)
    }

    /**
     * Must stay below the init block that injects, because initializers run in textual order and
     * userRepository is read here.
     */
    private val _userPickerVisibility = MutableLiveData(
        canSeeOtherUsersRequests(userRepository.requireLoggedInUser())
    )
    val userPickerVisibility: LiveData<Boolean>
        get() = _userPickerVisibility

    private val _usersAndGroups = NonNullMutableLiveData<List<UserOrGroup>>(emptyList())
    val usersAndGroups: NonNullLiveData<List<UserOrGroup>> = _usersAndGroups

    private val _users = MutableLiveData<List<User>>()
    val users: LiveData<List<User>> get() = _users

    private val _statuses = MutableLiveData(emptyList<Int>())
    val statuses: LiveData<List<Int>>
        get() = _statuses

    private val _busy = MutableLiveData(false)
    val busy: LiveData<Boolean>
        get() = _busy

    private var anchorDate: Day = Day.today()

    /**
     * An empty status list means no status filter.
     */
    val isFilterSet: LiveData<Boolean> = statuses.map { it.isNotEmpty() }

    var requests: LiveData<List<Request>>

    var noData: LiveData<Boolean>

    val pullDataFailure = LiveEvent<Throwable>()

    val showAnchorDate = LiveEvent<Day>()

    /**
     * loadFilters ends in setUsers, which calls pullData and reads anchorDate, so anchorDate and
     * the LiveData fields above must be declared before this block.
     */
    init {
        loadFilters()

        requests = MoreTransformations.combineLatest(users, statuses) { users, statuses ->
            RequestRepository.Filter(users, statuses)
        }.switchMap {
            requestRepository.getRequestsLiveData(it)
        }
        // Stays false while busy or before requests has emitted anything, so an empty state is not
        // shown during loading.
        noData = MoreTransformations.combineLatest(busy, requests) { busy, requests ->
            busy == false && requests != null && requests.isEmpty()
        }
    }

    fun setUsersAndGroups(usersAndGroups: List<UserOrGroup>?) {
        // Null or empty input falls back to the logged-in user, so the stored selection is never
        // empty.
        _usersAndGroups.value = usersAndGroups.takeUnless { it.isNullOrEmpty() }
            ?: listOf(userRepository.requireLoggedInUser())
        saveFilters()
        applyUsersAndGroups(_usersAndGroups.value)
    }

    fun setUsers(users: List<User>) {
        _users.value = users
        pullData(anchorDate)
    }

    fun getUser(userId: Int): User = userRepository.getUser(userId)

    /**
     * users is set by loadFilters during construction, so it is non-null here.
     */
    fun refresh() = setUsers(users.value!!)

    fun setStatusFilter(statuses: List<Int>?) {
        _statuses.value = statuses ?: emptyList()
        saveFilters()
    }

    val shouldShowNodeNumbers: Boolean
        get() = appPrefs.isNodeNumbersEnabled

    fun hasAnyRequests(): Boolean =
        requestRepository.hasRequests(users.value)

    private fun loadFilters() {
        // load persisted filters - default is own requests shown
        _usersAndGroups.value =
            appPrefs.getUsersAndGroups("REQUESTS_FILTER_USERS_AND_GROUPS", listOf(userRepository.requireLoggedInUser()))
        applyUsersAndGroups(_usersAndGroups.value)

        val initialStatuses = appPrefs.getIntegers("REQUESTS_FILTER_STATUSES")
        _statuses.value = initialStatuses
    }

    private fun saveFilters() {
        appPrefs.setUsersAndGroups("REQUESTS_FILTER_USERS_AND_GROUPS", _usersAndGroups.value)
        // _statuses is only ever assigned non-null lists, so the !! holds.
        appPrefs.setIntegers("REQUESTS_FILTER_STATUSES", statuses.value!!)
    }


    fun applyUsersAndGroups(usersAndGroups: List<UserOrGroup>) {
        // Copied into an ArrayList so retainAll does not mutate the list returned by the
        // repository.
        val matchingUsers = ArrayList(userRepository.getUsers(usersAndGroups))
        // can only show the requests of users we also have permission to read absence data
        matchingUsers.retainAll(userRepository.getUsers(Permission.ABSENCES__READ_USERS))
        // if no users remain, fall back to the logged in user
        if (matchingUsers.isEmpty()) {
            matchingUsers.add(userRepository.requireLoggedInUser())
        }
        setUsers(matchingUsers)
    }

    /**
     * @param firstVisibleItem the first visible item in the view.
     * This informs if newer data need to be pulled when it approaches the known highest month.
     * @param lastVisibleItem the last visible item in the view.
     * This informs if older data need to be pulled when it approaches the known lowest month.
     */
    fun pullMoreDataIfNeeded(firstVisibleItem: Request?, lastVisibleItem: Request?) {
        val firstVisibleDate = firstVisibleItem?.requestDate?.let { Day(it) }
        val lastVisibleDate = lastVisibleItem?.requestDate?.let { Day(it) }

        // keep for when the user refreshes/changes filters
        firstVisibleDate?.let { anchorDate = it }

        // A null date means nothing is visible, so both directions are pulled.
        if (firstVisibleDate == null || highestMonth <= firstVisibleDate.withDayOfMonth(1)) {
            pullNewerData(highestMonth)
        }

        if (lastVisibleDate == null || lowestMonth >= lastVisibleDate.withDayOfMonth(1)) {
            pullOlderData(lowestMonth)
        }
    }

    /**
     * Resets the known month range to the month of [anchorDate] and pulls the initial requests,
     * limited to [INITIAL_PULL_LIMIT].
     */
    private fun pullData(anchorDate: Day) {
        lowestMonth = anchorDate.withDayOfMonth(1)
        // Both bounds start at the anchor month, and the pulls below only widen them.
        highestMonth = lowestMonth // only expanding

        // safe to enter in the coroutine scope
        val users = users.value!!

        viewModelScope.launch {
            try {
                _busy.value = true
                // showAnchorDate fires only after a successful pull, so the view scrolls to data
                // that exists.
                requestRepository.pullInitialRequests(users, anchorDate, INITIAL_PULL_LIMIT)
                showAnchorDate.setEventValue(anchorDate)
            } catch (ex: Exception) {
                pullDataFailure.setEventValue(ex)
            } finally {
                _busy.value = false
            }
        }
    }

    /**
     * Pulls data older than [currentLowestMonth]; while nothing is found, keeps going back as long
     * as the gap stays below [MAX_GAP_DAYS].
     */
    private fun pullOlderData(currentLowestMonth: Day) {
        // every pull covers [PULL_INTERVAL_MONTHS] months before the current lowest month
        val olderInterval = DayInterval(
            currentLowestMonth.minusMonths(PULL_INTERVAL_MONTHS).withDayOfMonth(1),
            currentLowestMonth.withMaximumDayOfMonth()
        )

        // safe to enter in the coroutine scope
        val users = users.value!!

        viewModelScope.launch {
            try {
                _busy.value = true
                // Example: for a current lowest month of March 1, this covers September 1 of the
                // year before through March 31, overlapping the current month.
                requestRepository.pullRequests(olderInterval, users)

                // determine the actual lowest day, to know if there is an actual gap of missing days
                val lowestRequest = requestRepository.getRequests(olderInterval, users)
                if (lowestRequest.isNotEmpty()) {
                    // first() is taken as the earliest request, so getRequests must return them
                    // sorted ascending by date.
                    lowestMonth = Day(lowestRequest.first().requestDate).withDayOfMonth(1)
                } else {
                    val nextMonth = currentLowestMonth.minusMonths(PULL_INTERVAL_MONTHS)
                    // lowestMonth is unchanged in this branch, so the gap grows by six months with
                    // each empty step. The recursion stops once the gap reaches MAX_GAP_DAYS.
                    if (DayInterval(nextMonth, lowestMonth).daysCount < MAX_GAP_DAYS) {
                        pullOlderData(nextMonth)
                    }
                }
            } catch (ex: Exception) {
                pullDataFailure.setEventValue(ex)
            } finally {
                _busy.value = false
            }
        }
    }

    /**
     * Pulls data newer than [currentHighestMonth]; while nothing is found, keeps going forward as
     * long as the gap stays below [MAX_GAP_DAYS].
     */
    private fun pullNewerData(currentHighestMonth: Day) {
        // every pull covers [PULL_INTERVAL_MONTHS] months after the current highest month
        val nextInterval = DayInterval(
            currentHighestMonth.plusMonths(1).withDayOfMonth(1),
            currentHighestMonth.plusMonths(PULL_INTERVAL_MONTHS).withMaximumDayOfMonth()
        )

        // safe to enter in the coroutine scope
        val users = users.value!!

        viewModelScope.launch {
            try {
                _busy.value = true
                // Example: for a current highest month of March 1, this covers April 1 through
                // September 30. Unlike the older pull, it does not include the current month.
                requestRepository.pullRequests(nextInterval, users)

                // determine the actual highest day, to know if there is an actual gap of missing days
                val highestRequest = requestRepository.getRequests(nextInterval, users)
                if (highestRequest.isNotEmpty()) {
                    // last() is taken as the latest request, which relies on the same ascending
                    // order.
                    highestMonth = Day(highestRequest.last().requestDate).withDayOfMonth(1)
                } else {
                    val nextMonth = currentHighestMonth.plusMonths(PULL_INTERVAL_MONTHS)
                    // The gap is measured from the unchanged highestMonth, which bounds the
                    // forward recursion the same way as the backward one.
                    if (DayInterval(highestMonth, nextMonth).daysCount < MAX_GAP_DAYS) {
                        pullNewerData(nextMonth)
                    }
                }
            } catch (ex: Exception) {
                pullDataFailure.setEventValue(ex)
            } finally {
                _busy.value = false
            }
        }
    }

    private fun canSeeOtherUsersRequests(user: User): Boolean {
        val approvedByOrMyManager = permissionResolver.resolveUsers(
            user.id,
            Permission.ABSENCES__READ_USERS,
            Permission.TIMETRACKINGS__READ_USERS
        )

        return when {
            // True only if the resolved users include someone other than this user. A result
            // holding just the user alone gives false.
            approvedByOrMyManager.isNotEmpty() &&
                    (approvedByOrMyManager.size != 1 || !approvedByOrMyManager.contains(user)) -> true
            else -> false
        }
    }
}
