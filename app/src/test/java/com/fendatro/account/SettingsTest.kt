/*
 * A Robolectric test that drives the settings screen against a stub server. It toggles the message
 * notification switch and checks that a freshly opened settings screen shows the new state. It
 * then submits a new password that breaks the rules and checks the error, submits a valid one and
 * checks the server record. Finally it exports the About screen's system dump and checks the
 * shared URI. One stub server is started before the class's tests and stopped after them, so the
 * tests share its data, including the changed password.
 */
package com.fendatro.account

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.password.ChangePasswordActivity
import com.fendatro.host.Host
import com.fendatro.stubs.server.StubServer
import com.google.android.material.textfield.TextInputLayout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.fendatro.commons.appbase.R as AppBaseR

/**
 * Job 20: a notification setting switched off in the settings stays off on the next visit, and a
 * password change from there reaches the server once it meets the account's rules; About shares its system dump.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    /**
     * Each call starts a new MainActivity and navigates it to settings. It then waits until the
     * nested navigation host's primary fragment is a SettingsFragment with a created view. The
     * second call in the test therefore reads stored state, not the first fragment's switch.
     */
    private fun openSettings(): Fragment {
        val main = Host.start<MainActivity>(android.content.Intent(Host.app, MainActivity::class.java))
        main.mainNavigateTo(R.id.nav_dest_settings)
        var settings: Fragment? = null
        Host.waitUntil {
            settings = main.supportFragmentManager.findFragmentById(R.id.fragment_container)
                ?.childFragmentManager?.primaryNavigationFragment
            // Both conditions are needed: the fragment can be found before its view exists, and
            // requireView would then throw.
            settings is SettingsFragment && settings!!.view != null
        }
        return settings!!
    }

    /**
     * The repeat field always receives the new password, so a mismatch between the new and
     * repeated password is never the cause of a rejected submission.
     */
    private fun ChangePasswordActivity.submit(old: String, new: String) {
        findViewById<EditText>(AppBaseR.id.old_password).setText(old)
        findViewById<EditText>(AppBaseR.id.new_password).setText(new)
        findViewById<EditText>(AppBaseR.id.repeat_password).setText(new)
        findViewById<android.view.View>(AppBaseR.id.bt_change_password).performClick()
    }

    @Test
    fun keepsASettingAndChangesThePasswordOnTheServer() {
        Host.logIn()
        val settings = openSettings()
        val messageSwitch = settings.requireView().findViewById<CompoundButton>(R.id.message_notification_switch)
        val wasOn = messageSwitch.isChecked
        // The test clicks the row container rather than the switch and waits for the switch to
        // flip, so it covers the row's own click handling.
        settings.requireView().findViewById<android.view.View>(R.id.message_notification_container).performClick()
        Host.waitUntil { messageSwitch.isChecked != wasOn }
        assertEquals(!wasOn, openSettings().requireView().findViewById<CompoundButton>(R.id.message_notification_switch).isChecked)

        settings.requireView().findViewById<android.view.View>(R.id.bt_change_password).performClick()
        // The test takes the intent the settings screen asked to start from Host and launches that
        // activity itself.
        val change = Host.start<ChangePasswordActivity>(Host.nextStarted()!!)
        val newPasswordWrapper = change.findViewById<TextInputLayout>(AppBaseR.id.new_password_wrapper)
        change.submit("anna-secret", "short")
        // The first submission must be refused by the password rules. The test waits for an error
        // on the new-password field and compares its text with the rules-unmet string.
        Host.waitUntil { newPasswordWrapper.error != null }
        assertEquals(change.getString(AppBaseR.string.appbase_changepassword_rules_unmet), newPasswordWrapper.error.toString())

        change.submit("anna-secret", "new-secret-1")
        // The activity finishing marks the accepted change, after which the server's users
        // collection must hold the new password for that user.
        Host.waitUntil { change.isFinishing }
        assertEquals("new-secret-1", server.items("users").first { it["username"].asString == "anna" }["password"].asString)

        // About's system dump is shared as the zip's content URI.
        val main = Host.start<MainActivity>(Intent(Host.app, MainActivity::class.java))
        main.mainNavigateTo(R.id.nav_dest_about)
        Host.waitUntil { main.findViewById<View>(R.id.bt_export) != null }
        main.findViewById<View>(R.id.bt_export).performClick()
        var chooser: Intent? = null
        // Any intents started before the chooser are skipped. Each poll takes the next started
        // intent if there is one, keeps the last one seen otherwise, and stops once it has
        // ACTION_CHOOSER.
        Host.waitUntil { chooser = Host.nextStarted() ?: chooser; chooser?.action == Intent.ACTION_CHOOSER }
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's EXTRA_STREAM
        // carries the URI of the exported file.
        val uri = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", uri.scheme)
        assertTrue(uri.path!!.endsWith(".zip"))
    }
}
