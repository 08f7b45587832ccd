package com.fendatro.library.util

import android.content.Context
import android.text.format.DateUtils.FORMAT_ABBREV_MONTH
import android.text.format.DateUtils.FORMAT_NO_MONTH_DAY
import android.text.format.DateUtils.FORMAT_NO_YEAR
import android.text.format.DateUtils.FORMAT_NUMERIC_DATE
import android.text.format.DateUtils.FORMAT_SHOW_DATE
import android.text.format.DateUtils.FORMAT_SHOW_TIME
import android.text.format.DateUtils.FORMAT_SHOW_YEAR
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Formatter
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToLong

/**
 * Formatting and week arithmetic. Weeks are ISO weeks, Monday to Sunday. Durations are shown in
 * the account's time duration format: "human" as hours and minutes (7:30 h), "industry" as
 * decimal hours (7.50 h).
 */
object DateUtils {

    private const val TIME_DURATION_FORMAT_HUMAN = "human"
    private const val TIME_DURATION_FORMAT_INDUSTRY = "industry"

    @Volatile
    private var timeDurationFormat: String = TIME_DURATION_FORMAT_HUMAN

    /** Sets the format of durations; null or an unknown name means "human". */
    @JvmStatic
    fun setTimeDurationFormat(format: String?) {
        timeDurationFormat = if (format == TIME_DURATION_FORMAT_INDUSTRY) TIME_DURATION_FORMAT_INDUSTRY else TIME_DURATION_FORMAT_HUMAN
    }

    // --- weeks

    @JvmStatic
    fun firstDayOfWeek(day: Day): Day = day.withDayOfWeek(DateTimeConstants.MONDAY)

    @JvmStatic
    fun lastDayOfWeek(day: Day): Day = day.withDayOfWeek(DateTimeConstants.SUNDAY)

    /** The Monday-to-Sunday week that holds [day]. */
    @JvmStatic
    fun weekOfDay(day: Day): DayInterval = DayInterval(firstDayOfWeek(day), lastDayOfWeek(day))

    @JvmStatic
    fun inSameWeek(day: Day?, other: Day?): Boolean =
        day != null && other != null && firstDayOfWeek(day) == firstDayOfWeek(other)

    @JvmStatic
    fun min(a: DateTime, b: DateTime): DateTime = if (b.isBefore(a)) b else a

    @JvmStatic
    fun max(a: DateTime, b: DateTime): DateTime = if (b.isAfter(a)) b else a

    /** Milliseconds from [start] to [end]; null when either is missing. */
    @JvmStatic
    fun durationMillis(start: DateTime?, end: DateTime?): Long? =
        if (start == null || end == null) null else end.millis - start.millis

    // --- durations

    /**
     * Formats [hours] in the current duration format. [short] leaves out the unit (for narrow
     * cells), [positiveSign] prefixes positive values with "+", [forExport] uses decimal hours
     * whatever the current format, as exported reports do.
     */
    @JvmStatic
    @JvmOverloads
    fun formatDuration(
        hours: Double,
        short: Boolean = false,
        positiveSign: Boolean = false,
        forExport: Boolean = false
    ): String {
        val decimal = forExport || timeDurationFormat == TIME_DURATION_FORMAT_INDUSTRY
        val text = if (decimal) {
            val hundredths = (abs(hours) * 100).roundToLong()
            String.format(Locale.ROOT, "%d.%02d", hundredths / 100, hundredths % 100)
        } else {
            val minutes = (abs(hours) * 60).roundToLong()
            String.format(Locale.ROOT, "%d:%02d", minutes / 60, minutes % 60)
        }
        val isZero = text.all { it == '0' || !it.isDigit() }
        val sign = when {
            hours < 0 && !isZero -> "-"
            positiveSign && hours > 0 && !isZero -> "+"
            else -> ""
        }
        return if (short) "$sign$text" else "$sign$text h"
    }

    /** Formats a duration of [seconds]. */
    @JvmStatic
    fun formatDuration(seconds: Long): String = formatDuration(seconds / 3600.0)

    /** Formats the time from [start] to [end]; empty when either is missing. */
    @JvmStatic
    fun formatDuration(start: DateTime?, end: DateTime?): String {
        val millis = durationMillis(start, end) ?: return ""
        // whole minutes, as the times are shown to the minute
        return formatDuration((millis / 60_000L) / 60.0)
    }

