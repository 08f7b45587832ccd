/*
 * Derives a month's approval state from the aggregated row count and the approval counts for user,
 * admin and User1. The fully-approved checks need at least one row and at least one approval, and
 * accept either every row approved or, only when the month contains today, all rows but one. The
 * unapproved checks need rows but zero approvals.
 */
package com.fendatro.timesheetreport

import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter
import com.fendatro.intervaldata.IntervalUtils
import com.fendatro.library.data.model.TimesheetAccounting
import com.fendatro.library.util.Day

val TimesheetAccounting.isCurrentMonth
  get() = IntervalUtils.createInterval(this, AbstractIntervalDataPageAdapter.IntervalType.MONTH).contains(Day.today())

/**
 * Example: with 20 rows and 19 approvals, this is true only during the current month, while 20 of
 * 20 is true in any month.
 */
val TimesheetAccounting.isFullyApprovedByUser
  get() = aggregatedRowCount > 0
      && aggregatedApprovedByUserCount > 0
      && (aggregatedApprovedByUserCount == aggregatedRowCount || isCurrentMonth && aggregatedApprovedByUserCount == aggregatedRowCount - 1)

val TimesheetAccounting.isFullyApprovedByAdmin
  get() = aggregatedRowCount > 0
      && aggregatedApprovedByAdminCount > 0
      && (aggregatedApprovedByAdminCount == aggregatedRowCount || isCurrentMonth && aggregatedApprovedByAdminCount == aggregatedRowCount - 1)

val TimesheetAccounting.isFullyApprovedByUser1
  get() = aggregatedRowCount > 0
      && aggregatedApprovedByUser1Count > 0
      && (aggregatedApprovedByUser1Count == aggregatedRowCount || isCurrentMonth && aggregatedApprovedByUser1Count == aggregatedRowCount - 1)

val TimesheetAccounting.isFullyUnapprovedByUser
  get() = aggregatedRowCount > 0 && aggregatedApprovedByUserCount == 0

val TimesheetAccounting.isFullyUnapprovedByAdmin
  get() = aggregatedRowCount > 0 && aggregatedApprovedByAdminCount == 0

val TimesheetAccounting.isFullyUnapprovedByUser1
  get() = aggregatedRowCount > 0 && aggregatedApprovedByUser1Count == 0
