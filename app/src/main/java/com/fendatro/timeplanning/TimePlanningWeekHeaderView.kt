/*
 * Draws one row with a calendar-week cell and seven day cells for the week that holds a selected
 * day. refresh fills each day cell, tags it with its Day and marks the selected day and today
 * through view states. Click listeners set on this view go to the day cells, so a listener can
 * read the tapped day from the tag.
 */
package com.fendatro.timeplanning

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.color.MaterialColors
import com.fendatro.R
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day

class TimePlanningWeekHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_timeplanning_weekheader, this)
        val cw = findViewById<ViewGroup>(R.id.cw)
        // The week cell's colour is set only here, because applyWeekData changes only its text.
        val color: Int = MaterialColors.getColor(cw, R.attr.colorOnSurfaceVariant)
        val day_of_week = cw.findViewById<TextView>(R.id.day_of_week)
        val day_of_month = cw.findViewById<TextView>(R.id.day_of_month)
        day_of_week.setTextColor(color)
        day_of_month.setTextColor(color)
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Only the children at indices 0 to 6 get the listener, which are the same indices refresh
        // fills with days.
        for (pos in 0..6) {
            getChildAt(pos).setOnClickListener(listener)
        }
    }

    fun refresh(selectedDay: Day) {
        val mondayOfWeek: Day = DateUtils.firstDayOfWeek(selectedDay)
        applyWeekData(DateUtils.formatWeekOfYear(context, mondayOfWeek))

        val today = Day.today()
        var day = mondayOfWeek
        // Cell pos holds the week's first day plus pos days, so the seven cells cover one week in
        // order.
        for (pos in 0..6) {
            val isSelected = day == selectedDay
            val isToday = day == today
            applyDayData(pos, day, isSelected, isToday)
            day = day.plusDays(1)
        }
    }

    private fun applyDayData(pos: Int, day: Day, isSelected: Boolean, isToday: Boolean) {
        val dayLayout = getChildAt(pos) as ViewGroup
        dayLayout.tag = day
        // A cell can be both selected and activated when the selected day is today.
        dayLayout.isSelected = isSelected
        dayLayout.isActivated = isToday
        val day_of_week = dayLayout.findViewById<TextView>(R.id.day_of_week)
        val day_of_month = dayLayout.findViewById<TextView>(R.id.day_of_month)
        day_of_week.text = DateUtils.formatDayOfWeekShortest(context, day)
        // The day number is not padded, so the 5th shows as "5".
        day_of_month.text = day.dayOfMonth.toString()
        day_of_month.isSelected = isSelected
    }

    private fun applyWeekData(week: String) {
        val cw = findViewById<ViewGroup>(R.id.cw)
        val day_of_week = cw.findViewById<TextView>(R.id.day_of_week)
        val day_of_month = cw.findViewById<TextView>(R.id.day_of_month)
        // The week cell reuses the two day-cell text slots, with the label on top and the
        // formatted week below.
        day_of_week.setText(R.string.general_calendarweek_label)
        day_of_month.text = week
    }
}
