/*
 * Draws one user's month calendar. Each day cell gets one background for days outside employment,
 * non-working days or absence-ban days, then stacked absence markers, with stripes on pending
 * ones, then the selection and the day number. setCalendarData fills lookup tables keyed by the
 * Int from intDate, and drawDay reads them for every cell it is asked to paint. Tapping selects a
 * single day unless interval selection is on, in which case the base class handles selection.
 */
package com.fendatro.leavemanagement.usercalendar

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import com.google.android.material.color.MaterialColors
import com.fendatro.R
import com.fendatro.appbase.pickers.DaysOfMonthView
import com.fendatro.library.data.model.AbsenceBan
import com.fendatro.library.data.model.AbsenceDayDetail
import com.fendatro.library.data.model.TimesheetAccounting
import com.fendatro.library.data.model.User
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval

class UserCalendarMonthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    DaysOfMonthView(context, attrs, defStyleAttr) {

    companion object {

        /**
         * Maps a marker color to the same color at alpha 96. It lives in the companion, so every
         * instance shares it and each distinct color is composited only once.
         */
        private val tonedDownColorCache = HashMap<Int, Int>()
    }

    private val res: Resources = context.resources
    private val dayPaddingBy2 : Float = dayPadding.div(2f)
    private val stripeWidth: Int = res.getDimensionPixelSize(R.dimen.calendar_stripe_width)
    /**
     * Spacing between pending stripes. For example, a 4 px stripe width gives a step of 11.2 px.
     * Not-employed stripes use half this step.
     */
    private val stripeStep: Float = stripeWidth * 2.8f
    private val roundedClipRectRadius: Float = res.getDimensionPixelSize(R.dimen.calendar_marker_corner_radius).toFloat()
    private val colorSurface : Int = MaterialColors.getColor(this, R.attr.colorSurface)
    private val colorSurfaceContainerHigh : Int = MaterialColors.getColor(this, R.attr.colorSurfaceContainerHigh)
    private val colorSurfaceContainerHighTonedDown : Int = MaterialColors.compositeARGBWithAlpha(colorSurfaceContainerHigh, 96)
    private val colorErrorContainer : Int = MaterialColors.getColor(this, R.attr.colorErrorContainer)
    private val markerPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val pendingStripePaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = stripeWidth.toFloat()
        color = MaterialColors.compositeARGBWithAlpha(colorSurface, 192)
    }
    private val nonWorkingDayPaint: Paint = Paint().apply {
        color = colorSurfaceContainerHigh
    }
    private val absenceBanDayPaint: Paint = Paint().apply {
        color = colorErrorContainer
    }
    private val notEmployedDayPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = stripeWidth.div(2f)
        color = colorSurfaceContainerHighTonedDown
    }
    /**
     * entryIntDate starting at 0 and exitIntDate starting at Int.MAX_VALUE mean that, until
     * setUser runs, no non-negative date falls outside employment.
     */
    private var entryIntDate: Int = 0
    private var exitIntDate: Int = Integer.MAX_VALUE
    private var intervalSelectionEnabled: Boolean = false
    override val isLongPressEnabled: Boolean = true
    private val backgroundRect: RectF = RectF()
    private val markerRect: RectF = RectF()
    private val roundedRectClip = Path()
    private val markers: MutableMap<Int, MutableList<Marker>> = HashMap()
    private val nonWorkingDays: MutableSet<Int> = HashSet()
    private val absenceBanDays: MutableSet<Int> = HashSet()

    /**
     * A null argument returns without redrawing. Each non-null part replaces its table, because
     * the setters clear first. A null part leaves the previous table in place.
     */
    fun setCalendarData(calendarData: UserCalendarViewModel.UserCalendarData?) {
        if (calendarData == null) {
            return
        }
        calendarData.absenceDays?.also(::setAbsenceDays)
        calendarData.timesheetAccountings?.also(::setTimesheets)
        calendarData.absenceBans?.also(::setAbsenceBans)
        calendarData.user?.also(::setUser)
        invalidate()
    }

    fun setIntervalSelectionEnabled(enabled: Boolean) {
        if (this.intervalSelectionEnabled != enabled) {
            this.intervalSelectionEnabled = enabled
            if (enabled) {
                // Resets the end of the range to 0, the same value onDayTapped stores for a
                // one-day selection, so the existing first day starts a new interval.
                selectionLastDay = 0
            }
            invalidate()
        }
    }

    /**
     * With interval selection off, programmatic selection is ignored and only taps change the
     * selected day.
     */
    override fun setSelection(firstDay: Day?, lastDay: Day?) {
        if (this.intervalSelectionEnabled) {
            super.setSelection(firstDay, lastDay)
        }
    }

    override fun onDayTapped(intDate: Int, offset: Point?, isLongPressed: Boolean) {
        if (this.intervalSelectionEnabled) {
            super.onDayTapped(intDate, offset, isLongPressed)
        } else {
            // In single-day mode a tap always selects just that day and tells the listener
            // directly. The !! requires the tapped date to map to a Day.
            selectionFirstDay = intDate
            selectionLastDay = 0
            selectionListener?.onSelectionChanged(day(selectionFirstDay)!!, day(selectionLastDay), offset, isLongPressed)
            invalidate()
        }
    }

    override fun isDaySelected(intDate: Int): Boolean {
        // In single-day mode no cell is drawn as selected. The tapped day still shows as a
        // selection marker through selectionFirstDay in drawDay.
        return this.intervalSelectionEnabled && super.isDaySelected(intDate)
    }

    override fun initBeforeDrawing() {
        super.initBeforeDrawing()
        // Runs after super so that dayWidth and dayHeight are set. The rect is inset by half the
        // padding on each side. For example, width 100 and padding 8 give left 4 and right 96.
        backgroundRect.set(dayPaddingBy2, dayPaddingBy2, dayWidth - dayPaddingBy2, dayHeight - dayPaddingBy2)
    }

    override fun drawDay(
        canvas: Canvas,
        intDate: Int,
        dayOfMonth: Int,
        isSelectable: Boolean,
        isSelected: Boolean,
        isToday: Boolean,
        isCurrentMonth: Boolean
    ) {
        // Only one background is drawn per cell. Not employed wins over non-working, and
        // non-working wins over absence ban. Markers are drawn on top in every case.
        if (intDate < entryIntDate || intDate > exitIntDate) {
            drawNotEmployedDayBackground(canvas)
        } else if (nonWorkingDays.contains(intDate)) {
            drawNonWorkingDayBackground(canvas)
        } else if (absenceBanDays.contains(intDate)) {
            drawAbsenceBanBackground(canvas)
        }
        drawMarkers(canvas, markers[intDate], isCurrentMonth)
        if (isSelected) {
            drawSelection(canvas, intDate)
        }
        val isSelectionMarker = intDate == selectionFirstDay || intDate == selectionLastDay
        // The last argument tells drawDayOfMonth whether this date has at least one marker.
        drawDayOfMonth(canvas, dayOfMonth, isToday, isCurrentMonth, isSelectable, isSelected, isSelectionMarker, markers[intDate].isNullOrEmpty().not())
    }

    private fun drawMarkers(canvas: Canvas, markers: List<Marker>?, isCurrentMonth: Boolean) {
        if (!markers.isNullOrEmpty()) {
            markerRect.left = dayPaddingBy2
            markerRect.right = dayWidth - dayPaddingBy2

            // Markers share the padded height equally. For example, dayHeight 100, padding 8 and
            // two markers give 46 each: the first spans 4 to 50, the second 50 to 96.
            val markerHeight = (dayHeight - dayPadding) / markers.size
            var markerTop = 0f
            markers.forEach {
                markerPaint.color = if(isCurrentMonth) it.color else it.colorTonedDown
                markerRect.top = dayPaddingBy2 + markerTop

                markerRect.bottom = markerRect.top + markerHeight
                roundedRectClip.reset()
                roundedRectClip.addRoundRect(markerRect, roundedClipRectRadius, roundedClipRectRadius, Path.Direction.CW)
                // Save and restore in finally so that the rounded clip never carries over to the
                // next marker or cell, even if drawing throws.
                val saveCount = canvas.save()
                canvas.clipPath(roundedRectClip)
                try {
                    canvas.drawRect(markerRect, markerPaint)
                    if (it.pending) {
                        // diagonal stripes over the clipped marker for pending absences
                        var offset = -dayWidth.toFloat()
                        while (offset < dayWidth) {
                            // Each stripe runs at 45 degrees from below the cell to above it. The
                            // offsets sweep from -dayWidth to dayWidth so the clipped marker is
                            // covered edge to edge.
                            canvas.drawLine(markerRect.top + offset, dayHeight.toFloat(), markerRect.top + offset + dayHeight * 2, -dayHeight.toFloat(), pendingStripePaint)
                            offset += stripeStep
                        }
                    }
                } finally {
                    canvas.restoreToCount(saveCount)
                }
                markerTop += markerHeight
            }
        }
    }

    private fun drawNonWorkingDayBackground(canvas: Canvas){
        canvas.drawRect(dayPaddingBy2, dayPaddingBy2, dayWidth - dayPaddingBy2, dayHeight - dayPaddingBy2, nonWorkingDayPaint)
    }

    private fun drawAbsenceBanBackground(canvas: Canvas){
        canvas.drawRect(dayPaddingBy2, dayPaddingBy2, dayWidth - dayPaddingBy2, dayHeight - dayPaddingBy2, absenceBanDayPaint)
    }

    private fun drawNotEmployedDayBackground(canvas: Canvas) {
        val saveCount = canvas.save()
        // Clipping to backgroundRect keeps the overlong diagonal lines inside the padded cell.
        canvas.clipRect(backgroundRect)
        try {
            var offset = -dayWidth.toFloat()
            while (offset < dayWidth) {
                canvas.drawLine(offset, dayHeight.toFloat(), offset + dayHeight * 2, -dayHeight.toFloat(), notEmployedDayPaint)
                // Half the marker stripe step, so not-employed stripes are twice as dense.
                offset += stripeStep / 2f
            }
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    private fun setAbsenceDays(absenceDays: List<AbsenceDayDetail>) {
        // Several absences on the same date add to that date's list, so drawMarkers stacks them in
        // list order.
        markers.clear()

        for (absenceDay in absenceDays) {
            markers.getOrPut(intDate(absenceDay.date)) { mutableListOf() }.add(Marker(absenceDay))
        }
    }

    private fun setTimesheets(timesheets: List<TimesheetAccounting>) {
        nonWorkingDays.clear()

        for (timesheet in timesheets) {
            // Only non-workdays are recorded, and any date missing from the timesheets draws as a
            // working day.
            if (!timesheet.isWorkday) {
                val intDate = intDate(timesheet.date)
                nonWorkingDays.add(intDate)
            }
        }
    }

    private fun setAbsenceBans(absenceBans: List<AbsenceBan>) {
        absenceBanDays.clear()
        for (absenceBan in absenceBans) {
            // Every day that DayInterval yields between fromDate and toDate is added. Overlapping
            // bans collapse in the set.
            for (day in DayInterval(absenceBan.fromDate, absenceBan.toDate).days) {
                absenceBanDays.add(intDate(day))
            }
        }
    }

    private fun setUser(user: User) {
        // Days before this date draw with the not-employed stripes.
        entryIntDate = intDate(user.payrollAccountingStartsAt)
        val exitIntDate: Int = intDate(user.exitDate)
        // An exit date that maps to 0 is treated as no exit, so it becomes Int.MAX_VALUE and no
        // later day counts as not employed.
        this.exitIntDate = when (exitIntDate) {
            0 -> {
                // no exit date: employed indefinitely
                Int.MAX_VALUE
            }

            else -> {
                exitIntDate
            }
        }
    }

    private inner class Marker(
        absenceDay: AbsenceDayDetail
    ) {
        var color: Int = absenceDay.color
        /**
         * Reads the toned-down color from the shared cache, or composites it at alpha 96 and
         * stores it. Months other than the current one use this color.
         */
        var colorTonedDown: Int = tonedDownColorCache[color] ?: MaterialColors.compositeARGBWithAlpha(color, 96).also {tonedDownColorCache[color] = it }
        var pending: Boolean = false
        var durationHours: Float = absenceDay.durationHours

        init {
            // Pending absences get diagonal stripes in drawMarkers on top of their color.
            if (absenceDay.isPending) pending = true
        }
    }
}
