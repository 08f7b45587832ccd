package com.fendatro.library.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object AppExecutors {

    private val mainHandler = Handler(Looper.getMainLooper())

    private val background: Executor = Executors.newCachedThreadPool()

    /** Runs [block] on the main thread: at once when called there, else posted. */
    @JvmStatic
    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    @JvmStatic
    fun runOnBackgroundThread(block: () -> Unit) {
        background.execute(block)
    }
}
