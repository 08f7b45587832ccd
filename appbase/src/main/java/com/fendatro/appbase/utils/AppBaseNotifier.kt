package com.fendatro.appbase.utils

import android.app.NotificationChannel
import android.app.PendingIntent
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ForegroundInfo
import com.fendatro.commons.appbase.R
import com.fendatro.appbase.dagger.AppBaseScope
import javax.inject.Inject

/**
 * Notifications of the app base itself: the foreground notice of long-running workers and plain
 * messages to the user.
 */
@AppBaseScope
class AppBaseNotifier @Inject constructor(private val context: Context) {

    private fun ensureChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(
                        CHANNEL_ID,
                        context.getString(R.string.appbase_update_channel_name),
                        NotificationManager.IMPORTANCE_LOW
                    )
                )
            }
        }
    }

    /**
     * The notice a worker shows while it runs in the foreground; tapping it sends
     * [contentIntent], if given.
     */
    fun buildForegroundInfo(notificationId: Int, message: String, contentIntent: PendingIntent? = null): ForegroundInfo {
        ensureChannel()
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentIntent(contentIntent)
            .setSmallIcon(R.drawable.appbase_ic_notification)
            .setContentText(message)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(notificationId, notification)
        }
    }

    /**
     * Posts [message] as a notification, if the user allows notifications.
     */
    fun showMessage(notificationId: Int, message: String) {
        if (!context.hasPostNotificationsPermission()) return
        ensureChannel()
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.appbase_ic_notification)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .build()
        @Suppress("MissingPermission")
        NotificationManagerCompat.from(context).notify(notificationId, notification)
    }

    companion object {
        private const val CHANNEL_ID = "appbase"
    }
}
