package com.fendatro.library.util

import android.content.Context
import android.content.SharedPreferences
import com.fendatro.library.dagger.AppScope
import javax.inject.Inject
import org.joda.time.DateTime

/**
 * The library's own settings and session state, kept in a SharedPreferences file of its own.
 */
@AppScope
class LibraryPrefs @Inject constructor(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The account the logged-in user belongs to, as typed at login. */
    var accountName: String?
        get() = prefs.getString(KEY_ACCOUNT_NAME, null)
        set(value) = prefs.edit().putString(KEY_ACCOUNT_NAME, value).apply()

    var currentlyLoggedInUserId: Int?
        get() = if (prefs.contains(KEY_LOGGED_IN_USER_ID)) prefs.getInt(KEY_LOGGED_IN_USER_ID, 0) else null
        set(value) = prefs.edit().apply {
            if (value == null) remove(KEY_LOGGED_IN_USER_ID) else putInt(KEY_LOGGED_IN_USER_ID, value)
        }.apply()

    var accessToken: String?
        get() = prefs.getString(KEY_ACCESS_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_ACCESS_TOKEN, value).apply()

    /** null until the user decided; true or false afterwards. */
    var analyticsConsent: Boolean?
        get() = if (prefs.contains(KEY_ANALYTICS_CONSENT)) prefs.getBoolean(KEY_ANALYTICS_CONSENT, false) else null
        set(value) = prefs.edit().apply {
            if (value == null) remove(KEY_ANALYTICS_CONSENT) else putBoolean(KEY_ANALYTICS_CONSENT, value)
        }.apply()

    /** The code version the server reported last; empty while unknown. */
    var backendCodeVersion: String
        get() = prefs.getString(KEY_BACKEND_CODE_VERSION, null).orEmpty()
        set(value) = prefs.edit().putString(KEY_BACKEND_CODE_VERSION, value).apply()

    /** Set while a configuration change waits to be applied to the running screens. */
    var configurationChangePending: Boolean
        get() = prefs.getBoolean(KEY_CONFIGURATION_CHANGE_PENDING, false)
        set(value) = prefs.edit().putBoolean(KEY_CONFIGURATION_CHANGE_PENDING, value).apply()

    var fcmToken: String?
        get() = prefs.getString(KEY_FCM_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_FCM_TOKEN, value).apply()

    var extendedSyncLastDone: DateTime?
        get() = if (prefs.contains(KEY_EXTENDED_SYNC_LAST_DONE)) DateTime(prefs.getLong(KEY_EXTENDED_SYNC_LAST_DONE, 0)) else null
        @JvmName("putExtendedSyncLastDone")
        set(value) = prefs.edit().apply {
            if (value == null) remove(KEY_EXTENDED_SYNC_LAST_DONE) else putLong(KEY_EXTENDED_SYNC_LAST_DONE, value.millis)
        }.apply()

    fun setExtendedSyncLastDone(time: DateTime?) {
        extendedSyncLastDone = time
    }

    /** The duration of the break inserted last. */
    fun setInsertBreakDuration(duration: Long?) {
        prefs.edit().apply {
            if (duration == null) remove(KEY_INSERT_BREAK_DURATION) else putLong(KEY_INSERT_BREAK_DURATION, duration)
        }.apply()
    }

    /** The user's own duration format, or null to follow the account's. */
    fun getTimeDurationFormat(): String? = prefs.getString(KEY_TIME_DURATION_FORMAT, null)

    fun setTimeDurationFormat(format: String?) {
        prefs.edit().putString(KEY_TIME_DURATION_FORMAT, format).apply()
    }

    /** Forgets the session and the user's choices; the analytics consent is the device's and stays. */
    fun clearSession() {
        val consent = analyticsConsent
        val fcm = fcmToken
        prefs.edit().clear().commit()
        analyticsConsent = consent
        fcmToken = fcm
    }

    companion object {
        const val PREFS_NAME = "com.fendatro.library.prefs"
        private const val KEY_ACCOUNT_NAME = "accountName"
        private const val KEY_LOGGED_IN_USER_ID = "currentlyLoggedInUserId"
        private const val KEY_ACCESS_TOKEN = "accessToken"
        private const val KEY_ANALYTICS_CONSENT = "analyticsConsent"
        private const val KEY_BACKEND_CODE_VERSION = "backendCodeVersion"
        private const val KEY_CONFIGURATION_CHANGE_PENDING = "configurationChangePending"
        private const val KEY_FCM_TOKEN = "fcmToken"
        private const val KEY_EXTENDED_SYNC_LAST_DONE = "extendedSyncLastDone"
        private const val KEY_INSERT_BREAK_DURATION = "insertBreakDuration"
        private const val KEY_TIME_DURATION_FORMAT = "timeDurationFormat"
    }
}
