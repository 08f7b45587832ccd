/*
 * Schedules a one-time reengagement notification for active trial accounts that have not yet seen
 * it. scheduleIfNeeded either enqueues ReengageWorker under one unique work name or cancels that
 * work. When the worker runs, it re-checks the same OnboardingPrefs flags, shows the notification
 * through Notifier and marks it as shown. After that, scheduleIfNeeded only cancels.
 */
package com.fendatro.onboarding

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.fendatro.App
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.logging.Analytics
import com.fendatro.library.util.TimeZoneUtils
import com.fendatro.utils.Notifier
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import timber.log.Timber

@AppScope
class Reengager @Inject constructor(
    context: Context,
    private val onboardingPrefs: OnboardingPrefs
) {

    private val workManager: WorkManager = WorkManager.getInstance(context.applicationContext)

    @Synchronized
    fun scheduleIfNeeded() {
        Timber.d("scheduleIfNeeded called")

        if (onboardingPrefs.isActiveTrialAccount && onboardingPrefs.wasReengageNotificationShown.not()) {

            val now = DateTime().withZone(TimeZoneUtils.getLocalTimeZone())
            // The target is 10:00 local time three days out, whatever the current hour. For
            // example, a call on Wednesday at 15:00 gives Saturday 10:00, which the weekend check
            // below moves to Monday 10:00.
            var scheduleDate = now.withTime(10, 0, 0, 0).plusDays(3)
            when (scheduleDate.dayOfWeek) {
                DateTimeConstants.SATURDAY -> scheduleDate = scheduleDate.plusDays(2)
                DateTimeConstants.SUNDAY -> scheduleDate = scheduleDate.plusDays(1)
            }

            Timber.d("Schedule work for $scheduleDate")

            val request = OneTimeWorkRequest.Builder(ReengageWorker::class.java)
                .setInitialDelay(
                    scheduleDate.millis - now.millis,
                    TimeUnit.MILLISECONDS
                )
                .build()
            // REPLACE drops any pending request, so each qualifying call restarts the countdown
            // instead of adding a second notification.
            workManager.enqueueUniqueWork(
                REENGAGE_UNIQUE_WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                request
            )
        } else {
            Timber.d("Cancel work")
            workManager.cancelUniqueWork(REENGAGE_UNIQUE_WORK_NAME)
        }

    }

    class ReengageWorker(context: Context, workerParams: WorkerParameters) :
        CoroutineWorker(context, workerParams) {

        @Inject
        lateinit var onboardingPrefs: OnboardingPrefs

        @Inject
        lateinit var analytics: Analytics

        @Inject
        lateinit var notifier: Notifier

        override suspend fun doWork(): Result {
            Timber.d("doWork called")
            // Injection must run before the lateinit fields below are read, or reading them
            // throws.
            App.getAppComponent().inject(this)

            // The flags are checked again because the trial may have ended, or the flag may have
            // been set, during the delay.
            if (onboardingPrefs.isActiveTrialAccount && onboardingPrefs.wasReengageNotificationShown.not()) {
                if (notifier.showReengageNotification()) {
                    analytics.logEvent("onboarding_reengage_notification_show")
                }
                // The flag is set even when showReengageNotification returns false, so there is
                // only one attempt. The analytics event is logged only for a notification that was
                // shown.
                onboardingPrefs.wasReengageNotificationShown = true
            }
            return Result.success()
        }
    }

    companion object {
        const val EXTRA_LAUNCHED_BY_REENGAGE_NOTIFICATION =
            "EXTRA_LAUNCHED_BY_REENGAGE_NOTIFICATION"
        private const val REENGAGE_UNIQUE_WORK_NAME = "reengage-work"
    }
}
