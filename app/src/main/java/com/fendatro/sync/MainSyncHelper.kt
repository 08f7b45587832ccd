/*
 * Builds the delta-sync request for one user and updates local state after the synced data is
 * stored. The constructor injects the repositories, fixes a timetracking window from the Monday of
 * last week to the end of this Sunday, and reads the newest stored message and notification times.
 * getQuery puts many resources into one MultiResourceQuery. It narrows some resources with extra
 * filters only while that resource has never been synced, then appends per-resource since criteria
 * from the SyncObject. onDataPersisted refreshes message, notification and analytics state for the
 * resources that changed, and cleanup passes the user to six repositories and managers.
 */
package com.fendatro.sync

import com.fendatro.App
import com.fendatro.library.api.resourcequery.MultiResourceQuery
import com.fendatro.library.api.resourcequery.ResourceQuery
import com.fendatro.library.api.sync.AbstractDeltaSyncHelper
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.data.model.Notification
import com.fendatro.library.data.model.SyncObject
import com.fendatro.library.data.model.User
import com.fendatro.library.logging.Analytics
import com.fendatro.library.managers.AbsenceManager
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.SyncObjectRepository
import com.fendatro.library.managers.TimesheetRepository
import com.fendatro.library.managers.TimetrackingRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.managers.UserStatusRepository
import com.fendatro.library.util.CanonicalTime
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.ServerDateUtils
import com.fendatro.messages.MessageRepository
import com.fendatro.notifications.NotificationRepository
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants

/**
 * The user given here supplies every userId filter, the geofence check and the argument to each
 * cleanup call.
 */
