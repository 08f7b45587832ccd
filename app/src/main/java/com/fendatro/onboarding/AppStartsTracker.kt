/*
 * Tracks app launches for onboarding and re-engagement by observing the whole process lifecycle
 * rather than single activities. Each foreground start raises a launch counter, raises a second
 * counter when a timer task is running, and hands re-engager scheduling to a background thread. A
 * hosting activity calls showPromptsAsNeeded separately. The two prompters are lazy, so they are
 * created only on that first call.
 */
package com.fendatro.onboarding

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.fendatro.MainActivity
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.managers.LiveTimeTracker
import com.fendatro.library.util.AppExecutors
import javax.inject.Inject

@AppScope
class AppStartsTracker @Inject constructor(
    private val reengager: Reengager,
    private val weeklySummaryReengager: WeeklySummaryReengager,
    private val onboardingPrefs: OnboardingPrefs,
    private val liveTimeTracker: LiveTimeTracker,
    private val inAppReviewPrompter: dagger.Lazy<InAppReviewPrompter>,
    private val runningTimerNotificationHinter: dagger.Lazy<RunningTimerNotificationHinter>
) : DefaultLifecycleObserver {

    init {
        // Lifecycle observers must be added on the main thread, and registering in init means
        // counting begins as soon as this scoped instance is built.
        AppExecutors.runOnMainThread { ProcessLifecycleOwner.get().lifecycle.addObserver(this) }
    }


    /**
     * ProcessLifecycleOwner sends onStart once when the app as a whole comes to the foreground,
     * not once for each activity.
     */
    override fun onStart(owner: LifecycleOwner) {
        onboardingPrefs.appStartCount += 1
        if (liveTimeTracker.currentlyRunningTask != null) {
            onboardingPrefs.appStartHavingRunningTimerCount += 1
        }
        scheduleReengagersIfNeeded()
    }

    fun scheduleReengagersIfNeeded() {
        AppExecutors.runOnBackgroundThread {
            reengager.scheduleIfNeeded()
            weeklySummaryReengager.scheduleIfNeeded()
        }
    }

    fun showPromptsAsNeeded(activity: MainActivity) {
        // A shown review prompt returns early, so one call shows at most one of the two prompts.
        if (inAppReviewPrompter.get().eventuallyShowReviewPrompt(activity)) return
        runningTimerNotificationHinter.get().eventuallyShowHint(activity)
    }
}
