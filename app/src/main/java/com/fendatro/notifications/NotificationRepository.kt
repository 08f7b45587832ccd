/*
 * Keeps the local notification store in step with the server and with what the user has already
 * seen. Deletions split local from server notifications: local ones are removed at once, while
 * server ones are marked processed, sent in batches, and written back only when accepted. Three
 * preference timestamps are shared state: last refresh, newest seen and newest notified.
 * updateHasNewNotifications compares them with the newest stored notification to drive the
 * LiveData flag and the system notification. Local notifications are built from log entries and
 * given negative ids.
 */
package com.fendatro.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fendatro.AppPrefs
import com.fendatro.library.api.FailableServerResult
import com.fendatro.library.api.PullNotificationsOperation
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.api.getFirstFailed
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.LogEntry
import com.fendatro.library.data.model.LogEntryDAO
import com.fendatro.library.data.model.Notification
import com.fendatro.library.data.model.NotificationDAO
import com.fendatro.library.data.model.NotificationEtAl
import com.fendatro.library.data.model.TSID
import com.fendatro.library.data.model.User
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.CanonicalTime
import com.fendatro.utils.Notifier

import dagger.Lazy

import javax.inject.Inject

import org.joda.time.DateTime
import org.joda.time.Interval

@AppScope
class NotificationRepository @Inject constructor(
    private val notificationDAO: NotificationDAO,
    private val logEntryDAO: LogEntryDAO,
    private val appPrefs: AppPrefs,
    private val fendaTroClient: FendaTroClient,
    private val userRepository: UserRepository,
    private val notifier: Lazy<Notifier>

) {
    /**
     * Written with postValue, so updateHasNewNotifications can run on a background thread.
     */
    private val _hasNewNotifications: MutableLiveData<Boolean> = MutableLiveData(false)
    val hasNewNotifications: LiveData<Boolean> get() = _hasNewNotifications

    init {
        // Sets the flag from stored data when the repository is built, before any observer
        // attaches.
        updateHasNewNotifications()
    }

    fun getNotificationsLiveData(filter: NotificationDAO.Filter) =
        notificationDAO.findAllLiveData(filter)

    fun getNotificationEtAl(notificationId: Long): NotificationEtAl? =
        notificationDAO.findEtAlByPK(notificationId)

    suspend fun deleteNotifications(notifications: List<Notification>): FailableServerResult? {
        val deletableNotifications = mutableListOf<Notification>()
        val notificationsToUpdate = mutableListOf<Notification>()

        // Notifications that are not deletable are dropped without any result being reported.
        deletableNotifications += notifications.filter(Notification::isDeletable)

        // Local notifications are removed directly, server ones are marked and sent to the server
        for (notification in deletableNotifications) {
            if (notification.isLocalNotification()) {
                notificationDAO.delete(notification)
            } else {
                // Server notifications stay in the table as processed copies until the server
                // accepts the change.
                notificationsToUpdate += notification.copy(isProcessed = true)
            }
        }

        // An empty Notification is the result when nothing had to go to the server.
        if (notificationsToUpdate.isEmpty()) return Notification()

        val response = FendaTroClient.doInBatches(fendaTroClient::updateNotifications, notificationsToUpdate)
        val successfulNotifications = response.results.filter { it.isSuccess }
        // Only accepted results are stored, so rejected notifications keep their previous local
        // state.
        notificationDAO.insertOrUpdate(successfulNotifications)
        // A failure takes priority over success in the returned result.
        return response.results.getFirstFailed() ?: successfulNotifications.firstOrNull()
    }

    suspend fun pullNotifications(offset: Int, pageSize: Int) {
        SyncResource.NOTIFICATION.query {
            eq("isProcessed", 0)
            orderBy("notificationTimestamp", ascending = true)
            nestedEntities(*Notification.NESTED_ENTITIES)
        }.also { query ->
            PullNotificationsOperation(offset, pageSize, query).perform()
            // Only a pull that starts at the first page counts as a refresh.
            if (offset == 0) updateLastRefreshed()
        }
    }

    fun hasAnyNotifications(): Boolean = notificationDAO.count() > 0

    fun areNotificationsUpToDate(): Boolean {
        // For example, a refresh 4 s ago gives 4 < 10, so the data is up to date. With no refresh
        // ever, Long.MAX_VALUE makes this false.
        return secondsSinceLastRefreshed() < DATA_UP_TO_DATE_THRESHOLD_SECONDS
    }

    fun updateNewestSeenNotificationTime() {
        appPrefs.setDateTime("NOTIFICATIONS_NEWEST_SEEN_TIME", getNewestNotificationTime())
        // Recomputes the flag, which becomes false once the newest notification is marked as seen.
        updateHasNewNotifications()
    }

    fun getNewestNotificationTime(): DateTime? = notificationDAO.findNewestNotificationTime()

    fun updateLastRefreshed() {
        appPrefs.setString("NOTIFICATIONS_LAST_REFRESHED", CanonicalTime.now().toString())
    }

    fun updateHasNewNotifications() {
        val newestSeenTime = getNewestSeenNotificationTime()
        // With no stored notifications, the flag and the system notification are left untouched.
        val newestNotificationTime = getNewestNotificationTime() ?: return

        val notifiedTime = getNewestNotifiedTime()

        // With no seen time stored, the comparison uses a point 60 days before startup, so
        // anything newer counts as new.
        _hasNewNotifications.postValue(newestNotificationTime.isAfter(newestSeenTime))

        if (!appPrefs.isNotificationNotificationsEnabled) return

        // Written before the null check, so the first enabled run only records a baseline and
        // shows nothing.
        setNewestNotifiedTime(newestNotificationTime)

        if (notifiedTime == null) return

        // At most 5 notifications newer than the previous baseline are shown. If there are none,
        // any shown system notification is cancelled.
        val newerNotifications = getNewerNotifications(notifiedTime, 5)
        if (newerNotifications.isNotEmpty()) {
            notifier.get().showNewNotificationsNotification(newerNotifications)
        } else {
            notifier.get().cancelNotificationNotifications()
        }
    }

    fun cleanup(user: User) {
        // Deletes notifications whose user is outside the ids this user may access under the
        // notifications permission.
        notificationDAO.deleteAllNotHavingUserId(
            userRepository.getUserIds(
                user.id,
                Permission.NOTIFICATIONS__ACCESS_USERS
            )
        )
    }

    suspend fun createLocalNotifications(logEntries: List<LogEntry>?): List<NotificationEtAl> {
        // A null list becomes an empty id list rather than an error.
        val logEntryWithDetails = logEntryDAO.findWithDetail(logEntries?.map { it.provideId() } ?: emptyList())

        val localNotifications = logEntryWithDetails.map { entry ->
            NotificationEtAl(
                notification = Notification(
                    id = TSID.nextNegative(),
                    userId = userRepository.getLoggedInUserId(),
                    type = -1,
                    notificationTimestamp = CanonicalTime.now(),
                    lastModificationUserId = userRepository.getLoggedInUserId(),
                    entityId = entry.id
                ),
                logEntryWithDetail = entry
            )
        }

        notificationDAO.insertOrUpdate(localNotifications.map { it.notification })
        // Recomputes the flag so the new local entries can raise it and trigger the system
        // notification.
        updateHasNewNotifications()

        return localNotifications
    }

    private fun getNewerNotifications(date: DateTime, limit: Int) =
        notificationDAO.findNewerNotifications(date, userRepository.getLoggedInUserId(), limit)

    private fun getNewestSeenNotificationTime() =
        appPrefs.getDateTime("NOTIFICATIONS_NEWEST_SEEN_TIME") ?: NEVER_SEEN_ANY_NOTIFICATIONS_THRESHOLD

    private fun getNewestNotifiedTime() = appPrefs.getDateTime("NOTIFICATIONS_NEWEST_NOTIFIED_TIME")

    private fun setNewestNotifiedTime(date: DateTime) {
        appPrefs.setDateTime("NOTIFICATIONS_NEWEST_NOTIFIED_TIME", date)
    }

    private fun secondsSinceLastRefreshed(): Long {
        val lastRefreshed = appPrefs.getString("NOTIFICATIONS_LAST_REFRESHED", null)
            ?: return Long.MAX_VALUE

        val lastUpdated = DateTime(lastRefreshed)
        val now = CanonicalTime.now()

        // Last refresh lies in the future
        if (now.isBefore(lastUpdated)) {
            // A refresh time ahead of the current clock is treated as having just refreshed.
            return 0
        }

        // standardSeconds drops fractions, so a gap of 9.9 s counts as 9.
        return Interval(lastUpdated, now).toDuration().standardSeconds
    }

    companion object {
        private const val DATA_UP_TO_DATE_THRESHOLD_SECONDS = 10L

        /**
         * Computed once when the companion is first used, so this point stays fixed for the life
         * of the process.
         */
        private val NEVER_SEEN_ANY_NOTIFICATIONS_THRESHOLD = CanonicalTime.now().minusDays(60)
    }
}
