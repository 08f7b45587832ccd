/*
 * A one-page adapter that shows whatever interval was last passed to setInterval, starting with
 * today as a one-day range.
 */
package com.fendatro.intervaldata

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval

class CustomIntervalDataPageAdapter<F: IntervalDataFragment> : AbstractIntervalDataPageAdapter<F> {

    private var interval: DayInterval = DayInterval(Day.today(), Day.today())

    constructor(fragment: Fragment, pageFragmentClass: Class<F>) : super(fragment, pageFragmentClass)
    constructor(fa: FragmentActivity, pageFragmentClass: Class<F>) : super(fa, pageFragmentClass)

    /**
     * Only fragments created after this call see the new value, because createFragment reads it
     * when it builds the arguments.
     */
    fun setInterval(interval: DayInterval) {
        this.interval = interval
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun createFragment(position: Int): F {
        val fragment = super.createFragment(position)
        val intervalForPosition = getIntervalForPosition(position)
        // The range is stored under "CUSTOM", which IntervalDataFragment.interval never reads,
        // since its CUSTOM case throws. Page fragments used here must therefore override interval.
        fragment.arguments = Bundle().apply {
            putSerializable("CUSTOM", intervalForPosition)
            putString(INTERVAL_TYPE, IntervalType.CUSTOM.name)
        }
        return fragment
    }

    /**
     * Every day maps to the single page 0.
     */
    override fun getPositionForInterval(startOfInterval: Day): Int {
        return 0
    }

    override fun getIntervalForPosition(position: Int): DayInterval {
        return interval
    }

}
