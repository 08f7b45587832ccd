/*
 * Maps each pager position to one day, counting whole days from initialDay, which sits at
 * START_POSITION. Each created fragment receives its Day under "DAY" with type DAY, which matches
 * what IntervalDataFragment.day reads.
 */
package com.fendatro.intervaldata

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import org.joda.time.Days

class DailyDataPageAdapter<F: IntervalDataFragment> : AbstractIntervalDataPageAdapter<F> {

    private val initialDay: Day = Day(2020, 1, 1)

    constructor(fragment: Fragment, pageFragmentClass: Class<F>) : super(fragment, pageFragmentClass)
    constructor(fa: FragmentActivity, pageFragmentClass: Class<F>) : super(fa, pageFragmentClass)

    override fun createFragment(position: Int): F {
        val fragment = super.createFragment(position)
        val dayForPosition = getDayForPosition(position)
        fragment.arguments = Bundle().apply {
            putSerializable("DAY", dayForPosition)
            putString(INTERVAL_TYPE, IntervalType.DAY.name)
        }
        return fragment
    }

    override fun getPositionForInterval(startOfInterval: Day): Int {
        return getPositionForDay(startOfInterval)
    }

    override fun getIntervalForPosition(position: Int): DayInterval {
        return DayInterval(getDayForPosition(position), getDayForPosition(position))
    }

    /**
     * Position 50001 gives initialDay plus one day, and 49999 gives the day before it.
     */
    fun getDayForPosition(position: Int): Day {
        return initialDay.plusDays(position - START_POSITION)
    }

    /**
     * This is the inverse of getDayForPosition, using the Joda day difference between local dates.
     * A null day means today. A day ten days after initialDay yields 50010.
     */
    fun getPositionForDay(day: Day?): Int {
        return Days.daysBetween(initialDay.localDate, (day ?: Day.today()).localDate).days + START_POSITION
    }
}
