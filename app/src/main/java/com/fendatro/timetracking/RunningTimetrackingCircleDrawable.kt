package com.fendatro.timetracking

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.google.android.material.color.MaterialColors
import com.fendatro.R
import com.fendatro.appbase.utils.dpToPx
import kotlin.math.min

/**
 * The icon of a running timetracking row: a filled circle in the theme's primary colour, or in the
 * break colour for a break, with a ring that pulses outwards and fades while the drawable is
 * started.
 */
class RunningTimetrackingCircleDrawable(context: Context, isBreak: Boolean) : Drawable(), Animatable {

    private val color = if (isBreak) {
        ContextCompat.getColor(context, R.color.break_color)
    } else {
        MaterialColors.getColor(context, R.attr.colorPrimary, Color.GRAY)
    }

    private val size = dpToPx(24).toInt()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = this@RunningTimetrackingCircleDrawable.color }
    private var baseAlpha = 255

    /**
     * 0 at the start of a pulse and 1 when its ring has reached the edge of the bounds.
     */
    private var pulse = 0f

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = PULSE_DURATION_MS
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            pulse = it.animatedValue as Float
            invalidateSelf()
        }
    }

    override fun draw(canvas: Canvas) {
        val cx = bounds.exactCenterX()
        val cy = bounds.exactCenterY()
        val outerRadius = min(bounds.width(), bounds.height()) / 2f
        val coreRadius = outerRadius * CORE_RATIO

        // The ring grows from the core to the edge and fades out on the way.
        paint.alpha = (baseAlpha * RING_ALPHA * (1f - pulse)).toInt()
        canvas.drawCircle(cx, cy, coreRadius + (outerRadius - coreRadius) * pulse, paint)

        paint.alpha = baseAlpha
        canvas.drawCircle(cx, cy, coreRadius, paint)
    }

    override fun setAlpha(alpha: Int) {
        baseAlpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = size

    override fun getIntrinsicHeight(): Int = size

    override fun start() {
        if (!animator.isStarted) animator.start()
    }

    /**
     * Ends the pulsing and leaves the plain circle.
     */
    override fun stop() {
        animator.cancel()
        pulse = 0f
        invalidateSelf()
    }

    override fun isRunning(): Boolean = animator.isRunning

    companion object {
        private const val PULSE_DURATION_MS = 1500L
        private const val CORE_RATIO = 0.5f
        private const val RING_ALPHA = 0.4f
    }
}
