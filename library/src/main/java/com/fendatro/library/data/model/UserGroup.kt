package com.fendatro.library.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/** A named group of users: a [Department] or a [Team]. */
abstract class UserGroup : UserOrGroup, Serializable {
    abstract val id: Int
    abstract val name: String

    protected abstract val kind: String

    override val userOrGroupId: String
        get() = "$kind$id"

    override fun provideId(): Int = id
}

@Entity(tableName = "departments")
data class Department(
    @PrimaryKey override val id: Int = 0,
    override val name: String = "",
    val motherId: Int? = null,
    /** Depth in the department tree, 0 for a top department. */
    val level: Int = 0,
) : UserGroup() {
    override val kind: String
        get() = "d"
}

@Entity(tableName = "teams")
data class Team(
    @PrimaryKey override val id: Int = 0,
    override val name: String = "",
) : UserGroup() {
    override val kind: String
        get() = "t"
}
