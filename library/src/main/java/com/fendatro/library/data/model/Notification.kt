package com.fendatro.library.data.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.fendatro.library.api.FailableServerResult
import org.joda.time.DateTime
import java.io.Serializable

/**
 * A notification for a user about something that happened to an entity: [type] says what
 * (1 task status, 2 change request, 3/4/9 absence, 5 timer changed, 6 offline sync error, 7 URL
 * ([NotificationUrl]), 8 request cancelled, 10 maximum time alert, 11 timer closed automatically,
 * 12 HTML text ([NotificationHtml]); -1 a
 * notification made on the device from a sync [LogEntry]) and [entityId] which entity.
 * A negative [id] marks such a local notification.
 */
@Entity(tableName = "notifications", indices = [Index("userId"), Index("notificationTimestamp")])
data class Notification(
    @PrimaryKey val id: Long = 0,
    val userId: Int = 0,
    val type: Int = 0,
    val notificationTimestamp: DateTime = DateTime(0),
    val lastModificationUserId: Int? = null,
    val entityId: Int? = null,
    val isProcessed: Boolean = false,
    /** Reached the user through a user they stand in for. */
    val isInherited: Boolean = false,
) : FailableServerResult, Serializable {

    /** What the server answered when it refused this item; not stored. */
    @Transient
    override var serverError: String? = null

    val notificationType: Int
        get() = type

    /** Only the notifications of the user themselves can be removed. */
    val isDeletable: Boolean
        get() = !isInherited

    fun isLocalNotification(): Boolean = id < 0

    companion object {
        private const val serialVersionUID = 1L
        const val TYPE_LOG_ENTRY = -1
        const val TYPE_TASK_STATUS = 1
        const val TYPE_CHANGE_TIMETRACKING_REQUEST = 2
        const val TYPE_TIMER_CHANGED = 5
        const val TYPE_URL = 7
        const val TYPE_MAX_TIME_ALERT = 10
        const val TYPE_TIMER_CLOSED = 11
        const val TYPE_HTML = 12
        val ABSENCE_TYPES = setOf(3, 4, 9)
        val TIMETRACKING_TYPES = setOf(TYPE_TIMER_CHANGED, TYPE_TIMER_CLOSED)

        /**
         * The entities a notification may refer to, fetched with it: the sender (the last modifying
         * user) and, by [entityId], the task, timetracking, change request or absence (which one
         * depends on the type; ids that are not of that kind fetch nothing or an unrelated item,
         * which [NotificationDAO] never joins).
         */
        @JvmField
        val NESTED_ENTITIES = arrayOf(
            "users:lastModificationUserId", "tasks:entityId", "timetrackings:entityId",
            "changeTimetrackingRequests:entityId", "absences:entityId", "notificationHtmls:entityId",
            "notificationUrls:entityId"
        )
    }
}

/** A [Notification] with the entities it is about, as far as they are stored. */
data class NotificationEtAl(
    val notification: Notification,
    val sender: User? = null,
    val task: Node? = null,
    val timetracking: TimetrackingDetail? = null,
    val changeTimetrackingRequest: ChangeTimetrackingRequestDetail? = null,
    val absence: AbsenceDetail? = null,
    private val logEntryWithDetail: LogEntry? = null,
    val notificationHtml: NotificationHtml? = null,
    val notificationUrl: NotificationUrl? = null,
) : Serializable {

    val logEntry: LogEntry?
        get() = logEntryWithDetail
}

/** The text of an HTML notification (type 12). */
@Entity(tableName = "notificationHtmls")
data class NotificationHtml(
    @PrimaryKey val id: Int = 0,
    val title: String? = null,
    val html: String? = null,
) : IdProvider, Serializable {
    override fun provideId(): Int = id
}

/** The link of a URL notification (type 7). */
@Entity(tableName = "notificationUrls")
data class NotificationUrl(
    @PrimaryKey val id: Int = 0,
    val headline: String? = null,
    val url: String? = null,
) : IdProvider, Serializable {
    override fun provideId(): Int = id
}

/**
 * A failure the server reported while applying the user's offline changes. Entries written on the
 * device have negative ids.
 */
@Entity(tableName = "logEntries")
data class LogEntry(
    @PrimaryKey val id: Int = 0,
    val userId: Int = 0,
    val entityType: String? = null,
    val entityId: Long? = null,
    val message: String? = null,
    val timestamp: DateTime? = null,
    /** The change was refused for good and is worth telling the user about. */
    val isSevere: Boolean = false,
) : IdProvider, Serializable {
    override fun provideId(): Int = id
}
