package com.fendatro.appbase

import androidx.fragment.app.FragmentManager
import com.fendatro.appbase.pickers.PickerHost
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.fendatro.appbase.dagger.AppBase
import com.fendatro.appbase.login.LoginActivity
import com.fendatro.appbase.translation.TranslationUtil
import com.fendatro.appbase.utils.AppBaseNotifier
import com.fendatro.appbase.utils.hasPostNotificationsPermission
import com.fendatro.commons.appbase.R
import com.fendatro.library.location.LocationTracker
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.LibraryPrefs
import dagger.Lazy
import javax.inject.Inject

/**
 * Base of every screen: login check, alerts and toasts, the busy overlay and permission requests.
 * Subclasses that the app's component does not inject get their base fields from the app base's
 * component.
 */
abstract class AbstractFendaTroActivity : AppCompatActivity(), PickerHost {

    override fun getHostFragmentManager(): FragmentManager = supportFragmentManager


    /**
     * Told about every user interaction in the app's screens, if the application provides one.
     */
    interface UserInteractionTracker {
        fun onUserInteraction(activity: Activity)
    }

    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var translationUtil: TranslationUtil

    @Inject
    lateinit var appBasePrefs: AppBasePrefs

    @Inject
    lateinit var libraryPrefs: LibraryPrefs

    @Inject
    lateinit var notifier: Lazy<AppBaseNotifier>

    @Inject
    lateinit var locationTracker: Lazy<LocationTracker>

    @Inject
    lateinit var launchIntent: Lazy<Intent>

    @JvmField
    @Inject
    var userInteractionTracker: UserInteractionTracker? = null

    private val messages = Messages()
    private val busyIndicator = BusyIndicator { window?.decorView }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!::configuration.isInitialized) {
            AppBase.getComponent().inject(this)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        busyIndicator.cancel()
        messages.dismissDialog()
        super.onDestroy()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        userInteractionTracker?.onUserInteraction(this)
    }

    /**
     * True if a user is logged in. Otherwise the welcome screen is opened in place of this
     * screen, which finishes.
     */
    fun ensureLoggedInUser(): Boolean {
        if (userRepository.isUserLoggedIn()) return true
        startActivity(welcomeIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
        return false
    }

    /**
     * The app's welcome screen (the activity that handles [ACTION_WELCOME] in this package), or the
     * login screen where there is none.
     */
    internal fun welcomeIntent(): Intent {
        val welcome = Intent(ACTION_WELCOME).setPackage(packageName)
        return if (packageManager.resolveActivity(welcome, 0) != null) welcome else Intent(this, LoginActivity::class.java)
    }

    fun showAlert(message: CharSequence) {
        messages.showAlert(this, message)
    }

    fun showAlert(@StringRes messageRes: Int, vararg formatArgs: Any?) {
        messages.showAlert(this, getString(messageRes, *formatArgs))
    }

    fun showAlert(throwable: Throwable?, @StringRes titleRes: Int = 0) {
        messages.showAlert(this, throwable, titleRes, translationUtil)
    }

    /**
     * Shows [dialog], dismissing the dialog this screen showed before.
     */
    fun showSingularDialog(dialog: Dialog) {
        messages.showSingularDialog(dialog)
    }

    fun showToastShort(text: CharSequence) {
        messages.showToast(this, text, Toast.LENGTH_SHORT)
    }

    fun showToastShort(@StringRes textRes: Int, vararg formatArgs: Any?) {
        messages.showToast(this, getString(textRes, *formatArgs), Toast.LENGTH_SHORT)
    }

    fun showToastLong(text: CharSequence) {
        messages.showToast(this, text, Toast.LENGTH_LONG)
    }

    fun showToastLong(@StringRes textRes: Int, vararg formatArgs: Any?) {
        messages.showToast(this, getString(textRes, *formatArgs), Toast.LENGTH_LONG)
    }

    fun showToastLong(throwable: Throwable) {
        messages.showToast(this, translationUtil.buildErrorMessage(throwable), Toast.LENGTH_LONG)
    }

    fun cancelToast() {
        messages.cancelToast()
    }

    /**
     * Shows or hides the layout's busy_indicator overlay; showing waits [delayMs] first.
     */
    fun showBusyIndicator(busy: Boolean, delayMs: Long = BusyIndicator.DEFAULT_DELAY_MS) {
        busyIndicator.show(busy, delayMs)
    }

    fun requestLocationAccess(requestCode: Int) {
        if (LocationTracker.hasLocationAccess(this)) {
            onLocationAccessProvided(requestCode)
        } else {
            ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, requestCode)
        }
    }

    /**
     * Called once the location access asked for with [requestCode] is granted.
     */
    open fun onLocationAccessProvided(requestCode: Int) {
    }

    /**
     * Asks once for the permission to post notifications, where the system requires it.
     */
    fun requestPermissionsAtStartIfNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !hasPostNotificationsPermission() &&
            !appBasePrefs.notificationPermissionRequested
        ) {
            appBasePrefs.notificationPermissionRequested = true
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), RC_POST_NOTIFICATIONS)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == RC_POST_NOTIFICATIONS) return
        if (permissions.any { it in LOCATION_PERMISSIONS }) {
            if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
                onLocationAccessProvided(requestCode)
            } else {
                showToastLong(R.string.appbase_locationaccess_denied_message)
            }
        }
    }

    companion object {
        /** The action of the app's welcome screen, where a logged-out user is sent. */
        const val ACTION_WELCOME = "com.fendatro.appbase.action.WELCOME"

        private const val RC_POST_NOTIFICATIONS = 0x7A01

        internal val LOCATION_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }
}
