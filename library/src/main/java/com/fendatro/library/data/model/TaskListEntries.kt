package com.fendatro.library.data.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

/** A task the user marked as favourite (server resource `favouriteTasks`). */
@Entity(tableName = "favouriteTasks", indices = [Index("userId"), Index("taskId")])
data class FavouriteTask(
    @PrimaryKey val id: Int = 0,
    val userId: Int = 0,
    val taskId: Int = 0,
) : IdProvider, Serializable {
    override fun provideId(): Int = id
}

/** A task on the user's to-do list (server resource `todoTasks`). */
@Entity(tableName = "todoTasks", indices = [Index("userId"), Index("taskId")])
data class TodoTask(
    @PrimaryKey val id: Int = 0,
    val userId: Int = 0,
    val taskId: Int = 0,
) : IdProvider, Serializable {
    override fun provideId(): Int = id
}

/** A task the user tracked lately (server resource `recentTasks`); newest first by [lastUsed]. */
@Entity(tableName = "recentTasks", indices = [Index("userId"), Index("taskId")])
data class RecentTask(
    @PrimaryKey val id: Int = 0,
    val userId: Int = 0,
    val taskId: Int = 0,
    val lastUsed: org.joda.time.DateTime? = null,
) : IdProvider, Serializable {
    override fun provideId(): Int = id
}

/** When a node was last picked from a search result; kept on the device only. */
@Entity(tableName = "searchedNodes")
data class SearchedNode(
    @PrimaryKey val nodeId: Int = 0,
    val lastSearched: Long = 0,
)
