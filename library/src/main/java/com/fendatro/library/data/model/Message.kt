package com.fendatro.library.data.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.fendatro.library.api.FailableServerResult
import org.joda.time.DateTime
import java.io.Serializable

/**
 * A message from a user to one user, a department (optionally with its subdepartments), a team or
 * the whole company ([receiverType] USER, DEPARTMENT, TEAM or ALL; [receiverId] is null for ALL).
 */
@Entity(tableName = "messages", indices = [Index("timestamp")])
data class Message(
    @PrimaryKey val id: Int = 0,
    val senderId: Int = 0,
    val message: String? = null,
    val timestamp: DateTime? = null,
    val receiverType: String = RECEIVER_ALL,
    val receiverId: Int? = null,
    val includeSubDepartments: Boolean = false,
    /** The users the message reached (kept to show a user's messages). */
    val receiverUserIds: List<Int>? = null,
) : IdProvider, FailableServerResult, Serializable {

    /** What the server answered when it refused this item; not stored. */
    @Transient
    override var serverError: String? = null

    override fun provideId(): Int = id

    companion object {
        private const val serialVersionUID = 1L
        const val RECEIVER_USER = "USER"
        const val RECEIVER_DEPARTMENT = "DEPARTMENT"
        const val RECEIVER_TEAM = "TEAM"
        const val RECEIVER_ALL = "ALL"
    }
}

/** A [Message] with its sender's name and picture and its receiver's name, as lists show it. */
data class MessageDetail(
    val id: Int = 0,
    val senderId: Int = 0,
    val message: String? = null,
    val timestamp: DateTime? = null,
    val receiverType: String = Message.RECEIVER_ALL,
    val receiverId: Int? = null,
    val includeSubDepartment: Boolean = false,
    val senderName: String? = null,
    val senderProfilePicture: String? = null,
    val receiverName: String? = null,
) : IdProvider, Serializable {
    override fun provideId(): Int = id
}
