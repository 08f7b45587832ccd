/*
 * Room DAOs for the synced reference and time data: users, departments, teams, the account,
 * clients, schedules, languages, timetrackings, change requests, absences and their days, bans and
 * types, plannings, timesheet accounting and sync objects. Most DAOs pair a blocking read with a
 * LiveData read of identical SQL; the LiveData one re-emits when its tables change, the blocking
 * one must run off the main thread. Detail reads append a WHERE clause to a prefix from
 * DetailQueries, so the aliases t, r, a, d and p used here must match those prefixes.
 */
package com.fendatro.library.data.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.fendatro.library.util.Day
import org.joda.time.DateTime

@Dao
abstract class UserDAO : BaseDAO<User> {
    @Query("SELECT * FROM users WHERE id = :id")
    abstract fun find(id: Int): User?

    @Query("SELECT * FROM users WHERE id = :id")
    abstract fun findLiveData(id: Int): LiveData<User?>

    /**
     * Ids with no stored row are skipped and the result order is unspecified; an empty id list
     * gives an empty list.
     */
    @Query("SELECT * FROM users WHERE id IN (:ids)")
    abstract fun findAllById(ids: List<Int>): List<User>

    /**
     * Users of any of the given departments; subdepartments count only when their ids are passed
     * too.
     */
    @Query("SELECT * FROM users WHERE departmentId IN (:departmentIds)")
    abstract fun findAllByDepartment(departmentIds: List<Int>): List<User>

    /**
     * COLLATE NOCASE folds only ASCII letters, so other letters still compare by case.
     */
    @Query("SELECT * FROM users ORDER BY lastName COLLATE NOCASE, firstName COLLATE NOCASE")
    abstract fun findAll(): List<User>

    @Query("DELETE FROM users WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)
}

@Dao
abstract class DepartmentDAO : BaseDAO<Department> {
    @Query("SELECT * FROM departments WHERE id = :id")
    abstract fun find(id: Int): Department?

    @Query("SELECT * FROM departments WHERE id IN (:ids)")
    abstract fun findAllById(ids: List<Int>): List<Department>

    @Query("SELECT * FROM departments ORDER BY name COLLATE NOCASE")
    abstract fun findAll(): List<Department>

    /**
     * Returns direct children only; a whole subtree needs one call per level.
     */
    @Query("SELECT * FROM departments WHERE motherId = :motherId")
    abstract fun findChildren(motherId: Int): List<Department>

    @Query("DELETE FROM departments WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)
}

@Dao
abstract class TeamDAO : BaseDAO<Team> {
    @Query("SELECT * FROM teams WHERE id = :id")
    abstract fun find(id: Int): Team?

    @Query("SELECT * FROM teams WHERE id IN (:ids)")
    abstract fun findAllById(ids: List<Int>): List<Team>

    @Query("SELECT * FROM teams ORDER BY name COLLATE NOCASE")
    abstract fun findAll(): List<Team>

    @Query("DELETE FROM teams WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)
}

@Dao
abstract class AccountDAO : BaseDAO<Account> {
    /**
     * The table is treated as holding one account; with more rows LIMIT 1 returns any one of them.
     */
    @Query("SELECT * FROM accounts LIMIT 1")
    abstract fun find(): Account?

    @Query("SELECT * FROM accounts LIMIT 1")
    abstract fun findLiveData(): LiveData<Account?>

    @Query("DELETE FROM accounts")
    abstract fun deleteAll()
}

@Dao
abstract class ClientDAO : BaseDAO<Client> {
    @Query("SELECT * FROM clients WHERE id = :id")
    abstract fun find(id: Int): Client?

    @Query("SELECT * FROM clients ORDER BY companyName COLLATE NOCASE")
    abstract fun findAll(): List<Client>

    @Query("DELETE FROM clients WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)
}

@Dao
abstract class WorkScheduleDAO : BaseDAO<WorkSchedule> {
    @Query("SELECT * FROM workSchedules ORDER BY name COLLATE NOCASE")
    abstract fun findAll(): List<WorkSchedule>

