package com.fendatro.library.managers

import androidx.lifecycle.LiveData
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.data.model.JsonMapper
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.TimesheetAccounting
import com.fendatro.library.data.model.TimesheetAccountingDAO
import com.fendatro.library.data.model.TimesheetAccountingSummary
import com.fendatro.library.data.model.TimesheetAccountingSummaryDAO
import com.fendatro.library.data.model.TimesheetRepositoryDAO
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.data.model.User
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import com.fendatro.library.util.TimeZoneUtils
import javax.inject.Inject
import org.joda.time.DateTimeConstants

/**
 * The server's timesheet accountings: the days of users, their sums per week, month and year,
 * approval and the days with compliance violations.
 */
@AppScope
class TimesheetRepository @Inject constructor(
    private val timesheetDAO: TimesheetAccountingDAO,
    private val summaryDAO: TimesheetAccountingSummaryDAO,
    private val dao: TimesheetRepositoryDAO,
    private val client: FendaTroClient,
) {

    /** The hours worked on each day of the week starting at [firstDayOfWeek]; null hours are not shown. */
    data class WorkingHoursOfWeek(val firstDayOfWeek: Day, val entries: List<Pair<Day, Double?>>) {

        /** Every day of the week with the same [hours]. */
        constructor(firstDayOfWeek: Day, hours: Double? = null) :
            this(firstDayOfWeek, List(DAYS_PER_WEEK) { firstDayOfWeek.plusDays(it) to hours })

        /** The week's total, or null when no day has hours. */
        val sum: Double?
            get() = entries.mapNotNull { it.second }.takeIf { it.isNotEmpty() }?.sum()

        /** The hours of [day], or null when the day is not in this week or has no hours shown. */
        operator fun get(day: Day): Double? = entries.firstOrNull { it.first == day }?.second
    }

    fun getTimesheetsLiveData(day: Day, users: List<User>): LiveData<List<TimesheetAccounting>> =
        timesheetDAO.findAllLiveData(users.map(User::id), day, day)

    fun getTimesheetsLiveData(interval: DayInterval, user: User): LiveData<List<TimesheetAccounting>> =
        timesheetDAO.findAllLiveData(listOf(user.id), interval.start, interval.end)

    fun getTimesheetsLiveData(interval: DayInterval, userIds: List<Int>): LiveData<List<TimesheetAccounting>> =
        timesheetDAO.findAllLiveData(userIds, interval.start, interval.end)

    /** The accounting of the day [timetracking] starts on (in the device's zone). */
    fun getTimesheet(timetracking: Timetracking): TimesheetAccounting? {
        val userId = timetracking.userId ?: return null
        val start = timetracking.startTime ?: return null
        return dao.find(userId, Day(start.withZone(TimeZoneUtils.getLocalTimeZone())))
    }

    fun getWorkingHours(user: User, day: Day): Double? = dao.find(user.id, day)?.totalWorkingTimeInclPaidNonWorkingTime

    fun getBreakHours(user: User, day: Day): Double? = dao.find(user.id, day)?.breakHours

    /** The hours of each day of the week (Monday first) that holds [day]. */
    fun getWorkingHoursForWeek(user: User, day: Day): WorkingHoursOfWeek {
        val monday = day.withDayOfWeek(DateTimeConstants.MONDAY)
        val byDay = timesheetDAO.findAll(listOf(user.id), monday, monday.plusDays(DAYS_PER_WEEK - 1)).associateBy { it.date }
        return WorkingHoursOfWeek(monday, List(DAYS_PER_WEEK) { offset ->
            val date = monday.plusDays(offset)
            date to (byDay[date]?.totalWorkingTimeInclPaidNonWorkingTime ?: 0.0)
        })
    }

    fun getTimesheetAccountingSummary(user: User): TimesheetAccountingSummary? = summaryDAO.find(user.id)

    fun getTimesheetsHavingDailyViolations(day: Day, users: List<User>): List<TimesheetAccounting> =
        dao.findHavingViolations(users.map(User::id), TimesheetRepositoryDAO.VIOLATION_FIELDS, day, day)

    fun getTimesheetsHavingDailyViolationsLiveData(users: List<User>, interval: DayInterval): LiveData<List<TimesheetAccounting>> =
        dao.findHavingViolationsLiveData(users.map(User::id), TimesheetRepositoryDAO.VIOLATION_FIELDS, interval.start, interval.end)

    /** Days of [users] having any of the violations named by [violationFields] (all kinds when null). */
    /** No [users] (null) means none. */
    fun getTimesheetsHavingComplianceViolationsLiveData(users: List<User>?, violationFields: List<String>?): LiveData<List<TimesheetAccounting>> =
        dao.findHavingViolationsLiveData(users.orEmpty().map(User::id), violationFields ?: TimesheetRepositoryDAO.VIOLATION_FIELDS, null, null)

    fun hasAnyTimesheetsHavingComplianceViolations(users: List<User>?): Boolean =
        !users.isNullOrEmpty() &&
            dao.findHavingViolations(users.map(User::id), TimesheetRepositoryDAO.VIOLATION_FIELDS, null, null).isNotEmpty()

    /** Drops the stored violation days of [users], so the next pull shows only current ones. */
    suspend fun refreshTimesheetsHavingComplianceViolations(users: List<User>) {
        val stale = dao.findHavingViolations(users.map(User::id), TimesheetRepositoryDAO.VIOLATION_FIELDS, null, null)
        timesheetDAO.deleteAllById(stale.map { it.id })
    }

    /** Fetches a page of [users]' days with violations, newest first, and stores them. */
    suspend fun pullTimesheetsHavingComplianceViolations(users: List<User>, offset: Int, limit: Int): List<TimesheetAccounting> {
        if (users.isEmpty()) return emptyList()
        val found = mutableListOf<TimesheetAccounting>()
        for (field in TimesheetRepositoryDAO.VIOLATION_FIELDS) {
            found += query {
                `in`("userId", users.map(User::id))
                eq(field, true)
                orderBy("date", false)
                limit(offset + limit)
            }
        }
        val page = found.distinctBy { it.id }.sortedWith(compareByDescending<TimesheetAccounting> { it.date }.thenBy { it.userId })
            .drop(offset).take(limit)
        timesheetDAO.insertOrUpdate(page)
        return page
    }

    /** Replaces the stored days of [userId] in [interval] by the server's. */
    suspend fun pullTimesheets(userId: Int, interval: DayInterval): List<TimesheetAccounting> {
        val items = fetchDays(listOf(userId), interval)
        dao.deleteOfUsers(listOf(userId), interval.start, interval.end)
        timesheetDAO.insertOrUpdate(items)
        return items
    }

    suspend fun fetchDailyTimesheetAccountingsForWeek(user: User, week: DayInterval): List<TimesheetAccounting> =
        pullTimesheets(user.id, week).sortedBy { it.date }

    /** One accounting per week (dated its first day within [month]) summing the month's days. */
    suspend fun fetchWeeklyTimesheetAccountingsForMonth(user: User, month: DayInterval): List<TimesheetAccounting> =
        fetchDays(listOf(user.id), month)
            .groupBy { maxOf(it.date.withDayOfWeek(DateTimeConstants.MONDAY), month.start) }
            .toSortedMap()
            .map { (weekStart, days) -> aggregate(user.id, weekStart, days) }

    /** One accounting per month of [year], dated the month's first day. */
    suspend fun fetchMonthlyTimesheetAccountingsForYear(user: User, year: DayInterval): List<TimesheetAccounting> =
        fetchDays(listOf(user.id), year)
            .groupBy { it.date.withDayOfMonth(1) }
            .toSortedMap()
            .map { (monthStart, days) -> aggregate(user.id, monthStart, days) }

    suspend fun fetchMonthlyTimesheetAccountingForMonth(user: User, year: Int, monthOfYear: Int): List<TimesheetAccounting> {
        val first = Day(year, monthOfYear, 1)
        val days = fetchDays(listOf(user.id), DayInterval(first, first.withMaximumDayOfMonth()))
        return if (days.isEmpty()) emptyList() else listOf(aggregate(user.id, first, days))
    }

    /**
     * Each user's month up to [end], summed, with the approval counts; with [isApproved] only the
     * months that are (or are not) fully approved.
     */
    suspend fun fetchMonthlyTimesheetReports(users: List<User>, end: Day, isApproved: Boolean?): List<TimesheetAccounting> {
        if (users.isEmpty()) return emptyList()
        val days = fetchDays(users.map(User::id), DayInterval(end.withDayOfMonth(1), end))
        return days.groupBy { it.userId }
            .map { (userId, userDays) -> aggregate(userId, end.withDayOfMonth(1), userDays) }
            .filter { isApproved == null || (it.aggregatedRowCount > 0 && it.aggregatedApprovedByAdminCount == it.aggregatedRowCount) == isApproved }
    }

    suspend fun approveTimesheetAccountings(userId: Int, day: Day, byUser: Boolean, byManager: Boolean, byPayroll: Boolean): TimesheetAccounting? =
        updateApproval(userId, day, true, byUser, byManager, byPayroll)

    suspend fun unapproveTimesheetAccountings(userId: Int, day: Day, byUser: Boolean, byManager: Boolean, byPayroll: Boolean): TimesheetAccounting? =
        updateApproval(userId, day, false, byUser, byManager, byPayroll)

    /**
     * Approves [userId]'s days of [day]'s month up to [day], or unapproves them from [day] on, in the given roles (the
     * employee's own approval is the manager's first step, so it sets the same flag as the
     * manager's when the account keeps no separate one). Returns the month as summed afterwards.
     */
    private suspend fun updateApproval(userId: Int, day: Day, approved: Boolean, byUser: Boolean, byManager: Boolean, byPayroll: Boolean): TimesheetAccounting? {
        val interval = if (approved) DayInterval(day.withDayOfMonth(1), day) else DayInterval(day, day.withMaximumDayOfMonth())
        val days = fetchDays(listOf(userId), interval)
        if (days.isEmpty()) return null
        val changed = days.map {
            it.copy(
                isApproved = if (byUser || byManager) approved else it.isApproved,
                isApprovedByUser1 = if (byPayroll) approved else it.isApprovedByUser1,
            )
        }
        val stored = client.updateResources(SyncResource.TIMESHEET_ACCOUNTING, changed, TimesheetAccounting::class.java).resources
        timesheetDAO.insertOrUpdate(stored)
        return aggregate(userId, interval.start, stored)
    }

    /** Keeps the [user]'s own accountings of the last months only. */
    fun cleanup(user: User) {
        dao.deleteOthersAndOlder(user.id, Day.today().minusMonths(KEEP_MONTHS).withDayOfMonth(1))
    }

    private suspend fun fetchDays(userIds: List<Int>, interval: DayInterval): List<TimesheetAccounting> = query {
        `in`("userId", userIds)
        between("date", interval.start.toString(), interval.end.toString())
        orderBy("date", true)
    }

    private suspend fun query(build: com.fendatro.library.api.resourcequery.ResourceQuery.() -> Unit): List<TimesheetAccounting> =
        client.query(SyncResource.TIMESHEET_ACCOUNTING.query(build)).items.map { JsonMapper.fromJson(it, TimesheetAccounting::class.java) }

    /** The sum of [days], dated [date]; balances are those of the last day. */
    private fun aggregate(userId: Int, date: Day, days: List<TimesheetAccounting>): TimesheetAccounting {
        val last = days.maxByOrNull { it.date }
        return TimesheetAccounting(
            id = 0,
            userId = userId,
            date = date,
            isWorkday = days.any { it.isWorkday },
            ordinaryHours = days.sumOf { it.ordinaryHours },
            targetWorkingHours = days.sumOf { it.targetWorkingHours },
            totalWorkingTime = days.sumOf { it.totalWorkingTime },
            totalWorkingTimeInclPaidNonWorkingTime = days.sumOf { it.totalWorkingTimeInclPaidNonWorkingTime },
            paidNonworkingTime = days.sumOf { it.paidNonworkingTime },
            breakHours = days.sumOf { it.breakHours },
            holiday = days.sumOf { it.holiday },
            sickLeave = days.sumOf { it.sickLeave },
            workingTimeDailyBalance = days.sumOf { it.workingTimeDailyBalance },
            workingTimeDailyBalanceIncludingCurrentDay = days.sumOf { it.workingTimeDailyBalanceIncludingCurrentDay },
            workingTimeTotalBalance = last?.workingTimeTotalBalance ?: 0.0,
            isApproved = days.isNotEmpty() && days.all { it.isApproved },
            isApprovedByUser1 = days.isNotEmpty() && days.all { it.isApprovedByUser1 },
            isLawLimitDailyHoursViolation = days.any { it.isLawLimitDailyHoursViolation },
            isLawLimitWeeklyHoursViolation = days.any { it.isLawLimitWeeklyHoursViolation },
            isRestPeriodViolation = days.any { it.isRestPeriodViolation },
            isRestPeriodWeeklyViolation = days.any { it.isRestPeriodWeeklyViolation },
            isBreakLawViolation = days.any { it.isBreakLawViolation },
            isPlausibilityConflictViolation = days.any { it.isPlausibilityConflictViolation },
            isCoreTimeViolation = days.any { it.isCoreTimeViolation },
            aggregatedRowCount = days.size,
            aggregatedApprovedByUserCount = days.count { it.isApprovedByUser1 || it.isApproved },
            aggregatedApprovedByUser1Count = days.count { it.isApprovedByUser1 },
            aggregatedApprovedByAdminCount = days.count { it.isApproved },
            aggregatedViolationCount = days.sumOf { it.dailyViolationsCount },
        )
    }

    companion object {
        private const val DAYS_PER_WEEK = 7
        private const val KEEP_MONTHS = 13
    }
}
