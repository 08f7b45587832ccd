package com.fendatro.intervaldata

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import org.joda.time.Years

/**
 * An element (fragment) is created for every year. The position 50.000 handles the year 2020.
 * Every other position handles the year that lies the same number of years before or after it.
 *
 * @param F The fragment class of the elements.
 */
class YearlyDataPageAdapter<F : IntervalDataFragment> : AbstractIntervalDataPageAdapter<F> {
    private val initialDay: Day

    constructor(fragment: Fragment, pageFragmentClass: Class<F>) : super(fragment, pageFragmentClass) {
        initialDay = Day(2020, 1, 1)
    }

    constructor(fa: FragmentActivity, pageFragmentClass: Class<F>) : super(fa, pageFragmentClass) {
        initialDay = Day(2020, 1, 1)
    }

    override fun createFragment(position: Int): F {
        val fragment: F = super.createFragment(position)
        val year: DayInterval = getYearForPosition(position)
        val args = Bundle()
        args.putSerializable("YEAR", year)
        args.putString("INTERVAL_TYPE", "YEAR")
        fragment.setArguments(args)
        return fragment
    }

    override fun getIntervalForPosition(position: Int): DayInterval {
        return getYearForPosition(position)
    }

    override fun getPositionForInterval(startOfInterval: Day): Int {
        // A null start falls back to the year containing today.
        return getPositionForYear(startOfInterval ?: Day.today())
    }

    /**
     * Get the [DayInterval] for the given position.
     *
     * @param position the position in the viewpager
     * @return  a [DayInterval] with the year for the given position
     */
    fun getYearForPosition(position: Int): DayInterval {
        // For example, position 50003 gives 2023 and 49998 gives 2018.
        val yearDay = initialDay.plusYears(position - START_POSITION)
        // The end is the day before the next 1 January, so leap years such as 2020 get 366 days.
        return DayInterval(yearDay, yearDay.plusYears(1).minusDays(1))
    }

    /**
     * Get the position of the year of the given [Day].
     *
     *
     * The given day does not have to be the first day of the year.
     *
     * @param startOfYear the day given for calculating the position of the year
     * @return  the position for the given year based on the given day
     */
    fun getPositionForYear(startOfYear: Day): Int {
        // Moving the day to 1 January makes the whole-year count exact in both directions: 15
        // March 2018 becomes 1 January 2018, giving -2 and position 49998. Without this step, a
        // mid-year day before 2020 would be truncated toward zero and land one year late.
        val years = Years.yearsBetween(
            initialDay.localDate,
            startOfYear.localDate.withDayOfYear(1)
        ).years
        return START_POSITION + years
    }

    /**
     * Get the position of the given [DayInterval].
     *
     *
     * It does not matter whether the given year starts at the beginning of the year.
     *
     * @param year the year to get the position for
     * @return the position of the given year
     */
    fun getPositionForYear(year: DayInterval): Int {
        return getPositionForYear(year.start)
    }

    /**
     * Get the position of the year for the given startYear.
     *
     * @param year year to get the position for
     * @return position of the given year
     */
    fun getPositionForYear(year: Int): Int {
        // For example, 2025 gives position 50005.
        return getPositionForYear(Day(year, 1, 1))
    }
}
