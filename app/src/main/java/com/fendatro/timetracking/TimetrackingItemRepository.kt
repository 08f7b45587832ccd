/*
 * Builds the rows of one day's timetracking list from three live sources: recorded timetrackings,
 * timesheets and comp-time absence days. getTimetrackingItemsLiveData combines the three sources
 * and hands their values to createTimetrackingItems. That method wraps each entry, adds synthetic
 * add and gap rows while the day's timesheets are not all approved, and sorts the result.
 * createCompTimeInterval turns an absence day's begin time and hours into a UTC interval.
 */
package com.fendatro.timetracking

import androidx.lifecycle.LiveData
import com.fendatro.appbase.leavemanagement.AbsenceUtils
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.AbsenceDayDetail
import com.fendatro.library.data.model.TimesheetAccounting
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.data.model.User
import com.fendatro.library.managers.AbsenceManager
import com.fendatro.library.managers.TimesheetRepository
import com.fendatro.library.managers.TimetrackingRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.MoreTransformations
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.Day
import com.fendatro.library.util.TimeZoneUtils
import com.fendatro.timetracking.TimetrackingItem.Type
import javax.inject.Inject
import org.joda.time.DateTimeZone
import org.joda.time.Interval

@AppScope
class TimetrackingItemRepository @Inject constructor(
    private val configuration: Configuration,
    private val absenceManager: AbsenceManager,
    private val timetrackingRepository: TimetrackingRepository,
    private val timesheetRepository: TimesheetRepository,
    private val userRepository: UserRepository,
) {
    fun getTimetrackingItemsLiveData(day: Day, users: List<User>): LiveData<List<TimetrackingItem>> {
        // A source whose value is null is treated as an empty list.
        return MoreTransformations.combineLatest(
            timetrackingRepository.getTimetrackingsLiveData(day, users),
            timesheetRepository.getTimesheetsLiveData(day, users),
            absenceManager.getCompTimeDaysLiveData(day, users)
        ) { timetrackings, timesheets, compTimeDays ->
            createTimetrackingItems(day, users, timetrackings ?: emptyList(), timesheets ?: emptyList(), compTimeDays ?: emptyList())
        }
    }

    private fun createTimetrackingItems(
        day: Day,
        users: List<User>,
        timetrackings: List<TimetrackingDetail>,
        timesheets: List<TimesheetAccounting>,
        compTimeDays: List<AbsenceDayDetail>
    ): List<TimetrackingItem> {
        // An empty user list yields an empty result before the configuration or permissions are
        // consulted.
        if (users.isEmpty()) return emptyList()

        val hasMoreThanOneUser = users.size > 1
        val user = users[0]
        // Only the first user decides the cut-off time used by every gap calculation below, even
        // when several users are listed.
        val now = configuration.getMaxAllowedTimetrackingEnd(user)
        // Holds the IDs of users whose entries may be deleted; an entry counts as deletable only
        // when it is itself flagged deletable and its owner is in this set.
        val deleteAllowedUsers = userRepository.getUserIds(Permission.TIMETRACKINGS__DELETE_USERS)
        val usersMap = users.associate { it.id to it.fullName }
        val result = mutableListOf<TimetrackingItem>()

        // Wrap comptime and actually existing timetracking entries as TimetrackingItems
        timetrackings.forEach {
            // Non-startable absence entries become ABSENCE rows and are later left out of the gap
            // calculation.
            val type = if (it.isNonStartableAbsenceEntry) Type.ABSENCE else Type.REGULAR
            // The owner's name is attached only when several users are listed; with a single user
            // the label is null.
            result.add(
                TimetrackingItem(
                    type,
                    if (hasMoreThanOneUser) usersMap[it.userId] else null,
                    it,
                    checkNotNull(it.startTime),
                    it.endTime,
                    it.isTimesheetApproved,
                    it.isDeletable && it.userId in deleteAllowedUsers,
                    it.isEditable
                )
            )
        }
        // Comp-time rows carry no timetracking and have fixed flags: approved, not deletable and
        // not editable.
        compTimeDays.forEach {
            val interval = createCompTimeInterval(it)
            result.add(
                TimetrackingItem(
                    Type.COMPTIME,
                    if (hasMoreThanOneUser) usersMap[it.userId] else null,
                    null,
                    interval.start,
                    interval.end,
                    isTimesheetApproved = true,
                    isDeletable = false,
                    isEditable = false
                )
            )
        }

        // Gap items
        if (timesheets.size < users.size || !timesheets.all { it.isApproved }) {
            // Gap rows are built only when some user has no timesheet or any timesheet is
            // unapproved. For example, two users with one approved timesheet still get gaps, while
            // two approved timesheets suppress them.
            val allDayEntries = timetrackings.filterNot { it.isNonStartableAbsenceEntry }
            if (allDayEntries.isEmpty()) {
                // add "gap" before now
                if (now.isAfter(day.beginOfLocal)) {
                    // This single add row covers the first gap between the configured earliest
                    // working time and now, and it appears only once now has passed the day's
                    // local start.
                    val earliestWorkingTime = configuration.getEarliestWorkingTime(day)
                    val allDayInterval = timetrackingRepository.findFirstGap(day, earliestWorkingTime, now)
                    result.add(TimetrackingItem(
                        Type.ADD,
                        null,
                        null,
                        allDayInterval.start,
                        allDayInterval.end,
                        isTimesheetApproved = false,
                        isDeletable = false,
                        isEditable = false
                    ))
                }
            } else {
                // add "gap" before first entry
                val beforeFirst = timetrackingRepository.findGapBeforeFirst(day, allDayEntries, now)
                // findGapBeforeFirst and findGapAfterLast may each return null, and in that case
                // no add row is made.
                if (beforeFirst != null) {
                    result.add(TimetrackingItem(
                        Type.ADD,
                        null,
                        null,
                        beforeFirst.start,
                        beforeFirst.end,
                        isTimesheetApproved = false,
                        isDeletable = false,
                        isEditable = false
                    ))
                }

                // add "gap" after last entry
                val afterLast = timetrackingRepository.findGapAfterLast(day, allDayEntries, now)
                if (afterLast != null) {
                    result.add(TimetrackingItem(
                        Type.ADD,
                        null,
                        null,
                        afterLast.start,
                        afterLast.end,
                        isTimesheetApproved = false,
                        isDeletable = false,
                        isEditable = false
                    ))
                }

                // add other gaps
                val gaps = timetrackingRepository.getGaps(allDayEntries)
                // Gaps between entries become GAP rows, kept distinct from the ADD rows at the
                // edges of the day.
                gaps.forEach {
                    result.add(TimetrackingItem(
                        Type.GAP,
                        null,
                        null,
                        it.start,
                        it.end,
                        isTimesheetApproved = false,
                        isDeletable = false,
                        isEditable = false
                    ))
                }
            }
        }

        // Rows are ordered by type gravity first and start time second, so rows with the same
        // gravity stay together.
        result.sortWith(compareBy({ it.type.gravity }, { it.start }))

        return result
    }

    private fun createCompTimeInterval(absenceDay: AbsenceDayDetail): Interval {
        val time = AbsenceUtils.parseBeginTime(absenceDay.begin)
        // Without a parsable begin time, the comp time starts at the configured earliest working
        // time for that date.
        val start = if (time == null) {
            configuration.getEarliestWorkingTime(Day(checkNotNull(absenceDay.date)))
        } else {
            // The parsed time is set on the date's local begin, its fields are reinterpreted in
            // the local zone without shifting them, and the instant is then expressed in UTC.
            Day(checkNotNull(absenceDay.date)).beginOfLocal
                .withTime(time)
                .withZoneRetainFields(TimeZoneUtils.getLocalTimeZone())
                .withZone(DateTimeZone.UTC)
        }
        // Hours become whole seconds with any fraction dropped; for example, 7.5 h gives 27000 s
        // and 1.0001 h gives 3600 s.
        val end = start.plusSeconds((absenceDay.durationHours * 3600).toInt())
        return Interval(start, end)
    }
}
