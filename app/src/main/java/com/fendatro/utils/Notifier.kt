/*
 * Builds and posts the app's system notifications: grouped alerts for sync failures, new messages
 * and in-app notifications, and single alerts for missing location access, failed task switches,
 * the ongoing time-tracking entry and re-engagement prompts. Each public show method turns domain
 * objects into NotificationCompat builders on the "important" or "other" channel, and posts them
 * only when hasPostNotificationsPermission is true. For the three grouped kinds, the caller first
 * counts active children with the group's tag, then posts or cancels an untagged summary, then
 * posts one tagged child per item. Taps go through PendingIntents whose action, request code and
 * extras decide which instance MainActivity receives. All methods share one
 * NotificationManagerCompat and two theme colors resolved at construction.
 */
package com.fendatro.utils

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import com.google.android.material.color.MaterialColors
import com.fendatro.App
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.utils.hasPostNotificationsPermission
import com.fendatro.appbase.utils.ImageUtils
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.MessageDetail
import com.fendatro.library.data.model.NotificationEtAl
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.exceptions.StartTimetrackingException
import com.fendatro.notifications.NotificationAppearances
import javax.inject.Inject

/**
 * A single instance per AppScope. It is injected with the App context, ImageUtils for bitmaps and
 * NotificationAppearances, which turns a NotificationEtAl into its title, sender, message, time
 * and icon.
 */
