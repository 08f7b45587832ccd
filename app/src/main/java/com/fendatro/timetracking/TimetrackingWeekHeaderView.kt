/*
 * Draws a strip of seven day cells and a calendar-week summary cell, all built from the same item
 * layout. applyWorkingHours fills the cells in order with the date, weekday and hours, and puts
 * the week number and total hours in the summary cell. The selected day and today are shown
 * through the cells' selected and activated states, and a violation indicator is toggled per day.
 * Click listeners go only on the weekday cells, never on the strip itself or on the summary cell.
 */
package com.fendatro.timetracking

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import com.google.android.material.color.MaterialColors
import com.fendatro.R
import com.fendatro.databinding.ItemTimetrackingDayOfWeekBinding
import com.fendatro.library.managers.TimesheetRepository
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day

class TimetrackingWeekHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Must stay above the property initializers, because Kotlin runs them in declaration order and
     * weekdayViews and calendarWeekView read the inflated children.
     */
    init {
        inflate(context, R.layout.view_timetracking_weekheader, this)
    }

    private val colorOnSurfaceVariant = MaterialColors.getColor(this, R.attr.colorOnSurfaceVariant)

    // The first seven children of the inflated layout are the weekday cells
    private val weekdayViews = children.toList().subList(0, 7).map { DayViewHolder(it) }
    /**
     * The summary cell reuses the day item layout, with both labels muted to
     * colorOnSurfaceVariant.
     */
    private val calendarWeekView = findViewById<View>(R.id.cw).let {
        DayViewHolder(it).also { holder ->
            holder.views.dayOfWeek.setTextColor(colorOnSurfaceVariant)
            holder.views.dayOfMonth.setTextColor(colorOnSurfaceVariant)
        }
    }

    /**
     * Stored so that a selection arriving before any hours can still be shown once
     * applyWorkingHours calls updateDecorations.
     */
    private var selectedDay: Day? = null

    /**
     * Called on the strip, this attaches the listener to each weekday cell instead, so clicks
     * always deliver a cell view.
     */
    override fun setOnClickListener(listener: OnClickListener?) =
        weekdayViews.forEach { it.itemView.setOnClickListener(listener) }

    fun setSelectedDay(day: Day?) {
        selectedDay = day
        // Only update decorations if applyWorkingHours() has been called
        if (weekdayViews[0].day != null) {
            updateDecorations()
        }
    }

    fun applyWorkingHours(workingHours: TimesheetRepository.WorkingHoursOfWeek) {
        // Entries are placed by position, so the first entry goes into the first cell; more than
        // seven entries throw, and fewer leave the remaining cells unchanged.
        workingHours.entries.forEachIndexed { index, (day, hours) ->
            weekdayViews[index].applyDayData(day, hours)
        }
        calendarWeekView.applyWeeklySummary(workingHours.firstDayOfWeek, workingHours.sum)

        updateDecorations()
    }

    /**
     * A day missing from the map looks up null and hides its indicator, and so does a cell whose
     * day is not yet set.
     */
    fun applyDailyViolations(dailyViolationsCount: Map<Day, Int>) =
        weekdayViews.forEach { it.applyDailyViolations(dailyViolationsCount[it.day]) }

    private fun updateDecorations() {
        // Today is read on every update, so the activated cell moves only when something triggers
        // another update.
        val today = Day.today()
        weekdayViews.forEach {
            // Day equality decides the states: with Tuesday selected on a Wednesday, the Tuesday
            // cell is selected and the Wednesday cell is activated.
            it.itemView.isSelected = it.day == selectedDay
            it.itemView.isActivated = it.day == today
        }
    }

    inner class DayViewHolder(val itemView: View) {
        val views = ItemTimetrackingDayOfWeekBinding.bind(itemView)

        var day: Day? = null
            set(value) {
                field = value
                // The tag is what click handlers read to learn which Day a cell represents.
                itemView.tag = value
            }

        fun applyDayData(day: Day, hours: Double?) {
            this.day = day
            views.dayOfWeek.text = DateUtils.formatDayOfWeekShortest(context, day)
            views.dayOfMonth.text = day.dayOfMonth.toString()
            applyHours(hours)
        }

        fun applyWeeklySummary(firstDayOfWeek: Day, hours: Double?) {
            views.dayOfWeek.setText(R.string.general_calendarweek_label)
            views.dayOfMonth.text = DateUtils.formatWeekOfYear(context, firstDayOfWeek)
            applyHours(hours)
        }

        private fun applyHours(hours: Double?) {
            // Null hides the hours line entirely instead of showing a zero duration.
            if (hours != null) {
                views.hours.isVisible = true
                views.hours.text = DateUtils.formatDuration(hours, true)
            } else {
                views.hours.isVisible = false
            }
        }

        fun applyDailyViolations(count: Int?) {
            // Both zero and null hide the indicator; for example, a count of 2 shows it.
            views.violationsIndicator.isVisible = count != null && count > 0
        }
    }

}
