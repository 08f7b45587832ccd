package com.fendatro.library.util

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * The server's text forms: dates `yyyy-MM-dd`, date-times in UTC `yyyy-MM-dd'T'HH:mm:ss'Z'`
 * (fixed width, so text order is time order).
 */
object ServerDateUtils {

    private val dateFormat: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd")

    private val dateTimeFormat: DateTimeFormatter =
        DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZoneUTC()

    @JvmStatic
    fun formatServerDate(day: Day): String = dateFormat.print(day.localDate)

    /** The server date of [dateTime] in its own zone. */
    fun formatServerDate(dateTime: DateTime): String = dateFormat.print(dateTime.toLocalDate())

    /** The instant in UTC, to the second. */
    @JvmStatic
    fun formatServerDateTime(dateTime: DateTime): String = dateTimeFormat.print(dateTime)
}
