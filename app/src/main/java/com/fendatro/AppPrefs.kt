/*
 * Wraps one private SharedPreferences file as the app's settings store, created once per app
 * scope. Typed properties cover the app version, update state, sync version, notification toggles
 * and feature flags, each pairing a getter and setter with a fixed key and its own default.
 * Generic accessors let other code read and write any key from the companion object. Lists are
 * joined into comma-separated strings on write and split again on read, and user or group lists
 * pass through UserRepository to convert between objects and ids. The What's New flow runs through
 * hasBeenUpdated, shouldShowWhatsNew, dismissWhatsNew and activateWhatsNew, which all share one
 * dismissed flag.
 */
package com.fendatro

import android.content.Context
import androidx.annotation.IdRes
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.clear
import com.fendatro.library.util.commit
import com.fendatro.library.util.getDateTime
import com.fendatro.library.util.putAny
import com.fendatro.library.util.remove
import com.fendatro.library.util.setBoolean
import com.fendatro.library.util.setDateTime
import com.fendatro.library.util.setInt
import com.fendatro.library.util.setString
import com.fendatro.library.util.toJSON
import java.util.Date
import javax.inject.Inject
import org.joda.time.DateTime
import org.json.JSONObject

/**
 * The configuration supplies the default for isNodeNumbersEnabled, and userRepository converts
 * between user or group lists and ids in getUsersAndGroups and setUsersAndGroups.
 */