class MainSyncHelper(
    private val user: User
) : AbstractDeltaSyncHelper() {

    /**
     * Every lateinit field below is filled by the inject call in init; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var app: App

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var timetrackingRepository: TimetrackingRepository

    @Inject
    lateinit var timesheetRepository: TimesheetRepository

    @Inject
    lateinit var messageRepository: MessageRepository

    @Inject
    lateinit var notificationRepository: NotificationRepository

    @Inject
    lateinit var userStatusRepository: UserStatusRepository

    @Inject
    lateinit var absenceManager: AbsenceManager

    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository

    /**
     * These values are computed once per helper instance, so a long-lived instance keeps the
     * window and thresholds from its construction time.
     */
    private val loggedInUserId: Int
    private val timetrackingIntervalStart: DateTime
    private val timetrackingIntervalEnd: DateTime
    private val messageThreshold: DateTime?
    private val notificationThreshold: DateTime?

    init {
        // This must run first, because the threshold reads below use the injected repositories.
        App.getAppComponent().inject(this)

        loggedInUserId = user.id
        // Joda day 1 is Monday. If now is a Wednesday, this gives last week's Monday at 00:00.
        timetrackingIntervalStart =
            CanonicalTime.now().withDayOfWeek(1)
                .minusWeeks(1)
                .withTimeAtStartOfDay()
        // This is the Sunday of the current week at its last millisecond (23:59:59.999), so the
        // window covers two full weeks.
        timetrackingIntervalEnd = CanonicalTime.now()
            .withDayOfWeek(DateTimeConstants.SUNDAY)
            .millisOfDay()
            .withMaximumValue()

        // A null threshold means nothing is stored yet, and the matching query then gets no lower
        // time bound.
        messageThreshold = messageRepository.getNewestMessageTime()
        notificationThreshold = notificationRepository.getNewestNotificationTime()
    }

    /**
     * The key comes from a fixed string, so it does not change with the user.
     */
    override fun getUniqueId() =
        SyncObjectRepository.buildUniqueKey("MainDeltaSync")

    override fun getQuery(syncObject: SyncObject): MultiResourceQuery {
        val query = MultiResourceQuery(
            // User
            SyncResource.TIMETRACKINGS.query {
                eq("userId", loggedInUserId)

                // The date window applies only before the first sync of this resource. Later runs
                // are limited by the since criteria added at the end of getQuery.
                if (isInitialSync(syncObject, this)) {
                    between(
                        "startTime",
                        ServerDateUtils.formatServerDateTime(timetrackingIntervalStart),
                        ServerDateUtils.formatServerDateTime(timetrackingIntervalEnd)
                    )
                }
            },

            SyncResource.TIMESHEET_ACCOUNTING.query {
                eq("userId", loggedInUserId)

                // This is the same window as for timetrackings, but it is formatted as plain dates
                // because it filters a date field.
                if (isInitialSync(syncObject, this)) {
                    between(
                        "date",
                        ServerDateUtils.formatServerDate(timetrackingIntervalStart),
                        ServerDateUtils.formatServerDate(timetrackingIntervalEnd)
                    )
                }
            },

            SyncResource.CHANGE_TIMETRACKING_REQUEST.query {
                eq("requestUserId", loggedInUserId)
                nestedEntities("timeTrackings")
            },

            SyncResource.TIME_PLANNINGS.query {
                eq("userId", loggedInUserId)
            },

            SyncResource.NOTIFICATION.query {
                // Only unprocessed notifications are requested, and only from the newest one
                // already stored onward when such a time exists.
                eq("isProcessed", 0)
                if (notificationThreshold != null)
                    ge(
                        "notificationTimestamp",
                        ServerDateUtils.formatServerDateTime(notificationThreshold)
                    )

                orderBy("notificationTimestamp", true)
                nestedEntities(*Notification.NESTED_ENTITIES)

                // On the first sync this caps the download at 50 notifications. Later syncs have
                // no cap.
                if (isInitialSync(syncObject, this)) {
                    limit(50)
                }
            },

            SyncResource.MESSAGE.query {
                // The filter uses ge, not gt, so the newest stored message is fetched again.
                if (messageThreshold != null)
                    ge("timestamp", ServerDateUtils.formatServerDateTime(messageThreshold))

                orderBy("timestamp", true)

                if (isInitialSync(syncObject, this)) {
                    limit(50)
                }
            },

            SyncResource.TIMESHEET_ACCOUNTING_SUMMARY.query {
                eq("userId", loggedInUserId)
            },

            SyncResource.FAVOURITE_TASKS.query {
                eq("userId", loggedInUserId)
            },

            SyncResource.TODO_TASKS.query {
                eq("userId", loggedInUserId)
            },

            SyncResource.RECENT_TASKS.query {
                eq("userId", loggedInUserId)
            },

            SyncResource.TEAM.query {
                resolve("team_type_id")
            },

            SyncResource.USER.query {
                // only load active users on initial sync
                if (isInitialSync(syncObject, this))
                    eq("isActive", true)
            },

            SyncResource.DEPARTMENT.query {
                // only load active departments on initial sync
                if (isInitialSync(syncObject, this))
                    eq("isActive", true)
            },

            // Projects, Tasks, NFCTransponders
            SyncResource.PROJECT.query(),
            SyncResource.TASK.query(),
            SyncResource.NFC_TRANSPONDER.query(),

            // Additional things
            SyncResource.CLIENTS.query(),
            SyncResource.ABSENCE_TYPES.query(),
            SyncResource.TIER.query(),
            SyncResource.ACCOUNT.query(),
            SyncResource.WORKSCHEDULE.query(),
            SyncResource.CLIENTVERSION.query(),
        )

        // Geofence resources join the query only when the configuration enables them for this
        // user.
        if (configuration.isGeofencesEnabled(user)) {
            query.add(
                SyncResource.GEOFENCES.query(),
                SyncResource.GEOFENCE_TO_NODE.query()
            )
        }

        // This must stay after every add call so that the geofence resources also get their since
        // criteria.
        query.addResourceSpecificSinceCriteria(syncObject)
        return query
    }

    /**
     * A stored value of 0 means this resource has no recorded sync time. Any nonzero millis value
     * counts as already synced.
     */
    private fun isInitialSync(syncObject: SyncObject, resourceQuery: ResourceQuery) =
        syncObject.getLatestResourceSyncMillis(resourceQuery.resource) == 0L

    override suspend fun onDataPersisted(resourcesToConsider: Set<SyncResource>) {
        // The last-refreshed time is updated on every call, but the new-items flag is updated only
        // when messages were among the persisted resources.
        messageRepository.updateLastRefreshed()
        if (resourcesToConsider.contains(SyncResource.MESSAGE)) {
            messageRepository.updateHasNewMessages()
        }

        notificationRepository.updateLastRefreshed()
        if (resourcesToConsider.contains(SyncResource.NOTIFICATION)) {
            notificationRepository.updateHasNewNotifications()
        }

        if (resourcesToConsider.contains(SyncResource.ACCOUNT)) {
            // Account data changes the tier, so analytics is refreshed only when ACCOUNT was
            // persisted.
            analytics.refreshAccount()
            analytics.tier = userRepository.currentTier
        }
    }

    override fun cleanup() {
        // Each repository removes data for the same user this helper was built for.
        userRepository.cleanup(user)
        timetrackingRepository.cleanup(user)
        timesheetRepository.cleanup(user)
        notificationRepository.cleanup(user)
        userStatusRepository.cleanup(user)
        absenceManager.cleanup(user)
    }
}
