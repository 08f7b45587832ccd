package com.fendatro.library.data.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import org.joda.time.DateTime
import java.io.Serializable

/**
 * An absence request of a user (holiday, sickness, …) from [fromDate] to [toDate], both included.
 * Public holidays come as absences with [isPublicHoliday] set and their name in [requestComment].
 */
@Entity(tableName = "absences", indices = [Index("userId"), Index("fromDate"), Index("toDate")])
data class Absence(
    @PrimaryKey val id: Int = 0,
    val userId: Int? = null,
    val absenceTypeId: Int = 0,
    val fromDate: Day? = null,
    val toDate: Day? = null,
    val isHalfDayStart: Boolean = false,
    val isHalfDayEnd: Boolean = false,
    val status: Int = STATUS_PENDING,
    val requestComment: String? = null,
    val grantedUserComment: String? = null,
    val requestTimestamp: DateTime? = null,
    val isPublicHoliday: Boolean = false,
    val inheritedUserIds: List<Int>? = null,
) : IdProvider, Serializable {

    /** A new absence of [userId] for the days [firstDay]..[lastDay], as the absence form starts it. */
    @Ignore
    constructor(absenceTypeId: Int, userId: Int?, firstDay: Day?, lastDay: Day?) :
        this(id = 0, userId = userId, absenceTypeId = absenceTypeId, fromDate = firstDay, toDate = lastDay ?: firstDay)

    override fun provideId(): Int = id

    companion object {
        private const val serialVersionUID = 1L
        const val STATUS_PENDING = 0
        const val STATUS_GRANTED = 1
        const val STATUS_DECLINED = 2
        const val STATUS_CANCELLED = 3
        /** Granted, and its cancellation is requested. */
        const val STATUS_CANCELLATION_REQUESTED = 5
    }
}

/** An [Absence] with its user's name and its type, as lists and calendars show it. */
data class AbsenceDetail(
    val id: Int = 0,
    val userId: Int? = null,
    val absenceTypeId: Int = 0,
    val fromDate: Day? = null,
    val toDate: Day? = null,
    val isHalfDayStart: Boolean = false,
    val isHalfDayEnd: Boolean = false,
    val status: Int = Absence.STATUS_PENDING,
    val requestComment: String? = null,
    val grantedUserComment: String? = null,
    val requestTimestamp: DateTime? = null,
    val isPublicHoliday: Boolean = false,
    val inheritedUserIds: List<Int>? = null,
    val fullName: String? = null,
    val absenceTypeName: String? = null,
    /** The type's built-in name key (for example "HOLIDAY"), when it is one of the standard types. */
    val absenceTypeNameConst: String? = null,
    val color: Int = 0,
    /** Working days the absence takes (half days count 0.5). */
    val durationDays: Float = 0f,
    val durationHours: Float = 0f,
) : Request, Serializable {

    override val requestDate: DateTime
        get() = requestTimestamp ?: fromDate?.beginOf ?: DateTime(0)

    /** Waiting for a decision: requested, or its cancellation requested. */
    val isPending: Boolean
        get() = status == Absence.STATUS_PENDING || status == Absence.STATUS_CANCELLATION_REQUESTED

    override fun provideId(): Int = id
}

/** One day of an absence of a user, with the hours it takes that day. */
@Entity(tableName = "absenceDays", indices = [Index("userId"), Index("date"), Index("requestId")])
data class AbsenceDay(
    @PrimaryKey val id: Int = 0,
    val userId: Int = 0,
    val date: Day? = null,
    /** The absence (request) this day belongs to. */
    val requestId: Int? = null,
    val absenceTypeId: Int = 0,
    val durationHours: Float = 0f,
    /** Local begin time "HH:mm" of a part-day absence (comp time), or null. */
    val begin: String? = null,
    val isPending: Boolean = false,
) : IdProvider, Serializable {
    override fun provideId(): Int = id
}

/** An [AbsenceDay] with the colour of its absence type. */
data class AbsenceDayDetail(
    val id: Int = 0,
    val userId: Int = 0,
    val date: Day? = null,
    val requestId: Int? = null,
    val absenceTypeId: Int = 0,
    val durationHours: Float = 0f,
    val begin: String? = null,
    val isPending: Boolean = false,
    val color: Int = 0,
    val absenceTypeNameConst: String? = null,
) : IdProvider, Serializable {
    override fun provideId(): Int = id
}

/** Days on which absences may not be requested, for the whole company or some departments. */
@Entity(tableName = "absenceBans")
data class AbsenceBan(
    @PrimaryKey val id: Int = 0,
    val fromDate: Day = Day(1970, 1, 1),
    val toDate: Day = fromDate,
    val reason: String? = null,
    /** Empty or null: the ban holds for the whole company. */
    val departmentIds: List<Int>? = null,
) : IdProvider, Serializable {

    val dayInterval: DayInterval
        get() = DayInterval(fromDate, toDate)

    override fun provideId(): Int = id
}

/** A kind of absence the account offers. */
@Entity(tableName = "absenceTypes")
data class AbsenceType(
    @PrimaryKey val id: Int = 0,
    val name: String? = null,
    val nameConst: String? = null,
    val color: Int = 0,
) : IdProvider, Serializable {
    override fun provideId(): Int = id
}
