package com.fendatro.library.util

import android.app.PendingIntent
import android.os.Build

object PendingIntentCompat {

    /** [PendingIntent.FLAG_MUTABLE] where it exists (API 31+), else 0 (intents are mutable there). */
    @JvmField
    val FLAG_MUTABLE: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
}
