/*
 * Reads back the interval a page shows from its fragment arguments, as written by the page
 * adapters. Each accessor uses requireArguments and !!, so it throws when the arguments are
 * missing or lack that key. Only the key matching the stored INTERVAL_TYPE is expected to exist.
 */
package com.fendatro.intervaldata

import androidx.core.os.BundleCompat
import com.fendatro.BaseFragment
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter.Companion.INTERVAL_TYPE
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter.IntervalType
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval

open class IntervalDataFragment : BaseFragment() {

    val day: Day
        get() = BundleCompat.getSerializable(requireArguments(), "DAY", Day::class.java)!!

    val week: DayInterval
        get() = BundleCompat.getSerializable(requireArguments(), "WEEK", DayInterval::class.java)!!

    val month: DayInterval
        get() = BundleCompat.getSerializable(requireArguments(), "MONTH", DayInterval::class.java)!!

    val year: DayInterval
        get() = BundleCompat.getSerializable(requireArguments(), "YEAR", DayInterval::class.java)!!

    /**
     * A missing or unknown type name makes valueOf or !! throw, and the catch turns that into
     * CUSTOM.
     */
    val intervalType: IntervalType get() {
        return try {
            IntervalType.valueOf(requireArguments().getString(INTERVAL_TYPE)!!)
        } catch (e: Throwable) {
            IntervalType.CUSTOM
        }
    }

    /**
     * DAY becomes a one-day range built from the single stored Day.
     */
    open val interval: DayInterval get() {
        return when (intervalType) {
            IntervalType.DAY -> DayInterval(day, day)
            IntervalType.WEEK -> week
            IntervalType.MONTH -> month
            IntervalType.YEAR -> year
            else -> throw IllegalStateException("You must override getInterval() for IntervalType CUSTOM")
        }
    }
}
