package com.fendatro.host

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.children
import androidx.fragment.app.Fragment
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.fendatro.appbase.bottomsheets.AbstractBottomSheetMenuFragment
import com.fendatro.appbase.login.LoginActivity
import com.fendatro.library.dagger.Library
import com.fendatro.stubs.server.StubServer
import java.nio.file.Path
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What the tests share of the host: the server stand-in with the example start data, and driving
 * the app as a user does. Each test class runs in its own JVM (see the app's pom): the app's and
 * the library's singletons live for one process, as on a device.
 */
object Host {
    fun startServer(): StubServer =
        StubServer.start(0, Path.of("../stubs/server/example-data.json"))
            .also { System.setProperty("fendatro.server.url", it.url) }

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Runs the main looper while background work goes on, until [done] holds. */
    fun waitUntil(seconds: Int = 30, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        // What is posted to the main thread (a busy flag) lands before [done] first looks, as it does
        // before a user sees the screen; under load a call may finish its work before that.
        shadowOf(Looper.getMainLooper()).idle()
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): T {
        val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo
            .let { android.content.ComponentName(it.packageName, it.name) }
        val type = Class.forName(component.className) as Class<T>
        return Robolectric.buildActivity(type, Intent(intent).setComponent(component)).setup().get()
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Types the credentials into the app base's login screen and presses the button. */
    fun submitLogin(login: LoginActivity, account: String, username: String, password: String) {
        login.findViewById<EditText>(com.fendatro.commons.appbase.R.id.login_account).setText(account)
        login.findViewById<EditText>(com.fendatro.commons.appbase.R.id.login_username).setText(username)
        login.findViewById<EditText>(com.fendatro.commons.appbase.R.id.login_password).setText(password)
        login.findViewById<Button>(com.fendatro.commons.appbase.R.id.bt_login).performClick()
    }

    /** Logs in as the user does and waits for the first sync; returns the screen it opens next. */
    fun logIn(username: String = "anna", password: String = "anna-secret"): Intent {
        val login = start<LoginActivity>(Intent(app, LoginActivity::class.java))
        submitLogin(login, "acme", username, password)
        var next: Intent? = null
        waitUntil { next = nextStarted(); next != null }
        return next!!
    }

    fun count(table: String): Int =
        Library.getComponent().appDatabase().query("SELECT COUNT(*) FROM $table", null)
            .use { it.moveToFirst(); it.getInt(0) }

    /** Taps [item] in the item bottom sheet that [parent] shows, as a user does. */
    fun tapSheetItem(parent: Fragment, @StringRes item: Int) {
        var row: View? = null
        waitUntil {
            val sheet = parent.childFragmentManager.fragments.lastOrNull { it is AbstractBottomSheetMenuFragment }
            row = sheet?.view?.findViewById<ViewGroup>(com.fendatro.R.id.listview)?.children
                ?.firstOrNull { (it as? TextView)?.text?.toString() == app.getString(item) }
            row != null
        }
        row!!.performClick()
    }
}
