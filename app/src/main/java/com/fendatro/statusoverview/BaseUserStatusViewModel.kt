/*
 * Holds the view-model state behind starting and stopping live time tracking for the logged-in
 * user and for other users shown on a status pane. Start and stop requests are first filtered
 * against permitted user id sets, which are computed once at construction from configuration and
 * user permissions. The logged-in user's own tracking goes through the live tracker with a shared
 * callback, while other users are handled by online calls. When location access is missing for the
 * logged-in user, the request is parked in pending fields and replayed by
 * onLocationAccessProvided. A counter of outstanding operations drives the switchingTasks flag,
 * and results and failures leave through one-shot events.
 */
package com.fendatro.statusoverview

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.dashboard.RefreshableViewModel
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.managers.AbsenceManager
import com.fendatro.library.managers.LiveTimeTracker
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.TimetrackingRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.managers.UserStatusRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.Configuration
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

open class BaseUserStatusViewModel(app: Application) : RefreshableViewModel(app) {

    @Inject
    lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository

    @Inject
    lateinit var timetrackingRepository: TimetrackingRepository

    @Inject
    lateinit var absenceManager: AbsenceManager

    @Inject
    lateinit var liveTimeTracker: LiveTimeTracker

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var userStatusRepository: UserStatusRepository

    @Inject
    lateinit var configuration: Configuration

    /**
     * Requests parked while waiting for location access; they are read back only by
     * onLocationAccessProvided.
     */
    private var pendingStartUsers: List<User>? = null
    private var pendingStartTimetracking: Timetracking? = null
    internal var pendingStopUserIds: Set<Int>? = null

    var lastPickedTask: Node? = null
        private set

    /**
     * Set to the number of users when a batch starts and decremented once per finished user, so
     * switchingTasks stays true until the last one completes.
     */
    internal val switchingTasksCount = AtomicInteger()

    val switchTaskFinished: LiveEvent<User> = LiveEvent()

    val switchTaskFinishedForOther: LiveEvent<User> = LiveEvent()

    val startTaskFailure: LiveEvent<Throwable> = LiveEvent()

    val stopTaskFailure: LiveEvent<Throwable> = LiveEvent()

    val locationAccessRequest: LiveEvent<Int> = LiveEvent()

    val switchTaskFailure: LiveEvent<Throwable> = LiveEvent()

    val switchingTasks: MutableLiveData<Boolean> = MutableLiveData(false)

    protected val startPermittedUserIds: Set<Int>

    protected val stopPermittedUserIds: Set<Int>

    /**
     * Injection must run before the permission sets are computed, because both determine methods
     * read the lateinit configuration and userRepository.
     */
    init {
        App.appComponent.inject(this)

        startPermittedUserIds = determineStartPermittedUserIds()
        stopPermittedUserIds = determineStopPermittedUserIds()
    }

    /**
     * Used only for the logged-in user's own start or stop. Success also refreshes widgets and
     * shortcuts and counts that user as done.
     */
    internal val SWITCH_TASK_CALLBACK = object : LiveTimeTracker.SwitchTaskCallback {
        override fun onSwitchTaskStarted() {
            switchingTasks.postValue(true)
        }

        override fun onSwitchTaskFinished() {
            switchTaskFinished.postEventValue(userRepository.requireLoggedInUser())
            getApplication<App>().updateWidgetsAndShortcuts()
            decreaseSwitchingTasksCount()
        }

        override fun onSwitchTaskFailed(throwable: Throwable) {
            switchTaskFailure.postEventValue(throwable)
        }
    }

    fun isStartPermitted(userId: Int): Boolean {
        return startPermittedUserIds.contains(userId)
    }

    fun isStopPermitted(userId: Int): Boolean {
        return stopPermittedUserIds.contains(userId)
    }

