package com.fendatro.library.managers

import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.data.model.LogEntry
import com.fendatro.library.util.CanonicalTime
import javax.inject.Inject
import timber.log.Timber

/**
 * The device's log of what went wrong while syncing (the entries behind local notifications).
 */
@AppScope
class LogEntryRepository @Inject constructor(
    private val appDatabase: AppDatabase,
) {

    fun add(entries: List<LogEntry>) {
        if (entries.isEmpty()) return
        appDatabase.logEntryDAO().insertOrUpdate(entries)
        entries.forEach { Timber.i("log entry %d: %s", it.id, it.message) }
    }

    /** Deletes the entries older than [RETENTION_DAYS] days. */
    fun prune() {
        val threshold = CanonicalTime.now().minusDays(RETENTION_DAYS)
        appDatabase.logEntryDAO().deleteOlderThan(threshold.millis)
    }

    companion object {
        const val RETENTION_DAYS = 30
    }
}