    @Query("DELETE FROM workSchedules WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)
}

/**
 * Languages sort by sortOrder first; equal values fall back to the name, ignoring ASCII case.
 */
@Dao
abstract class LanguageDAO : BaseDAO<Language> {
    @Query("SELECT * FROM languages ORDER BY sortOrder, language COLLATE NOCASE")
    abstract fun findAll(): List<Language>

    @Query("DELETE FROM languages")
    abstract fun deleteAll()
}

@Dao
abstract class TimetrackingDAO : BaseDAO<Timetracking> {
    @Query("SELECT * FROM timetrackings WHERE id = :id")
    abstract fun find(id: Long): Timetracking?

    @Query(DetailQueries.TIMETRACKING_DETAIL + " WHERE t.id = :id")
    abstract fun findDetail(id: Long): TimetrackingDetail?

    @Query(DetailQueries.TIMETRACKING_DETAIL + " WHERE t.id = :id")
    abstract fun findDetailLiveData(id: Long): LiveData<TimetrackingDetail?>

    /** Entries of the users that overlap [from]..[to] (running ones included), by start. */
    @Query(
        DetailQueries.TIMETRACKING_DETAIL + " WHERE t.userId IN (:userIds) AND t.startTime < :to " +
            "AND (t.endTime IS NULL OR t.endTime > :from) ORDER BY t.startTime"
    )
    /**
     * Overlap test with strict bounds: for 08:00 to 12:00, an entry 07:00–08:00 is left out,
     * 11:30–12:30 is kept, one starting at 12:00 is left out, and a running entry (endTime NULL)
     * started at 09:00 is kept.
     */
    abstract fun findDetails(userIds: List<Int>, from: DateTime, to: DateTime): List<TimetrackingDetail>

    @Query(
        DetailQueries.TIMETRACKING_DETAIL + " WHERE t.userId IN (:userIds) AND t.startTime < :to " +
            "AND (t.endTime IS NULL OR t.endTime > :from) ORDER BY t.startTime"
    )
    /**
     * Same SQL as findDetails, re-emitted when the tables it reads change.
     */
    abstract fun findDetailsLiveData(userIds: List<Int>, from: DateTime, to: DateTime): LiveData<List<TimetrackingDetail>>

    /** The user's running entry, if any. */
    @Query(DetailQueries.TIMETRACKING_DETAIL + " WHERE t.userId = :userId AND t.startTime IS NOT NULL AND t.endTime IS NULL ORDER BY t.startTime DESC LIMIT 1")
    abstract fun findRunningDetail(userId: Int): TimetrackingDetail?

    @Query(DetailQueries.TIMETRACKING_DETAIL + " WHERE t.userId = :userId AND t.startTime IS NOT NULL AND t.endTime IS NULL ORDER BY t.startTime DESC LIMIT 1")
    abstract fun findRunningDetailLiveData(userId: Int): LiveData<TimetrackingDetail?>

    /** Entries changed on the device and not yet sent. */
    @Query("SELECT * FROM timetrackings WHERE isDirty = 1 ORDER BY startTime")
    abstract fun findDirty(): List<Timetracking>

    /**
     * Timetracking ids are Long, while the other deleteAllById methods here take Int ids.
     */
    @Query("DELETE FROM timetrackings WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Long>)
}

@Dao
abstract class ChangeTimetrackingRequestDAO : BaseDAO<ChangeTimetrackingRequest> {
    @Query("SELECT * FROM changeTimetrackingRequests WHERE id = :id")
    abstract fun find(id: Int): ChangeTimetrackingRequest?

    @Query(DetailQueries.CHANGE_TIMETRACKING_REQUEST_DETAIL + " WHERE r.id = :id")
    abstract fun findDetail(id: Int): ChangeTimetrackingRequestDetail?

    @Query(DetailQueries.CHANGE_TIMETRACKING_REQUEST_DETAIL + " WHERE r.id = :id")
    abstract fun findDetailLiveData(id: Int): LiveData<ChangeTimetrackingRequestDetail?>

    /**
     * Newest requests first, across all given users.
     */
    @Query(DetailQueries.CHANGE_TIMETRACKING_REQUEST_DETAIL + " WHERE r.requestUserId IN (:userIds) ORDER BY r.requestTimestamp DESC")
    abstract fun findDetailsOfUsers(userIds: List<Int>): List<ChangeTimetrackingRequestDetail>

