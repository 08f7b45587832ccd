package com.fendatro.library.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.DateTime
import java.io.Serializable

@Entity(tableName = "users")
data class User(
    @PrimaryKey val id: Int = 0,
    val username: String = "",
    val firstName: String? = null,
    val lastName: String? = null,
    val emailAddress: String? = null,
    val departmentId: Int = 0,
    val teamIds: List<Int>? = null,
    val languageId: Int = 0,
    val phone: String? = null,
    val phone2: String? = null,
    val skype: String? = null,
    val leaveNote: String? = null,
    val profilePicture: String? = null,
    @JsonDate val payrollAccountingStartsAt: DateTime? = null,
    @JsonDate val exitDate: DateTime? = null,
    val isActive: Boolean = true,
) : UserOrGroup, Serializable {

    val fullName: String
        get() = listOfNotNull(firstName?.takeIf { it.isNotBlank() }, lastName?.takeIf { it.isNotBlank() })
            .joinToString(" ")
            .ifEmpty { username }

    override val userOrGroupId: String
        get() = "u$id"

    override fun provideId(): Int = id

    fun getEmailOrUsername(): String = emailAddress?.takeIf { it.isNotBlank() } ?: username
}
