/*
 * Keeps a weekly reengagement notification scheduled for active trial accounts through a periodic
 * WorkManager job. scheduleIfNeeded cancels the unique work on each call. While the account is an
 * active trial, it then enqueues ReengageWeeklySummaryWorker again, every seven days, starting
 * Monday 09:00 local time. The worker shows the summary notification, or cancels its own unique
 * work once the trial is over, so the cycle stops.
 */
package com.fendatro.onboarding

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.fendatro.App
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.util.TimeZoneUtils
import com.fendatro.utils.Notifier
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import timber.log.Timber

@AppScope
class WeeklySummaryReengager @Inject constructor(
    context: Context, private val onboardingPrefs: OnboardingPrefs
) {

    private val workManager: WorkManager = WorkManager.getInstance(context.applicationContext)

    @Synchronized
    fun scheduleIfNeeded() {
        Timber.d("scheduleIfNeeded called")
        // Cancelling first means a non-trial account ends with nothing scheduled, and a trial
        // account gets a fresh start date on every call.
        workManager.cancelUniqueWork(REENGAGE_WEEKLY_SUMMARY_UNIQUE_WORK_NAME)

        if (onboardingPrefs.isActiveTrialAccount) {
            val now = DateTime().withZone(TimeZoneUtils.getLocalTimeZone())
            // This moves one week ahead, then to Monday of that week at 09:00. From a Wednesday
            // that is 5 days later, from a Sunday it is the next day, and from a Monday it is 7
            // days later.
            val scheduleDate =
                now.plusWeeks(1).withDayOfWeek(DateTimeConstants.MONDAY).withTime(9, 0, 0, 0)

            Timber.d("Schedule work for $scheduleDate")

            val request = PeriodicWorkRequest.Builder(ReengageWeeklySummaryWorker::class.java, 7, TimeUnit.DAYS)
                .setInitialDelay(
                    scheduleDate.millis - now.millis,
                    TimeUnit.MILLISECONDS
                )
                .build()
            workManager.enqueueUniquePeriodicWork(
                REENGAGE_WEEKLY_SUMMARY_UNIQUE_WORK_NAME,
                ExistingPeriodicWorkPolicy.UPDATE,
                request
            )
        }
    }

    class ReengageWeeklySummaryWorker(context: Context, workerParams: WorkerParameters) :
        CoroutineWorker(context, workerParams) {

        @Inject
        lateinit var onboardingPrefs: OnboardingPrefs

        @Inject
        lateinit var notifier: Notifier

        override suspend fun doWork(): Result {
            Timber.d("doWork called")
            App.getAppComponent().inject(this)
            if (onboardingPrefs.isActiveTrialAccount) {
                notifier.showReengageWeeklySummaryNotification()
            } else {
                // The job stops itself here; otherwise it would keep firing every week after the
                // trial ends.
                WorkManager.getInstance(applicationContext).cancelUniqueWork(
                    REENGAGE_WEEKLY_SUMMARY_UNIQUE_WORK_NAME
                )
            }
            return Result.success()
        }
    }

    companion object {
        const val EXTRA_LAUNCHED_BY_REENGAGE_WEEKLY_SUMMARY_NOTIFICATION =
            "EXTRA_LAUNCHED_BY_REENGAGE_WEEKLY_SUMMARY_NOTIFICATION"
        private const val REENGAGE_WEEKLY_SUMMARY_UNIQUE_WORK_NAME =
            "reengage-weekly-summary-work"
    }
}