    @Query("DELETE FROM changeTimetrackingRequests WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)
}

@Dao
abstract class AbsenceDAO : BaseDAO<Absence> {
    @Query("SELECT * FROM absences WHERE id = :id")
    abstract fun find(id: Int): Absence?

    @Query(DetailQueries.ABSENCE_DETAIL + " WHERE a.id = :id")
    abstract fun findDetail(id: Int): AbsenceDetail?

    @Query(DetailQueries.ABSENCE_DETAIL + " WHERE a.id IN (:ids) ORDER BY a.fromDate")
    abstract fun findDetails(ids: List<Int>): List<AbsenceDetail>

    /**
     * An empty id list yields an empty list, as in findDetails.
     */
    @Query(DetailQueries.ABSENCE_DETAIL + " WHERE a.id IN (:ids) ORDER BY a.fromDate")
    abstract fun findDetailsLiveData(ids: List<Int>): LiveData<List<AbsenceDetail>>

    /** Absences of the users that touch [from]..[to] (days, both included). */
    @Query(DetailQueries.ABSENCE_DETAIL + " WHERE a.userId IN (:userIds) AND a.fromDate <= :to AND a.toDate >= :from ORDER BY a.fromDate")
    abstract fun findDetailsOfUsers(userIds: List<Int>, from: Day, to: Day): List<AbsenceDetail>

    /**
     * Day bounds are inclusive, so an absence ending on from still matches. statuses and limit
     * come from the caller; ordering by fromDate and then id makes the cut at limit stable.
     */
    @Query(DetailQueries.ABSENCE_DETAIL + " WHERE a.userId IN (:userIds) AND a.fromDate <= :to AND a.toDate >= :from AND a.status IN (:statuses) ORDER BY a.fromDate, a.id LIMIT :limit")
    abstract fun findOpenOrGrantedOfUsersLiveData(userIds: List<Int>, from: Day, to: Day, statuses: List<Int>, limit: Int): LiveData<List<AbsenceDetail>>

    /**
     * Like findOpenOrGrantedOfUsersLiveData, without the status filter or limit.
     */
    @Query(DetailQueries.ABSENCE_DETAIL + " WHERE a.userId IN (:userIds) AND a.fromDate <= :to AND a.toDate >= :from ORDER BY a.fromDate")
    abstract fun findDetailsOfUsersLiveData(userIds: List<Int>, from: Day, to: Day): LiveData<List<AbsenceDetail>>

    /** Absences shown with a user status, by their ids. */
    @Query(
        "SELECT a.id, a.userId, a.fromDate, a.toDate, at.nameConst AS absenceTypeNameConst FROM absences a " +
            "LEFT JOIN absenceTypes at ON at.id = a.absenceTypeId WHERE a.id IN (:ids) ORDER BY a.fromDate"
    )
    /**
     * LEFT JOIN keeps absences whose type row is missing, with absenceTypeNameConst null.
     */
    abstract fun findUserStatusAbsencesLiveData(ids: List<Int>): LiveData<List<UserStatusAbsenceDetail>>

    @Query("DELETE FROM absences WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)
}

@Dao
abstract class AbsenceDayDAO : BaseDAO<AbsenceDay> {
    /**
     * BETWEEN includes both ends, so from equal to to reads a single day.
     */
    @Query(DetailQueries.ABSENCE_DAY_DETAIL + " WHERE d.userId IN (:userIds) AND d.date BETWEEN :from AND :to ORDER BY d.date")
    abstract fun findDetails(userIds: List<Int>, from: Day, to: Day): List<AbsenceDayDetail>

    /**
     * Removes exactly the rows findDetails returns for the same users and days.
     */
    @Query("DELETE FROM absenceDays WHERE userId IN (:userIds) AND date BETWEEN :from AND :to")
    abstract fun deleteOfUsers(userIds: List<Int>, from: Day, to: Day)

    @Query("DELETE FROM absenceDays WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)
}

/**
 * Bans are not filtered by user; the range test keeps a ban that starts or ends on from or to.
 */
@Dao
abstract class AbsenceBanDAO : BaseDAO<AbsenceBan> {
    /** Bans that touch [from]..[to]. */
    @Query("SELECT * FROM absenceBans WHERE fromDate <= :to AND toDate >= :from ORDER BY fromDate")
    abstract fun findAll(from: Day, to: Day): List<AbsenceBan>

