/*
 * Builds the display data (icon, title, sender, timestamp, message, inherited flag) for a
 * notification record, choosing a variant by its numeric type. `of` maps the type code to one of
 * the inner appearance classes, all of which extend BaseAppearance. BaseAppearance's init fills
 * every property with generic defaults, and each subclass then overrides the icon and title
 * (LogEntryAppearance also the sender and message) with values taken from the record's linked
 * object. Being inner classes, they all use the injected Context to resolve strings and
 * translations. Every value is fixed at construction except BaseAppearance's message getter.
 */
package com.fendatro.notifications

import android.content.Context
import androidx.annotation.DrawableRes
import com.fendatro.R
import com.fendatro.appbase.translation.translate
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.Absence
import com.fendatro.library.data.model.NotificationEtAl
import com.fendatro.library.data.model.getTaskName
import org.joda.time.DateTime
import javax.inject.Inject

@AppScope
class NotificationAppearances @Inject constructor(private val context: Context) {

    /**
     * Fallback for unrecognised types and parent of every variant. Its message getter reads `what`
     * through the overridden property, so a subclass that changes only `what` also changes the
     * message shown.
     */
    private open inner class BaseAppearance(item: NotificationEtAl) : NotificationAppearance {

        override val iconResourceId: Int

        override val what: String

        override val `when`: DateTime

        override val who: String

        override val isInherited: Boolean

        init {
            iconResourceId = R.drawable.notification_unknown_44
            // An unmapped code such as 13 yields the text "unknown type 13". For subclasses this
            // base init still runs, but their overridden getters hide these values.
            what = "unknown type " + item.notification.notificationType
            `when` = item.notification.notificationTimestamp
            // A missing sender falls back to the default sender label.
            who = item.sender?.fullName ?: context.getString(R.string.notifications_defaultsendername_label)
            isInherited = item.notification.isInherited
        }

        override val message: String
            get() = what
    }

    private inner class AbsenceTypeAppearance internal constructor(item: NotificationEtAl) : BaseAppearance(item) {

        @DrawableRes
        override val iconResourceId: Int

        override val what: String

        init {
            val absence = item.absence
            val status = absence?.status

            // Pending or cancellation-requested gives the open icon, then granted, declined and
            // cancelled each get their own icon. A missing absence (null status) or any other
            // status ends at the generic absence icon.
            iconResourceId = if (status == null || status != Absence.STATUS_PENDING && status != Absence.STATUS_CANCELLATION_REQUESTED) {
                if (status == null || status != Absence.STATUS_GRANTED) {
                    if (status == null || status != Absence.STATUS_DECLINED) {
                        if (status == null || status != Absence.STATUS_CANCELLED) {
                            R.drawable.notification_absence_other_44
                        } else R.drawable.notification_absence_cancelled_44
                    } else R.drawable.notification_absence_declined_44
                } else R.drawable.notification_absence_granted_44
            } else R.drawable.notification_absence_open_44

            // There are three outcomes. With no linked absence, the missing-details message is
            // used. If the absence type constant has no translation, the obscured-type label is
            // used. Otherwise the translated type name is shown.
            what = absence?.let { context.translate(it.absenceTypeNameConst)?.toString() ?: context.getString(R.string.leavemanagement_absencetype_obscured_label) } ?: context.getString(R.string.general_detaildata_missing_message)
        }
    }

    private inner class ChangeTimetrackingRequestAppearance internal constructor(item: NotificationEtAl) : BaseAppearance(item) {

        @DrawableRes
        override val iconResourceId: Int

        override val what: String

        init {
            val changeTimetrackingRequest = item.changeTimetrackingRequest
            val status = changeTimetrackingRequest?.status

            // Status is matched as a raw string. A null request, or any other value, gets the
            // generic icon.
            iconResourceId = when (status) {
                "PENDING" -> R.drawable.notification_changetimetrackingrequest_pending_44
                "GRANTED" -> R.drawable.notification_changetimetrackingrequest_granted_44
                "DECLINED" -> R.drawable.notification_changetimetrackingrequest_declined_44
                else -> R.drawable.notification_changetimetrackingrequest_other_44
            }

            what = changeTimetrackingRequest?.getTaskName(context)
                ?: context.getString(R.string.general_detaildata_missing_message)
        }
    }

    private inner class ChangedTaskStatusAppearance internal constructor(item: NotificationEtAl) : BaseAppearance(item) {

        @DrawableRes
        override val iconResourceId: Int

        override val what: String

        init {
            val task = item.task
            // A missing task counts as not closed, so it shows the non-closed icon, and its title
            // falls back to the unknown-task label.
            val isClosed = task != null && task.isClosed
            iconResourceId = if (isClosed) R.drawable.notification_taskstatus_closed_44 else R.drawable.notification_taskstatus_other_44
            what = task?.name ?: context.getString(R.string.general_unknown_task_label)
        }
    }

