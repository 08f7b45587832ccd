package com.fendatro.appbase.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import timber.log.Timber

object CustomTabsUtil {

    /**
     * Opens [url] in a custom tab of the browser. [newTask] starts it in a task of its own, so it
     * does not stay on the app's back stack.
     */
    fun launchUrl(context: Context, url: String, newTask: Boolean = false) {
        val uri = Uri.parse(url)
        val customTabsIntent = CustomTabsIntent.Builder().build()
        if (newTask) customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            customTabsIntent.launchUrl(context, uri)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No app to open $url")
        }
    }
}
