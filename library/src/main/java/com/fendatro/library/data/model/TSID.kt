package com.fendatro.library.data.model

import java.util.concurrent.atomic.AtomicLong

/**
 * Time-sorted ids for items created on the device before the server has assigned their id.
 * They are negative so they never collide with server ids (which are positive); each new one is
 * lower than the one before, also across restarts, because the start value comes from the clock.
 */
object TSID {

    /** Ids per millisecond of wall time before the sequence runs ahead of the clock. */
    private const val PER_MILLISECOND = 4096L

    private val last = AtomicLong(0)

    @JvmStatic
    fun nextNegative(): Long {
        val fromClock = -(System.currentTimeMillis() * PER_MILLISECOND)
        return last.updateAndGet { previous -> minOf(previous - 1, fromClock) }
    }
}
