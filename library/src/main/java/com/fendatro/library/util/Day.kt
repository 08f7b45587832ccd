package com.fendatro.library.util

import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import java.io.Serializable

/**
 * A calendar day without time or zone. Where a time is needed, the day begins at the start of
 * the day in the default zone ([beginOf]) or in the device's current zone ([beginOfLocal]).
 *
 * Serializable so it can travel in a Bundle; its text form is ISO `yyyy-MM-dd`.
 */
class Day(val year: Int, val monthOfYear: Int, val dayOfMonth: Int) : Comparable<Day>, Serializable {

    /** The day of [localDate]. */
    constructor(localDate: LocalDate) : this(localDate.year, localDate.monthOfYear, localDate.dayOfMonth)

    /** The day that [dateTime] falls on in its own zone. */
    constructor(dateTime: DateTime) : this(dateTime.toLocalDate())

    constructor(day: Day) : this(day.year, day.monthOfYear, day.dayOfMonth)

    init {
        // rejects impossible dates such as 31 February
        LocalDate(year, monthOfYear, dayOfMonth)
    }

    val localDate: LocalDate
        get() = LocalDate(year, monthOfYear, dayOfMonth)

    /** ISO day of week, Monday = 1 … Sunday = 7. */
    val dayOfWeek: Int
        get() = localDate.dayOfWeek

    val isFirstDayOfWeek: Boolean
        get() = dayOfWeek == DateTimeConstants.MONDAY

    /** Start of the day in the default zone. */
    val beginOf: DateTime
        get() = localDate.toDateTimeAtStartOfDay()

    /** Last millisecond of the day in the default zone. */
    val endOf: DateTime
        get() = localDate.plusDays(1).toDateTimeAtStartOfDay().minusMillis(1)

    /** Start of the day in the device's current zone. */
    val beginOfLocal: DateTime
        get() = localDate.toDateTimeAtStartOfDay(TimeZoneUtils.getLocalTimeZone())

    fun toDateTime(): DateTime = beginOf

    fun toDateTime(zone: DateTimeZone): DateTime = localDate.toDateTimeAtStartOfDay(zone)

    fun plusDays(days: Int) = Day(localDate.plusDays(days))
    fun minusDays(days: Int) = Day(localDate.minusDays(days))
    fun plusWeeks(weeks: Int) = Day(localDate.plusWeeks(weeks))
    fun minusWeeks(weeks: Int) = Day(localDate.minusWeeks(weeks))
    fun plusMonths(months: Int) = Day(localDate.plusMonths(months))
    fun minusMonths(months: Int) = Day(localDate.minusMonths(months))
    fun plusYears(years: Int) = Day(localDate.plusYears(years))

    fun withDayOfMonth(dayOfMonth: Int) = Day(localDate.withDayOfMonth(dayOfMonth))
    fun withDayOfWeek(dayOfWeek: Int) = Day(localDate.withDayOfWeek(dayOfWeek))
    fun withDayOfYear(dayOfYear: Int) = Day(localDate.withDayOfYear(dayOfYear))
    fun withMaximumDayOfMonth() = Day(localDate.dayOfMonth().withMaximumValue())

    fun isAfter(other: Day) = this > other
    fun isBefore(other: Day) = this < other

    override fun compareTo(other: Day): Int =
        compareValuesBy(this, other, Day::year, Day::monthOfYear, Day::dayOfMonth)

    override fun equals(other: Any?): Boolean =
        other is Day && year == other.year && monthOfYear == other.monthOfYear && dayOfMonth == other.dayOfMonth

    override fun hashCode(): Int = (year * 13 + monthOfYear) * 32 + dayOfMonth

    override fun toString(): String = localDate.toString()

    companion object {
        private const val serialVersionUID = 1L

        /** Today in the device's current zone. */
        @JvmStatic
        fun today(): Day = Day(DateTime.now(TimeZoneUtils.getLocalTimeZone()))

        /** Parses ISO `yyyy-MM-dd`. */
        @JvmStatic
        fun parse(text: String): Day = Day(LocalDate.parse(text))
    }
}

/** The day this instant falls on in its own zone. */
fun DateTime.toDay(): Day = Day(this)