    /**
     * Worked example with logged-in id 5: start {5} and stop {} gives false, start {7} gives true,
     * and any set holding two or more ids gives true at once.
     */
    fun isStartOrStopPermittedForOthers(): Boolean {
        // We're on a user status pane; usually the loggedInUser is visible and thus also enabled for
        // starting and stopping. Thus we need to exclude the loggedInUser from the check. However, this is not true under
        // certain conditions: The loggedInUser has no permission for stopping and no live timetracking and thus
        // no list is visible. But there can still be startPermittedUserIds available for other users.
        return if (startPermittedUserIds.size <= 1 && stopPermittedUserIds.size <= 1) {
            val loggedInUser = setOf(userRepository.requireLoggedInUser().id)
            (startPermittedUserIds.isNotEmpty() && startPermittedUserIds != loggedInUser) ||
                    (stopPermittedUserIds.isNotEmpty() && stopPermittedUserIds != loggedInUser)
        } else {
            true
        }
    }

    fun startTimetrackingWithIds(userAndGroupIds: List<String>, timetracking: Timetracking) {
        val userAndGroups = userRepository.getUsersAndGroups(userAndGroupIds)
        startTimetracking(userAndGroups, timetracking)
    }

    /**
     * Location access is checked only when the logged-in user is among the permitted users and
     * startTime is null, and it depends on the chosen task. Otherwise every permitted user is
     * started inside a single coroutine.
     */
    fun startTimetracking(usersAndGroups: List<UserOrGroup>, timetracking: Timetracking) {
        val task = projectsAndTasksRepository.getTask(timetracking.taskId)
        val users = userRepository.getUsers(usersAndGroups)
        val validUsers = users.filter { startPermittedUserIds.contains(it.id) }

        val loggedInUser = userRepository.requireLoggedInUser()
        if (validUsers.contains(loggedInUser) && timetracking.startTime == null && !liveTimeTracker.hasNeededLocationAccess(task)) {
            // The unfiltered users are stored, and the replay filters them again against
            // startPermittedUserIds.
            pendingStartUsers = users
            pendingStartTimetracking = timetracking
            locationAccessRequest.setEventValue(RC_START_TIMETRACKING)
            return
        }

        pendingStartUsers = null
        pendingStartTimetracking = null

        lastPickedTask = task
        switchingTasksCount.set(validUsers.size)
        // This sets the value directly rather than posting it, so the flag is true before the
        // coroutine starts. Example: three permitted users give a count of 3, and the flag stays
        // true until three decrements.
        switchingTasks.value = switchingTasksCount.get() > 0
        viewModelScope.launch {
            validUsers.forEach { user ->
                val userTracking = timetracking.copy()
                if (loggedInUser == user) {
                    liveTimeTracker.startTimetracking(userTracking, SWITCH_TASK_CALLBACK)
                } else {
                    startTimetrackingForOtherUser(user, userTracking)
                }
            }
        }
    }

    /**
     * Ids without stop permission are dropped by the intersection. The location check passes a
     * null task because no task is involved in stopping.
     */
    fun stopTimetracking(userIds: Set<Int>) {
        viewModelScope.launch {
            val validUserIds = userIds.intersect(stopPermittedUserIds)

            val users = userRepository.getUsers(validUserIds.toList())
            val loggedInUser = userRepository.requireLoggedInUser()
            if (users.contains(loggedInUser) && !liveTimeTracker.hasNeededLocationAccess(null)) {
                pendingStopUserIds = validUserIds
                locationAccessRequest.setEventValue(RC_STOP_TIMETRACKING)
                return@launch
            }

            pendingStopUserIds = null
            switchingTasksCount.set(users.size)
            switchingTasks.value = switchingTasksCount.get() > 0
            users.forEach { user ->
                if (user == loggedInUser) {
                    liveTimeTracker.stopTimetracking(user, SWITCH_TASK_CALLBACK)
                } else {
                    stopTimetrackingForOtherUser(user)
                }
            }
        }
    }

    /**
     * Replays the parked request with the same arguments. If access is still missing, the replayed
     * call parks the request again and asks for access again.
     */
    fun onLocationAccessProvided(requestCode: Int) {
        when (requestCode) {
            RC_START_TIMETRACKING -> {
                val startUsers = pendingStartUsers
                val startTimetracking = pendingStartTimetracking
                if (startUsers != null && startTimetracking != null) {
                    startTimetracking(startUsers, startTimetracking)
                }
            }
            RC_STOP_TIMETRACKING -> {
                val pendingUserIds = pendingStopUserIds
                if (pendingUserIds != null) {
                    stopTimetracking(pendingUserIds)
                }
            }
        }
    }

