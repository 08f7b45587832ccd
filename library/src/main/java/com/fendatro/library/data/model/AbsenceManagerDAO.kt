/*
 * Room generates the query bodies. The LiveData queries run again and emit a new list whenever a
 * table they read changes, so callers observe these results. findBan and the deletes run on the
 * caller's thread.
 */
package com.fendatro.library.data.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.fendatro.library.util.Day

/** The absence queries of the calendars, the timetracking list and the status overview. */
@Dao
abstract class AbsenceManagerDAO {

    /**
     * Returns null when no ban has this id.
     */
    @Query("SELECT * FROM absenceBans WHERE id = :id")
    abstract fun findBan(id: Int): AbsenceBan?

    @Query("SELECT * FROM absenceBans WHERE fromDate <= :to AND toDate >= :from ORDER BY fromDate")
    abstract fun findBansLiveData(from: Day, to: Day): LiveData<List<AbsenceBan>>

    /**
     * ABSENCE_DAY_DETAIL must alias absenceDays as d and absenceTypes as at, because these clauses
     * use both aliases. BETWEEN includes both ends, so from equal to to gives one day. An empty
     * userIds list expands to IN (), which matches no row.
     */
    @Query(DetailQueries.ABSENCE_DAY_DETAIL + " WHERE d.userId IN (:userIds) AND d.date BETWEEN :from AND :to ORDER BY d.date")
    abstract fun findDayDetailsLiveData(userIds: List<Int>, from: Day, to: Day): LiveData<List<AbsenceDayDetail>>

    /**
     * Only days whose type has this built-in name key are returned. A type whose nameConst is null
     * never matches.
     */
    @Query(DetailQueries.ABSENCE_DAY_DETAIL + " WHERE d.userId IN (:userIds) AND d.date = :day AND at.nameConst = :typeNameConst ORDER BY d.userId")
    abstract fun findDayDetailsOfTypeLiveData(userIds: List<Int>, day: Day, typeNameConst: String): LiveData<List<AbsenceDayDetail>>

    /**
     * The LEFT JOIN keeps absences whose type row is missing; for those, absenceTypeNameConst is
     * null. The column aliases must match the property names of UserStatusAbsenceDetail.
     */
    @Query(
        "SELECT a.id AS id, a.userId AS userId, a.fromDate AS fromDate, a.toDate AS toDate, at.nameConst AS absenceTypeNameConst " +
            "FROM absences a LEFT JOIN absenceTypes at ON at.id = a.absenceTypeId WHERE a.id IN (:ids) ORDER BY a.fromDate"
    )
    abstract fun findUserStatusAbsencesLiveData(ids: List<Int>): LiveData<List<UserStatusAbsenceDetail>>

    /**
     * Removes only days strictly before the cutoff. A day equal to before is kept.
     */
    @Query("DELETE FROM absenceDays WHERE date < :before")
    abstract fun deleteDaysBefore(before: Day)

    /**
     * Prunes by end date, so an absence still running on the cutoff day stays whole.
     */
    @Query("DELETE FROM absences WHERE toDate < :before")
    abstract fun deleteAbsencesBefore(before: Day)

    @Query("DELETE FROM absenceBans WHERE toDate < :before")
    abstract fun deleteBansBefore(before: Day)

    /**
     * Clears every ban, not only past ones.
     */
    @Query("DELETE FROM absenceBans")
    abstract fun deleteAllBans()
}
