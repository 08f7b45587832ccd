/*
 * Reads open notifications from Room and attaches to each the sender, task, timetracking, change
 * request, absence, log entry, HTML text or URL it points to. List reads build their SQL at run
 * time from a Filter in buildQuery, run it through findAllRaw or findAllRawLiveData, and pass
 * every row to toEtAl, which runs one lookup per referred entity, picked by the notification's
 * type. Single reads use find or findNewer with the same toEtAl inside a transaction, and the
 * lookups are protected, so callers only get joined NotificationEtAl values.
 */
package com.fendatro.library.data.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.Dispatchers
import org.joda.time.DateTime
import java.io.Serializable

@Dao
abstract class NotificationDAO : BaseDAO<Notification> {

    /**
     * The open notifications (not processed), newest first, at most [limit]. With none of the
     * flags set all are shown; otherwise those of the chosen groups: change requests still
     * pending, absence requests still open, and all the rest.
     */
    data class Filter(
        val limit: Long? = null,
        val showOpenTimetrackingRequests: Boolean = false,
        val showOpenAbsenceRequests: Boolean = false,
        val showClosedAndOthers: Boolean = false,
    ) : Serializable

    /**
     * Room re-runs the raw query when an observed table changes; switchMap then starts a new
     * liveData block on Dispatchers.IO, since toEtAl runs more blocking queries per row, and a
     * newer emission replaces the older block, so observers only get the join of the latest list.
     */
    fun findAllLiveData(filter: Filter): LiveData<List<NotificationEtAl>> =
        findAllRawLiveData(buildQuery(filter)).switchMap { notifications ->
            liveData(Dispatchers.IO) { emit(notifications.map(::toEtAl)) }
        }

    fun findAll(filter: Filter): List<NotificationEtAl> = findAllRaw(buildQuery(filter)).map(::toEtAl)

    /**
     * Runs the row read and every toEtAl lookup in one transaction, so all of them see one state
     * of the database; null when no notification has this id.
     */
    @Transaction
    open fun findEtAlByPK(id: Long): NotificationEtAl? = find(id)?.let(::toEtAl)

    /** The newest [limit] open notifications after [date] not caused by [userId] itself. */
    @Transaction
    open fun findNewerNotifications(date: DateTime, userId: Int, limit: Int): List<NotificationEtAl> =
        findNewer(date, userId, limit).map(::toEtAl)

    @Query("SELECT * FROM notifications WHERE id = :id")
    abstract fun find(id: Long): Notification?

    @Query("SELECT MAX(notificationTimestamp) FROM notifications WHERE isProcessed = 0")
    abstract fun findNewestNotificationTime(): DateTime?

    @Query("SELECT COUNT(*) FROM notifications WHERE isProcessed = 0")
    abstract fun count(): Int

    /** Removes the notifications of users the logged-in user may no longer see. */
    @Query("DELETE FROM notifications WHERE userId NOT IN (:userIds)")
    abstract fun deleteAllNotHavingUserId(userIds: List<Int>)

    /**
     * The timestamp must be strictly after date, so a row stamped exactly at date is left out. The
     * IS NULL branch is needed because NULL != userId yields NULL in SQL, which would drop
     * notifications that have no sender.
     */
    @Query(
        "SELECT * FROM notifications WHERE isProcessed = 0 AND notificationTimestamp > :date " +
            "AND (lastModificationUserId IS NULL OR lastModificationUserId != :userId) " +
            "ORDER BY notificationTimestamp DESC LIMIT :limit"
    )
    protected abstract fun findNewer(date: DateTime, userId: Int, limit: Int): List<Notification>

    @Query("SELECT * FROM users WHERE id = :id")
    protected abstract fun findUser(id: Int): User?

    @Query("SELECT * FROM nodes WHERE id = :id")
    protected abstract fun findNode(id: Int): Node?

    @Query(DetailQueries.TIMETRACKING_DETAIL + " WHERE t.id = :id")
    protected abstract fun findTimetrackingDetail(id: Long): TimetrackingDetail?

    @Query(DetailQueries.CHANGE_TIMETRACKING_REQUEST_DETAIL + " WHERE r.id = :id")
    protected abstract fun findChangeTimetrackingRequestDetail(id: Int): ChangeTimetrackingRequestDetail?

    @Query(DetailQueries.ABSENCE_DETAIL + " WHERE a.id = :id")
    protected abstract fun findAbsenceDetail(id: Int): AbsenceDetail?

    @Query("SELECT * FROM logEntries WHERE id = :id")
    protected abstract fun findLogEntry(id: Int): LogEntry?

    @Query("SELECT * FROM notificationHtmls WHERE id = :id")
    protected abstract fun findNotificationHtml(id: Int): NotificationHtml?

    @Query("SELECT * FROM notificationUrls WHERE id = :id")
    protected abstract fun findNotificationUrl(id: Int): NotificationUrl?

    @RawQuery(observedEntities = [Notification::class, ChangeTimetrackingRequest::class, Absence::class])
    protected abstract fun findAllRaw(query: SupportSQLiteQuery): List<Notification>

