package com.fendatro.library.util

import org.joda.time.Days
import org.joda.time.YearMonth
import java.io.Serializable

/**
 * The days from [start] to [end], both included. Its text form `start/end` (ISO days) is read
 * back by [parse].
 */
data class DayInterval(val start: Day, val end: Day) : Serializable {

    /** The whole of [month]. */
    constructor(month: YearMonth) : this(
        Day(month.toLocalDate(1)),
        Day(month.toLocalDate(1)).withMaximumDayOfMonth()
    )

    init {
        require(!end.isBefore(start)) { "end $end is before start $start" }
    }

    /** Number of days, both ends counted: a single-day interval has 1. */
    val daysCount: Int
        get() = Days.daysBetween(start.localDate, end.localDate).days + 1

    val days: List<Day>
        get() = List(daysCount) { start.plusDays(it) }

    operator fun contains(day: Day): Boolean = !day.isBefore(start) && !day.isAfter(end)

    operator fun contains(other: DayInterval): Boolean = other.start in this && other.end in this

    override fun toString(): String = "$start/$end"

    companion object {
        private const val serialVersionUID = 1L

        /** Reads the form written by [toString]; null when the text is not such an interval. */
        @JvmStatic
        fun parse(text: String): DayInterval? {
            val parts = text.trim().split('/')
            if (parts.size != 2) return null
            return try {
                DayInterval(Day.parse(parts[0]), Day.parse(parts[1]))
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }
}
