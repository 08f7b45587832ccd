package com.fendatro.library.util

import android.content.Context
import android.content.SharedPreferences
import org.joda.time.DateTime

/**
 * The server's time as seen from the device: the device clock corrected by the deviation last
 * measured against the server (kept in the "com.fendatro.canonicaltime" preferences, in
 * milliseconds).
 */
object CanonicalTime {

    private const val PREFS_NAME = "com.fendatro.canonicaltime"
    private const val KEY_DEVIATION_MILLIS = "deviationMillis"

    @Volatile
    private var prefs: SharedPreferences? = null

    @Volatile
    private var deviationMillis = 0L

    /** Loads the last known deviation; call once at start. */
    @JvmStatic
    fun init(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        this.prefs = prefs
        deviationMillis = prefs.getLong(KEY_DEVIATION_MILLIS, 0L)
    }

    /** Records the server's clock ([serverTimeMillis]) as read now on the device. */
    @JvmStatic
    fun setServerTime(serverTimeMillis: Long) {
        deviationMillis = serverTimeMillis - System.currentTimeMillis()
        prefs?.edit()?.putLong(KEY_DEVIATION_MILLIS, deviationMillis)?.apply()
    }

    @JvmStatic
    fun now(): DateTime = DateTime(System.currentTimeMillis() + deviationMillis)
}
