package com.fendatro.library.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.DateTime
import java.io.Serializable

/**
 * A user's request to add or change a timetracking ([type] ADD, CHANGE, or MAX_TIME_ALERT when an
 * entry went over the daily maximum), granted or declined by a manager.
 */
@Entity(tableName = "changeTimetrackingRequests")
data class ChangeTimetrackingRequest(
    @PrimaryKey val id: Int = 0,
    val type: String? = null,
    val status: String? = null,
    val timetrackingId: Long? = null,
    val taskId: Int = 0,
    val requestUserId: Int = 0,
    val grantedUserId: Int? = null,
    val requestTimestamp: DateTime? = null,
    val requestUserComment: String? = null,
    val grantedUserComment: String? = null,
    val oldStartTime: DateTime? = null,
    val oldEndTime: DateTime? = null,
    val newStartTime: DateTime? = null,
    val newEndTime: DateTime? = null,
    val startTimeTimeZone: String? = null,
    val endTimeTimeZone: String? = null,
    val inheritedUserIds: List<Int>? = null,
) : IdProvider, Serializable {

    override fun provideId(): Int = id

    companion object {
        const val STATUS_PENDING = "PENDING"
        const val STATUS_GRANTED = "GRANTED"
        const val STATUS_DECLINED = "DECLINED"
        const val TYPE_MAX_TIME_ALERT = "MAX_TIME_ALERT"
    }
}

/** A [ChangeTimetrackingRequest] with its task's name, as the request screens show it. */
data class ChangeTimetrackingRequestDetail(
    val id: Int = 0,
    val type: String? = null,
    val status: String? = null,
    val timetrackingId: Long? = null,
    override val taskId: Int = 0,
    val requestUserId: Int = 0,
    val grantedUserId: Int? = null,
    val requestTimestamp: DateTime? = null,
    val requestUserComment: String? = null,
    val grantedUserComment: String? = null,
    val oldStartTime: DateTime? = null,
    val oldEndTime: DateTime? = null,
    val newStartTime: DateTime? = null,
    val newEndTime: DateTime? = null,
    val startTimeTimeZone: String? = null,
    val endTimeTimeZone: String? = null,
    val inheritedUserIds: List<Int>? = null,
    override val taskName: String? = null,
    override val taskViewId: String? = null,
) : Request, TaskNamed, Serializable {

    override val requestDate: DateTime
        get() = requestTimestamp ?: DateTime(0)

    /** The requested span is longer than the original one. */
    val isExpansion: Boolean
        get() = durationSeconds(newStartTime ?: oldStartTime, newEndTime ?: oldEndTime) > durationSeconds(oldStartTime, oldEndTime)

    override fun provideId(): Int = id
}
