/*
 * Supplies ViewPager2 pages that each show one date range. Every page fragment is built by
 * reflection from the given class, and the adapter keeps weak references to the fragments it
 * creates. Subclasses map positions to intervals and back. The base class reports MAX_COUNT pages
 * with START_POSITION in the middle, so swiping can go both backward and forward from the start
 * page.
 */
package com.fendatro.intervaldata

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import java.lang.ref.WeakReference

abstract class AbstractIntervalDataPageAdapter<F: IntervalDataFragment> : FragmentStateAdapter {

    enum class IntervalType {
        DAY, WEEK, MONTH, YEAR, CUSTOM
    }

    constructor(fragment: Fragment, pageFragmentClass: Class<F>) : super(fragment) {
        this.pageFragmentClass = pageFragmentClass
    }

    constructor(fa: FragmentActivity, pageFragmentClass: Class<F>) : super(fa) {
        this.pageFragmentClass = pageFragmentClass
    }

    private val pageFragmentClass: Class<F>

    /**
     * Weak references let the pager drop destroyed fragments, and `fragments` returns only those
     * still reachable.
     */
    private val _fragments: MutableList<WeakReference<F>> = mutableListOf()
    val fragments: List<F> get() = _fragments.mapNotNull { it.get() }

    override fun getItemCount(): Int {
        return MAX_COUNT
    }

    override fun createFragment(position: Int): F {
        // The fragment class needs an accessible no-argument constructor, otherwise newInstance
        // throws.
        val fragment = pageFragmentClass.getDeclaredConstructor().newInstance()
        _fragments.add(WeakReference(fragment))
        return fragment
    }

    abstract fun getPositionForInterval(startOfInterval: Day): Int

    abstract fun getIntervalForPosition(position: Int): DayInterval

    companion object {

        @JvmStatic
        fun isPlausibleInterval(interval: DayInterval?): Boolean {
            return isPlausibleDay(interval?.start)
        }

        /**
         * Only years 2001 through 2099 pass, and a null day or null interval start is never
         * plausible.
         */
        fun isPlausibleDay(day: Day?): Boolean {
            return day != null && day.year > 2000 && day.year < 2100
        }

        const val START_POSITION = 50000
        const val MAX_COUNT = 100000

        const val INTERVAL_TYPE = "INTERVAL_TYPE"
    }
}
