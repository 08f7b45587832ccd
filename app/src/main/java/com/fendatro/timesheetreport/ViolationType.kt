/*
 * Lists the compliance report's violation types, each tying the name of the matching
 * TimesheetAccounting flag to label and hint string resources. The view model checks every entry
 * for each timesheet in declaration order, and because sortedBy is stable, violations on the same
 * date keep this order.
 */
package com.fendatro.timesheetreport

import androidx.annotation.StringRes
import com.fendatro.R

/**
 * Violation types of the compliance report.
 */
enum class ViolationType(
    val fieldName: String,
    @StringRes val labelRes: Int,
    @StringRes val hintRes: Int,
) {
    /**
     * fieldName repeats the flag that hasViolation reads for this type, but hasViolation picks the
     * flag with a when branch, not by this string.
     */
    DAILY_HOURS_VIOLATION(
        "isLawLimitDailyHoursViolation",
        R.string.compliancereport_dailyhoursviolation_label,
        R.string.timetracking_dailyhoursviolation_hint
    ),
    REST_PERIOD_VIOLATION(
        "isRestPeriodViolation",
        R.string.compliancereport_restperiodviolation_label,
        R.string.timetracking_restperiodviolation_hint
    ),
    BREAK_LAW_VIOLATION(
        "isBreakLawViolation",
        R.string.compliancereport_breakrulesviolation_label,
        R.string.timetracking_breaklawviolation_hint
    ),
    WEEKLY_HOURS_VIOLATION(
        "isLawLimitWeeklyHoursViolation",
        R.string.compliancereport_weeklyhoursviolation_label,
        R.string.timetracking_weeklyhoursviolation_hint
    ),
    WEEKLY_REST_PERIOD_VIOLATION(
        "isRestPeriodWeeklyViolation",
        R.string.compliancereport_weeklyrestperiodviolation_label,
        R.string.timetracking_weeklyrestperiodviolation_hint
    ),
    /**
     * This is the only type for which shouldShowAbsencesOption returns true.
     */
    PLAUSIBILITY_CONFLICT_VIOLATION(
        "isPlausibilityConflictViolation",
        R.string.compliancereport_plausibilityconflictviolation_label,
        R.string.compliancereport_plausibilityconflictviolation_label
    ),
    CORE_TIME_VIOLATION(
        "isCoreTimeViolation",
        R.string.compliancereport_coretimeviolation_label,
        R.string.timetracking_coretimeviolation_hint,
    ),
}
