/*
 * Reads messages joined with their sender's and receiver's names into MessageDetail rows.
 * findAllLiveData(filter) builds the SQL text and its argument list side by side, adding each
 * value in the same order as its placeholder. It runs the result as a raw query that Room watches
 * on the messages, users, departments and teams tables.
 */
package com.fendatro.library.data.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import org.joda.time.DateTime
import java.io.Serializable

@Dao
abstract class MessageDAO : BaseDAO<Message> {

    /** Messages to the given receiver kinds (all kinds when null or empty), newest first, at most [limit]. */
    data class Filter(
        val receiverTypes: List<String>? = null,
        val limit: Int? = null,
    ) : Serializable

    fun findAllLiveData(filter: Filter): LiveData<List<MessageDetail>> {
        val args = mutableListOf<Any?>()
        val sql = StringBuilder(DETAIL_SELECT)
        // Adds one placeholder per receiver type: USER and TEAM give "IN (?,?)" with those two
        // args. An empty list adds no WHERE, so messages of every kind are returned.
        filter.receiverTypes?.takeIf { it.isNotEmpty() }?.let { types ->
            sql.append(" WHERE m.receiverType IN (${types.joinToString(",") { "?" }})")
            args.addAll(types)
        }
        // The id breaks ties between messages with the same timestamp, so their order is stable.
        sql.append(" ORDER BY m.timestamp DESC, m.id DESC")
        filter.limit?.let {
            // The limit's placeholder comes last in the SQL, and its value is added last to args,
            // keeping the two aligned.
            sql.append(" LIMIT ?")
            args += it
        }
        return findDetailsLiveData(SimpleSQLiteQuery(sql.toString(), args.toTypedArray()))
    }

    /** The newest [limit] messages after [date] that [userId] did not send, newest first. */
    @Query("$DETAIL_SELECT WHERE m.timestamp > :date AND m.senderId != :userId ORDER BY m.timestamp DESC LIMIT :limit")
    abstract fun findAllNewerThan(date: DateTime, userId: Int, limit: Long): List<MessageDetail>

    @Query("SELECT * FROM messages WHERE id IN (:ids)")
    abstract fun findAllEntities(ids: List<Int>): List<Message>

    /**
     * Timestamps are stored as milliseconds, so MAX gives the newest; an empty table gives null.
     */
    @Query("SELECT MAX(timestamp) FROM messages")
    abstract fun findNewestMessageTime(): DateTime?

    @Query("SELECT COUNT(*) FROM messages")
    abstract fun count(): Int

    /**
     * A raw query does not tell Room which tables it reads, so these observed tables make the
     * LiveData re-run when any joined table changes.
     */
    @RawQuery(observedEntities = [Message::class, User::class, Department::class, Team::class])
    protected abstract fun findDetailsLiveData(query: SupportSQLiteQuery): LiveData<List<MessageDetail>>

    companion object {
        // Each receiver join repeats the receiver type in its ON clause, so receiverId only
        // matches the table of its own kind. A full name falls back to the username when both
        // first and last name are null or empty.
        private const val DETAIL_SELECT = "SELECT m.id, m.senderId, m.message, m.timestamp, m.receiverType, m.receiverId, " +
            "m.includeSubDepartments AS includeSubDepartment, " +
            "COALESCE(NULLIF(TRIM(COALESCE(s.firstName, '') || ' ' || COALESCE(s.lastName, '')), ''), s.username) AS senderName, " +
            "s.profilePicture AS senderProfilePicture, " +
            "CASE m.receiverType " +
            "WHEN 'USER' THEN COALESCE(NULLIF(TRIM(COALESCE(ru.firstName, '') || ' ' || COALESCE(ru.lastName, '')), ''), ru.username) " +
            "WHEN 'DEPARTMENT' THEN rd.name WHEN 'TEAM' THEN rt.name ELSE NULL END AS receiverName " +
            "FROM messages m " +
            "LEFT JOIN users s ON s.id = m.senderId " +
            "LEFT JOIN users ru ON m.receiverType = 'USER' AND ru.id = m.receiverId " +
            "LEFT JOIN departments rd ON m.receiverType = 'DEPARTMENT' AND rd.id = m.receiverId " +
            "LEFT JOIN teams rt ON m.receiverType = 'TEAM' AND rt.id = m.receiverId"
    }
}