@AppScope
class AppPrefs @Inject constructor(
    context: Context,
    private val userRepository: UserRepository,
    private val configuration: Configuration
) {

    /**
     * Renaming this file would leave all previously stored values behind.
     */
    private val prefs = context.getSharedPreferences("fendatro.core", Context.MODE_PRIVATE)

    /**
     * Reads 0 when nothing has been stored, as on a fresh install, and clear() keeps this value.
     */
    var appVersion: Int
        get() = prefs.getInt(KEY_APP_VERSION_CODE, 0)
        set(versionCode) = prefs.setInt(KEY_APP_VERSION_CODE, versionCode)

    /**
     * Defaults to false, so until something sets it, shouldShowWhatsNew treats the run as a fresh
     * install and marks What's New as dismissed.
     */
    var hasBeenUpdated: Boolean
        get() = prefs.getBoolean(KEY_HAS_BEEN_UPDATED, false)
        set(hasBeenUpdated) = prefs.setBoolean(KEY_HAS_BEEN_UPDATED, hasBeenUpdated)

    /**
     * On a run that is not an update, the dismissed flag is set first, so a fresh install never
     * shows What's New. It shows only when hasBeenUpdated is true and the flag is absent or false.
     */
    fun shouldShowWhatsNew(): Boolean {
        if (!hasBeenUpdated) {
            prefs.setBoolean(KEY_WHATSNEW_DISMISSED, true)
        }

        // Example: after an update with no prior dismissal the key is absent, false is read and
        // the method returns true; once dismissWhatsNew stores true, it returns false.
        return !prefs.getBoolean(KEY_WHATSNEW_DISMISSED, false)
    }

    fun activateWhatsNew() {
        // Removing the key reverts it to its false default, so What's New shows again as long as
        // hasBeenUpdated is true.
        remove(KEY_WHATSNEW_DISMISSED)
    }

    /**
     * Defaults to 0 when it has never been written.
     */
    var mainSyncVersion: Int
        get() = prefs.getInt(KEY_MAINSYNC_VERSION, 0)
        set(version) = prefs.setInt(KEY_MAINSYNC_VERSION, version)

    /**
     * Off unless enabled, while the two new-item notification toggles below default to on.
     */
    var isRunningTaskNotificationEnabled: Boolean
        get() = prefs.getBoolean(KEY_ACCOUNTSETTINGS_RUNNING_TASK_NOTIFICATION, false)
        set(enabled) = prefs.setBoolean(KEY_ACCOUNTSETTINGS_RUNNING_TASK_NOTIFICATION, enabled)

    var isNotificationNotificationsEnabled: Boolean
        get() = prefs.getBoolean(KEY_ACCOUNTSETTINGS_NEW_NOTIFICATION_NOTIFICATION, true)
        set(enabled) =
            prefs.setBoolean(KEY_ACCOUNTSETTINGS_NEW_NOTIFICATION_NOTIFICATION, enabled)

    var isMessageNotificationsEnabled: Boolean
        get() = prefs.getBoolean(KEY_ACCOUNTSETTINGS_NEW_MESSAGE_NOTIFICATION, true)
        set(enabled) =
            prefs.setBoolean(KEY_ACCOUNTSETTINGS_NEW_MESSAGE_NOTIFICATION, enabled)

    var isExtendedSettingsEnabled: Boolean
        get() = prefs.getBoolean(KEY_EXTENDED_SETTINGS_ENABLED, false)
        set(enabled) = prefs.setBoolean(KEY_EXTENDED_SETTINGS_ENABLED, enabled)

    /**
     * While no value is stored, the default is taken from configuration on every read, so a change
     * there shows through until a user choice is saved.
     */
    var isNodeNumbersEnabled: Boolean
        get() = prefs.getBoolean(KEY_NODENUMBERS_ENABLED, configuration.shouldShowNodeNumbers())
        set(enabled) = prefs.setBoolean(KEY_NODENUMBERS_ENABLED, enabled)

    /**
     * Stored as comma-joined ids through setIntegers; an empty list is written as an empty string,
     * which reads back empty because its single blank part fails toIntOrNull.
     */
    var newFeatures: List<Int>
        get() = getIntegers(KEY_NEW_FEATURES)
        set(features) = setIntegers(KEY_NEW_FEATURES, features)

    /**
     * toMutableSet keeps insertion order, so earlier ids keep their places and a new id goes last.
     * Example: with [3, 7], adding 7 leaves [3, 7], and adding 9 gives [3, 7, 9].
     */
    fun activateNewFeatureIndicator(@IdRes destinationId: Int) {
        // Going through a set means adding an id that is already present does not grow the stored
        // list.
        val newFeatures = this.newFeatures.toMutableSet()
        newFeatures.add(destinationId)
        this.newFeatures = newFeatures.toList()
    }

    /**
     * Stores true, so shouldShowWhatsNew returns false until activateWhatsNew removes the key.
     */
    fun dismissWhatsNew() {
        setBoolean(KEY_WHATSNEW_DISMISSED, true)
    }

    fun forceWriteToDisk() {
        prefs.commit()
    }

    /**
     * Keys listed here keep their values across clear().
     */
    private val pinnedForTesting = HashSet<String>()
    /**
     * Nothing removes a key once pinned, so it stays pinned for the life of this instance.
     */
    fun pinForTesting(key: String) {
        pinnedForTesting.add(key)
    }

    /**
     * Order matters: both values are read before the clear extension runs and are written back
     * afterwards. Example: with appVersion 42 and pinned key X holding "a", the store afterwards
     * holds APP_VERSION_CODE as 42 and X as "a".
     */
    fun clear() {
        // The app version and pinned entries survive the clear
        val appVersion = appVersion
        // Each pinned key is paired with its stored value, whatever its type, and putAny writes
        // the pairs back later.
        val preserveAfterClear = pinnedForTesting.map { it to prefs.all[it] }
        prefs.clear()
        this.appVersion = appVersion
        preserveAfterClear.forEach { (key, value) ->
            putAny(key, value)
        }
    }


    fun contains(key: String) = prefs.contains(key)

    fun remove(key: String) {
        prefs.remove(key)
    }

    /**
     * Returns the map from SharedPreferences.getAll, whose values are of mixed types.
     */
    fun getAll(): Map<String, *> = prefs.all

    fun putAny(key: String, value: Any?) = prefs.putAny(key, value)

    /**
     * Serializes the whole store through the toJSON extension from the util library.
     */
    fun export(): JSONObject = prefs.toJSON()



    fun getString(key: String, defaultValue: String?) = prefs.getString(key, defaultValue)

    fun setString(key: String, value: String?) = prefs.setString(key, value)



    fun getBoolean(key: String, defaultValue: Boolean) = prefs.getBoolean(key, defaultValue)

    fun setBoolean(key: String, value: Boolean) = prefs.setBoolean(key, value)



    fun getInt(key: String, defaultValue: Int) = prefs.getInt(key, defaultValue)

    fun setInt(key: String, value: Int) = prefs.setInt(key, value)



    /**
     * A missing key yields an empty list.
     */
    fun getStrings(key: String) = getStrings(key, listOf())

    /**
     * A missing key returns a copy of defaultValue, so the caller never receives the list it
     * passed in.
     */
    fun getStrings(key: String, defaultValue: List<String>): List<String>
        = if (!prefs.contains(key)) { defaultValue.toList() } else {
            // A stored null reads as an empty list, not as defaultValue.
            val string = prefs.getString(key, "") ?: return listOf()
            // The marker tells a stored empty list apart from a missing key. Without it, an empty
            // list would be saved as "", and "".split(",") reads back as one empty string. A
            // missing key returns defaultValue, while a stored marker returns an empty list.
            if (string == EMPTY_LIST) {
                listOf()
            } else {
                // Elements are not escaped, so a value containing a comma reads back as several
                // elements.
                string.split(",")
            }
        }

    /**
     * Example: ["a", "b"] is stored as "a,b", and an empty list as the EMPTY_LIST marker, which
     * getStrings turns back into an empty list.
     */
    fun setStrings(key: String, value: List<String>) =
        prefs.setString(key, if (value.isEmpty()) EMPTY_LIST else value.joinToString(","))


    fun getIntegers(key: String) = getIntegers(key, listOf())

    /**
     * Unlike getStrings, there is no empty marker here: parts that do not parse as Int are
     * dropped, so "1,x,3" reads as [1, 3] and a stored empty string reads as an empty list.
     */
    fun getIntegers(key: String, defaultValue: List<Int>) =
        if (!prefs.contains(key)) defaultValue.toList() else
            prefs.getString(key, "")?.split(",")?.mapNotNull { it.toIntOrNull() } ?: listOf()

    /**
     * Example: [4, 5] is saved as "4,5", and an empty iterable is saved as an empty string, not as
     * EMPTY_LIST.
     */
    fun setIntegers(key: String, value: Iterable<Int>) =
        setString(key, value.joinToString(","))


    fun getDateTime(key: String) = prefs.getDateTime(key)

    fun setDateTime(key: String, value: DateTime?) = prefs.setDateTime(key, value)

    /**
     * A null Date stays null and is passed to the DateTime overload as-is.
     */
    fun setDateTime(key: String, value: Date?) = prefs.setDateTime(key, value?.let(::DateTime))


    /**
     * When the key exists, its comma-separated ids are split and handed to userRepository, which
     * builds the list; a missing key returns a copy of defaultValue.
     */
    fun getUsersAndGroups(key: String, defaultValue: List<UserOrGroup>)
            = if (!prefs.contains(key)) { defaultValue.toList() } else
        userRepository.getUsersAndGroups(getString(key, "")?.split(",") ?: listOf())

    /**
     * value may be null and is passed to userRepository.getUserAndGroupIds unchanged; the returned
     * ids are joined with commas, the form that getUsersAndGroups splits again.
     */
    fun setUsersAndGroups(key: String, value: List<UserOrGroup>?)
            = setString(key, userRepository.getUserAndGroupIds(value).joinToString(","))

    /**
     * Public keys are open to other code for use with the generic accessors; private keys are read
     * and written only by the properties of this class.
     */
    companion object {
        const val KEY_MESSAGES_FILTER_RECEIVER_TYPES = "MESSAGES_FILTER_RECEIVER_TYPES"
        const val KEY_MESSAGES_LAST_REFRESHED = "MESSAGES_LAST_REFRESHED"
        const val KEY_REQUESTS_FILTER_STATUSES = "REQUESTS_FILTER_STATUSES"
        const val KEY_REQUESTS_FILTER_USERS_AND_GROUPS =
            "REQUESTS_FILTER_USERS_AND_GROUPS"
        const val KEY_STATUSOVERVIEW_CATEGORY_NAME = "STATUSOVERVIEW_CATEGORY_NAME"
        const val KEY_STATUSOVERVIEW_FILTER_TEAM_IDS =
            "STATUSOVERVIEW_FILTER_TEAM_IDS"
        const val KEY_STATUSOVERVIEW_FILTER_DEPARTMENT_IDS =
            "STATUSOVERVIEW_FILTER_DEPARTMENT_IDS"
        const val KEY_NODETIMESTATISTICS_FILTER_PROJECT =
            "NODETIMESTATISTICS_FILTER_PROJECT"
        const val KEY_NODETIMESTATISTICS_FILTER_USERS_AND_GROUPS =
            "NODETIMESTATISTICS_FILTER_USERS_AND_GROUPS"
        const val KEY_NODETIMESTATISTICS_FILTER_INTERVAL_TYPE =
            "NODETIMESTATISTICS_FILTER_INTERVAL_TYPE"
        const val KEY_NODETIMESTATISTICS_FILTER_SORT_ORDER =
            "NODETIMESTATISTICS_FILTER_SORT_ORDER"
        const val KEY_NODETIMESTATISTICS_FILTER_CUSTOMINTERVAL =
            "NODETIMESTATISTICS_FILTER_CUSTOMINTERVAL"
        const val KEY_WORKTIMESTATISTICS_FILTER_USER = "WORKTIMESTATISTICS_FILTER_USER"
        const val KEY_WORKTIMESTATISTICS_FILTER_INTERVAL_TYPE =
            "WORKTIMESTATISTICS_FILTER_INTERVAL_TYPE"
        // The constant's name and its stored string differ, so changing the string would leave
        // previously saved values under the old key.
        const val KEY_TIMEPLANNING_FILTER_USERS_AND_GROUPS =
            "PLANNINGDATA_FILTER_USERS_AND_GROUPS"
        const val KEY_COMPLIANCEREPORT_FILTER_USERS_AND_GROUPS =
            "COMPLIANCEREPORT_FILTER_USERS_AND_GROUPS"
        const val KEY_COMPLIANCEREPORT_FILTER_VIOLATION_TYPES =
            "COMPLIANCEREPORT_FILTER_VIOLATION_TYPES"
        const val KEY_TIMESHEETREPORT_FILTER_USERS_AND_GROUPS =
            "TIMESHEETREPORT_FILTER_USERS_AND_GROUPS"
        const val KEY_TIMESHEETREPORT_COMPACT_VIEW_ENABLED =
            "TIMESHEETREPORT_COMPACT_VIEW_ENABLED"
        const val KEY_PROJECTSTASKS_CATEGORY_NAME = "PROJECTSTASKS_CATEGORY_NAME"
        const val KEY_PROJECTSTASKS_CURRENT_PROJECT_ID =
            "PROJECTSTASKS_CURRENT_PROJECT_ID"
        const val KEY_MESSAGES_NEWEST_NOTIFIED_TIME = "MESSAGES_NEWEST_NOTIFIED_TIME"
        const val KEY_MESSAGES_NEWEST_SEEN_TIME = "MESSAGES_NEWEST_SEEN_TIME"
        const val KEY_NOTIFICATIONS_NEWEST_NOTIFIED_TIME = "NOTIFICATIONS_NEWEST_NOTIFIED_TIME"
        const val KEY_NOTIFICATIONS_NEWEST_SEEN_TIME = "NOTIFICATIONS_NEWEST_SEEN_TIME"
        const val KEY_NOTIFICATIONS_LAST_REFRESHED = "NOTIFICATIONS_LAST_REFRESHED"
        const val KEY_NOTIFICATIONS_FILTERS = "NOTIFICATIONS_FILTERS"
        const val KEY_TIMETRACKINGS_FILTER_USERS_AND_GROUPS =
            "TIMETRACKINGS_FILTER_USERS_AND_GROUPS"
        const val KEY_HOLIDAYPLANNER_FILTER_USER = "HOLIDAYPLANNER_FILTER_USER"
        const val KEY_DEPARTMENTCALENDAR_FILTER = "DEPARTMENTCALENDAR_FILTER"
        const val KEY_TEAMCALENDAR_FILTER = "TEAMCALENDAR_FILTER"
        const val KEY_DASHBOARD_NOTIFICATIONS_FILTERS = "DASHBOARD_NOTIFICATIONS_FILTERS"
        const val KEY_DASHBOARD_ACTIVE_SECTIONS = "DASHBOARD_ACTIVE_SECTIONS"
        const val KEY_DASHBOARD_ALLOWED_SECTIONS = "DASHBOARD_ALLOWED_SECTIONS"
        // The stored string here also says PLANNINGDATA rather than TIMEPLANNING.
        const val KEY_DASHBOARD_TIMEPLANNING_FILTER_USERS_AND_GROUPS =
            "DASHBOARD_PLANNINGDATA_FILTER_USERS_AND_GROUPS"
        const val KEY_DASHBOARD_ABSENCES_FILTER_USERS_AND_GROUPS =
            "DASHBOARD_ABSENCES_FILTER_USERS_AND_GROUPS"
        private const val KEY_HAS_BEEN_UPDATED = "HAS_BEEN_UPDATED"
        // Public, unlike KEY_HAS_BEEN_UPDATED, so other code can read or set the dismissed flag
        // directly through the generic accessors.
        const val KEY_WHATSNEW_DISMISSED = "WHATSNEW_DISMISSED"

        private const val KEY_ACCOUNTSETTINGS_RUNNING_TASK_NOTIFICATION = "ACCOUNTSETTINGS_RUNNING_TASK_NOTIFICATION"
        private const val KEY_ACCOUNTSETTINGS_NEW_NOTIFICATION_NOTIFICATION =
            "ACCOUNTSETTINGS_NEW_NOTIFICATION_NOTIFICATION"
        private const val KEY_ACCOUNTSETTINGS_NEW_MESSAGE_NOTIFICATION =
            "ACCOUNTSETTINGS_NEW_MESSAGE_NOTIFICATION"
        private const val KEY_MAINSYNC_VERSION = "MAINSYNC_VERSION"


        private const val KEY_APP_VERSION_CODE = "APP_VERSION_CODE"
        private const val KEY_NODENUMBERS_ENABLED = "NODENUMBERS_ENABLED"
        private const val KEY_NEW_FEATURES = "NEW_FEATURES"



        // This marker is written in place of an empty list by setStrings. A list holding exactly
        // this one string would read back as empty.
        private const val EMPTY_LIST = "\u2205"
        private const val KEY_EXTENDED_SETTINGS_ENABLED = "EXTENDED_SETTINGS_ENABLED"
    }

}
