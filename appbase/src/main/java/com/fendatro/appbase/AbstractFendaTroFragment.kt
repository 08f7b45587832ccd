/*
 * Routes all alerts, dialogs and toasts through one Messages instance, and the busy overlay
 * through a BusyIndicator that looks up the fragment's current view on each call. onDestroyView
 * tears both down before calling the superclass, so no delayed overlay post or open dialog
 * outlives the view. If location access is already held, onLocationAccessProvided is called at
 * once. Otherwise it is requested through the deprecated permission API. That result comes back to
 * onRequestPermissionsResult and ends in the same hook or in a denial toast.
 */
package com.fendatro.appbase

import androidx.fragment.app.FragmentManager
import com.fendatro.appbase.pickers.PickerHost
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fendatro.appbase.translation.TranslationUtil
import com.fendatro.appbase.utils.ImageUtils
import com.fendatro.commons.appbase.R
import com.fendatro.library.dagger.Library
import com.fendatro.library.location.LocationTracker
import javax.inject.Inject

/**
 * Base of the app's fragments: alerts and toasts, the busy overlay of the fragment's layout and
 * location access requests.
 */
abstract class AbstractFendaTroFragment : Fragment(), PickerHost {

    /**
     * Pickers using this host get the child fragment manager, which ties them to this fragment
     * rather than to the activity.
     */
    override fun getHostFragmentManager(): FragmentManager = childFragmentManager


    @Inject
    lateinit var imageUtils: ImageUtils

    @Inject
    lateinit var translationUtil: TranslationUtil

    private val messages = Messages()
    /**
     * The lambda reads view at each call, so the overlay is found in whatever view exists then,
     * and in none before onCreateView or after onDestroyView.
     */
    private val busyIndicator = BusyIndicator { view }

    /**
     * The host activity while it is neither finishing nor destroyed; null otherwise.
     */
    val usableActivity: FragmentActivity?
        get() = activity?.takeIf { !it.isFinishing && !it.isDestroyed }

    override fun onDestroyView() {
        // Dropping pending delayed shows first keeps a posted callback from touching the overlay
        // of a view that is going away.
        busyIndicator.cancel()
        messages.dismissDialog()
        super.onDestroyView()
    }

    fun showAlert(message: CharSequence) {
        messages.showAlert(requireContext(), message)
    }

    fun showAlert(@StringRes messageRes: Int, vararg formatArgs: Any?) {
        messages.showAlert(requireContext(), getString(messageRes, *formatArgs))
    }

    /**
     * A titleRes of 0 means the alert has no title.
     */
    fun showAlert(throwable: Throwable?, @StringRes titleRes: Int = 0) {
        messages.showAlert(requireContext(), throwable, titleRes, translationUtil)
    }

    fun showSingularDialog(dialog: Dialog) {
        messages.showSingularDialog(dialog)
    }

    /** A toast outlives the screen: one asked for after the fragment left its activity still shows. */
    private val toastContext: Context get() = context ?: Library.getComponent().context()

    fun showToastShort(text: CharSequence) {
        messages.showToast(toastContext, text, Toast.LENGTH_SHORT)
    }

    fun showToastShort(@StringRes textRes: Int, vararg formatArgs: Any?) {
        messages.showToast(toastContext, toastContext.getString(textRes, *formatArgs), Toast.LENGTH_SHORT)
    }

    fun showToastLong(text: CharSequence) {
        messages.showToast(toastContext, text, Toast.LENGTH_LONG)
    }

    fun showToastLong(@StringRes textRes: Int, vararg formatArgs: Any?) {
        messages.showToast(toastContext, toastContext.getString(textRes, *formatArgs), Toast.LENGTH_LONG)
    }

    fun showToastLong(throwable: Throwable) {
        messages.showToast(toastContext, translationUtil.buildErrorMessage(throwable), Toast.LENGTH_LONG)
    }

    fun cancelToast() {
        messages.cancelToast()
    }

    /**
     * Shows or hides the busy_indicator overlay of this fragment's layout; showing waits
     * [delayMs] first.
     */
    fun showBusyIndicator(busy: Boolean, delayMs: Long = BusyIndicator.DEFAULT_DELAY_MS) {
        busyIndicator.show(busy, delayMs)
    }

    /**
     * When access is already held, the hook runs synchronously with the same requestCode that a
     * permission request would carry.
     */
    fun requestLocationAccess(requestCode: Int) {
        if (LocationTracker.hasLocationAccess(requireContext())) {
            onLocationAccessProvided(requestCode)
        } else {
            @Suppress("DEPRECATION")
            requestPermissions(AbstractFendaTroActivity.LOCATION_PERMISSIONS, requestCode)
        }
    }

    open fun onLocationAccessProvided(requestCode: Int) {
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results naming a location permission are handled, and any single granted entry
        // counts as access. An empty result, as when the request is interrupted, matches nothing
        // and shows no toast.
        if (permissions.any { it in AbstractFendaTroActivity.LOCATION_PERMISSIONS }) {
            if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
                onLocationAccessProvided(requestCode)
            } else {
                showToastLong(R.string.appbase_locationaccess_denied_message)
            }
        }
    }
}
