/*
 * Lists the kinds of compliance violation. Each one pairs a field name string with three string
 * resources: a label, a hint and a label for when no violation of that kind occurs. The filter
 * picker lists the entries in declaration order through ComplianceViolationType.entries, so
 * reordering the constants reorders the picker.
 */
package com.fendatro.compliancereport

import androidx.annotation.StringRes
import com.fendatro.R

/**
 * Every constant passes fieldName by position and the three resources by name. The picker reads
 * only labelRes when it renders a row.
 */
enum class ComplianceViolationType constructor(val fieldName: String, @StringRes val labelRes: Int, @StringRes val hintRes: Int, @StringRes val allGoodLabelRes: Int) {
    /**
     * DAILY_HOURS_VIOLATION and WEEKLY_HOURS_VIOLATION are the daily and weekly forms of the hours
     * check, each with its own field name and strings.
     */
    DAILY_HOURS_VIOLATION(
        "isLawLimitDailyHoursViolation",
        labelRes = R.string.compliancereport_dailyhoursviolation_label,
        hintRes = R.string.timetracking_dailyhoursviolation_hint,
        allGoodLabelRes = R.string.compliancereport_no_dailyhoursviolations_label
    ),
    /**
     * REST_PERIOD_VIOLATION is the daily rest check, and WEEKLY_REST_PERIOD_VIOLATION is its
     * weekly counterpart further down.
     */
    REST_PERIOD_VIOLATION(
        "isRestPeriodViolation",
        labelRes = R.string.compliancereport_restperiodviolation_label,
        hintRes = R.string.timetracking_restperiodviolation_hint,
        allGoodLabelRes = R.string.compliancereport_no_restperiodviolations_label
    ),
    BREAK_LAW_VIOLATION(
        "isBreakLawViolation",
        labelRes = R.string.compliancereport_breakrulesviolation_label,
        hintRes = R.string.timetracking_breaklawviolation_hint,
        allGoodLabelRes = R.string.compliancereport_no_breakrulesviolations_label
    ),
    WEEKLY_HOURS_VIOLATION(
        "isLawLimitWeeklyHoursViolation",
        labelRes = R.string.compliancereport_weeklyhoursviolation_label,
        hintRes = R.string.timetracking_weeklyhoursviolation_hint,
        allGoodLabelRes = R.string.compliancereport_no_weeklyhoursviolations_label
    ),
    WEEKLY_REST_PERIOD_VIOLATION(
        "isRestPeriodWeeklyViolation",
        labelRes = R.string.compliancereport_weeklyrestperiodviolation_label,
        hintRes = R.string.timetracking_weeklyrestperiodviolation_hint,
        allGoodLabelRes = R.string.compliancereport_no_weeklyrestperiodviolations_label
    ),
    /**
     * This is the last constant, so it appears last in the picker.
     */
    PLAUSIBILITY_CONFLICT_VIOLATION(
        "isPlausibilityConflictViolation",
        labelRes = R.string.compliancereport_plausibilityconflictviolation_label,
        hintRes = R.string.compliancereport_plausibilityconflictviolation_label,
        allGoodLabelRes = R.string.compliancereport_no_plausibilityconflictviolations_label
    )
}
