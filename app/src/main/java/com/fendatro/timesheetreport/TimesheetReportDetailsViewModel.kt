/*
 * Seeds the base report view model at construction with a single user and a starting day, falling
 * back to the logged-in user and today when no id or month is given.
 */
package com.fendatro.timesheetreport

import com.fendatro.library.util.Day

import org.joda.time.YearMonth

class TimesheetReportDetailsViewModel(
  initialUserId: Int?,
  initialYearMonth: YearMonth?
) : TimesheetReportBaseViewModel() {

  init {
    // The !! throws if the repository returns no user for the id.
    val user = userRepository.getUser(initialUserId ?: userRepository.loggedInUserId)!!

    setUsersAndGroups(listOf(user))
    setDay(initialYearMonth?.toLocalDate(1)?.let { Day(it) } ?: Day.today())
  }

  fun getUserId(): Int {
    return users.value?.first()?.id ?: userRepository.loggedInUserId
  }

  enum class Value {
    TOTAL_PAID_TIME,
    WORKING_HOURS,
    TARGET_WORKING_HOURS,
    TOTAL_BALANCE,
    MONTHLY_BALANCE,
    PAID_NONWORKING_TIME,
    LEAVE_DAYS,
    SICKNESS_ABSENCE
  }
}
