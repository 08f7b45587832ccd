package com.fendatro.library.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fendatro.library.util.Day
import org.joda.time.DateTime
import java.io.Serializable

/**
 * What a user is doing now, as the server reports it for the status overview: the running
 * timetracking (if any), current absences and core-time / maximum-time violations.
 */
@Entity(tableName = "userStatuses")
data class UserStatus(
    /** The user's id. */
    @PrimaryKey val userId: Int = 0,
    val timetrackingId: Int? = null,
    val taskId: Int? = null,
    val timetrackingStartTime: DateTime? = null,
    val timetrackingStartTimeTimezoneId: String? = null,
    val timetrackingIsNonworking: Boolean = false,
    val isPaidNonworking: Boolean = false,
    val currentAbsenceIds: List<Int>? = null,
    val absentUntil: Day? = null,
    val isCoreTimeViolation: Boolean = false,
    val coreTimeStart: String? = null,
    val isMaxTimeExceeded: Boolean = false,
) : IdProvider, Serializable {

    val isRunning: Boolean
        get() = timetrackingStartTime != null

    override fun provideId(): Int = userId

    companion object {
        /** The current absences, fetched with a user status (see the API's nested entities). */
        @JvmField
        val NESTED_ENTITIES = arrayOf("absences:currentAbsenceIds")
    }
}

/** A [UserStatus] with the user's contact data, department and the running task's names. */
data class UserStatusDetail(
    val userId: Int = 0,
    val timetrackingId: Int? = null,
    val taskId: Int? = null,
    val timetrackingStartTime: DateTime? = null,
    val timetrackingStartTimeTimezoneId: String? = null,
    val timetrackingIsNonworking: Boolean = false,
    val isPaidNonworking: Boolean = false,
    val currentAbsenceIds: List<Int>? = null,
    val absentUntil: Day? = null,
    val isCoreTimeViolation: Boolean = false,
    val coreTimeStart: String? = null,
    val isMaxTimeExceeded: Boolean = false,
    val fullName: String? = null,
    val emailAddress: String? = null,
    val phone: String? = null,
    val phone2: String? = null,
    val leaveNote: String? = null,
    val profilePicture: String? = null,
    val departmentId: Int = 0,
    val teamIds: List<Int>? = null,
    val departmentName: String? = null,
    val taskName: String? = null,
    val ancestorPath: String? = null,
    val clientName: String? = null,
) : IdProvider, Serializable {

    val isRunning: Boolean
        get() = timetrackingStartTime != null

    fun hasAbsences(): Boolean = !currentAbsenceIds.isNullOrEmpty()

    override fun provideId(): Int = userId
}

/** A current absence shown with a user status. */
data class UserStatusAbsenceDetail(
    val id: Int = 0,
    val userId: Int? = null,
    val fromDate: Day? = null,
    val toDate: Day? = null,
    val absenceTypeNameConst: String? = null,
) : IdProvider, Serializable {
    override fun provideId(): Int = id
}
