package com.fendatro.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fendatro.App
import timber.log.Timber

/**
 * Puts the periodic sync back in place after the device has booted. The sync workers themselves
 * skip their run while no user is logged in.
 */
class BootCompletedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return

        App.appComponent.inject(this)
        Timber.i("Boot completed, scheduling the periodic sync.")
        SyncScheduler.getInstance(context.applicationContext).schedulePeriodicSync()
    }
}
