/*
 * Drives a full sign-in cycle through the real activities under Robolectric, against one
 * StubServer that the companion starts before the class and stops after it. The launcher sends a
 * logged-out user to the welcome screen, and its login button leads to the login form. The form is
 * then submitted three times, and a logout follows. Each hop starts the intent that the previous
 * screen asked for, read from Host.nextStarted, so the steps must run in this order.
 */
package com.fendatro.login

import android.content.Intent
import android.widget.TextView
import com.fendatro.MainActivity
import com.fendatro.WelcomeActivity
import com.fendatro.appbase.login.LoginActivity
import com.fendatro.appbase.login.LogoutActivity
import com.fendatro.host.Host
import com.fendatro.library.dagger.Library
import com.fendatro.stubs.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.fendatro.commons.appbase.R as AppBaseR

/** Job 1: welcome, log in, log out — from the launcher, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginLogoutTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun logsInFromTheWelcomeScreenAndOutAgain() {
        // A logged-out user is sent from the launcher to the welcome screen, and from there to login.
        Host.start<MainActivity>(Intent(Host.app, MainActivity::class.java))
        val welcome = Host.start<WelcomeActivity>(Host.nextStarted()!!)
        welcome.findViewById<android.view.View>(com.fendatro.R.id.bt_login).performClick()
        val login = Host.start<LoginActivity>(Host.nextStarted()!!)
        val error = login.findViewById<TextView>(AppBaseR.id.login_error)

        // An empty password is rejected before any request, so the required-field message is
        // asserted at once, without waiting.
        Host.submitLogin(login, "acme", "anna", "")
        assertEquals(login.getString(AppBaseR.string.appbase_login_password_required_error), error.text.toString())

        Host.submitLogin(login, "acme", "anna", "wrong")
        // A wrong password produces a different error after the server round trip. Waiting until
        // the text differs from the required-field message keeps the previous attempt's text from
        // passing the check, and no screen may be started.
        Host.waitUntil { error.text.isNotEmpty() && error.text.toString() != login.getString(AppBaseR.string.appbase_login_password_required_error) }
        assertFalse(Library.getComponent().userRepository().isUserLoggedIn())
        assertNull(Host.nextStarted())

        Host.submitLogin(login, "acme", "anna", "anna-secret")
        var next: Intent? = null
        Host.waitUntil { next = Host.nextStarted(); next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        // By the time the main screen is requested, the login must have filled the local users and
        // timetrackings tables.
        assertTrue(Host.count("users") > 0 && Host.count("timetrackings") > 0)
        val main = Host.start<MainActivity>(next!!)
        assertFalse(main.isFinishing)

        Host.start<LogoutActivity>(Intent(Host.app, LogoutActivity::class.java))
        assertFalse(Library.getComponent().userRepository().isUserLoggedIn())
        // Logout empties the local timetrackings and returns to the welcome screen, which is
        // checked by resolving the started intent's target activity.
        assertEquals(0, Host.count("timetrackings"))
        assertEquals(WelcomeActivity::class.java.name,
            Host.app.packageManager.resolveActivity(Host.nextStarted()!!, 0)!!.activityInfo.name)
    }
}
