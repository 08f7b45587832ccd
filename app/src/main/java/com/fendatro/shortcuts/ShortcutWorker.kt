/*
 * Runs a home-screen shortcut action in the background. The coroutine worker reads an action
 * string, and for starts a task id, from its input data, then starts a task, starts a break or
 * stops tracking through LiveTimeTracker. If no user is logged in, it opens the login screen and
 * does nothing else. Each tracker call first checks location access and shows a notification
 * instead when access is missing. One shared callback reports the outcome as a toast chosen from
 * the same input action, refreshes widgets and shortcuts, and turns the live-tracking onboarding
 * hint off.
 */
package com.fendatro.shortcuts

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.fendatro.App
import com.fendatro.R
import com.fendatro.appbase.login.LoginActivity
import com.fendatro.appbase.utils.AppBaseNotifier
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.logging.Analytics
import com.fendatro.library.managers.LiveTimeTracker
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.util.CoroutineDispatchers
import com.fendatro.onboarding.OnboardingPrefs
import com.fendatro.utils.AnalyticsEvents
import com.fendatro.utils.Notifier
import javax.inject.Inject
import kotlinx.coroutines.withContext
import timber.log.Timber

class ShortcutWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    @Inject
    lateinit var app: App

    @Inject
    lateinit var liveTimeTracker: LiveTimeTracker

    @Inject
    lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository

    @Inject
    lateinit var shortcutManager: ShortcutManager

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var notifier: Notifier

    @Inject
    lateinit var appBaseNotifier: AppBaseNotifier

    @Inject
    lateinit var onboardingPrefs: OnboardingPrefs

    @Inject
    lateinit var analytics: Analytics

    init {
        // Injection runs in the constructor, so every lateinit field above is set before doWork or
        // getForegroundInfo can use it.
        App.appComponent.inject(this)
    }

    /**
     * Bound to the main looper so the callback can show toasts even when it is invoked off the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Always returns success, even when login is missing, the action is unknown or the switch
     * fails. Failures surface only as notifications, so the work is never retried.
     */
    override suspend fun doWork(): Result {
        if (!userRepository.isUserLoggedIn()) {
            goToLogin()
        } else {
            withContext(CoroutineDispatchers.default) {
                // An absent or unrecognized action matches no branch, and the work completes
                // without doing anything.
                when (inputData.getString(ACTION)) {
                    // A missing task id becomes -1 and is passed to getTask as-is.
                    ACTION_START_SHORTCUT -> startTask(inputData.getInt(EXTRA_TASK_ID, -1))
                    ACTION_START_BREAK_SHORTCUT -> startBreak()
                    ACTION_STOP_SHORTCUT -> stopRunningTask()
                }
            }
        }
        return Result.success()
    }

    /**
     * Supplies the notification shown when this work runs in the foreground, using a fixed
     * notification id and a generic progress message.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return appBaseNotifier.buildForegroundInfo(
            Notifier.SHORTCUT_WORKER_FOREGROUND_NOTIFICATION_ID,
            applicationContext.getString(R.string.shortcuts_completing_action_message)
        )
    }

    private fun goToLogin() {
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        applicationContext.startActivity(
            Intent(applicationContext, LoginActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    private suspend fun startBreak() {
        liveTimeTracker.breakTask.let {
            // The break task goes through the same location-access check as a regular task.
            if (liveTimeTracker.hasNeededLocationAccess(it)) {
                liveTimeTracker.startBreakTask(SWITCH_TASK_CALLBACK)
            } else {
                notifier.showMissingLocationAccessNotification()
            }
        }
    }

    private suspend fun stopRunningTask() {
        // Logged before the access check, so a blocked stop attempt is still counted.
        AnalyticsEvents.logLiveTimetrackingStop(analytics, "shortcut")
        // Null is passed because no particular task is being started.
        if (liveTimeTracker.hasNeededLocationAccess(null)) {
            liveTimeTracker.stopRunningTask(SWITCH_TASK_CALLBACK)
        } else {
            notifier.showMissingLocationAccessNotification()
        }
    }

    private suspend fun startTask(taskId: Int) {
        // Logged before the lookup, so attempts with an unknown task or missing access are counted
        // too.
        AnalyticsEvents.logLiveTimetrackingStart(analytics, "shortcut")
        // When getTask returns null, the elvis branch reports a failure whose message is the
        // unknown-task label.
        projectsAndTasksRepository.getTask(taskId)?.let {
            if (liveTimeTracker.hasNeededLocationAccess(it)) {
                liveTimeTracker.startTask(it, SWITCH_TASK_CALLBACK)
            } else {
                notifier.showMissingLocationAccessNotification()
            }
        } ?: notifier.showSwitchTaskFailedNotification(
            RuntimeException(
                applicationContext.getString(
                    R.string.general_unknown_task_label
                )
            )
        )
    }

    /**
     * Shared by all three actions. The toast text is chosen by re-reading ACTION from the input
     * data, not by which method made the call.
     */
    private val SWITCH_TASK_CALLBACK: LiveTimeTracker.SwitchTaskCallback = object : LiveTimeTracker.SwitchTaskCallback {
        override fun onSwitchTaskSucceeded(activeTimetracking: Timetracking?) {
            Timber.d("switchTaskSucceeded")
            val toastText: String? = when(inputData.getString(ACTION)){
                ACTION_START_BREAK_SHORTCUT -> applicationContext.getString(R.string.shortcuts_break_started_message)
                ACTION_START_SHORTCUT -> applicationContext.getString(R.string.shortcuts_tracking_started_message)
                ACTION_STOP_SHORTCUT -> applicationContext.getString(R.string.shortcuts_tracking_stopped_message)
                else -> null
            }
            handler.post { Toast.makeText(applicationContext, toastText, Toast.LENGTH_SHORT).show() }

            // Widgets and shortcuts are refreshed only after a successful switch.
            app.updateWidgetsAndShortcuts()
        }

        override fun onSwitchTaskFailed(throwable: Throwable) {
            Timber.d("switchTaskFailed")
            notifier.showSwitchTaskFailedNotification(throwable)
        }

        override fun onSwitchTaskFinished() {
            // A finished switch turns the live-tracking hint off, since the user has now used the
            // feature.
            onboardingPrefs.isLivetrackingHintEnabled = false
        }
    }

    /**
     * Input-data keys and action values that callers must use when enqueueing this worker.
     */
    companion object {
        const val ACTION_START_SHORTCUT = "com.fendatro.START_SHORTCUT"
        const val ACTION_START_BREAK_SHORTCUT = "com.fendatro.START_BREAK_SHORTCUT"
        const val ACTION_STOP_SHORTCUT = "com.fendatro.STOP_SHORTCUT"
        const val EXTRA_TASK_ID = "EXTRA_TASK_ID"
        const val ACTION = "action"
    }
}
