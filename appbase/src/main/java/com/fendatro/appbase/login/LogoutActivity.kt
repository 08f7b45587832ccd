package com.fendatro.appbase.login

import android.content.Intent
import android.os.Bundle
import com.fendatro.appbase.AbstractFendaTroActivity
import com.fendatro.appbase.AbstractFendaTroApplication
import com.fendatro.appbase.ActivityTracker

/**
 * Logs the user out (the application clears the session and the data) and returns to the
 * welcome screen, the app's launcher. With the extra "clear_cache" the app's cache is emptied
 * too.
 */
open class LogoutActivity : AbstractFendaTroActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as AbstractFendaTroApplication
        app.performLogout()
        if (intent.getBooleanExtra(EXTRA_CLEAR_CACHE, false)) {
            cacheDir.deleteRecursively()
        }
        ActivityTracker.finishAllActivities()
        val welcome = packageManager.getLaunchIntentForPackage(packageName)
            ?: Intent(this, LoginActivity::class.java)
        startActivity(welcome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    companion object {
        const val EXTRA_CLEAR_CACHE = "clear_cache"
    }
}
