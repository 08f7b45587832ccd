package com.fendatro.library.data.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.Relation
import java.io.Serializable

/**
 * An NFC tag registered with the account under its [uniqueId]. [modeId] says what touching it
 * does: 0 unassigned, 1 stop the timer, 2 identify a user ([userId]), 3 start a task ([taskId]),
 * 4 pick a task of a project ([projectId]). [startTaskAfterwards] is a task to start after that
 * (0 none). Unused ids are 0.
 */
@Entity(tableName = "nfcTransponders", indices = [Index(value = ["uniqueId"])])
data class NfcTransponder(
    @PrimaryKey val id: Int = 0,
    val uniqueId: String = "",
    val modeId: Int = MODE_UNASSIGNED,
    val userId: Int = 0,
    val taskId: Int = 0,
    val projectId: Int = 0,
    val startTaskAfterwards: Int = 0,
) : IdProvider, Serializable {

    val isUnassigned: Boolean
        get() = modeId == MODE_UNASSIGNED

    override fun provideId(): Int = id

    companion object {
        const val MODE_UNASSIGNED = 0
        const val MODE_STOP = 1
        const val MODE_USER = 2
        const val MODE_TASK = 3
        const val MODE_PROJECT = 4
    }
}

/** An [NfcTransponder] with the user, task or project it is assigned to, where stored. */
data class NfcTransponderEtAl(
    @Embedded val nfcTransponder: NfcTransponder,
    @Relation(parentColumn = "userId", entityColumn = "id") val user: User? = null,
    @Relation(parentColumn = "taskId", entityColumn = "id") val task: Node? = null,
    @Relation(parentColumn = "projectId", entityColumn = "id") val project: Node? = null,
) : IdProvider, Serializable {
    override fun provideId(): Int = nfcTransponder.id
}
