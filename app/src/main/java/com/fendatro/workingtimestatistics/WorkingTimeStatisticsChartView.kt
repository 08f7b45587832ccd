/*
 * Draws a bar chart of per-interval working time, with an hour axis on the left, a label under
 * each column and tap-to-select. setData copies the items, builds the labels, finds the largest
 * hour value, picks the column and circle sizes and builds the axis scale. onDraw then derives the
 * column pitch and pixels-per-hour from the current view size and draws each item around its own
 * column center. Each column is clipped to a rounded shape and filled with stacked color ranges.
 * Taps are mapped back to a column through the itemWidth computed in onDraw, so selection depends
 * on a prior draw.
 */
package com.fendatro.workingtimestatistics

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.core.util.Consumer

import com.google.android.material.color.MaterialColors
import com.fendatro.R
import com.fendatro.appbase.utils.dpToPx
import com.fendatro.appbase.utils.setTextAppearance
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter
import com.fendatro.library.data.model.TimesheetAccounting
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day

import kotlin.math.max

class WorkingTimeStatisticsChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * The view's own list: setData copies the elements into it, so later changes to the caller's
     * list object are not seen here.
     */
    private val items = mutableListOf<TimesheetAccounting>()
    /**
     * Compared with the loop index in onDraw, so a value outside items' indices just highlights
     * nothing.
     */
    private var selectedPosition = 0
    private var todayPosition = 0
    private val gestureDetector: GestureDetector = GestureDetector(context, GestureListener())
    private var selectionListener: Consumer<Int>? = null

    /**
     * Largest of ordinaryHours and totalWorkingTimeInclPaidNonWorkingTime over all items; it sets
     * the full column height.
     */
    private var maxHours = 0f
    private var hourHeight = 0f
    private val itemLabels = mutableListOf<String>()
    /**
     * Puts the label text vertically centered in the 2 * radius band under the columns, e.g. a
     * text height of 20 with a radius of 24 gives 20 + (48 - 20) / 2 = 34.
     */
    private var itemLabelBaseline = 0f
    /**
     * Width of "999" in the hour label font, which reserves room for axis labels of up to three
     * digits.
     */
    private var hourLabelWidth = 0

    /**
     * The y of zero hours, i.e. the bottom of every column; the label band lies below it.
     */
    private var maxColumnHeight = 0f
    /**
     * Hour label ascent, used as headroom so the tallest column and the top tick label stay inside
     * the view.
     */
    private var paddingTop = 0f
    private var itemWidth = 0f
    /**
     * Half of the drawn column width, since columns span from -columnWidth to +columnWidth around
     * the center.
     */
    private var columnWidth = 0f
    private var radius = 0f

    private var itemLabelMargin = 0f
    private var hourLabelMargin = 0f
    private var oneDpPx = 0f

    private var colorWorkHours = 0
    private var colorPaidNonWorkingHours = 0
    private var colorOvertimeHours = 0
    private var colorOrdinaryHours = 0
    private var colorOnSurface = 0
    private var textSelectedColor = 0

    private lateinit var backgroundPaint: Paint
    private lateinit var itemLabelPaint: Paint
    private lateinit var hourLabelPaint: Paint
    private lateinit var columnPaint: Paint
    private lateinit var selectionPaint: Paint
    private lateinit var currentMarkerPaint: Paint

    /**
     * Supplies niceMax and tickSpacing for the y axis; built in setData, and onDraw returns early
     * until items exist.
     */
    private lateinit var niceScale: NiceScale

    init {
        init(context)
    }

    fun setData(items: List<TimesheetAccounting>, initialSelection: Int, todayPosition: Int, itemIntervalType: AbstractIntervalDataPageAdapter.IntervalType) {
        this.items.clear()
        this.items.addAll(items)
        selectedPosition = initialSelection
        this.todayPosition = todayPosition

        itemLabels.clear()
        maxHours = 0f
        for (item in this.items) {
            itemLabels.add(formatItemLabel(context, item.date, itemIntervalType))
            // For example, ordinary 8 and total 9.5 raise maxHours to 9.5.
            maxHours = max(maxOf(maxHours, item.ordinaryHours.toFloat()), item.totalWorkingTimeInclPaidNonWorkingTime.toFloat())
        }

        // Month charts get thinner columns and smaller circles than the other interval types.
        if (itemIntervalType == AbstractIntervalDataPageAdapter.IntervalType.MONTH) {
            columnWidth = 4 * oneDpPx
            radius = 10 * oneDpPx
        } else {
            columnWidth = 8 * oneDpPx
            radius = 12 * oneDpPx
        }

        val rect = Rect()
        // Height of the digits, used only to center the label baseline inside the circle band.
        itemLabelPaint.getTextBounds("1234567890", 0, 10, rect)
        val textHeight = rect.height().toFloat()
        itemLabelBaseline = textHeight + (radius * 2 - textHeight) / 2

        hourLabelPaint.getTextBounds("999", 0, 3, rect)
        hourLabelWidth = rect.width()

        niceScale = NiceScale(0.0, maxHours.toDouble())

        // Size-dependent geometry is computed in onDraw, so a redraw is enough.
        invalidate()
    }

    fun setSelectionListener(listener: Consumer<Int>?) {
        selectionListener = listener
    }

    /**
     * The detector only gets the following events because GestureListener.onDown returns true.
     */
    override fun onTouchEvent(event: MotionEvent) = gestureDetector.onTouchEvent(event)

    override fun onDraw(canvas: Canvas) {
        if (items.isEmpty())
            return

        // For example, a width of 744, hourLabelWidth 40, hourLabelMargin 4 and 7 items give a
        // pitch of 100.
        itemWidth = (width - hourLabelWidth - hourLabelMargin) / items.size
        // Leaves room for the circle band, the label margin and one dp below the columns.
        maxColumnHeight = height - radius * 2 - itemLabelMargin - oneDpPx
        // For example, maxColumnHeight 300, paddingTop 30 and maxHours 9 give 30 px per hour, so 9
        // hours reaches y = 30.
        hourHeight = (maxColumnHeight - paddingTop) / maxHours

        canvas.drawPaint(backgroundPaint)

        // Starts at the center of the first column, right of the axis labels.
        var x = hourLabelWidth + hourLabelMargin + itemWidth / 2
        for ((i, label) in itemLabels.withIndex()) {

            // Translating lets renderItem draw around x = 0; the restore keeps the offsets from
            // piling up.
            canvas.save()
            canvas.translate(x, 0f)
            val item = items[i]
            renderItem(canvas, label, item, i == selectedPosition, i == todayPosition)
            canvas.restore()

            x += itemWidth
        }

        // Draw the y axis
        var hour = 0f
        // Ticks stop below niceMax, so niceMax itself gets no label; the labels are right-aligned
        // at hourLabelWidth with their baseline on the tick y.
        while (hour < niceScale.niceMax) {
            val y = maxColumnHeight - hourHeight * hour
            canvas.drawText(hour.toInt().toString(), hourLabelWidth.toFloat(), y, hourLabelPaint)
            hour += niceScale.tickSpacing.toFloat()
        }
    }

    private fun renderItem(canvas: Canvas, label: String, item: TimesheetAccounting, selected: Boolean, current: Boolean) {
        // The canvas should be translated to the center of the item.

        if (selected) {
            // Draw the selection circle
            val cy = maxColumnHeight + itemLabelMargin + radius
            // The filled selection circle sits behind the label, which is why the label color
            // changes below.
            canvas.drawCircle(0f, cy, radius, selectionPaint)
        }
        if (current) {
            val cy = maxColumnHeight + itemLabelMargin + radius
            // Drawn as a stroke, so it can overlay the selection circle when both apply to the
            // same item.
            canvas.drawCircle(0f, cy, radius, currentMarkerPaint)
        }
        itemLabelPaint.color = if (selected) textSelectedColor else colorOnSurface
        val y = maxColumnHeight + itemLabelMargin + itemLabelBaseline
        canvas.drawText(label, 0f, y, itemLabelPaint)

        // Draw the column with a rounded top
        val maxHeight = max(item.ordinaryHours, item.totalWorkingTimeInclPaidNonWorkingTime).toFloat()
        val path = Path()
        // All four corners get the radius columnWidth, which equals half the width, so both ends
        // are fully rounded.
        path.addRoundRect(-columnWidth, maxColumnHeight - maxHeight * hourHeight, columnWidth, maxColumnHeight, columnWidth, columnWidth, Path.Direction.CW)
        canvas.save()
        // Clipping makes the stacked rectangles below take on the rounded column shape.
        canvas.clipPath(path)

        // Draw the actual values from the bottom
        // start -> end, color
        drawHours(canvas, 0.0, item.ordinaryHours, colorOrdinaryHours)
        // Later ranges paint over earlier ones. With ordinary 8, paid 2 and work 7 (total 9): 0-8
        // ordinary color, then 0-2 absence, then 2-9 work, then 8-9 overtime on top.
        drawHours(canvas, 0.0, item.paidNonworkingTime, colorPaidNonWorkingHours)
        drawHours(canvas, item.paidNonworkingTime, item.paidNonworkingTime + item.totalWorkingTime, colorWorkHours)
        drawHours(canvas, item.ordinaryHours, item.totalWorkingTimeInclPaidNonWorkingTime, colorOvertimeHours)

        canvas.restore()
    }

    private fun drawHours(canvas: Canvas, fromHours: Double, toHours: Double, color: Int) {
        // Empty or reversed ranges draw nothing, e.g. no overtime when the total stays under
        // ordinaryHours.
        if (toHours <= fromHours)
            return
        columnPaint.color = color
        // y grows downward, so more hours means a smaller y above maxColumnHeight.
        val y0 = (maxColumnHeight - fromHours * hourHeight).toFloat()
        val y1 = (maxColumnHeight - toHours * hourHeight).toFloat()
        canvas.drawRect(-columnWidth, y1, columnWidth, y0, columnPaint)
    }

    private fun formatItemLabel(context: Context, day: Day, intervalType: AbstractIntervalDataPageAdapter.IntervalType): String {
        return when (intervalType) {
            AbstractIntervalDataPageAdapter.IntervalType.DAY -> DateUtils.formatDayOfWeekShortest(context, day)
            AbstractIntervalDataPageAdapter.IntervalType.WEEK -> DateUtils.formatWeekOfYear(context, DateUtils.firstDayOfWeek(day))
            AbstractIntervalDataPageAdapter.IntervalType.MONTH -> DateUtils.formatMonthShortest(context, day.withDayOfMonth(1))
            // Year and custom intervals have no label format and show "?".
            AbstractIntervalDataPageAdapter.IntervalType.YEAR -> "?"
            AbstractIntervalDataPageAdapter.IntervalType.CUSTOM -> "?"
        }
    }

    private fun init(context: Context) {
        val res = context.resources
        // Margins and bar sizes are scaled from this single dp-to-pixel factor.
        oneDpPx = 1.dpToPx().toFloat()

        itemLabelMargin = 8 * oneDpPx
        hourLabelMargin = 2 * oneDpPx
        val currentCircleStrokeWidth = res.getDimensionPixelSize(R.dimen.calendar_current_marker_stroke_width)

        val colorPrimary = MaterialColors.getColor(this, R.attr.colorPrimary)
        colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface)
        textSelectedColor = MaterialColors.getColor(this, R.attr.colorOnPrimary)
        colorOrdinaryHours = MaterialColors.getColor(this, R.attr.colorSurfaceVariant)
        colorOvertimeHours = MaterialColors.getColor(this, R.attr.colorSecondary)
        colorWorkHours = colorPrimary
        colorPaidNonWorkingHours = MaterialColors.getColor(this, R.attr.colorAbsence)
        val colorOnSurfaceVariant = MaterialColors.getColor(this, R.attr.colorOnSurfaceVariant)

        backgroundPaint = Paint().apply {
            color = Color.TRANSPARENT
        }
        hourLabelPaint = Paint().apply {
            setTextAppearance(context, R.attr.textAppearanceBodySmall)
            isAntiAlias = true
            color = colorOnSurfaceVariant
            textAlign = Paint.Align.RIGHT
        }
        // Copies the font, color and anti-aliasing of the hour label paint and only changes the
        // alignment.
        itemLabelPaint = Paint(hourLabelPaint).apply {
            textAlign = Paint.Align.CENTER
        }
        // Inherits the hour label color, so the current marker ring uses colorOnSurfaceVariant.
        currentMarkerPaint = Paint(hourLabelPaint).apply {
            style = Paint.Style.STROKE
            strokeWidth = currentCircleStrokeWidth.toFloat()
        }
        selectionPaint = Paint().apply {
            isAntiAlias = true
            color = colorPrimary
        }
        columnPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }

        // ascent() is negative, so negating it gives a positive headroom.
        paddingTop = -hourLabelPaint.ascent()
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onSingleTapUp(event: MotionEvent): Boolean {
            val x = event.x
            if (x > hourLabelWidth) {
                // For example, x 240 with hourLabelWidth 40 and itemWidth 100 selects index 2.
                val i = ((x - hourLabelWidth) / itemWidth).toInt()
                // Rejects taps right of the last column or before any draw has set itemWidth.
                if (i in items.indices)
                    onItemTapped(i)
            }
            return true
        }
    }

    /**
     * The listener is called only for taps, not from setData's initialSelection.
     */
    private fun onItemTapped(pos: Int) {
        selectedPosition = pos
        selectionListener?.accept(pos)
        invalidate()
    }
}
