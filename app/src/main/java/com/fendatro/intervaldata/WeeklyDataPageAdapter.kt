package com.fendatro.intervaldata

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import org.joda.time.Weeks

/**
 * An element (fragment) is created for every week. The position 50.000 handles the week of January 10th 2020.
 *
 * @param F The fragment class of the elements.
 */
class WeeklyDataPageAdapter<F : IntervalDataFragment> : AbstractIntervalDataPageAdapter<F> {
    /**
     * The anchor is the first day of the week containing 10 January 2020, as DateUtils defines it,
     * so every page starts on a week start.
     */
    private val initialDay = DateUtils.firstDayOfWeek(Day(2020, 1, 10))

    constructor(fragment: Fragment, pageFragmentClass: Class<F>) : super(fragment, pageFragmentClass)

    constructor(fa: FragmentActivity, pageFragmentClass: Class<F>) : super(fa, pageFragmentClass)

    override fun createFragment(position: Int): F {
        val fragment: F = super.createFragment(position)
        val args = Bundle()
        args.putSerializable("WEEK", getWeekForPosition(position))
        args.putString("INTERVAL_TYPE", "WEEK")
        fragment.setArguments(args)
        return fragment
    }

    override fun getIntervalForPosition(position: Int): DayInterval {
        return getWeekForPosition(position)
    }

    override fun getPositionForInterval(startOfInterval: Day): Int {
        // A null start falls back to the week containing today.
        return getPositionForWeek(startOfInterval ?: Day.today())
    }

    /**
     * Get the [DayInterval] for the given position.
     *
     * @param position the position in the viewpager
     * @return  a [DayInterval] with the week for the given position
     */
    fun getWeekForPosition(position: Int): DayInterval {
        // For example, position 50002 starts two weeks after the anchor week and 49999 one week
        // before it.
        val firstDayOfWeek = initialDay.plusWeeks(position - START_POSITION)
        // Seven days: the start plus six more.
        return DayInterval(firstDayOfWeek, firstDayOfWeek.plusDays(6))
    }

    /**
     * Get the position of the given [Day].
     *
     * @param startOfWeek the start of the week to get the position for
     * @return the position of the given date
     */
    fun getPositionForWeek(startOfWeek: Day): Int {
        // weeksBetween counts whole weeks from a week start, so a later day in the same week gives
        // the same position as that week's first day.
        val weeks = Weeks.weeksBetween(initialDay.localDate, DateUtils.firstDayOfWeek(startOfWeek).localDate).weeks
        return START_POSITION + weeks
    }

    /**
     * Get the position of the given [DayInterval].
     *
     * @param week the week to get the position for
     * @return the position of the given week
     */
    fun getPositionForWeek(week: DayInterval): Int {
        return getPositionForWeek(week.start)
    }
}
