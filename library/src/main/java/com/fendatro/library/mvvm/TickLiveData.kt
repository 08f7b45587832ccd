/*
 * Emits the time on the main thread through a Handler: becoming active schedules the first tick,
 * each tick reschedules itself, and becoming inactive removes the pending tick.
 */
package com.fendatro.library.mvvm

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import com.fendatro.library.util.CanonicalTime
import org.joda.time.DateTime

/**
 * Emits the current time after [initialDelayMillis] and then every [periodMillis], while
 * observed.
 */
class TickLiveData(private val initialDelayMillis: Long, private val periodMillis: Long) : LiveData<DateTime>() {

    private val handler = Handler(Looper.getMainLooper())

    private val tick = object : Runnable {
        override fun run() {
            value = CanonicalTime.now()
            // Rescheduling from inside the tick keeps it running until onInactive removes it.
            handler.postDelayed(this, periodMillis)
        }
    }

    override fun onActive() {
        handler.postDelayed(tick, initialDelayMillis)
    }

    override fun onInactive() {
        handler.removeCallbacks(tick)
    }
}
