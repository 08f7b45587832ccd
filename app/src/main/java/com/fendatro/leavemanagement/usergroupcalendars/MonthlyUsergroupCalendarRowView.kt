/*
 * Calendar row whose length is one whole month.
 */
package com.fendatro.leavemanagement.usergroupcalendars

import android.content.Context
import android.util.AttributeSet

import com.fendatro.library.util.Day

class MonthlyUsergroupCalendarRowView(context: Context, maybeAttributes: AttributeSet?) :
    AbstractUsergroupCalendarRowView(context, maybeAttributes) {

    /**
     * Uses the month's maximum day-of-month, so any firstDay in a 30-day month yields 30.
     */
    override fun getDayCount(firstDay: Day) = firstDay.localDate.dayOfMonth().maximumValue
}