@AppScope
class Notifier @Inject constructor(
    private val app: App,
    private val imageUtils: ImageUtils,
    private val notificationAppearances: NotificationAppearances,
) {

    /**
     * Summaries and single notifications are posted under these untagged ids. Group children are
     * posted under a TAG_* string with their own ids. The system keys a notification by tag plus
     * id, so a child whose id equals one of these numbers does not replace it.
     */
    companion object {
        /**
         * The same id is reused on every call, so the running-task notification is updated in
         * place rather than stacked.
         */
        const val ONGOING_TIMETRACKING_NOTIFICATION_ID = 1003

        const val SYNC_ERROR_NOTIFICATION_ID = 1002

        const val MISSING_LOCATION_ACCESS_NOTIFICATION_ID = 1009
        const val SWITCH_TASK_FAILURE_NOTIFICATION_ID = 1010

        const val REENGAGE_NOTIFICATION_ID = 1012
        const val REENGAGE_WEEKLY_SUMMARY_NOTIFICATION_ID = 1013

        const val NEW_MESSAGE_NOTIFICATION_ID = 1007
        const val NEW_NOTIFICATION_NOTIFICATION_ID = 1008

        const val SHORTCUT_WORKER_FOREGROUND_NOTIFICATION_ID = 1011

        /**
         * The tags let countActiveNotifications and the cancel methods pick a group's children out
         * of the active list. The GROUP_* keys tie those children to their summary in the shade.
         */
        private const val TAG_MESSAGES = "com.fendatro.TAG_MESSAGES"
        private const val TAG_NOTIFICATIONS = "com.fendatro.TAG_NOTIFICATIONS"
        private const val GROUP_MESSAGES = "com.fendatro.GROUP_MESSAGES"
        private const val GROUP_NOTIFICATIONS = "com.fendatro.GROUP_NOTIFICATIONS"

        private const val TAG_SYNCERRORS = "com.fendatro.TAG_SYNCERRORS"
        private const val GROUP_SYNCERRORS = "com.fendatro.GROUP_SYNCERRORS"
    }

    /**
     * Used for posting, cancelling and channel lookups. getActiveNotifications asks the platform
     * NotificationManager instead, because it needs the active list.
     */
    private val notificationManager = NotificationManagerCompat.from(app)
    /**
     * Resolved once against the App context's theme. If the attribute can't be resolved, 0 is used
     * as the accent color and no error is raised.
     */
    private val colorPrimary = MaterialColors.getColor(app, R.attr.colorPrimary, 0)
    private val colorBreak = MaterialColors.getColor(app, R.attr.colorBreak, 0)

    /**
     * Reports whether notifications on the "other" channel can appear. It returns false when app
     * notifications are off. On Android O and later the "other" channel must also exist and have
     * an importance other than NONE, so a channel that was never created gives false. Below O
     * there are no channels, so the app-level switch alone decides.
     */
    fun areOtherNotificationsEnabled(): Boolean {
        if (!notificationManager.areNotificationsEnabled()) {
            return false
        }

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = notificationManager.getNotificationChannel("other")
            channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
        } else {
            true
        }
    }

    /**
     * An empty list does nothing, not even cancelling an old summary. Example: 1 active tagged
     * child plus 2 new items gives a total of 3, so a summary is posted that reports 3. With 0
     * active and 1 new the total is 1, so any summary is cancelled and only the child shows.
     */
    fun showSyncFailureNotification(notifications: List<NotificationEtAl>) {
        if (notifications.isNotEmpty()) {
            // The count is taken before the new children are posted, so the sum stands for the
            // group size after this call. If the active query fails, it counts 0.
            val totalSyncFailureNotifications = countActiveNotifications(TAG_SYNCERRORS) + notifications.size

            // calculate summary
            if (totalSyncFailureNotifications < 2) {
                notificationManager.cancel(SYNC_ERROR_NOTIFICATION_ID)
            } else {
                // Only the new items feed the inbox lines. They are sorted newest first by
                // notificationTimestamp and capped at five. Older active children count toward the
                // total but are not listed.
                val displayNotifications = notifications.sortedByDescending {
                    it.notification.notificationTimestamp
                }.take(5)

                syncFailureSummary(displayNotifications, totalSyncFailureNotifications)
            }

            // create notifications
            notifications.forEach {
                // Each child replaces any earlier child with the same tag and id hash, so
                // reposting a failure updates it in place.
                syncFailureIndividual(it)
            }
        }
    }

    /**
     * One inbox line per failure, formed as "what who" from its appearance. The summary text
     * carries the full total rather than the number of lines. It is posted untagged under
     * SYNC_ERROR_NOTIFICATION_ID, so each call replaces the previous summary.
     */
    private fun syncFailureSummary(syncFailures: List<NotificationEtAl>, totalSyncFailureNotifications: Int) {
        val appearances = syncFailures.map { notificationAppearances.of(it) }
        val lines = appearances.map {
            "${it.what} ${it.who}"
        }
        val style = NotificationCompat.InboxStyle().also { inbox ->
            lines.forEach { line ->
                inbox.addLine(line)
            }
            inbox.setSummaryText(app.getString(R.string.systemnotification_syncerrors_inbox_title, totalSyncFailureNotifications))
        }
        // Uses the "important" channel. PRIORITY_HIGH matters only below Android O, where channel
        // importance does not apply.
        val notification = NotificationCompat.Builder(app, "important")
            .setSmallIcon(R.drawable.ic_fendatro_logo_24)
            .setColor(colorPrimary)
            .setContentIntent(createPendingIntent())
            .setContentTitle(app.getString(R.string.systemnotification_syncerrors_summary_title))
            .setContentText(app.getString(R.string.systemnotification_syncerrors_summary_message))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setAutoCancel(true)
            .setGroup(GROUP_SYNCERRORS)
            .setGroupSummary(true)
            .setStyle(style)
            .build()
        // The notification is built either way, but without the permission the call posts nothing
        // and reports nothing.
        if (app.hasPostNotificationsPermission()) {
            notificationManager.notify(SYNC_ERROR_NOTIFICATION_ID, notification)
        }
    }

    /**
     * Tapping a child opens MainActivity with SHOW_NOTIFICATION and the failure's notification id
     * as an extra.
     */
    private fun syncFailureIndividual(syncFailure: NotificationEtAl) {
        val appearance = notificationAppearances.of(syncFailure)
        val intent = Intent(app, MainActivity::class.java).apply {
            action = "com.fendatro.SHOW_NOTIFICATION"
            putExtra("notificationId", syncFailure.notification.id)
        }
        // The request code is the id's hashCode, so each child gets its own PendingIntent. Intents
        // with the same action and component match regardless of extras. With one shared request
        // code, FLAG_UPDATE_CURRENT would overwrite the notificationId extra, and every child
        // would open the last failure.
        val pendingIntent = PendingIntent.getActivity(
            app,
            syncFailure.notification.id.hashCode(),
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val builder = NotificationCompat.Builder(app, "important")
            .setSmallIcon(R.drawable.ic_fendatro_logo_24)
            .setColor(colorPrimary)
            .setContentTitle(app.getString(R.string.systemnotification_syncerrors_summary_title))
            .setContentText(appearance.message)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setWhen(appearance.`when`.millis)
            .setShowWhen(true)
            .setGroup(GROUP_SYNCERRORS)
            .setAutoCancel(true)

        // Example: a 41-character message gets BigTextStyle so the expanded view shows all of it.
        // A message of exactly 40 characters, or a null one counted as 0, keeps the single-line
        // text.
        if ((appearance.message?.length ?: 0) > 40) {
            // text might not be visible, enlarge and hope that the length suffices :p
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(appearance.message))
        }

        if (app.hasPostNotificationsPermission()) {
            // This tag-plus-id pair is what countActiveNotifications counts for this group.
            notificationManager.notify(TAG_SYNCERRORS, syncFailure.notification.id.hashCode(), builder.build())
        }
    }

    /**
     * An empty list does nothing. A single SHOW_MESSAGES PendingIntent with request code 0 and no
     * extras is shared by the summary and every child, so all of them open the same place.
     */
    fun showNewMessagesNotification(messages: List<MessageDetail>) {
        if (messages.isNotEmpty()) {
            val pendingIntent = createPendingIntent(action = "com.fendatro.SHOW_MESSAGES")

            // a group summary is only shown once there are at least two notifications
            val totalMessageCount = countActiveNotifications(TAG_MESSAGES) + messages.size
            if (totalMessageCount < 2) {
                notificationManager.cancel(NEW_MESSAGE_NOTIFICATION_ID)
            } else {
                // Only the three newest of the new messages are listed. Kotlin orders null
                // timestamps lowest, so they fall to the end of this descending sort.
                val messagesInInbox = messages.sortedByDescending { it.timestamp }.take(3)
                messagesSummary(pendingIntent, messagesInInbox, totalMessageCount)
            }

            messages.forEach { message ->
                messagesIndividual(pendingIntent, message)
            }
        }
    }

    /**
     * Each line is "sender: text". A missing sender name falls back to the nosender label. The
     * summary text reports the whole total, not just the three lines.
     */
    private fun messagesSummary(intent: PendingIntent, newMessages: List<MessageDetail>, totalMessageCount: Int) {
        val lines = newMessages.map { message ->
            val senderName = message.senderName ?: app.getString(R.string.messages_nosender_label)
            "$senderName: ${message.message}"
        }

        val style = NotificationCompat.InboxStyle().also { inbox ->
            lines.forEach { line ->
                inbox.addLine(line)
            }
            inbox.setSummaryText(app.getString(R.string.systemnotification_messages_summary_inbox_title, totalMessageCount))
        }

        val notification = NotificationCompat.Builder(app, "other")
            .setSmallIcon(R.drawable.ic_message_24)
            .setColor(colorPrimary)
            .setContentTitle(app.getString(R.string.systemnotification_mesages_summary_title))
            .setContentText(app.getString(R.string.systemnotification_messages_summary_message))
            .setContentIntent(intent)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setGroup(GROUP_MESSAGES)
            .setGroupSummary(true)
            .setStyle(style)
            .setAutoCancel(true)
            .build()

        if (app.hasPostNotificationsPermission()) {
            notificationManager.notify(NEW_MESSAGE_NOTIFICATION_ID, notification)
        }
    }

    /**
     * Builds a child with the sender as title and the message as text. A null timestamp makes
     * setWhen use 0. GROUP_ALERT_SUMMARY mutes the child's own sound and vibration, so the group
     * summary does the alerting.
     */
    private fun messagesIndividual(intent: PendingIntent, message: MessageDetail) {
        val senderName = message.senderName ?: app.getString(R.string.messages_nosender_label)
        val builder = NotificationCompat.Builder(app, "other")
            .setSmallIcon(R.drawable.ic_message_24)
            .setColor(colorPrimary)
            .setContentTitle(senderName)
            .setContentText(message.message)
            .setContentIntent(intent)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setWhen(message.timestamp?.millis ?: 0)
            .setShowWhen(true)
            .setGroup(GROUP_MESSAGES)
            .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
            .setAutoCancel(true)

        // Same 40-character rule as the sync failures: longer text gets BigTextStyle so it can
        // expand.
        if ((message.message?.length ?: 0) > 40) {
            // text is elided, enlarge and hope that the length suffices :p
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(message.message))
        }

        // The child is posted only from inside the loadAvatar callback, after the avatar is set as
        // the large icon. If the callback never runs, this message is never shown.
        imageUtils.loadAvatar(message.senderProfilePicture) {
            builder.setLargeIcon(it)
            if (app.hasPostNotificationsPermission()) {
                // message.id is used directly as the id under TAG_MESSAGES, so posting the same
                // message again replaces its notification.
                notificationManager.notify(TAG_MESSAGES, message.id, builder.build())
            }
        }
    }

    /**
     * Opens the system app-details settings for the fixed package "com.fendatro". Request code 0
     * does not clash with the MainActivity intents, because this intent differs in action and
     * data.
     */
    fun showMissingLocationAccessNotification() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.fendatro"))
        val pendingIntent = PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val title = app.getString(R.string.systemnotification_locationtracking_required_title)
        val message = app.getString(R.string.systemnotification_locationtracking_required_message)

        // BigTextStyle is always set, because the resource text may exceed one line.
        // setOnlyAlertOnce(false) makes a repost under the same id alert again.
        val builder = NotificationCompat.Builder(app, "important")
            .setSmallIcon(R.drawable.ic_fendatro_logo_24)
            .setColor(colorPrimary)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setOnlyAlertOnce(false)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))

        if (app.hasPostNotificationsPermission()) {
            notificationManager.notify(MISSING_LOCATION_ACCESS_NOTIFICATION_ID, builder.build())
        }
    }

    /**
     * The first matching case wins. A StartTimetrackingException flagged both outside geofences
     * and task closed shows the geofence text. Any other failure shows its localizedMessage, which
     * may be null and leave the body empty.
     */
    fun showSwitchTaskFailedNotification(failure: Throwable) {
        val title = app.getString(R.string.systemnotification_startstoptask_failed_title)
        val message = when {
            failure is StartTimetrackingException && failure.isOutsideGeofences == true -> app.getString(R.string.projectstasks_cannotstartoutsidegeofences_dialog_message)
            failure is StartTimetrackingException && failure.isTaskClosed == true -> app.getString(R.string.timetracking_readonlyreason_taskclosed_label)
            else -> failure.localizedMessage
        }
        // Only StartTimetrackingException gets a dedicated intent, carrying the exception as a
        // Serializable extra (Throwable implements Serializable). Every other failure opens the
        // app the way a launcher does.
        val intent = if (failure is StartTimetrackingException) {
            Intent(app, MainActivity::class.java).apply {
                action = "com.fendatro.HANDLE_STARTTIMETRACKING_FAILURE"
                putExtra("EXTRA_STARTTIMETRACKING_EXCEPTION", failure)
            }
        } else {
            null
        }
        val pendingIntent = if (intent != null) {
            PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            createPendingLaunchIntent()
        }

        val builder = NotificationCompat.Builder(app, "important")
            .setSmallIcon(R.drawable.ic_fendatro_logo_24)
            .setColor(colorPrimary)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setOnlyAlertOnce(false)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))

        if (app.hasPostNotificationsPermission()) {
            notificationManager.notify(SWITCH_TASK_FAILURE_NOTIFICATION_ID, builder.build())
        }
    }

    /**
     * Expected to be called repeatedly with fresh RemoteViews. The fixed id updates one
     * notification, setOnlyAlertOnce keeps updates silent, and setOngoing keeps the user from
     * swiping it away. A null timetracking, or one that is not a break task, gets the assignment
     * icon and primary color.
     */
    fun showRunningTaskNotification(customContentView: RemoteViews, timetracking: TimetrackingDetail?) {
        val intent = Intent(app, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = NotificationCompat.Builder(app, "other").apply {
            setOngoing(true)
            setOnlyAlertOnce(true)
            setShowWhen(false)

            if (timetracking?.isBreakTask == true) {
                setSmallIcon(R.drawable.ic_coffee_cup_24_white)
                setColor(colorBreak)
            } else {
                setSmallIcon(R.drawable.ic_assignment_24)
                setColor(colorPrimary)
            }

            // decorated custom content view for automatic big styles!
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            // The decorated style makes the system draw the standard header around this custom
            // view in both the collapsed and expanded forms.
            setCustomContentView(customContentView)

            setContentIntent(pendingIntent)
        }

        if (app.hasPostNotificationsPermission()) {
            notificationManager.notify(ONGOING_TIMETRACKING_NOTIFICATION_ID, builder.build())
        }
    }

    /**
     * Follows the same steps as showSyncFailureNotification on the "other" channel. An empty list
     * does nothing. A total below 2 cancels the summary. Otherwise the five newest new items are
     * listed.
     */
    fun showNewNotificationsNotification(notifications: List<NotificationEtAl>) {
        if (notifications.isNotEmpty()) {
            val totalNotifications = countActiveNotifications(TAG_NOTIFICATIONS) + notifications.size
            if (totalNotifications < 2) {
                notificationManager.cancel(NEW_NOTIFICATION_NOTIFICATION_ID)
            } else {
                val notificationsInInbox = notifications.sortedByDescending { it.notification.notificationTimestamp }.take(5)
                newNotificationsSummary(notificationsInInbox, totalNotifications)
            }

            notifications.forEach { notification ->
                newNotificationsIndividual(notification)
            }
        }
    }

    /**
     * Title and content text are the same string. The summary opens SHOW_NOTIFICATIONS with
     * request code 0, and each call replaces it under NEW_NOTIFICATION_NOTIFICATION_ID.
     */
    private fun newNotificationsSummary(newNotificationEtAls: List<NotificationEtAl>, totalNotifications: Int) {
        val appearances = newNotificationEtAls.map { notificationAppearances.of(it) }
        val lines = appearances.map { "${it.what} ${it.who}" }
        val style = NotificationCompat.InboxStyle().also { inbox ->
            lines.forEach { line ->
                inbox.addLine(line)
            }
            inbox.setSummaryText(app.getString(R.string.systemnotification_notifications_summary_inbox_title, totalNotifications))
        }

        val title = app.getString(R.string.systemnotification_notifications_summary_title)
        val notification = NotificationCompat.Builder(app, "other")
            .setSmallIcon(R.drawable.ic_notifications_24)
            .setColor(colorPrimary)
            .setContentTitle(title)
            .setContentText(title)
            .setContentIntent(createPendingIntent(action = "com.fendatro.SHOW_NOTIFICATIONS"))
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setGroup(GROUP_NOTIFICATIONS)
            .setGroupSummary(true)
            .setStyle(style)
            .setAutoCancel(true)
            .build()
        if (app.hasPostNotificationsPermission()) {
            notificationManager.notify(NEW_NOTIFICATION_NOTIFICATION_ID, notification)
        }
    }

    /**
     * The large icon is a bitmap drawn from the vector resource that the appearance picks. The
     * per-id request code keeps each child's notificationId extra from being overwritten, as in
     * syncFailureIndividual.
     */
    private fun newNotificationsIndividual(notificationEtAl: NotificationEtAl) {
        val appearance = notificationAppearances.of(notificationEtAl)
        val icon = imageUtils.getBitmapFromVectorDrawable(app, appearance.iconResourceId)
        val pendingIntent = createPendingIntent(
            action = "com.fendatro.SHOW_NOTIFICATION",
            requestCode = notificationEtAl.notification.id.hashCode(),
            extras = bundleOf("notificationId" to notificationEtAl.notification.id)
        )
        val builder = NotificationCompat.Builder(app, "other")
            .setSmallIcon(R.drawable.ic_notifications_24)
            .setLargeIcon(icon)
            .setColor(colorPrimary)
            .setContentTitle(appearance.what)
            .setContentText(appearance.who)
            .setContentIntent(pendingIntent)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setWhen(appearance.`when`.millis)
            .setShowWhen(true)
            .setGroup(GROUP_NOTIFICATIONS)
            .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
            .setAutoCancel(true)
        if (app.hasPostNotificationsPermission()) {
            notificationManager.notify(TAG_NOTIFICATIONS, notificationEtAl.notification.id.hashCode(), builder.build())
        }
    }

    /**
     * Returns whether the notification was posted, false when the permission check fails. Both
     * re-engage intents have no action and the same component, so only their distinct request
     * codes keep their launch extras apart.
     */
    fun showReengageNotification(): Boolean {
        val intent = Intent(app, MainActivity::class.java).apply {
            putExtra("EXTRA_LAUNCHED_BY_REENGAGE_NOTIFICATION", true)
        }
        val pendingIntent = PendingIntent.getActivity(app, REENGAGE_NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val title = app.getString(R.string.onboarding_reengage_notification_title)
        val message = app.getString(R.string.onboarding_reengage_notification_message)

        val builder = NotificationCompat.Builder(app, "other")
            .setSmallIcon(R.drawable.ic_fendatro_logo_24)
            .setColor(colorPrimary)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(pendingIntent)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))

        return if (app.hasPostNotificationsPermission()) {
            notificationManager.notify(REENGAGE_NOTIFICATION_ID, builder.build())
            true
        } else {
            false
        }
    }

    /**
     * Same as showReengageNotification, with its own id as request code and a different launch
     * extra. It sets no BigTextStyle, so long text stays on one line.
     */
    fun showReengageWeeklySummaryNotification(): Boolean {
        val intent = Intent(app, MainActivity::class.java).apply {
            putExtra("EXTRA_LAUNCHED_BY_REENGAGE_WEEKLY_SUMMARY_NOTIFICATION", true)
        }
        val pendingIntent = PendingIntent.getActivity(app, REENGAGE_WEEKLY_SUMMARY_NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val title = app.getString(R.string.onboarding_reengage_weekly_summary_notification_title)
        val message = app.getString(R.string.onboarding_reengage_weekly_summary_notification_message)

        val builder = NotificationCompat.Builder(app, "other")
            .setSmallIcon(R.drawable.ic_fendatro_logo_24)
            .setColor(colorPrimary)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(pendingIntent)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setAutoCancel(true)

        return if (app.hasPostNotificationsPermission()) {
            notificationManager.notify(REENGAGE_WEEKLY_SUMMARY_NOTIFICATION_ID, builder.build())
            true
        } else {
            false
        }
    }

    /**
     * Cancels only untagged notifications with this id. Group children are posted with a tag and
     * need the tagged cancel calls below.
     */
    fun cancel(notificationId: Int) {
        notificationManager.cancel(notificationId)
    }

    /**
     * Cancels the summary first, then each active child tagged TAG_MESSAGES by its own id. If the
     * active query fails, only the summary is removed.
     */
    fun cancelMessageNotifications() {
        notificationManager.cancel(NEW_MESSAGE_NOTIFICATION_ID)

        getActiveNotifications().filter { it.tag == TAG_MESSAGES }.forEach { statusBarNotification ->
            notificationManager.cancel(TAG_MESSAGES, statusBarNotification.id)
        }
    }

    /**
     * Does the same as cancelMessageNotifications for the in-app notifications group.
     */
    fun cancelNotificationNotifications() {
        notificationManager.cancel(NEW_NOTIFICATION_NOTIFICATION_ID)

        getActiveNotifications().filter { it.tag == TAG_NOTIFICATIONS }.forEach { statusBarNotification ->
            notificationManager.cancel(TAG_NOTIFICATIONS, statusBarNotification.id)
        }
    }

    /**
     * Any Throwable from the platform call, including a missing method on older systems, yields an
     * empty list. Counts then fall to 0 and the cancel loops do nothing.
     */
    private fun getActiveNotifications(): List<StatusBarNotification> {
        return try {
            val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.activeNotifications.toList()
        } catch (throwable: Throwable) {
            emptyList()
        }
    }

    /**
     * Matches the tag exactly. Summaries are posted without a tag, so they are never counted.
     */
    private fun countActiveNotifications(tag: String): Int {
        return getActiveNotifications().count { it.tag == tag }
    }

    /**
     * With the defaults (null action, code 0, no extras), the intent matches the plain
     * MainActivity intent in showRunningTaskNotification, so both resolve to one PendingIntent.
     * Neither carries extras, so the update changes nothing. Callers that need per-item extras
     * must pass a distinct requestCode.
     */
    private fun createPendingIntent(
        action: String? = null,
        requestCode: Int = 0,
        extras: Bundle? = null,
    ): PendingIntent {
        val intent = Intent(app, MainActivity::class.java).apply {
            this.action = action
            extras?.let {
                putExtras(it)
            }
        }
        return PendingIntent.getActivity(
            app,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Builds the same action, category and NEW_TASK flag that a launcher sends, for failures with
     * no dedicated handling in MainActivity.
     */
    private fun createPendingLaunchIntent(): PendingIntent {
        val intent = Intent(app, MainActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return PendingIntent.getActivity(
            app,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
