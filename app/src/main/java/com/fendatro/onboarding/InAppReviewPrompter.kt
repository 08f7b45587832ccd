/*
 * Decides from stored onboarding counters whether to request the Play in-app review flow. Once the
 * request succeeds, it logs the prompt, raises the start-count threshold and launches the flow for
 * the given activity. Both the threshold and the start count live in OnboardingPrefs.
 */
package com.fendatro.onboarding

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.logging.Analytics
import dagger.Lazy
import javax.inject.Inject
import timber.log.Timber

@AppScope
class InAppReviewPrompter @Inject constructor(
    private val onboardingPrefs: OnboardingPrefs,
    private val analytics: Lazy<Analytics>
) {

    /**
     * @return **true** if the review flow was requested
     */
    fun eventuallyShowReviewPrompt(activity: Activity): Boolean {
        if (!shouldShow()) return false

        val reviewManager = ReviewManagerFactory.create(activity)
        reviewManager.requestReviewFlow()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    analytics.get().logEvent("ratingprompt_show")
                    Timber.d("Show review prompt")

                    updateThreshold()

                    val reviewInfo = task.result
                    reviewManager.launchReviewFlow(activity, reviewInfo)
                } else {
                    Timber.e(task.exception)
                }
            }
        // Returns true as soon as the request is started, because the outcome arrives later in the
        // listener; on failure the threshold stays unchanged, so the next start at or above it
        // asks again.
        return true
    }

    private fun shouldShow() = onboardingPrefs.appStartCount >= onboardingPrefs.appReviewShowPromptCountThreshold

    /**
     * A zero threshold becomes 50, a threshold up to 400 is doubled, a larger one grows by 400.
     */
    private fun updateThreshold() {
        val oldValue = onboardingPrefs.appReviewShowPromptCountThreshold
        // Starting from the stored default of 50, successive prompts raise the threshold to 100,
        // 200, 400, 800, then 1200.
        val newValue = when {
            oldValue == 0 -> 50
            oldValue <= 400 -> oldValue * 2
            else -> oldValue + 400
        }

        onboardingPrefs.appReviewShowPromptCountThreshold = newValue
    }

}
