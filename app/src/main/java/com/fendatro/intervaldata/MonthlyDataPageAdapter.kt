package com.fendatro.intervaldata

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import org.joda.time.LocalDate
import org.joda.time.Months
import org.joda.time.YearMonth

/**
 * An element in the list is created for every month. The position 50.000 handles the month January 2020.
 * Every other position handles the month that lies the same number of months before or after it.
 *
 * @param F The fragment class of the elements.
 */
class MonthlyDataPageAdapter<F : IntervalDataFragment> : AbstractIntervalDataPageAdapter<F> {
    private val initialDay: Day

    constructor(fragment: Fragment, pageFragmentClass: Class<F>) : super(fragment, pageFragmentClass) {
        initialDay = Day(2020, 1, 1)
    }

    constructor(fa: FragmentActivity, pageFragmentClass: Class<F>) : super(fa, pageFragmentClass) {
        initialDay = Day(2020, 1, 1)
    }

    override fun createFragment(position: Int): F {
        val fragment: F = super.createFragment(position)
        val month: DayInterval = getMonthForPosition(position)
        val args = Bundle()
        args.putSerializable("MONTH", month)
        args.putString("INTERVAL_TYPE", "MONTH")
        fragment.setArguments(args)
        return fragment
    }

    override fun getIntervalForPosition(position: Int): DayInterval {
        return getMonthForPosition(position)
    }

    override fun getPositionForInterval(startOfInterval: Day): Int {
        return getPositionForMonth(startOfInterval)
    }

    /**
     * Get the [DayInterval] for the given position.
     *
     * @param position the position in the viewpager
     * @return  a [DayInterval] with the month for the given position
     */
    fun getMonthForPosition(position: Int): DayInterval {
        // Position 50000 is January 2020 and each step is one month, e.g. 50003 gives April 2020
        // and 49999 gives December 2019.
        val monthDay = initialDay.plusMonths(position - START_POSITION)
        // The end is the day before the next month's first day, so month lengths and leap years
        // follow the calendar: February 2020 ends on the 29th.
        return DayInterval(monthDay, monthDay.plusMonths(1).minusDays(1))
    }

    /**
     * Get the position of the given [Day].
     *
     * @param startOfMonth the start of the month the position shall be determined for
     * @return the position of the given month
     */
    fun getPositionForMonth(startOfMonth: Day?): Int {
        // Throws on a null start. monthsBetween counts whole months, so from 1 January 2020 a day
        // such as 15 March 2020 counts 2 and gives 50002, the same position as 1 March.
        val months = Months.monthsBetween(initialDay.localDate, startOfMonth!!.localDate.withDayOfMonth(1)).months
        return START_POSITION + months
    }

    /**
     * Get the position of the month of the given [DayInterval].
     *
     *
     * The given month does not have to start at the beginning of the month.
     *
     * @param month the month the position shall be determined for
     * @return the position for the given month
     */
    fun getPositionForMonth(month: DayInterval): Int {
        return getPositionForMonth(month.start)
    }

    /**
     * Get the position for the given month.
     *
     * @param yearMonth the [YearMonth] to get the position for
     * @return the position for the given month
     */
    fun getPositionForMonth(yearMonth: YearMonth): Int {
        // Uses day 1 so the count starts at the month's first day, matching what
        // getMonthForPosition returns.
        val localDate: LocalDate = yearMonth.toLocalDate(1)
        return getPositionForMonth(Day(localDate))
    }
}
