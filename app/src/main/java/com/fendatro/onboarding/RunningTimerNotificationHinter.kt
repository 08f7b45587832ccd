/*
 * Shows a one-time bottom sheet that points to the running-timer notification setting, and logs
 * how the user reacts. eventuallyShowHint checks shouldShow and marks the hint as shown. It then
 * wires two callbacks into a new RunningTimerNotificationHintFragment and shows it. The fragment
 * reports back only through those callbacks, for a dismissal and for the settings button. The
 * settings action navigates to the settings destination and passes a view id to highlight.
 */
package com.fendatro.onboarding

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.BottomsheetRunningTimerNotificationHintBinding
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.logging.Analytics
import com.fendatro.library.managers.LiveTimeTracker
import dagger.Lazy
import javax.inject.Inject

@AppScope
class RunningTimerNotificationHinter @Inject constructor(
    private val onboardingPrefs: OnboardingPrefs,
    private val liveTimeTracker: LiveTimeTracker,
    private val analytics: Lazy<Analytics>
) {
    class RunningTimerNotificationHintFragment : BottomSheetDialogFragment() {

        override fun getTheme() = R.style.ThemeOverlay_FendaTro_BottomSheet_Onboarding

        /**
         * This is non-null only between onCreateView and onDestroyView; reading views outside that
         * window throws.
         */
        private var _views: BottomsheetRunningTimerNotificationHintBinding? = null
        private val views get() = _views!!

        /**
         * Both callbacks are set by the hinter after construction. They are plain fields, so they
         * are lost if the fragment is re-created.
         */
        var dismissCallback: (() -> Unit)? = null

        var actionCallback: (RunningTimerNotificationHintFragment) -> Unit = { }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (savedInstanceState != null) {
                // The fragment was destroyed and re-created, we can't restore the UI state,
                // so lets dismiss the fragment.
                dismiss()
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            _views =
                BottomsheetRunningTimerNotificationHintBinding.inflate(inflater, container, false)
            return views.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            views.btActivateInSettings.onClick {
                actionCallback(this)
            }
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            dismissCallback?.invoke()
        }

        override fun onDestroyView() {
            super.onDestroyView()
            _views = null
        }
    }

    /**
     * Returns true only when the sheet was shown. The flag is written before showing, so the hint
     * appears at most once even if the user never interacts with it.
     */
    fun eventuallyShowHint(mainActivity: MainActivity): Boolean {
        if (shouldShow().not()) {
            return false
        }

        onboardingPrefs.wasRunningTimerNotificationHintShown = true

        analytics.get().logEvent("runningtimernotificationhint_show")

        val hintFragment = RunningTimerNotificationHintFragment()
        hintFragment.dismissCallback = {
            logInteraction("dismiss")
        }
        // dismissCallback is cleared before dismissNow, so leaving through the button is logged
        // only as show_in_settings and not also as dismiss. The sheet closes before navigation
        // starts.
        hintFragment.actionCallback = { f ->
            f.dismissCallback = null
            f.dismissNow()

            logInteraction("show_in_settings")

            mainActivity.mainNavigateTo(
                R.id.nav_dest_settings,
                bundleOf(
                    "highlightViewId" to R.id.running_task_notification_container
                )
            )
        }
        // showNow commits the fragment synchronously under FRAGMENT_TAG.
        hintFragment.showNow(mainActivity.supportFragmentManager, FRAGMENT_TAG)

        return true
    }

    /**
     * All three conditions must hold: the hint was never shown, there were at least THRESHOLD (20)
     * app starts with a running timer, and a time tracking is running now. For example, 19 such
     * starts gives false.
     */
    private fun shouldShow(): Boolean {
        return onboardingPrefs.wasRunningTimerNotificationHintShown.not() &&
                onboardingPrefs.appStartHavingRunningTimerCount >= THRESHOLD &&
                liveTimeTracker.getCurrentTimetracking() != null
    }

    private fun logInteraction(action: String) {
        analytics.get()
            .logEvent("runningtimernotificationhint_interaction", bundleOf("action" to action))
    }

    companion object {
        private const val THRESHOLD = 20

        private const val FRAGMENT_TAG = "com.fendatro.RunningTimerNotificationHint"
    }
}
