package com.fendatro.library.data.model

import java.util.concurrent.atomic.AtomicInteger

/**
 * Time-sorted ids for items created on the device before the server has assigned their id.
 * They are negative so they never collide with server ids (which are positive); each new one is
 * lower than the one before, also across restarts, because the start value comes from the clock.
 */
object TSID {

    /** 2020-01-01T00:00:00Z in epoch seconds. */
    private const val EPOCH_SECONDS = 1_577_836_800L

    private val last = AtomicInteger(0)

    @JvmStatic
    fun nextNegative(): Int {
        // Two ids per second of wall time keeps the seeded value within Int range for decades.
        val fromClock = -(((System.currentTimeMillis() / 1000 - EPOCH_SECONDS) * 2).coerceIn(1L, Int.MAX_VALUE.toLong())).toInt()
        return last.updateAndGet { previous -> minOf(previous - 1, fromClock) }
    }
}
