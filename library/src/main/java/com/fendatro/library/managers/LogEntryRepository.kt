package com.fendatro.library.managers

import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.data.model.LogEntry
import com.fendatro.library.util.CanonicalTime
import javax.inject.Inject
import org.joda.time.DateTime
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

    /**
     * Notes that the server refused a change of [entityType] [entityId] with [message]. A change
     * that is refused again for the same reason (it stays pending and is sent on every sync) is
     * noted only once.
     */
    fun addSevere(userId: Int, entityType: String, entityId: Long, message: String?) {
        appDatabase.runInTransaction {
            val dao = appDatabase.logEntryDAO()
            val latest = dao.findLatest(entityType, entityId)
            if (latest != null && latest.isSevere && latest.message == message) return@runInTransaction
            val id = minOf(dao.findMinId() ?: 0, 0) - 1
            add(listOf(LogEntry(id = id, userId = userId, entityType = entityType, entityId = entityId,
                message = message, timestamp = CanonicalTime.now(), isSevere = true)))
        }
    }

    /** The severe entries written at or after [time], oldest first. */
    fun getSevereEntriesSince(time: DateTime): List<LogEntry> = appDatabase.logEntryDAO().findSevereSince(time.millis)

    /** Deletes the entries older than [RETENTION_DAYS] days. */
    fun prune() {
        val threshold = CanonicalTime.now().minusDays(RETENTION_DAYS)
        appDatabase.logEntryDAO().deleteOlderThan(threshold.millis)
    }

    companion object {
        const val RETENTION_DAYS = 30
    }
}
