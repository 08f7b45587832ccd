package com.fendatro.intervaldata

import android.content.Context
import android.text.format.DateUtils.FORMAT_SHOW_DATE
import android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY
import com.fendatro.R
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter.IntervalType
import com.fendatro.library.data.model.TimesheetAccounting
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval

/**
 * Builds the day range of an interval type around a given day, formats ranges for display, and
 * steps between granularities. zoomIn and zoomOut depend on the enum order DAY, WEEK, MONTH, YEAR,
 * so reordering IntervalType changes their results.
 */
object IntervalUtils {

    fun createInterval(timesheet: TimesheetAccounting, intervalType: IntervalType): DayInterval {
        return createInterval(timesheet.date, intervalType)
    }

    /**
     * DAY and CUSTOM both collapse to the given day alone. For MONTH, any day of a 30-day month
     * gives its 1st through its 30th: the 1st plus one month is the 1st of the next month, and one
     * day earlier is the last day. YEAR works the same way from the first day of the year.
     */
    fun createInterval(dayInInterval: Day, intervalType: IntervalType): DayInterval {
        return when (intervalType) {
            IntervalType.DAY, IntervalType.CUSTOM -> DayInterval(dayInInterval, dayInInterval)
            IntervalType.WEEK -> DayInterval(
                DateUtils.firstDayOfWeek(dayInInterval),
                DateUtils.lastDayOfWeek(dayInInterval)
            )
            IntervalType.MONTH -> DayInterval(
                dayInInterval.withDayOfMonth(1),
                dayInInterval.withDayOfMonth(1).plusMonths(1).minusDays(1)
            )
            IntervalType.YEAR -> DayInterval(
                dayInInterval.withDayOfYear(1),
                dayInInterval.withDayOfYear(1).plusYears(1).minusDays(1)
            )
        }
    }

    /**
     * YEAR shows only the year of the start day. WEEK combines the week-of-year and the date range
     * in one string resource.
     */
    fun formatDayInterval(context: Context, interval: DayInterval, type: IntervalType): String {
        return when (type) {
            IntervalType.DAY -> DateUtils.formatDateTime(context, interval.start.beginOf, FORMAT_SHOW_WEEKDAY or FORMAT_SHOW_DATE)
            IntervalType.WEEK -> context.getString(R.string.nodetimestats_weekheader_label, DateUtils.formatWeekOfYear(context, interval.start), DateUtils.formatDateRange(context, interval))
            IntervalType.MONTH -> DateUtils.formatMonthOptionalYear(context, interval.start)
            IntervalType.YEAR -> interval.start.year.toString()
            IntervalType.CUSTOM -> DateUtils.formatDateRange(context, interval)
        }
    }

    /**
     * CUSTOM and YEAR stay unchanged, and any other type becomes the next coarser one, for example
     * WEEK to MONTH.
     */
    fun zoomOut(intervalType: IntervalType): IntervalType {
        return when (intervalType) {
            IntervalType.CUSTOM, IntervalType.YEAR -> intervalType
            else -> IntervalType.entries[intervalType.ordinal + 1]
        }
    }

    /**
     * CUSTOM and DAY stay unchanged, and any other type becomes the next finer one, for example
     * MONTH to WEEK.
     */
    fun zoomIn(intervalType: IntervalType): IntervalType {
        return when (intervalType) {
            IntervalType.CUSTOM, IntervalType.DAY -> intervalType
            else -> IntervalType.entries[intervalType.ordinal - 1]
        }
    }
}
