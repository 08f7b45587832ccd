/*
 * Fills the signup form and checks that a malformed email is refused without creating a server
 * account. It then signs up a trial account and follows the started intents through login into
 * MainActivity and the completion activity. The completion pages are walked by tapping one choice
 * and Next per page, then entering a password and tapping Submit. The result is checked on the
 * server's last account, in SignupPrefs and by the dashboard's recent tasks being filled.
 */
package com.fendatro.signup

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.login.LoginActivity
import com.fendatro.host.Host
import com.fendatro.stubs.server.StubServer
import com.google.android.material.textfield.TextInputLayout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 2: sign up a trial account, log in with it, complete it. */
@RunWith(RobolectricTestRunner::class)
class SignupTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun signsUpATrialAccountAndCompletesIt() {
        val signup = Host.start<SignupActivity>(Intent(Host.app, SignupActivity::class.java))
        signup.findViewById<EditText>(R.id.first_name).setText("Carla")
        signup.findViewById<EditText>(R.id.last_name).setText("Diaz")
        signup.findViewById<EditText>(R.id.company).setText("Diaz GmbH")
        signup.findViewById<EditText>(R.id.email).setText("not-an-address")
        signup.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        val accounts = server.items("accounts").size

        signup.findViewById<android.view.View>(R.id.bt_signup).performClick()
        // Checked right after the click; together with the unchanged account count, this shows the
        // malformed email stops the signup.
        assertNotNull(signup.findViewById<TextInputLayout>(R.id.email_wrapper).error)
        assertEquals(accounts, server.items("accounts").size)

        signup.findViewById<EditText>(R.id.email).setText("carla@example.com")
        signup.findViewById<android.view.View>(R.id.bt_signup).performClick()
        var next: Intent? = null
        // The lambda assigns next, so after the wait it holds the intent of the started screen.
        Host.waitUntil { next = Host.nextStarted(); next != null }
        // last() assumes the new account is added at the end of the server's accounts.
        val trial = server.items("accounts").last()
        assertTrue(trial.get("isTrial").asBoolean && trial.has("trialEnd"))

        // The login screen logs in with the new account at once; the app then asks for the rest.
        Host.start<LoginActivity>(next!!)
        Host.waitUntil { next = Host.nextStarted(); next != null }
        Host.start<MainActivity>(next!!)
        val completion = Host.start<SignupCompletionActivity>(Host.nextStarted()!!)
        // Each page's choice, then Next, as the user taps them; the last page's Submit finishes.
        fun tap(id: Int) {
            // Pages appear one after another, so each button is tapped only once it is shown.
            Host.waitUntil { completion.findViewById<View>(id)?.isShown == true }
            completion.findViewById<View>(id).performClick()
        }
        // Four pages, each confirmed with Next; the page with the password field comes after them.
        for (choice in listOf(R.id.role_manager, R.id.goal_track, R.id.size2, R.id.germany)) { tap(choice); tap(R.id.bt_next) }
        Host.waitUntil { completion.findViewById<View>(R.id.password)?.isShown == true }
        completion.findViewById<EditText>(R.id.password).setText("Carla-Secret-1")
        tap(R.id.bt_submit)
        Host.waitUntil { next = Host.nextStarted(); next != null }
        // The intent started after Submit must target MainActivity.
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertEquals(25, server.items("accounts").last().get("userCount").asInt)
        assertTrue(!SignupPrefs.isSignupPending(Host.app))

        // The new user's first start opens the dashboard on the new account's data.
        val main = Host.start<MainActivity>(next!!)
        // Elvis binds tighter than >, so a missing dashboard_recenttasks view counts as zero
        // children and the wait goes on.
        Host.waitUntil { (main.findViewById<View>(R.id.dashboard_recenttasks) as? android.view.ViewGroup)?.childCount ?: 0 > 0 }
    }
}
