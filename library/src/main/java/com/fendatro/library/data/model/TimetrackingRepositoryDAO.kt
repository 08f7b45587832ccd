/*
 * Runs the live timer's queries on the timetrackings table: finding running entries, the latest
 * finished ones and the nearest start and end bounds. Writes go through insertOrUpdate and delete.
 * The cleanup deletes spare dirty (unsent) rows, and replace swaps a row for the server's copy
 * within one transaction.
 */
package com.fendatro.library.data.model

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

/** The timetracking queries of the live timer and the timetracking repository beyond [TimetrackingDAO]'s. */
@Dao
abstract class TimetrackingRepositoryDAO {

    /**
     * Running means started with no end; if several are running, the one with the latest start is
     * returned, and findAllRunning returns them all.
     */
    @Query("SELECT * FROM timetrackings WHERE userId = :userId AND startTime IS NOT NULL AND endTime IS NULL ORDER BY startTime DESC LIMIT 1")
    abstract fun findRunning(userId: Int): Timetracking?

    @Query("SELECT * FROM timetrackings WHERE userId = :userId AND startTime IS NOT NULL AND endTime IS NULL ORDER BY startTime DESC")
    abstract fun findAllRunning(userId: Int): List<Timetracking>

    /**
     * At most 20 rows, latest end first, leaving out exceptId.
     */
    @Query("SELECT * FROM timetrackings WHERE userId = :userId AND endTime IS NOT NULL AND id != :exceptId ORDER BY endTime DESC LIMIT 20")
    abstract fun findLatestFinished(userId: Int, exceptId: Long): List<Timetracking>

    /**
     * The times are compared with epoch milliseconds, and the result is null when no row matches;
     * the bound is strict.
     */
    @Query("SELECT MAX(endTime) FROM timetrackings WHERE userId IN (:userIds) AND endTime IS NOT NULL AND endTime < :beforeMillis")
    abstract fun findMaxEndTimeBefore(userIds: List<Int>, beforeMillis: Long): Long?

    @Query("SELECT MIN(startTime) FROM timetrackings WHERE userId IN (:userIds) AND startTime IS NOT NULL AND startTime >= :fromMillis")
    abstract fun findMinStartTimeFrom(userIds: List<Int>, fromMillis: Long): Long?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrUpdate(timetrackings: List<Timetracking>)

    /**
     * An empty list deletes nothing.
     */
    @Query("DELETE FROM timetrackings WHERE id IN (:ids)")
    abstract fun delete(ids: List<Long>)

    /** Synced entries of users other than [userId], except those a user status shows running. */
    @Query("DELETE FROM timetrackings WHERE isDirty = 0 AND (userId IS NULL OR userId != :userId) AND id NOT IN (SELECT timetrackingId FROM userStatuses WHERE timetrackingId IS NOT NULL)")
    abstract fun deleteCleanOfOtherUsers(userId: Int)

    /**
     * Running entries (no end) and dirty entries are kept whatever their age.
     */
    @Query("DELETE FROM timetrackings WHERE isDirty = 0 AND endTime IS NOT NULL AND endTime < :beforeMillis")
    abstract fun deleteCleanEndedBefore(beforeMillis: Long)

    /** Replaces the entry stored under [oldId] by [stored] (the server's copy, with its id). */
    @Transaction
    open fun replace(oldId: Long, stored: Timetracking) {
        // Deleting first removes the old local row even when the stored copy has a different id;
        // the transaction keeps observers from seeing the table between the two steps.
        delete(listOf(oldId))
        insertOrUpdate(listOf(stored))
    }
}
