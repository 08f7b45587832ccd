package com.fendatro.library.data.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.fendatro.library.util.Day
import java.io.Serializable

/**
 * The server's accounting of one user's day (or, for the aggregated fields, a month): hours
 * worked, targets, balances, violations of working-time law and the approval state. Hours are
 * decimal hours.
 */
@Entity(tableName = "timesheetAccountings", indices = [Index("userId"), Index("date")])
data class TimesheetAccounting(
    @PrimaryKey val id: Int = 0,
    val userId: Int = 0,
    val date: Day = Day(1970, 1, 1),
    val isWorkday: Boolean = true,
    val ordinaryHours: Double = 0.0,
    val targetWorkingHours: Double = 0.0,
    val totalWorkingTime: Double = 0.0,
    val totalWorkingTimeInclPaidNonWorkingTime: Double = 0.0,
    val paidNonworkingTime: Double = 0.0,
    val breakHours: Double = 0.0,
    val holiday: Double = 0.0,
    val sickLeave: Double = 0.0,
    val workingTimeDailyBalance: Double = 0.0,
    val workingTimeDailyBalanceIncludingCurrentDay: Double = 0.0,
    val workingTimeTotalBalance: Double = 0.0,
    val isApproved: Boolean = false,
    val isApprovedByUser1: Boolean = false,
    val isLawLimitDailyHoursViolation: Boolean = false,
    val isLawLimitWeeklyHoursViolation: Boolean = false,
    val isRestPeriodViolation: Boolean = false,
    val isRestPeriodWeeklyViolation: Boolean = false,
    val isBreakLawViolation: Boolean = false,
    val isPlausibilityConflictViolation: Boolean = false,
    val isCoreTimeViolation: Boolean = false,
    val aggregatedRowCount: Int = 0,
    val aggregatedApprovedByUserCount: Int = 0,
    val aggregatedApprovedByUser1Count: Int = 0,
    val aggregatedApprovedByAdminCount: Int = 0,
    val aggregatedViolationCount: Int = 0,
) : IdProvider, Serializable {

    /** How many kinds of violation the day has. */
    val dailyViolationsCount: Int
        get() = listOf(
            isLawLimitDailyHoursViolation, isLawLimitWeeklyHoursViolation, isRestPeriodViolation,
            isRestPeriodWeeklyViolation, isBreakLawViolation, isPlausibilityConflictViolation, isCoreTimeViolation
        ).count { it }

    override fun provideId(): Int = id
}

/** A user's balances as of today: overtime and the holiday still available. */
@Entity(tableName = "timesheetAccountingSummaries")
data class TimesheetAccountingSummary(
    /** The user's id. */
    @PrimaryKey val id: Int = 0,
    /** Label of the overtime account; null when the account keeps none. */
    val overtimeHeader: String? = null,
    val overtimeAvailable: Double = 0.0,
    val currentHolidayAvailable: Double = 0.0,
) : IdProvider, Serializable {
    override fun provideId(): Int = id
}
