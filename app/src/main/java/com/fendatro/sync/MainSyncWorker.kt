/*
 * Runs the main background sync for the logged-in user and reports how it went. doWork skips the
 * sync when no user is logged in or maintenance mode is on. Otherwise it runs a fixed sequence of
 * migration, push, pull and refresh steps through tryAllCatching, with some steps only when an
 * extended sync is due. The outcome is kept in a SyncResult, which is passed to notifySyncFinished
 * in every case and decides success or failure.
 */
package com.fendatro.sync

import android.content.Context
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.fendatro.App
import com.fendatro.R
import com.fendatro.appbase.AbstractFendaTroApplication
import com.fendatro.appbase.utils.AppBaseNotifier
import com.fendatro.library.api.sync.AbstractSyncWorker
import com.fendatro.library.api.sync.SyncResult
import com.fendatro.library.managers.AbsenceManager
import com.fendatro.library.util.CanonicalTime
import com.fendatro.library.util.tryAllCatching
import dagger.Lazy
import javax.inject.Inject
import timber.log.Timber

class MainSyncWorker(context: Context, workerParams: WorkerParameters) : AbstractSyncWorker(context, workerParams) {
    @Inject lateinit var appBaseNotifier: Lazy<AppBaseNotifier>
    @Inject lateinit var absenceManager: AbsenceManager
    @Inject lateinit var mainSyncMigrator: MainSyncMigrator

    override val workerName: String = "main-sync-work"

    /**
     * The check on mainSyncMigrator covers all three injected fields, so any later call does
     * nothing; both entry points call this, whichever runs first.
     */
    private fun injectIfNeeded() {
        if (!::mainSyncMigrator.isInitialized) {
            App.getAppComponent().inject(this)
        }
    }

    override suspend fun doWork(): Result {
        injectIfNeeded()
        // Starts empty so the finally block and the return have a value even when the sync is
        // skipped or throws.
        var result = SyncResult()

        // Read before any step runs, so the notification reflects data pending at the start.
        val hasUnsyncedData = hasUnsyncedData()

        try {
            val user = userRepository.loggedInUser
            when {
                user == null -> {
                    Timber.i( "No user logged in, skipping main sync.")
                }
                AbstractFendaTroApplication.isMaintenanceModeActive() -> {
                    Timber.i( "App in maintenance mode, skipping main sync.")
                }
                else -> {
                    result = SyncResult(tryAllCatching(
                        // migration first!
                        { mainSyncMigrator.migrateIfNeeded(user) },

                        { pushDirtyTimetrackings() },
                        { pullDelta(PermissionSyncHelper(user)) },
                        { pullDelta(MainSyncHelper(user)) },
                        { sanitizeRunningTimetrackings() },

                        { pullTranslationsAndLanguagesIfNeeded() },
                        { refreshTranslatedNodeNamesIfNeeded() },
                        { refreshAbsenceBans() },

                        ifExtendedSyncDue { pullServerTime() },
                        ifExtendedSyncDue {
                            // Both housekeeping calls share one step, so they run together only
                            // when an extended sync is due.
                            syncScheduler.cleanup()
                            logEntryRepository.prune()
                        },

                        // run this last
                        ifExtendedSyncDue { libraryPrefs.extendedSyncLastDone = CanonicalTime.now() }
                    ))
                }
            }
        } catch (t: Throwable) {
            // The throwable is logged and swallowed; result keeps its last value.
            Timber.wtf(t)
        } finally {
            notifySyncFinished(result, hasUnsyncedData)
        }

        // Returning failure rather than retry means WorkManager does not reschedule this run by
        // itself.
        return if (result.isDone) Result.success() else Result.failure()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        injectIfNeeded()
        // Lazy defers creating the notifier until foreground info is actually requested.
        return appBaseNotifier.get().buildForegroundInfo(
            notificationId = 2002,
            message = applicationContext.getString(R.string.general_syncing_message)
        )
    }

    private suspend fun refreshAbsenceBans() = absenceManager.pullAbsenceBans()
}