    /**
     * Room cannot tell from a raw query which tables it reads, so the tables of the joined
     * entities are listed as well; a change to a sender, task or log entry re-emits the list and
     * the join is redone.
     */
    @RawQuery(
        observedEntities = [Notification::class, ChangeTimetrackingRequest::class, Absence::class, User::class,
            Node::class, Timetracking::class, LogEntry::class, NotificationHtml::class, NotificationUrl::class]
    )
    protected abstract fun findAllRawLiveData(query: SupportSQLiteQuery): LiveData<List<Notification>>

    /** Joins what the notification is about, chosen by its type. */
    protected fun toEtAl(notification: Notification): NotificationEtAl {
        // With a null entityId no by-id lookup runs, so only the sender can still be filled.
        val entityId = notification.entityId
        val type = notification.type
        val changeRequest = if (entityId != null && type in CHANGE_REQUEST_TYPES) findChangeTimetrackingRequestDetail(entityId) else null
        val timetracking = when {
            entityId == null -> null
            type in Notification.TIMETRACKING_TYPES -> findTimetrackingDetail(entityId.toLong())
            // For change requests the timetracking comes from the request: a type 2 notification
            // whose request has timetrackingId 42 loads timetracking 42.
            changeRequest?.timetrackingId != null -> findTimetrackingDetail(changeRequest.timetrackingId)
            else -> null
        }
        // The first source that applies wins: for type 1 entityId is the task itself, otherwise
        // the timetracking's task, otherwise the change request's own taskId, used when the
        // request names no timetracking or it is not stored.
        val taskId = when {
            type == Notification.TYPE_TASK_STATUS -> entityId
            timetracking != null -> timetracking.taskId
            else -> changeRequest?.taskId
        }
        // A taskId of 0 counts as no task and skips the lookup; type 8 also fills absence.
        return NotificationEtAl(
            notification = notification,
            sender = notification.lastModificationUserId?.let(::findUser),
            task = taskId?.takeIf { it != 0 }?.let(::findNode),
            timetracking = timetracking,
            changeTimetrackingRequest = changeRequest,
            absence = if (entityId != null && type in ABSENCE_REFERRING_TYPES) findAbsenceDetail(entityId) else null,
            logEntryWithDetail = if (entityId != null && type == Notification.TYPE_LOG_ENTRY) findLogEntry(entityId) else null,
            notificationHtml = if (entityId != null && type == Notification.TYPE_HTML) findNotificationHtml(entityId) else null,
            notificationUrl = if (entityId != null && type == Notification.TYPE_URL) findNotificationUrl(entityId) else null,
        )
    }

    /**
     * Example: open timetracking and open absence requests chosen with limit 20 gives WHERE
     * n.isProcessed = 0 AND ((open request) OR (open absence)) ORDER BY ... LIMIT ? bound to 20.
     * With no flag set no group clause is added; with all three set the groups together still
     * match every open notification.
     */
    private fun buildQuery(filter: Filter): SupportSQLiteQuery {
        val groups = mutableListOf<String>()
        if (filter.showOpenTimetrackingRequests) groups += OPEN_TIMETRACKING_REQUEST
        if (filter.showOpenAbsenceRequests) groups += OPEN_ABSENCE_REQUEST
        // A change request or absence notification lands here once its request is no longer open
        // or its row is missing, as does every other type.
        if (filter.showClosedAndOthers) groups += "NOT ($OPEN_TIMETRACKING_REQUEST) AND NOT ($OPEN_ABSENCE_REQUEST)"
        val sql = StringBuilder("SELECT * FROM notifications n WHERE n.isProcessed = 0")
        if (groups.isNotEmpty()) sql.append(" AND (").append(groups.joinToString(" OR ") { "($it)" }).append(")")
        // n.id breaks ties between equal timestamps, so the order and what LIMIT cuts off stay
        // stable.
        sql.append(" ORDER BY n.notificationTimestamp DESC, n.id DESC")
        val args = mutableListOf<Any>()
        // A null limit adds no LIMIT and returns all matching rows.
        filter.limit?.let {
            sql.append(" LIMIT ?")
            args += it
        }
        return SimpleSQLiteQuery(sql.toString(), args.toTypedArray())
    }

    companion object {
        private val CHANGE_REQUEST_TYPES = setOf(Notification.TYPE_CHANGE_TIMETRACKING_REQUEST, Notification.TYPE_MAX_TIME_ALERT)

        /** Absence notifications and "request cancelled" (8) refer to an absence. */
        private val ABSENCE_REFERRING_TYPES = Notification.ABSENCE_TYPES + 8

        /**
         * The type lists in these fragments are literals; they must be kept equal to
         * CHANGE_REQUEST_TYPES and Notification.ABSENCE_TYPES if those change, or the filter
         * groups and the joins disagree.
         */
        private const val OPEN_TIMETRACKING_REQUEST = "n.type IN (2, 10) AND EXISTS (SELECT 1 FROM changeTimetrackingRequests r " +
            "WHERE r.id = n.entityId AND r.status = 'PENDING')"

        /** Absence status 0 (requested) and 5 (cancellation requested) are still open. */
        private const val OPEN_ABSENCE_REQUEST = "n.type IN (3, 4, 9) AND EXISTS (SELECT 1 FROM absences a " +
            "WHERE a.id = n.entityId AND a.status IN (0, 5))"
    }
}
