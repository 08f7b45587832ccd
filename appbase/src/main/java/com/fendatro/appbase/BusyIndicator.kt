package com.fendatro.appbase

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import com.fendatro.commons.appbase.R

/**
 * Shows the screen's busy_indicator overlay after a delay, so short work does not flash it, and
 * hides it at once.
 */
internal class BusyIndicator(private val findRoot: () -> View?) {

    private val handler = Handler(Looper.getMainLooper())

    fun show(busy: Boolean, delayMs: Long) {
        handler.removeCallbacksAndMessages(null)
        val overlay = findRoot()?.findViewById<View>(R.id.busy_indicator) ?: return
        if (!busy) {
            overlay.isVisible = false
        } else if (delayMs <= 0L) {
            overlay.isVisible = true
        } else {
            handler.postDelayed({ overlay.isVisible = true }, delayMs)
        }
    }

    fun cancel() {
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val DEFAULT_DELAY_MS = 400L
    }
}
