package com.fendatro.library.managers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.api.resourcequery.MultiResourceQuery
import com.fendatro.library.data.model.JsonMapper
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.exceptions.RetrofitException
import com.fendatro.library.data.model.AbsenceBan
import com.fendatro.library.data.model.AbsenceBanDAO
import com.fendatro.library.data.model.AbsenceDAO
import com.fendatro.library.data.model.AbsenceDayDAO
import com.fendatro.library.data.model.AbsenceDayDetail
import com.fendatro.library.data.model.Absence
import com.fendatro.library.data.model.AbsenceDetail
import com.fendatro.library.data.model.AbsenceManagerDAO
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserStatusAbsenceDetail
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import com.fendatro.library.util.ServerDateUtils
import javax.inject.Inject
import timber.log.Timber

/** Absences, their days and the absence bans, as stored by the sync; bans are also pulled on demand. */
@AppScope
class AbsenceManager @Inject constructor(
    private val dao: AbsenceManagerDAO,
    private val absenceDAO: AbsenceDAO,
    private val absenceDayDAO: AbsenceDayDAO,
    private val absenceBanDAO: AbsenceBanDAO,
    private val client: FendaTroClient,
    private val userRepository: UserRepository,
) {

    /** Whether [user] may read the absences of anyone else. */
    fun canSeeOtherUsersAbsences(user: User): Boolean =
        userRepository.getUserIds(Permission.ABSENCES__READ_USERS).any { it != user.id }

    fun getAbsenceBan(id: Int): AbsenceBan? = dao.findBan(id)

    /** The bans on [day] that hold for [user]: company-wide ones and those of the user's department. */
    fun getAbsenceBans(day: Day, user: User): List<AbsenceBan> =
        absenceBanDAO.findAll(day, day).filter { appliesTo(it, user) }

    fun getAbsenceBansLiveData(interval: DayInterval): LiveData<List<AbsenceBan>> =
        dao.findBansLiveData(interval.start, interval.end)

    fun getAbsenceDays(day: Day, user: User): List<AbsenceDayDetail> = absenceDayDAO.findDetails(listOf(user.id), day, day)

    fun getAbsenceDaysLiveData(interval: DayInterval, user: User): LiveData<List<AbsenceDayDetail>> =
        dao.findDayDetailsLiveData(listOf(user.id), interval.start, interval.end)

    fun getAbsenceDaysLiveData(interval: DayInterval, userIds: List<Int>): LiveData<List<AbsenceDayDetail>> =
        dao.findDayDetailsLiveData(userIds, interval.start, interval.end)

    fun getAbsences(ids: List<Int>): List<AbsenceDetail> = absenceDAO.findDetails(ids)

    /** The compensatory-time days of [users] on [day]. */
    fun getCompTimeDaysLiveData(day: Day, users: List<User>): LiveData<List<AbsenceDayDetail>> =
        dao.findDayDetailsOfTypeLiveData(users.map(User::id), day, COMP_TIME_TYPE)

    /**
     * The users' absences that are pending or granted and touch [interval], earliest first, at
     * most [limit].
     */
    fun getOpenOrGrantedAscLiveData(interval: DayInterval, users: List<User>, limit: Int): LiveData<List<AbsenceDetail>> =
        absenceDAO.findOpenOrGrantedOfUsersLiveData(
            users.map { it.id }, interval.start, interval.end,
            listOf(Absence.STATUS_PENDING, Absence.STATUS_GRANTED, Absence.STATUS_CANCELLATION_REQUESTED), limit
        )

    fun getUserStatusAbsencesLiveData(ids: List<Int>): LiveData<List<UserStatusAbsenceDetail>> =
        if (ids.isEmpty()) MutableLiveData(emptyList()) else dao.findUserStatusAbsencesLiveData(ids)

    /** Replaces the stored bans by the server's current ones. */
    suspend fun pullAbsenceBans(): List<AbsenceBan> {
        val bans = client.query(SyncResource.ABSENCE_BANS.query())
            .items.map { JsonMapper.fromJson(it, AbsenceBan::class.java) }
        dao.deleteAllBans()
        absenceBanDAO.insertOrUpdate(bans)
        return bans
    }

    /** While observed, pulls the absences of [users] that end on [from] or later and their days (their durations); true until they are stored. */
    fun pullAbsencesLiveData(users: List<User>, from: Day): LiveData<Boolean> = liveData {
        emit(true)
        try {
            val absences = SyncResource.ABSENCES.query {
                `in`("userId", users.map(User::id))
                ge("toDate", ServerDateUtils.formatServerDate(from))
            }
            val ids = client.query(absences).items.map { it.getInt("id") }
            FendaTroClient.pullAll(MultiResourceQuery(absences, SyncResource.ABSENCE_DAY.query { `in`("requestId", ids) }))
        } catch (e: RetrofitException) {
            Timber.w(e, "Absences not pulled")
        }
        emit(false)
    }

    /** Drops absences, days and bans that ended more than a year ago. */
    fun cleanup(user: User) {
        val before = Day.today().minusMonths(KEEP_MONTHS)
        dao.deleteDaysBefore(before)
        dao.deleteAbsencesBefore(before)
        dao.deleteBansBefore(before)
    }

    private fun appliesTo(ban: AbsenceBan, user: User): Boolean =
        ban.departmentIds.isNullOrEmpty() || user.departmentId in ban.departmentIds

    companion object {
        /** The built-in name key of the compensatory-time absence type. */
        const val COMP_TIME_TYPE = "COMP_TIME"
        private const val KEEP_MONTHS = 13
    }
}
