package com.fendatro.appbase.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import timber.log.Timber

object CustomTabsUtil {

    /**
     * Opens [url] in a browser. [newTask] starts it in a task of its own, so it does not stay on
     * the app's back stack.
     */
    fun launchUrl(context: Context, url: String, newTask: Boolean = false) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No app to open $url")
        }
    }
}
