/*
 * Queries the stored log entries by id, entity, severity and age, and deletes old ones. Lists come
 * oldest first, with id breaking ties between equal timestamps.
 */
package com.fendatro.library.data.model

import androidx.room.Dao
import androidx.room.Query

@Dao
abstract class LogEntryDAO : BaseDAO<LogEntry> {

    /** The stored log entries with these ids, oldest first. */
    @Query("SELECT * FROM logEntries WHERE id IN (:ids) ORDER BY timestamp, id")
    abstract fun findWithDetail(ids: List<Int>): List<LogEntry>

    /** The newest entry about one entity. */
    @Query("SELECT * FROM logEntries WHERE entityType = :entityType AND entityId = :entityId ORDER BY timestamp DESC, id DESC LIMIT 1")
    abstract fun findLatest(entityType: String, entityId: Long): LogEntry?

    @Query("SELECT * FROM logEntries WHERE isSevere = 1 AND timestamp >= :sinceMillis ORDER BY timestamp, id")
    abstract fun findSevereSince(sinceMillis: Long): List<LogEntry>

    /**
     * MIN over an empty table gives SQL NULL, which Room returns as null.
     */
    @Query("SELECT MIN(id) FROM logEntries")
    abstract fun findMinId(): Int?

    @Query("DELETE FROM logEntries WHERE timestamp < :beforeMillis")
    abstract fun deleteOlderThan(beforeMillis: Long)
}