    private inner class ChangedTimerAppearance internal constructor(item: NotificationEtAl) : BaseAppearance(item) {

        @DrawableRes
        override val iconResourceId: Int

        override val what: String

        init {
            iconResourceId = R.drawable.notification_changedtimer_44
            val timetracking = item.timetracking
            what = timetracking?.getTaskName(context) ?: context.getString(R.string.general_detaildata_missing_message)
        }
    }

    private inner class HtmlAppearance internal constructor(item: NotificationEtAl) : BaseAppearance(item) {

        @DrawableRes
        override val iconResourceId: Int

        override val what: String

        init {
            iconResourceId = R.drawable.notification_url_44
            what = item.notificationHtml?.title ?: context.getString(R.string.general_detaildata_missing_message)
        }
    }

    private inner class LogEntryAppearance internal constructor(item: NotificationEtAl) : BaseAppearance(item) {

        @DrawableRes
        override val iconResourceId: Int

        /**
         * Overrides the sender, title and message so that sync-error entries never show a person
         * as the sender.
         */
        override val who: String

        override val what: String

        override val message: String

        init {
            iconResourceId = R.drawable.notification_sync_warning_44
            who = context.getString(R.string.notifications_defaultsendername_label)
            what = context.getString(R.string.notifications_syncerror_title)
            // With no log entry or no message, the message repeats the sync-error title.
            message = item.logEntry?.message ?: what
        }
    }

    private inner class MaxTimeAlertAppearance internal constructor(item: NotificationEtAl) : BaseAppearance(item) {

        @DrawableRes
        override val iconResourceId: Int

        override val what: String

        init {
            iconResourceId = R.drawable.notification_timetracking_warning_44
            what = context.getString(R.string.notifications_type_maxtimealert_label)
        }
    }

    private inner class OfflineSyncErrorAppearance internal constructor(item: NotificationEtAl) : BaseAppearance(item) {

        @DrawableRes
        override val iconResourceId: Int

        override val what: String

        init {
            iconResourceId = R.drawable.notification_sync_warning_44
            what = context.getString(R.string.notifications_type_syncerror_label)
        }
    }

    private inner class RequestCancelInfoAppearance internal constructor(item: NotificationEtAl) : BaseAppearance(item) {

        @DrawableRes
        override val iconResourceId: Int

        override val what: String

        init {
            iconResourceId = R.drawable.notification_absence_cancelled_44
            what = context.getString(R.string.notifications_type_informuserofrequestcancel_label)
        }
    }

    private inner class TimetrackingAutomaticallyClosedAppearance internal constructor(item: NotificationEtAl) : BaseAppearance(item) {

        @DrawableRes
        override val iconResourceId: Int

        override val what: String

        init {
            iconResourceId = R.drawable.notification_timetracking_automatically_closed_44
            what = context.getString(R.string.notifications_type_trackingautomaticallyclosed_label)
        }
    }

    private inner class UrlAppearance internal constructor(item: NotificationEtAl) : BaseAppearance(item) {

        @DrawableRes
        override val iconResourceId: Int

        override val what: String

        init {
            iconResourceId = R.drawable.notification_url_44
            what = item.notificationUrl?.headline ?: context.getString(R.string.general_detaildata_missing_message)
        }
    }

    /**
     * Read-only view of a notification's display data, as returned by `of`.
     */
    interface NotificationAppearance {

        @get:DrawableRes
        val iconResourceId: Int

        val message: CharSequence

        val what: CharSequence

        val `when`: DateTime

        val who: CharSequence

        val isInherited: Boolean
    }

    fun of(item: NotificationEtAl): NotificationAppearance {
        // maps the notification type code to its appearance
        return when (item.notification.notificationType) {
            -1 -> LogEntryAppearance(item)
            1 -> ChangedTaskStatusAppearance(item)
            2 -> ChangeTimetrackingRequestAppearance(item)
            // Three type codes share the absence variant, whose icon is then chosen by the absence
            // status rather than by the code.
            3, 4, 9 -> AbsenceTypeAppearance(item)
            5 -> ChangedTimerAppearance(item)
            6 -> OfflineSyncErrorAppearance(item)
            7 -> UrlAppearance(item)
            8 -> RequestCancelInfoAppearance(item)
            10 -> MaxTimeAlertAppearance(item)
            11 -> TimetrackingAutomaticallyClosedAppearance(item)
            // The HTML and URL variants share one icon and differ only in where their title comes
            // from.
            12 -> HtmlAppearance(item)
            else -> BaseAppearance(item)
        }
    }
}
