package com.fendatro.appbase.pickers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.fendatro.library.util.Day
import org.joda.time.DateTimeConstants
import java.text.DateFormatSymbols

/**
 * A month as a grid of days, Monday first, with the leading and trailing days of the
 * neighbouring months. Days are handled as "int dates" (yyyymmdd, 0 for none) so that subclasses
 * can key their per-day data cheaply. A tap selects a day, a second tap extends the selection to
 * an interval; the [SelectionListener] hears of each change. Subclasses draw each day through
 * [drawDay] on a canvas moved to the day's cell.
 */
open class DaysOfMonthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    interface SelectionListener {
        fun onSelectionChanged(firstDay: Day, lastDay: Day?, offset: Point?, isLongPressed: Boolean)
    }

    companion object {
        /** The int date (yyyymmdd) of [day]; 0 for none. */
        @JvmStatic
        fun intDate(day: Day?): Int =
            if (day == null) 0 else day.year * 10000 + day.monthOfYear * 100 + day.dayOfMonth

        /** The day of an int date; null for 0. */
        @JvmStatic
        fun day(intDate: Int): Day? =
            if (intDate == 0) null else Day(intDate / 10000, intDate / 100 % 100, intDate % 100)
    }

    private val density = resources.displayMetrics.density

    /** Width and height of one day's cell, set by [onMeasure]. */
    protected var dayWidth: Int = 0
        private set
    protected var dayHeight: Int = 0
        private set
    /** Space around the content of a cell. */
    protected val dayPadding: Float = 4 * density
    private val headerHeight: Int = (24 * density).toInt()

    protected var selectionFirstDay: Int = 0
    protected var selectionLastDay: Int = 0

    private var listener: SelectionListener? = null
    protected val selectionListener: SelectionListener?
        get() = listener

    /** Whether a long press is reported as such (otherwise it counts as a tap). */
    protected open val isLongPressEnabled: Boolean = false

    private var firstOfMonth: Day = Day.today().withDayOfMonth(1)
    private var firstShownDay: Day = firstOfMonth
    private var weekCount: Int = 6
    private var todayIntDate: Int = intDate(Day.today())

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    }
    private val headerPaint = Paint(textPaint).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }
    private val selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textColor: Int = themeColor(android.R.attr.textColorPrimary, 0xFF212121.toInt())
    private val secondaryTextColor: Int = themeColor(android.R.attr.textColorSecondary, 0xFF757575.toInt())
    private val accentColor: Int = themeColor(androidx.appcompat.R.attr.colorPrimary, 0xFF3F51B5.toInt())

    private val weekdayNames: List<String> = DateFormatSymbols.getInstance().shortWeekdays.let { names ->
        // java.util.Calendar numbers Sunday 1 … Saturday 7; the grid starts on Monday
        listOf(2, 3, 4, 5, 6, 7, 1).map { names[it] }
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return handleTap(e, false)
        }

        override fun onLongPress(e: MotionEvent) {
            handleTap(e, isLongPressEnabled)
        }
    })

    fun setMonth(dayInMonth: Day) {
        firstOfMonth = dayInMonth.withDayOfMonth(1)
        firstShownDay = firstOfMonth.withDayOfWeek(DateTimeConstants.MONDAY)
        val lastOfMonth = firstOfMonth.withMaximumDayOfMonth()
        val lastShownDay = lastOfMonth.withDayOfWeek(DateTimeConstants.SUNDAY)
        weekCount = (org.joda.time.Days.daysBetween(firstShownDay.localDate, lastShownDay.localDate).days + 1) / 7
        todayIntDate = intDate(Day.today())
        requestLayout()
        invalidate()
    }

    fun setSelectionListener(listener: SelectionListener?) {
        this.listener = listener
    }

    /** Selects [firstDay] to [lastDay] (one day if [lastDay] is null; none if both are null). */
    open fun setSelection(firstDay: Day?, lastDay: Day?) {
        selectionFirstDay = intDate(firstDay)
        selectionLastDay = intDate(lastDay)
        invalidate()
    }

    /**
     * A tap on a day: starts a new selection, or, if a single day is selected, makes an interval
     * of it and the tapped day.
     */
    protected open fun onDayTapped(intDate: Int, offset: Point?, isLongPressed: Boolean) {
        if (selectionFirstDay == 0 || selectionLastDay != 0 || isLongPressed) {
            selectionFirstDay = intDate
            selectionLastDay = 0
        } else if (intDate < selectionFirstDay) {
            selectionLastDay = selectionFirstDay
            selectionFirstDay = intDate
        } else {
            selectionLastDay = intDate
        }
        invalidate()
        listener?.onSelectionChanged(day(selectionFirstDay)!!, day(selectionLastDay), offset, isLongPressed)
    }

    protected open fun isDaySelected(intDate: Int): Boolean {
        if (selectionFirstDay == 0) return false
        if (selectionLastDay == 0) return intDate == selectionFirstDay
        return intDate in selectionFirstDay..selectionLastDay
    }

    /** Called at the start of each drawing pass, when the cell size is known. */
    protected open fun initBeforeDrawing() {}

    /** Draws one day on a canvas whose origin is the day's cell. */
    protected open fun drawDay(
        canvas: Canvas,
        intDate: Int,
        dayOfMonth: Int,
        isSelectable: Boolean,
        isSelected: Boolean,
        isToday: Boolean,
        isCurrentMonth: Boolean,
    ) {
        if (isSelected) drawSelection(canvas, intDate)
        val isSelectionMarker = intDate == selectionFirstDay || intDate == selectionLastDay
        drawDayOfMonth(canvas, dayOfMonth, isToday, isCurrentMonth, isSelectable, isSelected, isSelectionMarker, false)
    }

    /** Fills the cell for a selected day; the ends of the selection are drawn stronger. */
    protected fun drawSelection(canvas: Canvas, intDate: Int) {
        val isEnd = intDate == selectionFirstDay || intDate == selectionLastDay
        selectionPaint.color = accentColor
        selectionPaint.alpha = if (isEnd) 96 else 48
        canvas.drawRect(0f, dayPadding / 2f, dayWidth.toFloat(), dayHeight - dayPadding / 2f, selectionPaint)
    }

    protected fun drawDayOfMonth(
        canvas: Canvas,
        dayOfMonth: Int,
        isToday: Boolean,
        isCurrentMonth: Boolean,
        isSelectable: Boolean,
        isSelected: Boolean,
        isSelectionMarker: Boolean,
        hasMarkers: Boolean,
    ) {
        textPaint.color = when {
            isToday -> accentColor
            !isCurrentMonth || !isSelectable -> secondaryTextColor
            else -> textColor
        }
        textPaint.typeface = if (isToday || isSelectionMarker || (isSelected && !hasMarkers)) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        val baseline = dayHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(dayOfMonth.toString(), dayWidth / 2f, baseline, textPaint)
        if (isSelectionMarker) {
            selectionPaint.color = accentColor
            selectionPaint.alpha = 255
            canvas.drawRect(dayPadding, dayHeight - dayPadding - density * 2, dayWidth - dayPadding, dayHeight - dayPadding, selectionPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        dayWidth = (width - paddingLeft - paddingRight) / 7
        dayHeight = dayWidth.coerceAtMost((56 * density).toInt())
        val height = paddingTop + headerHeight + weekCount * dayHeight + paddingBottom
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dayWidth <= 0 || dayHeight <= 0) return
        initBeforeDrawing()
        headerPaint.color = secondaryTextColor
        weekdayNames.forEachIndexed { column, name ->
            val x = paddingLeft + column * dayWidth + dayWidth / 2f
            canvas.drawText(name, x, paddingTop + headerHeight / 2f - (headerPaint.descent() + headerPaint.ascent()) / 2f, headerPaint)
        }
        var day = firstShownDay
        for (week in 0 until weekCount) {
            for (column in 0 until 7) {
                val intDate = intDate(day)
                val isCurrentMonth = day.monthOfYear == firstOfMonth.monthOfYear && day.year == firstOfMonth.year
                val saveCount = canvas.save()
                canvas.translate((paddingLeft + column * dayWidth).toFloat(), (paddingTop + headerHeight + week * dayHeight).toFloat())
                try {
                    drawDay(canvas, intDate, day.dayOfMonth, isCurrentMonth, isDaySelected(intDate), intDate == todayIntDate, isCurrentMonth)
                } finally {
                    canvas.restoreToCount(saveCount)
                }
                day = day.plusDays(1)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    private fun handleTap(e: MotionEvent, isLongPressed: Boolean): Boolean {
        if (dayWidth <= 0 || dayHeight <= 0) return false
        val column = ((e.x - paddingLeft) / dayWidth).toInt()
        val week = ((e.y - paddingTop - headerHeight) / dayHeight).toInt()
        if (e.y < paddingTop + headerHeight || column !in 0..6 || week !in 0 until weekCount) return false
        val day = firstShownDay.plusDays(week * 7 + column)
        if (day.monthOfYear != firstOfMonth.monthOfYear) return false
        val offset = Point(paddingLeft + column * dayWidth + dayWidth / 2, paddingTop + headerHeight + (week + 1) * dayHeight)
        if (!isLongPressed) performClick()
        onDayTapped(intDate(day), offset, isLongPressed)
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun themeColor(attr: Int, fallback: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return fallback
        return if (value.resourceId != 0) context.getColorStateList(value.resourceId).defaultColor else value.data
    }
}
