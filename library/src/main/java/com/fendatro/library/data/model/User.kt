package com.fendatro.library.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fendatro.library.util.Day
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
    val payrollAccountingStartsAt: Day? = null,
    val exitDate: Day? = null,
    val isActive: Boolean = true,
    /** Has employees whose times and absences they manage. */
    val isManager: Boolean = false,
    /** Manages the personnel matters (timesheets, absences) of the whole account. */
    val isHrManager: Boolean = false,
    /** The logged-in user may start and stop this user's timer. */
    val isStartTaskAllowed: Boolean = false,
    /** This user may run a live timer in the mobile app. */
    val isMobileLiveTimetrackingAllowed: Boolean = false,
) : UserOrGroup, Serializable {

    val fullName: String
        @JvmName("fullNameValue") get() = listOfNotNull(firstName?.takeIf { it.isNotBlank() }, lastName?.takeIf { it.isNotBlank() })
            .joinToString(" ")
            .ifEmpty { username }

    override val userOrGroupId: String
        get() = "u$id"

    fun getFullName(): String = fullName

    override fun provideId(): Int = id

    fun getEmailOrUsername(): String = emailAddress?.takeIf { it.isNotBlank() } ?: username
}
