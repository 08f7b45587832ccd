package com.fendatro.library.logging

import androidx.core.os.bundleOf
import com.fendatro.library.dagger.AppScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Events of the user's own choices, logged through [Analytics].
 */
@AppScope
class UserEventLogger @Inject constructor(
    private val analytics: Analytics,
) {

    /**
     * Logs what the user did with the consent question ([action]: "allow", "decline",
     * "learn_more", …) and where ([source]: "banner", "settings"). It is written after the choice
     * took effect, so a decline records nothing.
     */
    suspend fun logAnalyticsConsent(action: String, source: String) = withContext(Dispatchers.Default) {
        analytics.logEvent("analytics_consent", bundleOf("action" to action, "source" to source))
    }
}
