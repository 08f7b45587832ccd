package com.fendatro.library.data.model

import androidx.room.Dao
import androidx.room.Query

@Dao
abstract class LogEntryDAO : BaseDAO<LogEntry> {

    /** The stored log entries with these ids, oldest first. */
    @Query("SELECT * FROM logEntries WHERE id IN (:ids) ORDER BY timestamp, id")
    abstract fun findWithDetail(ids: List<Int>): List<LogEntry>

    @Query("DELETE FROM logEntries WHERE timestamp < :beforeMillis")
    abstract fun deleteOlderThan(beforeMillis: Long)
}
