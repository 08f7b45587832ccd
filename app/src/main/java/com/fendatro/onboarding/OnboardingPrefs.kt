/*
 * Stores onboarding and hint state as typed properties over one private SharedPreferences file,
 * each with a default returned while its key has never been written. Two booleans take their
 * default from whether the configured account is an active trial. For any other account, the
 * explore card therefore counts as dismissed and the re-engage notification as already shown. The
 * clear, remove and export helpers act on this same file, and the companion constants define the
 * stored key names.
 */
package com.fendatro.onboarding

import android.content.Context
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.clear
import com.fendatro.library.util.remove
import com.fendatro.library.util.setBoolean
import com.fendatro.library.util.setInt
import com.fendatro.library.util.toJSON
import javax.inject.Inject
import org.json.JSONObject

@AppScope
class OnboardingPrefs @Inject constructor(
    context: Context,
    private val configuration: Configuration
) {

    private val prefs = context.getSharedPreferences("fendatro.onboarding", Context.MODE_PRIVATE)

    fun clear() {
        prefs.clear()
    }

    fun remove(key: String) {
        prefs.remove(key)
    }

    fun export(): JSONObject {
        return prefs.toJSON()
    }

    /**
     * False when there is no account, because the null-safe comparison only matches true.
     */
    val isActiveTrialAccount: Boolean get() = configuration.account?.isActiveTrialAccount == true

    /**
     * Default value: **true**
     */
    var isLivetrackingHintEnabled: Boolean
        get() = prefs.getBoolean(LIVETRACKING_HINT, true)
        set(value) = prefs.setBoolean(LIVETRACKING_HINT, value)

    /**
     * Default value: **0**
     */
    var appStartCount: Int
        get() = prefs.getInt(APP_START_COUNT, 0)
        set(value) = prefs.setInt(APP_START_COUNT, value)

    /**
     * Default value: **0**
     */
    var appStartHavingRunningTimerCount: Int
        get() = prefs.getInt(APP_START_RUNNING_TIMER_COUNT, 0)
        set(value) = prefs.setInt(APP_START_RUNNING_TIMER_COUNT, value)

    /**
     * Reads false until a value has been stored.
     */
    var wasRunningTimerNotificationHintShown: Boolean
        get() = prefs.getBoolean(RUNNING_TIMER_NOTIFICATION_HINT_SHOWN, false)
        set(value) = prefs.setBoolean(RUNNING_TIMER_NOTIFICATION_HINT_SHOWN, value)

    /**
     * Default value: **50**
     */
    var appReviewShowPromptCountThreshold: Int
        get() = prefs.getInt(APPREVIEW_SHOWPROMPT_COUNT_THRESHOLD, 50)
        set(value) = prefs.setInt(APPREVIEW_SHOWPROMPT_COUNT_THRESHOLD, value)

    /**
     * Default value: **!isActiveTrialAccount**
     */
    var isExploreFeaturesCardDismissed: Boolean
        get() = prefs.getBoolean(EXPLOREFEATURESCARD_DISMISSED, !isActiveTrialAccount)
        set(value) = prefs.setBoolean(EXPLOREFEATURESCARD_DISMISSED, value)

    /**
     * Default value: **!isActiveTrialAccount**
     */
    var wasReengageNotificationShown: Boolean
        get() = prefs.getBoolean(REENGAGE_NOTIFICATION_SHOWN, !isActiveTrialAccount)
        set(value) = prefs.setBoolean(REENGAGE_NOTIFICATION_SHOWN, value)

    /**
     * These strings are the names already stored in the preference file; changing one leaves
     * earlier saved values unreachable under the new key.
     */
    companion object {

        private const val LIVETRACKING_HINT = "livetracking_hint"

        private const val APP_START_COUNT = "app_start_count"
        private const val APP_START_RUNNING_TIMER_COUNT = "app_start_running_timer_count"
        private const val RUNNING_TIMER_NOTIFICATION_HINT_SHOWN = "running_timer_notification_hint_shown"

        // Explore features card
        private const val EXPLOREFEATURESCARD_DISMISSED = "explorefeaturescard_dismissed"

        private const val APPREVIEW_SHOWPROMPT_COUNT_THRESHOLD = "appreview_showprompt_count_threshold"
        private const val REENGAGE_NOTIFICATION_SHOWN = "reengage_notification_shown"

    }

}
