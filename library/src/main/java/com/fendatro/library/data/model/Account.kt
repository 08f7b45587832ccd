package com.fendatro.library.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fendatro.library.util.CanonicalTime
import com.fendatro.library.util.Day
import org.joda.time.DateTime
import java.io.Serializable

/**
 * The company account: its name, its settings and booked features (by key, as text) and, for a
 * trial account, when the trial ends. The trial state is always computed from [trialEnd] and the
 * current (server-corrected) time.
 */
@Entity(tableName = "accounts")
data class Account(
    @PrimaryKey val id: Int = 0,
    val name: String? = null,
    val isTrial: Boolean = false,
    val trialEnd: DateTime? = null,
    val settings: Map<String, String?>? = null,
) : IdProvider, Serializable {

    /** A trial account whose trial has not ended yet. */
    val isActiveTrialAccount: Boolean
        get() = isTrial && trialEnd != null && trialEnd.isAfter(CanonicalTime.now())

    /** Still a trial account, not activated as a booked one. */
    val isNotActivated: Boolean
        get() = isTrial

    /** The last day of the trial, for a trial account. */
    val demoAccountUntil: Day?
        get() = if (isTrial) trialEnd?.let { Day(it.withZone(org.joda.time.DateTimeZone.getDefault())) } else null

    /** A trial account whose trial has ended (a trial without an end counts as ended). */
    fun isExpiredTrialAccount(): Boolean = isTrial && (trialEnd == null || !trialEnd.isAfter(CanonicalTime.now()))

    fun getSetting(key: String): String? = settings?.get(key)

    override fun provideId(): Int = id
}