    @Query("DELETE FROM absenceBans WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)
}

@Dao
abstract class AbsenceTypeDAO : BaseDAO<AbsenceType> {
    @Query("SELECT * FROM absenceTypes ORDER BY name COLLATE NOCASE")
    abstract fun findAll(): List<AbsenceType>

    @Query("DELETE FROM absenceTypes WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)
}

@Dao
abstract class TimePlanningDAO : BaseDAO<TimePlanning> {
    /** Plannings of the users that overlap [from]..[to], by start. */
    @Query(
        DetailQueries.TIME_PLANNING_DETAIL + " WHERE p.userId IN (:userIds) AND p.startTime < :to " +
            "AND (p.endTime IS NULL OR p.endTime > :from) ORDER BY p.startTime"
    )
    /**
     * Same strict overlap test as TimetrackingDAO.findDetails: a planning ending exactly at from
     * or starting exactly at to is left out, and an open-ended one is kept once it starts before
     * to.
     */
    abstract fun findDetails(userIds: List<Int>, from: DateTime, to: DateTime): List<TimePlanningDetail>

    @Query(
        DetailQueries.TIME_PLANNING_DETAIL + " WHERE p.userId IN (:userIds) AND p.startTime < :to " +
            "AND (p.endTime IS NULL OR p.endTime > :from) ORDER BY p.startTime"
    )
    abstract fun findDetailsLiveData(userIds: List<Int>, from: DateTime, to: DateTime): LiveData<List<TimePlanningDetail>>

    @Query("DELETE FROM timePlannings WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)
}

@Dao
abstract class TimesheetAccountingDAO : BaseDAO<TimesheetAccounting> {
    /**
     * Both day bounds included; sorted by day and then user, so one day's rows for all users sit
     * together.
     */
    @Query("SELECT * FROM timesheetAccountings WHERE userId IN (:userIds) AND date BETWEEN :from AND :to ORDER BY date, userId")
    abstract fun findAll(userIds: List<Int>, from: Day, to: Day): List<TimesheetAccounting>

    @Query("SELECT * FROM timesheetAccountings WHERE userId IN (:userIds) AND date BETWEEN :from AND :to ORDER BY date, userId")
    abstract fun findAllLiveData(userIds: List<Int>, from: Day, to: Day): LiveData<List<TimesheetAccounting>>

    @Query("DELETE FROM timesheetAccountings WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)
}

@Dao
abstract class TimesheetAccountingSummaryDAO : BaseDAO<TimesheetAccountingSummary> {
    /**
     * A summary's primary key is the user's id, so this matches at most one row per user.
     */
    @Query("SELECT * FROM timesheetAccountingSummaries WHERE id = :userId")
    abstract fun find(userId: Int): TimesheetAccountingSummary?

    @Query("SELECT * FROM timesheetAccountingSummaries WHERE id = :userId")
    abstract fun findLiveData(userId: Int): LiveData<TimesheetAccountingSummary?>
}

@Dao
abstract class SyncObjectDAO : BaseDAO<SyncObject> {
    /**
     * Looked up by uniqueKey rather than by primary key; null when no row has it.
     */
    @Query("SELECT * FROM syncObjects WHERE uniqueKey = :uniqueKey")
    abstract fun find(uniqueKey: String): SyncObject?

    @Query("DELETE FROM syncObjects")
    abstract fun deleteAll()
}

@Dao
abstract class NotificationHtmlDAO : BaseDAO<NotificationHtml> {
    @Query("DELETE FROM notificationHtmls WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)
}

@Dao
abstract class NotificationUrlDAO : BaseDAO<NotificationUrl> {
    @Query("DELETE FROM notificationUrls WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)
}

/**
 * These three DAOs declare nothing beyond BaseDAO; the list reads for their tables are in
 * ProjectsAndTasksDAO.
 */
@Dao
abstract class FavouriteTaskDAO : BaseDAO<FavouriteTask>

@Dao
abstract class TodoTaskDAO : BaseDAO<TodoTask>

@Dao
abstract class RecentTaskDAO : BaseDAO<RecentTask>
