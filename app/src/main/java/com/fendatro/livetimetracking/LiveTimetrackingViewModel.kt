/*
 * Passes live time-tracking actions from the UI and from NFC tags to LiveTimeTracker, and reports
 * their progress back as LiveData and one-shot events. Each UI action first checks location
 * access. If access is missing, it stores any needed task, emits a request code on
 * locationAccessRequest and stops there. Once the view has obtained access, it calls
 * onLocationAccessProvided, which replays the action. Otherwise the action runs in viewModelScope
 * with the shared SWITCH_TASK_CALLBACK, which posts the busy, success and failure state.
 */
package com.fendatro.livetimetracking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.R
import com.fendatro.appbase.utils.LiveTimetrackingState
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.logging.Analytics
import com.fendatro.library.managers.LiveTimeTracker
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.TimetrackingRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.util.Configuration
import com.fendatro.nfc.NfcResolver
import com.fendatro.onboarding.OnboardingPrefs
import com.fendatro.utils.AnalyticsEvents
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

class LiveTimetrackingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Request codes sent through locationAccessRequest; the view must pass the same value back to
     * onLocationAccessProvided, which dispatches on it, so the codes must stay distinct.
     */
    companion object {
        private const val RC_STOP_RUNNING_TASK = 102;
        private const val RC_RESUME_PREVIOUS_WORK_TASK = 103;
        private const val RC_SWITCH_TO_TASK = 101;
        private const val RC_SWITCH_TO_BREAK_TASK = 104;
        private const val RC_START_OR_STOP_TASK = 234;
    }

    /**
     * Only the task-specific actions keep a pending task; the resume and break actions look up
     * their task again when replayed. Each field is cleared once its action actually proceeds.
     */
    private var pendingSwitchToTask: Node? = null
    private var pendingStartOrStopTask: Node? = null

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository

    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var onboardingPrefs: OnboardingPrefs

    @Inject
    lateinit var liveTimeTracker: LiveTimeTracker

    @Inject
    lateinit var timetrackingRepository: TimetrackingRepository

    @Inject
    lateinit var analytics: Analytics

    internal val _switchTaskBusy = MutableLiveData(false)
    val switchTaskBusy: LiveData<Boolean>
        get() = _switchTaskBusy

    // forward the switch button location request to the view
    val locationAccessRequest = LiveEvent<Int>()

    // resumePreviousWorkTask failed
    val resumePreviousTaskFailure = LiveEvent<Boolean>()

    val switchTaskSuccess = LiveEvent<Boolean>()

    // server error
    val switchTaskFailure = LiveEvent<Throwable>()
    val nfcError = LiveEvent<NfcResolver.NfcError>()

    // report state
    val switchingToTaskPerNfc = LiveEvent<Node>()

    /**
     * One callback is shared by every LiveTimeTracker call here. When a switch finishes, it clears
     * busy, refreshes widgets and shortcuts, and turns off the live-tracking hint. postValue lets
     * it be invoked from any thread.
     */
    internal val SWITCH_TASK_CALLBACK = object : LiveTimeTracker.SwitchTaskCallback {
        override fun onSwitchTaskStarted() {
            _switchTaskBusy.postValue(true)
        }

        override fun onSwitchTaskFinished() {
            _switchTaskBusy.postValue(false)
            (getApplication<Application>() as App).updateWidgetsAndShortcuts()
            onboardingPrefs.isLivetrackingHintEnabled = false
        }

        override fun onSwitchTaskSucceeded(timetracking: Timetracking?) {
            switchTaskSuccess.postEventValue(true)
        }

        override fun onSwitchTaskFailed(throwable: Throwable) {
            switchTaskFailure.postEventValue(throwable)
        }
    }

    /**
     * Guards pullRunningTimetracking so that only one pull is in flight at a time.
     */
    private val _isPulling = MutableLiveData(false)
    val isPulling: LiveData<Boolean> = _isPulling

    private val currentTimetrackingLiveData: LiveData<TimetrackingDetail>

    /**
     * Injection must run before liveTimeTracker is read; otherwise the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    init {
        App.appComponent.inject(this)
        currentTimetrackingLiveData = liveTimeTracker.currentTimetrackingLiveData
    }

    fun getCurrentTimetrackingLiveData(): LiveData<TimetrackingDetail> {
        return currentTimetrackingLiveData
    }

    val currentTimetracking: TimetrackingDetail? get() {
        return liveTimeTracker.currentTimetracking
    }

    val isNfcAllowed: Boolean get() {
        return configuration.isNfcAllowed
    }

    fun isProjectTimetrackingEnabled(): Boolean {
        return configuration.isProjectTimetrackingEnabled
    }

    val isPickTaskAllowed: Boolean get() {
        return configuration.isNavigationToTaskListAllowed
    }

    val isStopAllowed: Boolean get() {
        return configuration.isManualStopTimerAllowed
    }

    /**
     * Task-level flags are checked first, and compared with true so that null falls through to the
     * timetracking-level flags; unpaid wins over paid at each level. Example: isTaskNonWorking
     * null, isTaskPaidNonWorking false, isNonWorking true gives UNPAID_NONWORKING.
     */
    val currentState: LiveTimetrackingState get() {
        val currentTimetracking = currentTimetracking
        return if (currentTimetracking != null) {

            val state =
                if (currentTimetracking.isTaskNonWorking == true) {
                    LiveTimetrackingState.UNPAID_NONWORKING
                } else if (currentTimetracking.isTaskPaidNonWorking == true) {
                    LiveTimetrackingState.PAID_NONWORKING
                } else if (currentTimetracking.isNonWorking) {
                    LiveTimetrackingState.UNPAID_NONWORKING
                } else if (currentTimetracking.isPaidNonWorking) {
                    LiveTimetrackingState.PAID_NONWORKING
                } else {
                    LiveTimetrackingState.PAID_WORKING
                }
            state
        } else LiveTimetrackingState.OFFLINE
    }

    /**
     * Unless a pull is already in progress, ask the server (if allowed)
     * whether there is a running timetracking for us or not.
     */
    fun pullRunningTimetracking() {
        // viewModelScope runs on Dispatchers.Main.immediate, so the launched block sets _isPulling
        // before this call returns, and a second immediate call sees true and returns.
        if (isPulling.value == true) return

        //silently update the timetracking from server
        viewModelScope.launch {
            // Any failure, including the absence of a logged-in user, is only logged; finally
            // always resets the flag so that later pulls can run.
            try {
                _isPulling.value = true
                val user = userRepository.requireLoggedInUser()
                timetrackingRepository.pullCurrentTimetrackingIfAllowed(user)
            } catch (e: Exception) {
                Timber.w(e)
            } finally {
                _isPulling.value = false
            }
        }
    }

    /**
     * Switch to a new task by stopping the running timetracking and starting
     * a new timetracking for that task.
     *
     * @param task New task to switch to
     */
    fun startTask(task: Node) {
        // Without access, the task is remembered so that onLocationAccessProvided can retry it
        // with RC_SWITCH_TO_TASK.
        if (!liveTimeTracker.hasNeededLocationAccess(task)) {
            pendingSwitchToTask = task
            locationAccessRequest.setEventValue(RC_SWITCH_TO_TASK)
            return
        }

        pendingSwitchToTask = null
        viewModelScope.launch { liveTimeTracker.startTask(task, SWITCH_TASK_CALLBACK) }
    }

    fun stopRunningTask() {
        // Stopping is checked with a null task, meaning the access needed to stop rather than to
        // start a particular task.
        if (!liveTimeTracker.hasNeededLocationAccess(null)) {
            locationAccessRequest.setEventValue(RC_STOP_RUNNING_TASK)
            return
        }
        viewModelScope.launch { liveTimeTracker.stopRunningTask(SWITCH_TASK_CALLBACK) }
    }

    fun resumePreviousWorkTask() {
        val previousWorkTask = liveTimeTracker.previousWorkTask
        if (!liveTimeTracker.hasNeededLocationAccess(previousWorkTask)) {
            locationAccessRequest.setEventValue(RC_RESUME_PREVIOUS_WORK_TASK)
            return
        }
        viewModelScope.launch {
            val success = liveTimeTracker.startPreviousWorkTask(SWITCH_TASK_CALLBACK)
            // Only a false return from startPreviousWorkTask raises resumePreviousTaskFailure;
            // server errors still arrive through the callback.
            if (!success) {
                resumePreviousTaskFailure.setEventValue(true)
            }
        }
    }

    fun startBreakTask() {
        val breakTask = liveTimeTracker.breakTask
        if (!liveTimeTracker.hasNeededLocationAccess(breakTask)) {
            locationAccessRequest.setEventValue(RC_SWITCH_TO_BREAK_TASK)
            return
        }
        viewModelScope.launch { liveTimeTracker.startBreakTask(SWITCH_TASK_CALLBACK) }
    }

    fun startOrStopTask(taskId: Int?) {
        // A null id is looked up as 0. If the lookup returns null, the overload below takes its
        // stop branch.
        startOrStopTask(projectsAndTasksRepository.getTask(taskId ?: 0))
    }

    fun startOrStopTask(task: Node?) {
        val isTaskAlreadyRunning = liveTimeTracker.isRunning(task)
        // A task that is already running is about to be stopped, so access is checked as for a
        // stop (null) instead of as for starting that task.
        val taskToCheckForPermissions = if (isTaskAlreadyRunning) null else task
        if (!liveTimeTracker.hasNeededLocationAccess(taskToCheckForPermissions)) {
            pendingStartOrStopTask = task
            locationAccessRequest.setEventValue(RC_START_OR_STOP_TASK)
            return
        }
        pendingStartOrStopTask = null

        viewModelScope.launch {
            // A null task never starts anything: it falls into the stop branch. Example:
            // startOrStopTask(null) stops whatever is running.
            if (!isTaskAlreadyRunning && task != null) {
                liveTimeTracker.startTask(task, SWITCH_TASK_CALLBACK)
            } else {
                liveTimeTracker.stopRunningTask(SWITCH_TASK_CALLBACK)
            }
        }
    }

    fun retryStartTimetracking(timetracking: Timetracking) {
        viewModelScope.launch {
            liveTimeTracker.retryStartTimetracking(timetracking, SWITCH_TASK_CALLBACK)
        }
    }

    /**
     * NFC switches skip the location check and rely only on canStartStopTaskPerNfc. A null task
     * means stop, and it is reported to observers as Node.NO_TASK.
     */
    fun switchToTaskPerNfc(
        task: Node?,
        origin: String = "nfc"
    ) {
        if (!liveTimeTracker.canStartStopTaskPerNfc(task)) {
            reportNfcError(R.string.nfc_startstoptasknotallowed_message)
            return
        }
        // The event is emitted before the coroutine starts, so observers learn of the switch
        // before the callback reports busy.
        switchingToTaskPerNfc.setEventValue(task ?: Node.NO_TASK)
        viewModelScope.launch {
            if (null == task) {
                AnalyticsEvents.logLiveTimetrackingStop(analytics, origin)
                liveTimeTracker.stopRunningTaskPerNfc(SWITCH_TASK_CALLBACK)
            } else {
                AnalyticsEvents.logLiveTimetrackingStart(analytics, origin)
                liveTimeTracker.startTaskPerNfc(task, SWITCH_TASK_CALLBACK)
            }
        }
    }

    /**
     * Unknown ids are reported as an NFC error that carries the id as a format argument, instead
     * of being treated as a stop.
     */
    fun startTaskPerNfc(taskId: Int, origin: String = "nfc") {
        val task = projectsAndTasksRepository.getTask(taskId)
        if (null != task) {
            switchToTaskPerNfc(task, origin)
        } else {
            reportNfcError(R.string.nfc_unknowntaskid_error, taskId)
        }
    }

    /**
     * Stops the given task if it is currently running, otherwise switches to it.
     */
    fun startOrStopTaskPerNfc(taskId: Int) {
        val task = projectsAndTasksRepository.getTask(taskId)
        if (null != task) {
            // If the scanned task equals the running one, a null task is passed, which stops it.
            // Any other task is switched to.
            if (liveTimeTracker.currentlyRunningTask == task) {
                switchToTaskPerNfc(null)
            } else {
                switchToTaskPerNfc(task)
            }
        } else {
            reportNfcError(R.string.nfc_unknowntaskid_error, taskId)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // helpers
    ///////////////////////////////////////////////////////////////////////////

    private fun reportNfcError(resId: Int, vararg formatArgs: Any?) {
        // The vararg arrives as an array and is handed to NfcError as the formatting arguments for
        // resId.
        nfcError.setEventValue(NfcResolver.NfcError(resId, formatArgs))
    }

    ///////////////////////////////////////////////////////////////////////////
    // own location access handling
    ///////////////////////////////////////////////////////////////////////////

    /**
     * if the given requestCode was initiated by this viewmodel, continue
     * with the saved ("pending") action - see startTask(Node).
     *
     */
    fun onLocationAccessProvided(requestCode: Int) {
        // The replayed action checks access again, so if access is still missing it emits a new
        // request. Codes not listed here are ignored.
        when (requestCode) {
            RC_SWITCH_TO_TASK  -> startTask(pendingSwitchToTask ?: return)
            RC_STOP_RUNNING_TASK  -> stopRunningTask()
            RC_RESUME_PREVIOUS_WORK_TASK -> resumePreviousWorkTask()
            RC_SWITCH_TO_BREAK_TASK -> startBreakTask()
            // If no task is pending, the replay returns without action. That includes a null task
            // that was stored by startOrStopTask(null).
            RC_START_OR_STOP_TASK -> startOrStopTask(pendingStartOrStopTask ?: return)
        }
    }
}
