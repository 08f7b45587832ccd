/*
 * Draws a stroked circle in the secondary-variant theme color, sized to fit the view's smaller
 * side. The stroke width and inset come from dimension resources and are read once at
 * construction.
 */
package com.fendatro.geofences

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.material.color.MaterialColors
import com.fendatro.R

class GeofenceTemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private val strokeWidthPx = context.resources.getDimensionPixelSize(R.dimen.geofence_editing_circle_strokewidth).toFloat()
    private val paddingPx = context.resources.getDimensionPixelSize(R.dimen.geofence_padding).toFloat()
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        color = MaterialColors.getColor(this@GeofenceTemplateView, R.attr.colorSecondaryVariant)
        strokeWidth = strokeWidthPx
    }

    override fun onDraw(canvas: Canvas) {
        // The radius is half the smaller side, less half the stroke (which is centered on the
        // path) and the padding inset. For example, a 200×100 view with a 4px stroke and 8px
        // padding gives 50 − 2 − 8 = 40.
        val r = (width.coerceAtMost(height) / 2.0)
            .toFloat() - strokeWidthPx / 2 - paddingPx
        // The horizontal center ignores horizontal padding, while the vertical center is the
        // middle of the area between the top and bottom padding.
        canvas.drawCircle((width / 2).toFloat(), (paddingTop + ((height - paddingTop - paddingBottom) / 2)).toFloat(), r, paint)
    }
}
