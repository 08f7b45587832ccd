/*
 * Backs a time planning screen with the selected day, the users whose plannings are shown and a
 * busy flag for the sync that loads them. setDay and setUsers change that state and, when the week
 * or the user list changes, call pullData, which pulls the whole week from the server for those
 * users. timePlannings switchMaps the users LiveData onto repository data, so each new users value
 * gives a fresh query. isStartable and isStoppable combine configuration flags, read once in init,
 * with the currently running task and the logged-in user.
 */
package com.fendatro.timeplanning

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.TimePlanningDetail
import com.fendatro.library.data.model.User
import com.fendatro.library.managers.LiveTimeTracker
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.TimePlanningRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import kotlinx.coroutines.launch
import javax.inject.Inject

open class BaseTimePlanningViewModel(application: Application) :
        AndroidViewModel(application) {

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository

    @Inject
    lateinit var timePlanningRepository: TimePlanningRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var liveTimeTracker: LiveTimeTracker

    private val _users = MutableLiveData<List<User>>(null)
    val users: LiveData<List<User>> get() = _users

    private val _busy = MutableLiveData(false)
    val busy: LiveData<Boolean> get() = _busy

    private val _day = MutableLiveData(Day.today())
    val day: LiveData<Day> get() = _day

    private val _userPickerVisibility = MutableLiveData<Boolean>()
    val userPickerVisibility: LiveData<Boolean> get() = _userPickerVisibility

    private val currentlyRunningTask: LiveData<Node?>

    private val projectTimetrackingEnabled: Boolean
    private val liveTimetrackingEnabled: Boolean
    private val isStartingTasksAllowed: Boolean
    private val isStoppingTasksAllowed: Boolean

    /**
     * Injection has to run first, because every line after it reads injected fields; flags set
     * here keep their values for the life of the view model.
     */
    init {
        App.appComponent.inject(this)

        currentlyRunningTask = liveTimeTracker.currentlyRunningTaskLiveData
        projectTimetrackingEnabled = configuration.isProjectTimetrackingEnabled
        liveTimetrackingEnabled = configuration.isLiveTimetrackingEnabled
        isStartingTasksAllowed = liveTimetrackingEnabled && configuration.isNavigationToTaskListAllowed
        isStoppingTasksAllowed = liveTimetrackingEnabled && configuration.isManualStopTimerAllowed

        // The user picker is shown only when more than one user can be accessed with the time
        // planning permission.
        _userPickerVisibility.value =
                    userRepository.getUsers(Permission.TIMEPLANNINGS__ACCESS_USERS).size > 1
    }

    fun getCurrentlyRunningTask(): LiveData<Node?> = currentlyRunningTask

    /**
     * The day comes from the argument, not from the day LiveData; setting users again, even to an
     * equal list, re-emits and builds a new repository query.
     */
    fun timePlannings(day: Day): LiveData<List<TimePlanningDetail>> {
        return users.switchMap { users: List<User>? ->
            timePlanningRepository.getTimePlanningsLiveData(day, users)
        }
    }

    /**
     * Returns false when the planned task is already running, when the task is not in the
     * repository or not startable, or when the planning belongs to no user or to another user.
     */
    fun isStartable(timePlanning: TimePlanningDetail): Boolean {
        return if (isStartingTasksAllowed) {
            val currentlyRunning: Node? = currentlyRunningTask.value
            if (null == currentlyRunning || currentlyRunning.id != timePlanning.taskId) {
                val task = projectsAndTasksRepository.getTask(timePlanning.taskId)
                task != null &&
                        task.isStartable &&
                        timePlanning.userId != null &&
                        timePlanning.userId == userRepository.getLoggedInUserId()
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * With no running task nothing is stoppable; otherwise only the running task's planning for
     * the logged-in user is.
     */
    fun isStoppable(timePlanning: TimePlanningDetail): Boolean {
        return if (isStoppingTasksAllowed) {
            val currentlyRunning = currentlyRunningTask.value
                    ?: return false
            currentlyRunning.id == timePlanning.taskId &&
                    timePlanning.userId != null &&
                    timePlanning.userId == userRepository.getLoggedInUserId()
        } else {
            false
        }
    }

    fun isDone(timePlanning: TimePlanningDetail): Boolean {
        return timePlanning.isTaskClosed
    }

    /**
     * Pulls only when the week changes: moving from Monday to Wednesday of the same week does not
     * pull, moving into the next week does.
     */
    fun setDay(day: Day) {
        if (day != _day.value) {
            val pull = _day.value?.let { oldDay ->
                !DateUtils.inSameWeek(day, oldDay)
            } ?: true
            _day.value = day
            if (pull) {
                pullData()
            }
        }
    }

    /**
     * The first call always pulls because there are no users yet; an equal list is still stored
     * but does not pull again.
     */
    protected open fun setUsers(users: List<User>) {
        val isUnchanged = _users.value != null && users == _users.value

        _users.value = users

        if (!isUnchanged) {
            pullData()
        }
    }

    fun refresh() {
        pullData()
    }

    fun shouldShowNodeNumbers(): Boolean = appPrefs.isNodeNumbersEnabled

    /**
     * Does nothing until both a day and users are set, so no sync runs before the first setUsers.
     */
    private fun pullData() {
        if (day.value == null || users.value == null) {
            return
        }
        viewModelScope.launch {
            try {
                _busy.value = true
                FendaTroClient.pullDelta(
                        TimePlanningSyncHelper(users.value!!,
                                DateUtils.firstDayOfWeek(day.value!!),
                                DateUtils.lastDayOfWeek(day.value!!)))
            } catch (e: Exception) {
                // sync failures are ignored; the busy flag is reset below
            } finally {
                // Runs after success, failure or cancellation, so busy is never left true.
                _busy.value = false
            }
        }
    }
}
