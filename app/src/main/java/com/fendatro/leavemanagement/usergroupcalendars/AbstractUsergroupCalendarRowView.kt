/*
 * Draws one user's row in a group calendar: a fixed-width column on the left is left blank, and
 * the rest of the width is split into equal day cells starting at a given first day. Subclasses
 * decide how many cells there are through getDayCount. setData supplies the user's employment
 * range, the per-day data and the first day. onDraw then recomputes cell size from the current
 * view size and paints each cell's background, chosen by priority, followed by stacked absence
 * markers. Taps are turned back into a day using the cell width stored by the last draw, and
 * reported to the registered listener.
 */
package com.fendatro.leavemanagement.usergroupcalendars

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.color.MaterialColors
import com.fendatro.R
import com.fendatro.library.data.model.AbsenceDayDetail
import com.fendatro.library.data.model.User
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import timber.log.Timber

abstract class AbstractUsergroupCalendarRowView(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {

    /**
     * touchOffsetX is measured from the start of the first day cell, not from the left edge of the
     * tapped cell.
     */
    inner class DayClickEvent(val dayData: CalendarData.UserDayData, val view: View, val touchOffsetX: Int)

    private val res = context.resources
    private val leftMargin = resources.getDimensionPixelSize(R.dimen.usergroupcalendar_avatarcolumn_width)
    private val dayPadding = res.getDimensionPixelSize(R.dimen.calendar_day_padding)
    /**
     * Each cell is inset by half the padding on every side, so two neighbouring cells show one
     * full dayPadding gap between them.
     */
    private val dayPaddingBy2 = dayPadding / 2f
    private val stripeWidth = res.getDimensionPixelSize(R.dimen.calendar_stripe_width)
    /**
     * Spacing between pending stripes; the not-employed hatching uses half of this, so it is twice
     * as dense.
     */
    private val stripeStep = stripeWidth * 2.8F
    private val roundedClipRectRadius = res.getDimensionPixelSize(R.dimen.calendar_marker_corner_radius).toFloat()

    private val colorSurface = MaterialColors.getColor(this, R.attr.colorSurface)
    private val colorSurfaceContainerHigh = MaterialColors.getColor(this, R.attr.colorSurfaceContainerHigh)
    private val colorSurfaceContainerHighTonedDown =
        MaterialColors.compositeARGBWithAlpha(colorSurfaceContainerHigh, 96)

    private val colorErrorContainer = MaterialColors.getColor(this, R.attr.colorErrorContainer)

    private val backgroundPaint = Paint().apply {
        color = colorSurface
    }

    private val absencePaint = Paint().apply {
        color = ContextCompat.getColor(context, android.R.color.black)
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private val pendingStripePaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = stripeWidth.toFloat()
        color = MaterialColors.compositeARGBWithAlpha(colorSurface, 192)
    }

    private val absenceBanDayPaint = Paint().apply {
        color = colorErrorContainer
    }

    private val notEmployedDayPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = stripeWidth / 2f
        color = colorSurfaceContainerHighTonedDown
    }

    private val backgroundRect = RectF()
    private val markerRect = RectF()
    private val roundedRectClip = Path()

    private val gestureListener = GestureDetector(context, GestureListener())

    /**
     * dayWidth and rowHeight are assigned only in onDraw, so dayWidth stays 0 until the first
     * draw; the tap handler checks for that.
     */
    private var dayWidth = 0f
    private var rowHeight = 0f
    private var daysCount = 1
    private var userData = CalendarData.UserData()
    private var firstDay = DateUtils.firstDayOfWeek(Day.today())
    private var entryDay = BEGIN_OF_DAYS
    private var exitDay = END_OF_DAYS

    private var dayClickListener: ((DayClickEvent) -> Unit)? = null

    /**
     * Nothing here calls invalidate, so the new data shows only when the view is next drawn.
     */
    fun setData(user: User, userData: CalendarData.UserData, firstDay: Day) {
        this.entryDay = user.payrollAccountingStartsAt ?: BEGIN_OF_DAYS
        this.exitDay = user.exitDate ?: END_OF_DAYS
        this.userData = userData
        this.firstDay = firstDay
        daysCount = getDayCount(firstDay)
    }

    fun setDayClickListener(listener: (DayClickEvent) -> Unit) {
        dayClickListener = listener
    }

    protected abstract fun getDayCount(firstDay: Day): Int

    override fun onDraw(canvas: Canvas) {
        // Example: width 1080, leftMargin 120 and 7 days give dayWidth 960 / 7 ≈ 137.1.
        val userDataMaxWidth: Int = width - leftMargin
        rowHeight = height.toFloat()
        dayWidth = userDataMaxWidth / daysCount.toFloat()

        // Cell-local coordinates; this rect is reused as the clip for the not-employed hatching.
        backgroundRect.set(dayPaddingBy2, dayPaddingBy2, dayWidth - dayPaddingBy2, rowHeight - dayPaddingBy2)

        // draw background
        backgroundPaint.color = colorSurface
        // Fills the whole canvas, the left column included; the colour is reset first because the
        // day helpers change backgroundPaint.color.
        canvas.drawPaint(backgroundPaint)

        // draw days
        var x = leftMargin.toFloat()
        for (dayOffset in 0 until daysCount) {
            val currentDay = firstDay.plusDays(dayOffset)
            val dayData = userData.getDayData(currentDay)
            // Translating lets every helper draw from x = 0 inside its cell; the finally block
            // restores the canvas even if a helper throws.
            val checkpoint = canvas.save()
            canvas.translate(x, 0f)
            try {
                // Backgrounds follow a priority: outside employment beats a non-working day, which
                // beats an absence ban, so a non-working day that has a ban still shows the
                // non-working colour.
                when {
                    currentDay.isBefore(entryDay) || currentDay.isAfter(exitDay) -> {
                        drawNotEmployedDayBackground(canvas)
                    }
                    !dayData.isWorkDay -> {
                        drawNonWorkingDayBackground(canvas)
                    }
                    dayData.absenceBans.isNullOrEmpty().not() -> {
                        drawAbsenceBanBackground(canvas)
                    }
                    else -> {
                        drawWorkingDayBackground(canvas)
                    }
                }
                // Absence markers are drawn on top of whichever background was chosen, outside
                // employment included.
                if (dayData.absenceDays.isEmpty().not()) {
                    drawAbsenceIndicators(canvas, dayData.absenceDays)
                }
            } finally {
                canvas.restoreToCount(checkpoint)
            }
            x += dayWidth
        }
    }

    private fun drawNonWorkingDayBackground(canvas: Canvas) {
        backgroundPaint.color = colorSurfaceContainerHigh
        canvas.drawRect(dayPaddingBy2, dayPaddingBy2, dayWidth - dayPaddingBy2, rowHeight - dayPaddingBy2, backgroundPaint)
    }

    private fun drawAbsenceBanBackground(canvas: Canvas) {
        canvas.drawRect(dayPaddingBy2, dayPaddingBy2, dayWidth - dayPaddingBy2, rowHeight - dayPaddingBy2, absenceBanDayPaint)
    }

    private fun drawWorkingDayBackground(canvas: Canvas) {
        backgroundPaint.color = colorSurfaceContainerHighTonedDown
        canvas.drawRect(dayPaddingBy2, dayPaddingBy2, dayWidth - dayPaddingBy2, rowHeight - dayPaddingBy2, backgroundPaint)
    }

    private fun drawNotEmployedDayBackground(canvas: Canvas) {
        val checkpoint = canvas.save()
        canvas.clipRect(backgroundRect)
        try {
            // Each line rises by 2 × rowHeight over 2 × rowHeight of width, a 45° diagonal.
            // Starting one cell width to the left lets the lines reach the bottom-left corner, and
            // the clip trims them to the padded rect.
            var linePosition = - dayWidth
            while (linePosition < dayWidth) {
                canvas.drawLine(linePosition, rowHeight, linePosition + rowHeight * 2, rowHeight - rowHeight * 2, notEmployedDayPaint)
                linePosition += stripeStep / 2f
            }
        } finally {
            canvas.restoreToCount(checkpoint)
        }
    }

    private fun drawAbsenceIndicators(canvas: Canvas, absences: List<AbsenceDayDetail>) {
        // This guard also keeps the markerHeight division below from dividing by zero.
        if (absences.isEmpty()) return

        markerRect.left = dayPaddingBy2
        markerRect.right = dayWidth - dayPaddingBy2
        // Example: rowHeight 100, dayPadding 8 and two absences give markers 46 tall, with tops at
        // 4 and 50.
        val markerHeight = (rowHeight - dayPadding) / absences.size

        var y = 0f
        for (absenceDayDetail in absences) {
            absencePaint.color = absenceDayDetail.color
            val top = y + dayPaddingBy2
            markerRect.top = top
            markerRect.bottom = top + markerHeight

            roundedRectClip.reset()
            roundedRectClip.addRoundRect(
                markerRect,
                roundedClipRectRadius,
                roundedClipRectRadius,
                Path.Direction.CW
            )

            val checkpoint = canvas.save()
            try {
                // Clipping to the rounded path rounds the marker's corners and keeps its pending
                // stripes inside the marker.
                canvas.clipPath(roundedRectClip)
                canvas.drawRect(markerRect, absencePaint)

                if (absenceDayDetail.isPending) {
                    var x = -dayWidth
                    while (x < dayWidth) {
                        // Shifting by top offsets the stripe pattern of each stacked marker within
                        // the same cell.
                        canvas.drawLine(x + top, rowHeight, x + top + rowHeight * 2, rowHeight - rowHeight * 2, pendingStripePaint)
                        x += stripeStep
                    }
                }
            } finally {
                canvas.restoreToCount(checkpoint)
            }
            y += markerHeight
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view; without it, onSingleTapUp would never fire.
        gestureListener.onTouchEvent(event)
        return true
    }

    private inner class GestureListener: GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            Timber.d("tap in row")
            // The tap is ignored if there is no avatar column or if the row has not been drawn
            // yet.
            if (leftMargin > 0 && dayWidth > 0.0) {
                val offset = (e.x - leftMargin).toInt()
                if (offset > 0) {
                    // Example: offset 300 with dayWidth 137.1 gives index 2, so firstDay plus two
                    // days.
                    val currentDay = firstDay.plusDays((offset / dayWidth).toInt())
                    val dayData = userData.getDayData(currentDay)
                    dayClickListener?.invoke(DayClickEvent(dayData, this@AbstractUsergroupCalendarRowView, offset))
                }
            }
            return true
        }
    }

    companion object {
        /**
         * These are fallbacks when the user has no payroll start date or no exit date, so in
         * practice every drawn day counts as employed.
         */
        val BEGIN_OF_DAYS = Day(1970, 1, 1)
        val END_OF_DAYS = Day(2999, 12, 31)
    }

}
