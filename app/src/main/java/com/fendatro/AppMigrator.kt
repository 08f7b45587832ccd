/*
 * Upgrades stored settings and local files when the app runs on a newer build than the one last
 * recorded. migrateIfNeeded reads the saved version number, runs in ascending order every step
 * whose threshold is above it, then saves 501_001 and sets the updated flag. If the process stops
 * before that save, all pending steps run again on the next call. Most steps rename, copy or
 * delete keys in AppPrefs and other SharedPreferences files, and many turn on the what's-new
 * screen. Order matters: migrateTo322000 writes an account-prefixed dashboard key that
 * migrateTo323000 later strips of its prefix.
 */
package com.fendatro

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.fendatro.appbase.AppBasePrefs
import com.fendatro.dashboard.DashboardSectionRepository
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.LibraryPrefs
import com.fendatro.library.util.clear
import com.fendatro.library.util.commit
import com.fendatro.library.util.remove
import com.fendatro.library.util.setInt
import com.fendatro.library.util.setLong
import com.fendatro.onboarding.OnboardingPrefs
import java.io.File
import javax.inject.Inject
import timber.log.Timber

class AppMigrator @Inject constructor(
    private val app: App,
    private val appPrefs: AppPrefs,
    private val onboardingPrefs: OnboardingPrefs,
    private val libraryPrefs: LibraryPrefs,
    private val appBasePrefs: AppBasePrefs,
    private val configuration: Configuration,
) {

    /**
     * Application context, used to open the separate preference files in migrateTo411000 and
     * migrateTo322000.
     */
    val context: Context = app.applicationContext

    /**
     * Comparisons are strict, so a saved version equal to a threshold skips that step. For
     * example, a saved 405_500 runs the twelve steps from migrateTo406000 through migrateTo501000.
     */
    suspend fun migrateIfNeeded() {
        val lastVersion = appPrefs.appVersion

        if (lastVersion < 322_000) migrateTo322000()
        if (lastVersion < 323_000) migrateTo323000()
        if (lastVersion < 324_000) migrateTo324000()
        if (lastVersion < 326_000) migrateTo326000()
        if (lastVersion < 400_000) migrateTo400000()
        if (lastVersion < 401_000) migrateTo401000()
        if (lastVersion < 403_000) migrateTo403000()
        if (lastVersion < 405_000) migrateTo405000()
        if (lastVersion < 406_000) migrateTo406000()
        if (lastVersion < 409_000) migrateTo409000()
        if (lastVersion < 410_000) migrateTo410000()
        if (lastVersion < 411_000) migrateTo411000()
        if (lastVersion < 412_000) migrateTo412000()
        if (lastVersion < 413_000) migrateTo413000()
        if (lastVersion < 414_000) migrateTo414000()
        if (lastVersion < 415_000) migrateTo415000()
        if (lastVersion < 418_000) migrateTo418000()
        if (lastVersion < 419_000) migrateTo419000()
        if (lastVersion < 500_000) migrateTo500000()
        if (lastVersion < 501_000) migrateTo501000()

        // 501_001 is above every threshold here, so later calls run no step.
        appPrefs.appVersion = 501_001
        appPrefs.hasBeenUpdated = true
    }

    private fun migrateTo501000() {
        // The consent value moves to LibraryPrefs. An absent old key becomes null rather than
        // false, so "never stored" stays distinct from a stored false. The old key is not removed.
        libraryPrefs.analyticsConsent = if (appPrefs.contains("KEY_ANALYTICS_CONSENT")) appPrefs.getBoolean("KEY_ANALYTICS_CONSENT", false) else null

        appPrefs.activateWhatsNew()
    }

    private fun migrateTo500000() {
        // Delete Realm files
        try {
            // Plain files use delete and directories use deleteRecursively. Any exception is only
            // logged, so the what's-new flag and the relogin still happen if deletion fails.
            val dir = app.filesDir
            File(dir, "fendatro.realm").delete()
            File(dir, "fendatro.realm.lock").delete()
            File(dir, "fendatro.realm.note").delete()
            File(dir, "fendatro.realm.management").deleteRecursively()
            File(dir, ".realm.temp").deleteRecursively()
        } catch (e: Exception) {
            Timber.e(e, "Error deleting realm files")
        }

        appPrefs.activateWhatsNew()

        // Force re-login
        app.performRelogin()
    }

    private fun migrateTo419000() {
        appPrefs.activateWhatsNew()
    }

    private fun migrateTo418000() {
        // Marks the compliance report destination as a new feature as well as showing what's new.
        appPrefs.activateNewFeatureIndicator(R.id.nav_dest_compliance_report)
        appPrefs.activateWhatsNew()
    }

    private fun migrateTo415000() {
        appPrefs.activateWhatsNew()
    }

    private fun migrateTo414000() {
        // The map is read once, before any rename. Each renameKey call reads its old value from
        // this map, not from the live preferences.
        val PREFS = appPrefs.getAll()
        renameKey(PREFS, this, "PROJECTSTATISTICS_FILTER_USERS_AND_GROUPS", "NODETIMESTATISTICS_FILTER_USERS_AND_GROUPS")
        renameKey(PREFS, this, "PROJECTSTATISTICS_FILTER_SORT_ORDER", "NODETIMESTATISTICS_FILTER_SORT_ORDER")
        renameKey(PREFS, this, "PROJECTSTATISTICS_FILTER_PROJECT", "NODETIMESTATISTICS_FILTER_PROJECT")
        renameKey(PREFS, this, "PROJECTSTATISTICS_FILTER_INTERVAL_TYPE", "NODETIMESTATISTICS_FILTER_INTERVAL_TYPE")
        renameKey(PREFS, this, "PROJECTSTATISTICS_FILTER_CUSTOMINTERVAL", "NODETIMESTATISTICS_FILTER_CUSTOMINTERVAL")

        appPrefs.activateNewFeatureIndicator(R.id.nav_dest_task_time_statistics)
    }

    private fun migrateTo413000() {
        appPrefs.activateWhatsNew()
    }

    private fun migrateTo412000() {
        appPrefs.activateWhatsNew()
    }

    private fun migrateTo411000() {
        val canonicalTimePrefs = context.getSharedPreferences("com.fendatro.canonicaltime", Context.MODE_PRIVATE)
        canonicalTimePrefs?.let {
            // The stored seconds are converted to milliseconds. Multiplying by 1000L makes the
            // product a Long, so large values cannot overflow Int; 90 seconds becomes 90000. The
            // seconds key is left in place.
            val deviationSeconds = it.getInt("deviationSeconds", 0)
            it.setLong("deviationMillis", deviationSeconds * 1000L)
            it.commit()
        }
        appPrefs.activateWhatsNew()
    }

    private fun migrateTo410000() {
        appPrefs.activateWhatsNew()
    }

    private fun migrateTo409000() {
        appPrefs.remove("GREENPASS_WELCOME_DISMISSED")
        appPrefs.remove("GREENPASS_BIOMETRIC_UNLOCK_ENABLED")
        appPrefs.remove("DURATIONS_IN_HOURS_MINUTES_ENABLED")

        appPrefs.activateWhatsNew()
    }

    private fun migrateTo406000() {
        // Writes NEW_FEATURES as a list that holds only the geofences destination.
        appPrefs.setIntegers("NEW_FEATURES", listOf(R.id.nav_dest_geofences))
        appPrefs.activateWhatsNew()
    }

    private fun migrateTo405000() {
        // Removes EXPLORE_FEATURES from the stored dashboard sections, keeps every other entry,
        // then forces a write to disk.
        val dashboardAllowedSections = appPrefs.getStrings("DASHBOARD_ALLOWED_SECTIONS")
            .filterNot { it == "EXPLORE_FEATURES" }
        appPrefs.setStrings("DASHBOARD_ALLOWED_SECTIONS", dashboardAllowedSections)

        appPrefs.forceWriteToDisk()
    }

    private fun migrateTo403000() {
        // At this point onboardingPrefs is still the injected field. The local val declared below
        // shadows it with the raw SharedPreferences file of the same name.
        onboardingPrefs.isLivetrackingHintEnabled = false

        // migrate fendatro.inappreview -> fendatro.onboarding
        val inappreviewPrefs = app.getSharedPreferences("fendatro.inappreview", Context.MODE_PRIVATE)
        val onboardingPrefs = app.getSharedPreferences("fendatro.onboarding", Context.MODE_PRIVATE)

        // Copies the two counters, using the old defaults of 0 and 50. The new file is committed
        // before the old one is cleared and committed.
        onboardingPrefs.setInt("app_start_count", inappreviewPrefs.getInt("APP_USAGE_COUNT", 0))
        onboardingPrefs.setInt("appreview_showprompt_count_threshold", inappreviewPrefs.getInt("SHOWPROMPT_COUNT_THRESHOLD", 50))
        onboardingPrefs.commit()
        inappreviewPrefs.clear()
        inappreviewPrefs.commit()
    }

    private fun migrateTo401000() {
        appPrefs.activateWhatsNew()
    }

    private suspend fun migrateTo400000() {
        Timber.d("Migrating to 400000")

        // A stored DAY interval for work-time statistics becomes WEEK. Any other value, or no
        // value, is left unchanged.
        if ("DAY" == appPrefs.getString("WORKTIMESTATISTICS_FILTER_INTERVAL_TYPE", null)) {
            appPrefs.setString("WORKTIMESTATISTICS_FILTER_INTERVAL_TYPE", "WEEK")
            appPrefs.forceWriteToDisk()
        }

        appPrefs.remove("STATUSOVERVIEW_FILTER_STATUSES")
        appPrefs.remove("KEY_STATUSOVERVIEW_LAST_FETCHED")

        appPrefs.remove("DASHBOARD_ABSENCES_SELECTED_USERS")
        appPrefs.remove("DASHBOARD_ABSENCES_SELECTED_USERLISTIDS")
        appPrefs.remove("DASHBOARD_ALL_SECTIONS")
        appPrefs.remove("DASHBOARD_PLANNINGDATA_SELECTED_USERS")
        appPrefs.remove("DASHBOARD_PLANNINGDATA_SELECTED_USERLISTIDS")

        appPrefs.remove("TIMETRACKINGS_FILTER_USERS")
        appPrefs.remove("TIMETRACKINGS_FILTER_USERLISTIDS")

        appPrefs.remove("MESSAGES_READ")

        // Each rename moves the value only if the old key exists and carries it as a String.
        rename("MESSAGES_NEWEST_FETCHED_TIME", "MESSAGES_NEWEST_NOTIFIED_TIME")
        rename("NOTIFICATIONS_NEWEST_FETCHED_TIME", "NOTIFICATIONS_NEWEST_NOTIFIED_TIME")

        // The remember-me flag is kept in AppBasePrefs, not AppPrefs, so it is removed there.
        appBasePrefs.remove("LOGIN_REMEMBER_ME")

        appPrefs.activateWhatsNew()
    }

    private fun migrateTo326000() {
        appPrefs.remove("DASHBOARD_ALL_SECTIONS")
        // Rebuilds the allowed sections from the configuration as name strings, excluding
        // GREENPASS. This replaces whatever list was stored before.
        val dashboardAllowedSections = DashboardSectionRepository.getAllowedSections(configuration)
            .map { section -> section.name }
            .filter { it != "GREENPASS" }

        appPrefs.setStrings("DASHBOARD_ALLOWED_SECTIONS", dashboardAllowedSections)

        appPrefs.forceWriteToDisk()
    }

    private fun migrateTo324000() {
        // Deletes three notification channels by their ids.
        val notificationManager = NotificationManagerCompat.from(app)
        notificationManager.deleteNotificationChannel("notifications")
        notificationManager.deleteNotificationChannel("messages")
        notificationManager.deleteNotificationChannel("normal")
    }

    private fun migrateTo323000() {
        // The prefix joins the account name and the user id with dashes. For example, account a
        // and user 7 turn "a-7-KEY" into "KEY".
        val currentAccountUserPrefix = "${libraryPrefs.accountName}-${libraryPrefs.currentlyLoggedInUserId}-"

        val allPrefs = appPrefs.getAll()
        // The loop iterates over a copy of the key set and reads values from the snapshot, so
        // removals during the loop do not disturb it.
        for (key in HashSet(allPrefs.keys)) {
            if (key.startsWith(currentAccountUserPrefix)) {
                // copy the value to the key without the account/user prefix
                val keyName = key.substring(currentAccountUserPrefix.length)
                appPrefs.putAny(keyName, allPrefs[key])
            }

            // remove keys that contain at least two dashes
            val keyRegex = "^.+-.+-.+$".toRegex()
            // The pattern matches any key that has at least two dashes with text around each. This
            // removes prefixed keys of every account, including the current user's keys, whose
            // values were already copied above.
            if (key.matches(keyRegex)) {
                appPrefs.remove(key)
            }
        }

        appPrefs.activateWhatsNew()
    }

    private fun migrateTo322000() {
        val oldKey = "DASHBOARD_ALL_SECTIONS"
        // The default section list is written under the prefixed key only if no String is stored
        // there yet.
        val newKey = "${libraryPrefs.accountName}-${libraryPrefs.currentlyLoggedInUserId}-$oldKey"

        // store the default sections if none are stored yet
        if (appPrefs.getString(newKey, null) == null) {
            appPrefs.setString(newKey, "LIVE_TIME_TRACKING,MESSAGES,ABSENCES,PLANNING_DATA,NOTIFICATIONS,USERINFO,RECENT_TASKS")
        }

        // fix in-app review prefs
        val inAppReviewPrefs = context.getSharedPreferences("fendatro.inappreview", Context.MODE_PRIVATE)
        inAppReviewPrefs.remove("ENABLER")

        val showPromptCountThreshold = inAppReviewPrefs.getInt("SHOWPROMPT_COUNT_THRESHOLD", 50)

        // A threshold of Int.MAX_VALUE is replaced by one that reaches at least the usage count.
        // The value doubles up to 800, then grows by 400. For example, a usage count of 120 gives
        // 50, 100, 200; a count of 900 gives 50, 100, 200, 400, 800, 1200.
        if (showPromptCountThreshold == Int.MAX_VALUE) {
            // raise the threshold until it exceeds the current usage count
            val activationCount = inAppReviewPrefs.getInt("APP_USAGE_COUNT", 0)
            var fixedSuggestion = 50
            while (activationCount > fixedSuggestion) {
                if (fixedSuggestion <= 400) fixedSuggestion *= 2 else fixedSuggestion += 400
            }
            inAppReviewPrefs.setInt("SHOWPROMPT_COUNT_THRESHOLD", fixedSuggestion)
        }
        appPrefs.activateWhatsNew()
    }


    /**
     * Does nothing when the old key is absent. Otherwise the value is copied as a String and the
     * old key is removed.
     */
    private fun rename(oldKey: String, newKey: String) {
        if (appPrefs.contains(oldKey)) {
            appPrefs.setString(newKey, appPrefs.getString(oldKey, null))
            appPrefs.remove(oldKey)
        }
    }

    companion object {
        /**
         * The function takes the migrator so it can reach the private appPrefs. It writes the
         * snapshot value, which is null when the old key is absent, then removes the old key.
         */
        private fun renameKey(PREFS: Map<String, *>, migrator: AppMigrator, oldName: String, newName: String) {
            val oldValue = PREFS[oldName]
            migrator.appPrefs.putAny(newName, oldValue)
            migrator.appPrefs.remove(oldName)
        }
    }
}