    /** Formats a number of days, e.g. 2.5 d. */
    @JvmStatic
    fun formatDurationDays(days: Double): String {
        val format = DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.getDefault()))
        return "${format.format(days)} d"
    }

    // --- times and dates

    /** The time of day of [dateTime] in [zone] (its own zone when null); empty for null. */
    @JvmStatic
    @JvmOverloads
    fun formatTime(dateTime: DateTime?, zone: DateTimeZone? = null): String {
        if (dateTime == null) return ""
        return DateTimeFormat.shortTime().withZone(zone ?: dateTime.zone).print(dateTime)
    }

    /**
     * The zone's short name (e.g. "CET") when [zone]'s offset at [millis] differs from the
     * device's current zone; otherwise empty.
     */
    @JvmStatic
    fun getZoneSuffixIfNeeded(millis: Long, zone: DateTimeZone): String {
        val local = TimeZoneUtils.getLocalTimeZone()
        if (zone.getOffset(millis) == local.getOffset(millis)) return ""
        return zone.getShortName(millis, Locale.getDefault())
    }

    /** Formats [millis] with android's DateUtils [flags], in [zone]. */
    private fun format(context: Context, millis: Long, flags: Int, zone: DateTimeZone): String =
        android.text.format.DateUtils.formatDateRange(
            context, Formatter(StringBuilder(), Locale.getDefault()), millis, millis, flags, zone.id
        ).toString()

    /** Millis of the start of [day] in UTC, to format a day independent of any zone. */
    private fun utcMillis(day: Day): Long = day.toDateTime(DateTimeZone.UTC).millis

    @JvmStatic
    fun formatDateTime(context: Context, dateTime: DateTime, flags: Int): String =
        format(context, dateTime.millis, flags, dateTime.zone)

    @JvmStatic
    fun formatDateTime(context: Context, millis: Long, flags: Int): String =
        format(context, millis, flags, TimeZoneUtils.getLocalTimeZone())

    /** Formats [day] with android's DateUtils [flags] (the date alone by default); empty for null. */
    @JvmStatic
    @JvmOverloads
    fun formatDate(context: Context, day: Day?, flags: Int = FORMAT_SHOW_DATE): String =
        if (day == null) "" else format(context, utcMillis(day), flags and FORMAT_SHOW_TIME.inv(), DateTimeZone.UTC)

    /** Formats the day [dateTime] falls on in its own zone. */
    @JvmStatic
    @JvmOverloads
    fun formatDate(context: Context, dateTime: DateTime, flags: Int = FORMAT_SHOW_DATE): String =
        formatDate(context, Day(dateTime), flags)

    /** [start] to [end], both included. */
    @JvmStatic
    fun formatDateRange(context: Context, start: Day, end: Day): String =
        android.text.format.DateUtils.formatDateRange(
            context,
            Formatter(StringBuilder(), Locale.getDefault()),
            utcMillis(start),
            // the end of a date range is exclusive when it lies on midnight
            if (end == start) utcMillis(start) else utcMillis(end.plusDays(1)),
            FORMAT_SHOW_DATE,
            DateTimeZone.UTC.id
        ).toString()

    @JvmStatic
    fun formatDateRange(context: Context, interval: DayInterval): String =
        formatDateRange(context, interval.start, interval.end)

    /** The date with day, month and year in numbers; empty for null. */
    @JvmStatic
    fun formatFullDateNumeric(context: Context, day: Day?): String =
        formatDate(context, day, FORMAT_SHOW_DATE or FORMAT_SHOW_YEAR or FORMAT_NUMERIC_DATE)

    /** The numeric date of [dateTime] in [zone] (its own zone when null). */
    @JvmStatic
    @JvmOverloads
    fun formatFullDateNumeric(context: Context, dateTime: DateTime, zone: DateTimeZone? = null): String =
        formatFullDateNumeric(context, Day(dateTime.withZone(zone ?: dateTime.zone)))

    /**
     * The time alone when [dateTime] falls on [referenceDay] (today when null) in [zone], else
     * date and time; a zone suffix is added when [zone] differs from the device's. Empty for null.
     */
    @JvmStatic
    @JvmOverloads
    fun formatOptionalDateTime(
        context: Context,
        dateTime: DateTime?,
        zone: DateTimeZone? = null,
        referenceDay: Day? = null
    ): String {
        if (dateTime == null) return ""
        val inZone = dateTime.withZone(zone ?: TimeZoneUtils.getLocalTimeZone())
        val time = formatTime(inZone)
        val text = if (Day(inZone) == (referenceDay ?: Day.today())) {
            time
        } else {
            "${formatDate(context, Day(inZone), FORMAT_SHOW_DATE or FORMAT_ABBREV_MONTH)}, $time"
        }
        val suffix = getZoneSuffixIfNeeded(inZone.millis, inZone.zone)
        return if (suffix.isEmpty()) text else "$text $suffix"
    }

    /** The ISO week number of [day]. */
    @JvmStatic
    fun formatWeekOfYear(context: Context, day: Day): String = day.localDate.weekOfWeekyear.toString()

    /** The month of [day], with its year only when that is not the current year. */
    @JvmStatic
    fun formatMonthOptionalYear(context: Context, day: Day): String {
        val yearFlag = if (day.year == Day.today().year) FORMAT_NO_YEAR else FORMAT_SHOW_YEAR
        return formatDate(context, day, FORMAT_SHOW_DATE or FORMAT_NO_MONTH_DAY or yearFlag)
    }

    @JvmStatic
    fun formatMonthOptionalYear(context: Context, dateTime: DateTime): String =
        formatMonthOptionalYear(context, Day(dateTime))

    /** The weekday of [day] in one letter, e.g. "M". */
    @JvmStatic
    fun formatDayOfWeekShortest(context: Context, day: Day): String =
        day.localDate.dayOfWeek().getAsShortText(Locale.getDefault()).take(1).uppercase(Locale.getDefault())

    /** The month of [day] in one letter, e.g. "J". */
    @JvmStatic
    fun formatMonthShortest(context: Context, day: Day): String =
        day.localDate.monthOfYear().getAsShortText(Locale.getDefault()).take(1).uppercase(Locale.getDefault())
}
