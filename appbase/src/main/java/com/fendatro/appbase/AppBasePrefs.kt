package com.fendatro.appbase

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.fendatro.appbase.dagger.AppBaseScope
import javax.inject.Inject
import org.json.JSONObject

@AppBaseScope
class AppBasePrefs @Inject constructor(context: Context) {

    private val prefs = context.getSharedPreferences("fendatro.appbase", Context.MODE_PRIVATE)

    /**
     * The night mode of AppCompatDelegate the user chose; following the system until then.
     */
    val theme: Int
        get() = prefs.getInt(KEY_THEME, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    fun setTheme(mode: Int) {
        prefs.edit().putInt(KEY_THEME, mode).apply()
    }

    /**
     * Whether the app has asked for the permission to post notifications.
     */
    var notificationPermissionRequested: Boolean
        get() = prefs.getBoolean(KEY_NOTIFICATION_PERMISSION_REQUESTED, false)
        set(value) = prefs.edit().putBoolean(KEY_NOTIFICATION_PERMISSION_REQUESTED, value).apply()

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    /**
     * Removes everything but the theme, which belongs to the device rather than to the session.
     */
    fun clear() {
        val theme = theme
        prefs.edit().clear().putInt(KEY_THEME, theme).apply()
    }

    fun export(): JSONObject {
        val json = JSONObject()
        prefs.all.forEach { (key, value) -> json.put(key, value ?: JSONObject.NULL) }
        return json
    }

    companion object {
        private const val KEY_THEME = "THEME"
        private const val KEY_NOTIFICATION_PERMISSION_REQUESTED = "NOTIFICATION_PERMISSION_REQUESTED"
    }
}
