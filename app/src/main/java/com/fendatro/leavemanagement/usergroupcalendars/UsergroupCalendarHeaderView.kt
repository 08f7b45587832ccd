/*
 * Draws a calendar header with one equal-width column per day of the set interval, right of a
 * fixed left margin, each showing a short weekday name above the day of month. setInterval stores
 * the first day and count for onDraw, which takes column widths from the view width. Today's
 * number is drawn in the primary colour and circled, and intervals longer than a week get a line
 * at each week start.
 */
package com.fendatro.leavemanagement.usergroupcalendars

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.google.android.material.color.MaterialColors
import com.fendatro.R
import com.fendatro.appbase.utils.setTextAppearance
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval

class UsergroupCalendarHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var firstDay: Day = Day.today()
    private var daysCount = 0
    // resources cache
    private val colorPrimary: Int = MaterialColors.getColor(this, R.attr.colorPrimary)
    private val colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface)
    private val colorOnSurfaceVariant = MaterialColors.getColor(this, R.attr.colorOnSurfaceVariant)
    private val colorOutline = MaterialColors.getColor(this, R.attr.colorOutline)
    private val dividerThickness =
        resources.getDimensionPixelSize(R.dimen.divider_thickness).toFloat()

    // paint cache, avoids allocations while drawing
    private val dayOfMonthPaint = Paint().apply {
        this.setTextAppearance(context, R.attr.textAppearanceBodyLarge)
        color = colorOnSurface
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
    }
    private val dayOfWeekPaint = Paint(dayOfMonthPaint).apply {
        setTextAppearance(context, R.attr.textAppearanceBodySmall)
        color = colorOnSurfaceVariant
    }
    private val separatorPaint = Paint().apply {
        color = colorOutline
        strokeWidth = dividerThickness
        style = Paint.Style.STROKE
    }
    private val currentMarkerPaint = Paint(separatorPaint).apply {
        color = colorPrimary
    }

    // other cached values
    private val leftMargin =
        resources.getDimensionPixelSize(R.dimen.usergroupcalendar_avatarcolumn_width)
    private val currentMarkerMargin =
        resources.getDimensionPixelSize(R.dimen.usergroupcalendar_current_marker_margin)
    /**
     * ascent() is negative, so this is the drop from the top edge to the weekday baseline, placing
     * that text flush with the top.
     */
    private val dayOfWeekBaseLine = -dayOfWeekPaint.ascent()
    private val dayOfMonthTextHeight = Rect().let {
        // Measuring all ten digits gives one height for every number, so all dates share the same
        // baseline.
        dayOfMonthPaint.getTextBounds("1234567890", 0, 10, it)
        it.height()
    }

    fun setInterval(interval: DayInterval) {
        firstDay = interval.start
        daysCount = interval.daysCount
    }

    override fun onDraw(canvas: Canvas) {
        // Example: width 1080, margin 200 and 7 days give columns of about 125.7 px. With
        // daysCount 0 the division gives no finite width, but the loop then draws nothing.
        val columnWidth = (width - leftMargin).toFloat() / daysCount
        val halfWidth = columnWidth / 2
        val availableHeight: Float = height - dayOfWeekBaseLine
        val dayOfMonthBaseLine =
            dayOfWeekBaseLine + dayOfMonthTextHeight + (availableHeight - dayOfMonthTextHeight) / 2
        val today = Day.today()

        var centerX = leftMargin + halfWidth
        for (i in 0 until daysCount) {
            val date = firstDay.plusDays(i)
            val isToday = date == today

            // The isAfter check keeps a separator off the first column even when it starts a week.
            if (daysCount > 7) {
                if (date.isAfter(firstDay) && date.isFirstDayOfWeek) {
                    canvas.drawLine(
                        centerX - halfWidth, 0f, centerX - halfWidth, height.toFloat(), separatorPaint
                    )
                }
            }

            // names and numbers
            val dayOfWeek = DateUtils.formatDayOfWeekShortest(context, date)
            val dayOfMonth = date.dayOfMonth.toString()
            // Reset each column because the one paint is shared by all days.
            dayOfMonthPaint.color = if (isToday) colorPrimary else colorOnSurface

            // draw
            canvas.drawText(dayOfWeek, centerX, dayOfWeekBaseLine, dayOfWeekPaint)
            canvas.drawText(dayOfMonth, centerX, dayOfMonthBaseLine, dayOfMonthPaint)
            if (isToday) {
                canvas.drawCircle(
                    centerX,
                    dayOfWeekBaseLine + availableHeight / 2,
                    (availableHeight / 2).coerceAtMost(halfWidth) - currentMarkerMargin,
                    currentMarkerPaint
                )
            }

            centerX += columnWidth // increment center to next column
        }
    }
}
