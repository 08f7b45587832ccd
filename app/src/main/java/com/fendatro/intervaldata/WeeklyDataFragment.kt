/*
 * Adds nothing to IntervalDataFragment; being open, it can be subclassed further.
 */
package com.fendatro.intervaldata

open class WeeklyDataFragment : IntervalDataFragment()