    /**
     * A null userId is looked up as 0. If no user is found, nothing is started and no event is
     * sent.
     */
    fun retryStartTimetracking(timetracking: Timetracking) {
        val user = userRepository.getUser(timetracking.userId ?: 0)
        if (user != null) {
            startTimetracking(listOf(user), timetracking)
        }
    }

    /**
     * This is a suspend function, so starts for other users run one after another inside the
     * caller's coroutine. The finally block decrements the counter on both success and failure.
     */
    internal suspend fun startTimetrackingForOtherUser(user: User, timetracking: Timetracking) {
        try {
            val timetrackingFromServer = liveTimeTracker.startTimetrackingOnline(user, timetracking)
            onSwitchTaskSucceededForOthers(user)
        } catch (e: Exception) {
            Timber.e(e)
            startTaskFailure.postEventValue(e)
        } finally {
            decreaseSwitchingTasksCount()
        }
    }

    /**
     * Unlike the start path, each stop launches its own coroutine, so stops for several other
     * users can overlap.
     */
    internal fun stopTimetrackingForOtherUser(user: User) {
        viewModelScope.launch {
            try {
                val timetrackingFromServer = liveTimeTracker.stopTimetrackingOnline(user)
                onSwitchTaskSucceededForOthers(user)
            } catch (e: Exception) {
                Timber.e(e)
                stopTaskFailure.postEventValue(e)
            } finally {
                decreaseSwitchingTasksCount()
            }
        }
    }

    /**
     * Uses postValue because it is called from callbacks and coroutine completions that may not be
     * on the main thread.
     */
    internal fun decreaseSwitchingTasksCount() {
        val restCount = switchingTasksCount.decrementAndGet()
        switchingTasks.postValue(restCount > 0)
    }

    private fun onSwitchTaskSucceededForOthers(user: User) {
        switchTaskFinishedForOther.postEventValue(user)
    }

    /**
     * Both configuration flags must allow starting, or nobody may start. Other users also need
     * their own isStartTaskAllowed. The logged-in user is additionally limited by the
     * live-tracking and navigation flags.
     */
    private fun determineStartPermittedUserIds(): Set<Int> {
        return if (configuration.isStartTaskAllowed && !configuration.isStartStopTimerForEmployeesForbidden) {
            val loggedInUser = userRepository.requireLoggedInUser()

            // Allow starting own timetracking only
            // when Live Tracking is enabled
            // and it's allowed to navigate to the Task List
            val isStartForSelfAllowed = (configuration.isLiveTimetrackingEnabled &&
                    configuration.isNavigationToTaskListAllowed)

            val permittedUserIds = userRepository.getUsers(Permission.TIMETRACKINGS__START_STOP_TIMETRACKING_USERS)
                    .filter { it.isStartTaskAllowed && (it != loggedInUser || isStartForSelfAllowed) }
                    .map { it.provideId() }
                    .toSet()

            permittedUserIds
        } else {
            emptySet()
        }
    }

    /**
     * Only the employee-forbidden flag can empty this set. Other users from the permission list
     * are always included, and the logged-in user only with mobile live tracking and manual stop
     * allowed.
     */
    private fun determineStopPermittedUserIds(): Set<Int> {
        return if (configuration.isStartStopTimerForEmployeesForbidden) {
            emptySet()
        } else {
            val loggedInUser = userRepository.requireLoggedInUser()
            val isStopForSelfAllowed = loggedInUser.isMobileLiveTimetrackingAllowed &&
                    configuration.isManualStopTimerAllowed

            val permittedUserIds = userRepository.getUsers(Permission.TIMETRACKINGS__START_STOP_TIMETRACKING_USERS)
                    .filter { (it != loggedInUser || isStopForSelfAllowed) }
                    .map { it.provideId() }
                    .toSet()
            permittedUserIds
        }
    }

    companion object {
        /**
         * These request codes travel out through locationAccessRequest and come back into
         * onLocationAccessProvided to tell whether a start or a stop is being replayed.
         */
        private const val RC_START_TIMETRACKING = 101
        private const val RC_STOP_TIMETRACKING = 102
    }

}
