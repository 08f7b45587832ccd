/*
 * An open subclass that adds no behaviour to IntervalDataFragment.
 */
package com.fendatro.intervaldata

open class MonthlyDataFragment : IntervalDataFragment()
