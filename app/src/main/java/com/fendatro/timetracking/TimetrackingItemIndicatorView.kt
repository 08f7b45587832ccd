/*
 * Draws a vertical timeline marker for one item: a centered line and, when the item is selectable,
 * running or selected, a circle near the top. Nothing sets those states on this view directly. It
 * copies its parent's drawable state, reads three custom state attributes from it whenever that
 * state changes, and then redraws.
 */
package com.fendatro.timetracking

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.Style.FILL
import android.graphics.Paint.Style.FILL_AND_STROKE
import android.graphics.Paint.Style.STROKE
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import com.google.android.material.color.MaterialColors
import com.fendatro.R
import com.fendatro.appbase.utils.dpToPx
import timber.log.Timber

class TimetrackingItemIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    init {
        // Makes the view mirror its parent's drawable state, which is where the custom states read
        // in drawableStateChanged come from.
        isDuplicateParentStateEnabled = true
    }

    private val colors: ColorStateList? = ContextCompat.getColorStateList(context, R.color.color_timetracking_item_indicator_selector)
    private val selectionColor = MaterialColors.getColor(context, R.attr.colorPrimary, Color.TRANSPARENT)
    private val circleTopOffset = dpToPx(12)
    private val lineWidth = dpToPx(4)
    private val strokeWidth = lineWidth * 0.75f
    private val paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = this@TimetrackingItemIndicatorView.strokeWidth
    }

    private var myIsSelected: Boolean = false
    private var isSelectable: Boolean = false
    private var isRunning: Boolean = false

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        myIsSelected = hasState(R.attr.state_selected)
        isSelectable = hasState(R.attr.state_selectable)
        isRunning = hasState(R.attr.state_running)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        Timber.d("onDraw")
        val drawableState = this.drawableState
        // Fallback is a fully transparent magenta
        val color = colors!!.getColorForState(drawableState, 0xFF00FF)
        paint.color = color
        val center = width / 2f
        val top = 0f
        paint.style = FILL
        canvas.save()
        canvas.translate(center, top)
        // The rectangles are drawn without anti-aliasing so their edges stay crisp; anti-aliasing
        // is switched back on only for the circle.
        paint.isAntiAlias = false
        if (isSelectable || isRunning || myIsSelected) {
            // The radius is chosen so the circle plus half its stroke fills the view width. For
            // example, a width of 24 px and a stroke of 3 px give a center of 12 and a radius of
            // 10.5, so the stroke's outer edge reaches x = ±12.
            val outerCircle = (center - strokeWidth / 2)
            canvas.drawRect(-lineWidth / 2, 0f, lineWidth / 2, circleTopOffset + strokeWidth, paint)
            // A running item gets no line below its circle, so its timeline ends there.
            if (!isRunning) {
                canvas.drawRect(-lineWidth / 2, circleTopOffset + outerCircle * 2, lineWidth / 2, height.toFloat(), paint)
            }
            if (myIsSelected) {
                paint.color = selectionColor
                paint.style = FILL_AND_STROKE
            } else {
                paint.style = STROKE
            }
            paint.isAntiAlias = true
            // The center is placed so the stroke's outer edge begins at circleTopOffset, while the
            // upper line runs on to circleTopOffset + strokeWidth and covers the stroke's full
            // thickness.
            canvas.drawCircle(0f, circleTopOffset + strokeWidth / 2f + outerCircle, outerCircle, paint)
            // Resets the style and color so the paint leaves this branch in the same state as the
            // plain-line branch.
            paint.style = FILL
            paint.color = color
        } else {
            canvas.drawRect(-lineWidth / 2, 0f, lineWidth / 2, height.toFloat(), paint)
        }
        canvas.restore()
    }

    private fun hasState(@AttrRes whichState: Int) = drawableState.contains(whichState)
}
