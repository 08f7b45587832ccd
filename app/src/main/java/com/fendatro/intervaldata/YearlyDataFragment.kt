/*
 * Subclasses IntervalDataFragment without adding members; unlike the weekly variant, it is final.
 */
package com.fendatro.intervaldata

class YearlyDataFragment : IntervalDataFragment()
