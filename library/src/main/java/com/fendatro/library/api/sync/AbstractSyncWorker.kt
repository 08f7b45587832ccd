package com.fendatro.library.api.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.logging.Analytics
import com.fendatro.library.managers.LogEntryRepository
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.TimetrackingRepository
import com.fendatro.library.managers.Translator
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.util.CanonicalTime
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.LibraryPrefs
import dagger.Lazy
import javax.inject.Inject
import org.joda.time.DateTime

/**
 * A worker that syncs with the server; it reports the end of each run through the scheduler.
 * Some steps run only in an extended sync, at most every [EXTENDED_SYNC_INTERVAL_HOURS] hours.
 */
abstract class AbstractSyncWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var syncScheduler: AbstractSyncScheduler

    @Inject
    lateinit var logEntryRepository: LogEntryRepository

    @Inject
    lateinit var timetrackingRepository: Lazy<TimetrackingRepository>

    @Inject
    lateinit var libraryPrefs: LibraryPrefs

    @Inject
    lateinit var fendaTroClient: Lazy<FendaTroClient>

    @Inject
    lateinit var projectsAndTasksRepository: Lazy<ProjectsAndTasksRepository>

    @Inject
    lateinit var translator: Lazy<Translator>

    @Inject
    lateinit var analytics: Lazy<Analytics>

    /** When this run began: the log entries written since belong to it. */
    private val startedAt: DateTime = CanonicalTime.now()

    /** Names the worker in the results it reports. */
    abstract val workerName: String

    suspend fun pullDelta(helper: AbstractDeltaSyncHelper) = FendaTroClient.pullDelta(helper)

    suspend fun pullServerTime() {
        fendaTroClient.get().pullServerTime()
    }

    /** Whether the device holds changes not sent to the server yet. */
    fun hasUnsyncedData(): Boolean = timetrackingRepository.get().hasDirtyTimetrackings()

    suspend fun pushDirtyTimetrackings() {
        timetrackingRepository.get().pushDirtyTimetrackings()
    }

    /** Settles the logged-in user's running timetrackings after a pull (see [TimetrackingRepository.sanitizeRunningTimetrackings]). */
    suspend fun sanitizeRunningTimetrackings() {
        val user = userRepository.loggedInUser ?: return
        timetrackingRepository.get().sanitizeRunningTimetrackings(user)
    }

    suspend fun pullTranslationsAndLanguagesIfNeeded() {
        translator.get().pullTranslationsAndLanguagesIfNeeded()
    }

    /**
     * Reloads the node names when the user's language changed since they were stored. Names of
     * unknown language (e.g. just after the login's pull) are taken to be in the current one.
     */
    suspend fun refreshTranslatedNodeNamesIfNeeded() {
        val languageId = userRepository.loggedInUser?.languageId ?: return
        val translator = translator.get()
        when (translator.nodeNamesLanguageId) {
            languageId -> return
            null -> translator.nodeNamesLanguageId = languageId
            else -> {
                projectsAndTasksRepository.get().refreshTranslatedNodeNames()
                translator.nodeNamesLanguageId = languageId
            }
        }
    }

    /**
     * [block] as a sync step that runs only when the last extended sync is due: never done, more
     * than [EXTENDED_SYNC_INTERVAL_HOURS] hours ago, or in the future (the clock was changed).
     */
    fun ifExtendedSyncDue(block: suspend () -> Unit): suspend () -> Unit = {
        if (isExtendedSyncDue()) block()
    }

    private fun isExtendedSyncDue(): Boolean {
        val lastDone = libraryPrefs.extendedSyncLastDone ?: return true
        val now = CanonicalTime.now()
        return lastDone.isAfter(now) || lastDone.plusHours(EXTENDED_SYNC_INTERVAL_HOURS).isBefore(now)
    }

    /**
     * Publishes [result] as this worker's, with the severe log entries written during the run;
     * [hasUnsyncedData] says whether the device held changes not yet sent when the run began.
     */
    fun notifySyncFinished(result: SyncResult, hasUnsyncedData: Boolean) {
        result.workerName = workerName
        result.hadUnsyncedData = hasUnsyncedData
        result.errorLogs = logEntryRepository.getSevereEntriesSince(startedAt)
        syncScheduler.postSyncResult(result)
    }

    companion object {
        const val EXTENDED_SYNC_INTERVAL_HOURS = 24
    }
}
