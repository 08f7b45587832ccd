package com.fendatro.workingtimestatistics

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

/**
 * An axis scale for the range [min, max] with "nice" round bounds and tick spacing: about
 * [maxTicks] ticks whose spacing is 1, 2 or 5 times a power of ten. For example 0 to 37 hours
 * gives ticks every 5 hours up to 40.
 *
 * Ticks are at least one unit apart, because the chart labels its axis in whole hours. An empty
 * range (such as a period without any hours) is treated as one unit wide, so the spacing is never
 * zero.
 */
class NiceScale(min: Double, max: Double, maxTicks: Int = 10) {

    val tickSpacing: Double
    val niceMin: Double
    val niceMax: Double

    init {
        val range = niceNumber(if (max > min) max - min else 1.0, round = false)
        tickSpacing = maxOf(niceNumber(range / (maxTicks - 1), round = true), 1.0)
        niceMin = floor(min / tickSpacing) * tickSpacing
        niceMax = ceil(max / tickSpacing) * tickSpacing
    }

    /**
     * A number of 1, 2, 5 or 10 times a power of ten near [value]: the nearest one when [round],
     * otherwise the smallest one not below it.
     */
    private fun niceNumber(value: Double, round: Boolean): Double {
        val exponent = floor(log10(value))
        val magnitude = 10.0.pow(exponent)
        val fraction = value / magnitude
        val niceFraction = if (round) {
            when {
                fraction < 1.5 -> 1.0
                fraction < 3.0 -> 2.0
                fraction < 7.0 -> 5.0
                else -> 10.0
            }
        } else {
            when {
                fraction <= 1.0 -> 1.0
                fraction <= 2.0 -> 2.0
                fraction <= 5.0 -> 5.0
                else -> 10.0
            }
        }
        return niceFraction * magnitude
    }
}
