/*
 * Formats a timetracking's start and end into one label and adds a time-zone suffix to input-field
 * hints. The two model overloads only extract the times and zone names, then delegate to the
 * nullable-argument version. That version formats each end in its own zone, relative to an
 * optional reference day. The hint helper is an extension with a plain-function twin for Java
 * callers.
 */
package com.fendatro.timetracking

import android.content.Context

import com.google.android.material.textfield.TextInputLayout
import com.fendatro.R
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.library.util.TimeZoneUtils

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

object TimetrackingUtils {
    fun formatTimetrackingInterval(context: Context, timetracking: Timetracking, referenceDay: Day?): String {
        return formatTimetrackingInterval(
            context,
            timetracking.startTime,
            timetracking.startTimeTimeZone,
            timetracking.endTime,
            timetracking.endTimeTimeZone,
            referenceDay)
    }
    fun formatTimetrackingInterval(context: Context, timetracking: TimetrackingDetail, referenceDay: Day?): String {
        return formatTimetrackingInterval(
            context,
            timetracking.startTime,
            timetracking.startTimeTimeZone,
            timetracking.endTime,
            timetracking.endTimeTimeZone,
            referenceDay)
    }
    fun formatTimetrackingInterval(context: Context,
                                   startTime: DateTime?,
                                   startTimeZone: String?,
                                   endTime: DateTime?,
                                   endTimeZone: String?,
                                   referenceDay: Day?): String {
        // A missing start shows as "-", while a missing end is treated as still running and shows
        // the running label.
        val from = startTime?.let {
            DateUtils.formatOptionalDateTime(context, it, TimeZoneUtils.getDateTimeZone(startTimeZone), referenceDay)
        } ?: "-"
        val to = endTime?.let {
            DateUtils.formatOptionalDateTime(context, it, TimeZoneUtils.getDateTimeZone(endTimeZone), referenceDay)
        } ?: context.getString(R.string.timetracking_running_label)
        return context.getString(R.string.timetracking_interval_label, from, to)
    }
    fun TextInputLayout.appendZoneSuffixIfNeeded(dateTime: DateTime?, dateTimeZone: DateTimeZone?) {
        if (dateTime == null || dateTimeZone == null) return
        val receivedAtSuffix = DateUtils.getZoneSuffixIfNeeded(dateTime.millis, dateTimeZone)
        val currentHint = hint
        // The endsWith check keeps repeated calls from stacking the same suffix; a null hint is
        // left unchanged.
        if (currentHint != null && !currentHint.endsWith(receivedAtSuffix)) {
            hint = "$currentHint $receivedAtSuffix"
        }
    }

    /**
     * Without a distinct JVM name, this function and the extension above would compile to the same
     * JVM signature, because the receiver becomes the first parameter, and the two would clash.
     */
    @JvmName("appendZoneSuffixToLayoutIfNeeded")
    fun appendZoneSuffixIfNeeded(layout: TextInputLayout, dateTime: DateTime?, dateTimeZone: DateTimeZone?) = layout.appendZoneSuffixIfNeeded(dateTime, dateTimeZone)
}
