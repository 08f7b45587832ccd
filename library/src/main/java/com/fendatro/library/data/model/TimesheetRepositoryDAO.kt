/*
 * Runs Room queries on timesheetAccountings. Fixed queries look up one user's day and delete
 * ranges of rows. The violation lookups build their SQL at run time in violationsQuery and run it
 * through findAllRaw or findAllRawLiveData. Because of observedEntities, the LiveData variant
 * queries again whenever the timesheetAccountings table changes.
 */
package com.fendatro.library.data.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.fendatro.library.util.Day

/** Timesheet queries by violation flags, which the compliance screens choose at run time. */
@Dao
abstract class TimesheetRepositoryDAO {

    /**
     * Returns null when that user has no row for that day.
     */
    @Query("SELECT * FROM timesheetAccountings WHERE userId = :userId AND date = :day")
    abstract fun find(userId: Int, day: Day): TimesheetAccounting?

    @Query("DELETE FROM timesheetAccountings WHERE userId IN (:userIds) AND date BETWEEN :from AND :to")
    abstract fun deleteOfUsers(userIds: List<Int>, from: Day, to: Day)

    /**
     * Removes every row of any other user, plus the given user's rows dated strictly before
     * `before`; the row on `before` itself stays.
     */
    @Query("DELETE FROM timesheetAccountings WHERE userId != :userId OR date < :before")
    abstract fun deleteOthersAndOlder(userId: Int, before: Day)

    /**
     * The raw query names no table Room can see, so observedEntities says which table it reads.
     */
    @RawQuery(observedEntities = [TimesheetAccounting::class])
    protected abstract fun findAllRaw(query: SupportSQLiteQuery): List<TimesheetAccounting>

    @RawQuery(observedEntities = [TimesheetAccounting::class])
    protected abstract fun findAllRawLiveData(query: SupportSQLiteQuery): LiveData<List<TimesheetAccounting>>

    /** Days of [userIds] (from [from] to [to], when given) having any of the [fields] violations, newest first. */
    fun findHavingViolations(userIds: List<Int>, fields: List<String>, from: Day?, to: Day?): List<TimesheetAccounting> =
        findAllRaw(violationsQuery(userIds, fields, from, to))

    fun findHavingViolationsLiveData(userIds: List<Int>, fields: List<String>, from: Day?, to: Day?): LiveData<List<TimesheetAccounting>> =
        findAllRawLiveData(violationsQuery(userIds, fields, from, to))

    /**
     * Only column names from VIOLATION_FIELDS go into the SQL text; user ids and dates are bound
     * as "?" arguments, in the same order as their placeholders.
     */
    private fun violationsQuery(userIds: List<Int>, fields: List<String>, from: Day?, to: Day?): SupportSQLiteQuery {
        // Unknown names are dropped, and if none remain all seven flags are checked, so the OR
        // group is never empty; fields ["isBreakLawViolation", "foo"] gives "(isBreakLawViolation
        // = 1)".
        val columns = fields.filter { it in VIOLATION_FIELDS }.ifEmpty { VIOLATION_FIELDS }
        val args = mutableListOf<Any>()
        val sql = StringBuilder("SELECT * FROM timesheetAccountings WHERE userId IN (")
            .append(userIds.joinToString(",") { "?" }).append(")")
        args.addAll(userIds)
        sql.append(" AND (").append(columns.joinToString(" OR ") { "$it = 1" }).append(")")
        // Both date bounds are inclusive, and a null bound leaves that side open.
        if (from != null) {
            sql.append(" AND date >= ?")
            args += from.toString()
        }
        if (to != null) {
            sql.append(" AND date <= ?")
            args += to.toString()
        }
        // Newest day first, and users in id order within a day.
        sql.append(" ORDER BY date DESC, userId")
        return SimpleSQLiteQuery(sql.toString(), args.toTypedArray())
    }

    companion object {
        /** The violation flags of [TimesheetAccounting]; only these names go into the query text. */
        val VIOLATION_FIELDS = listOf(
            "isLawLimitDailyHoursViolation", "isLawLimitWeeklyHoursViolation", "isRestPeriodViolation",
            "isRestPeriodWeeklyViolation", "isBreakLawViolation", "isPlausibilityConflictViolation", "isCoreTimeViolation"
        )
    }
}
