package com.fendatro.library.managers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.data.model.JsonMapper
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.Absence
import com.fendatro.library.data.model.AbsenceDAO
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserStatus
import com.fendatro.library.data.model.UserStatusDAO
import com.fendatro.library.data.model.UserStatusDetail
import com.fendatro.library.mvvm.LiveEvent
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * The users' live statuses for the status overview and team tracking, pulled from the server:
 * in the background when they are stale ([refreshIfNeeded]) or all anew ([reload]).
 */
@AppScope
class UserStatusRepository @Inject constructor(
    private val userStatusDAO: UserStatusDAO,
    private val absenceDAO: AbsenceDAO,
    private val client: FendaTroClient,
) {

    enum class PullingState { IDLE, REFRESH, RELOAD }

    private val _pullingState = MutableLiveData(PullingState.IDLE)
    val pullingState: LiveData<PullingState> get() = _pullingState

    /** A failed pull, once per failure. */
    val pullingFailure = LiveEvent<Throwable>()

    private val pullMutex = Mutex()

    @Volatile
    private var lastPulledMillis = 0L

    fun getUserStatusesLiveData(filter: UserStatusDAO.Filter): LiveData<List<UserStatusDetail>> = userStatusDAO.findAllLiveData(filter)

    /** The user's status; emits null while none is stored. */
    @Suppress("UNCHECKED_CAST")
    fun getUserStatusLiveData(userId: Int): LiveData<UserStatusDetail> =
        userStatusDAO.findDetailLiveData(userId) as LiveData<UserStatusDetail>

    /** How many of the users the filter shows break the core time or their maximum time. */
    fun getViolationsCount(filter: UserStatusDAO.Filter?): Int =
        userStatusDAO.findAll(filter ?: UserStatusDAO.Filter()).count { it.isCoreTimeViolation || it.isMaxTimeExceeded }

    /** Pulls the statuses in the background when the last pull is older than [MAX_AGE_MILLIS]. */
    suspend fun refreshIfNeeded() {
        if (System.currentTimeMillis() - lastPulledMillis < MAX_AGE_MILLIS) return
        pull(PullingState.REFRESH)
    }

    /** Pulls every status anew, dropping those the server no longer reports. */
    suspend fun reload() {
        pull(PullingState.RELOAD)
    }

    private suspend fun pull(state: PullingState) = pullMutex.withLock {
        _pullingState.postValue(state)
        try {
            val response = client.query(SyncResource.USERSTATUS.query {
                nestedEntities(*UserStatus.NESTED_ENTITIES)
                execNestingIfNotNull("currentAbsenceIds")
            })
            val statuses = response.items.map { JsonMapper.fromJson(it, UserStatus::class.java) }
            val absences = response.included[SyncResource.ABSENCES.resourceName].orEmpty()
                .map { JsonMapper.fromJson(it, Absence::class.java) }
            absenceDAO.insertOrUpdate(absences)
            if (state == PullingState.RELOAD) {
                userStatusDAO.deleteAllNotHavingUserId(statuses.map { it.userId })
            }
            userStatusDAO.insertOrUpdate(statuses)
            lastPulledMillis = System.currentTimeMillis()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "pulling user statuses failed")
            pullingFailure.postEventValue(e)
        } finally {
            _pullingState.postValue(PullingState.IDLE)
        }
    }

    /** Keeps only the logged-in [user]'s status; the others are pulled again when shown. */
    fun cleanup(user: User) {
        userStatusDAO.deleteAllNotHavingUserId(listOf(user.id))
        lastPulledMillis = 0L
    }

    /** Drops every stored status, e.g. when the users one may see changed; the next refresh pulls them. */
    fun clear() {
        userStatusDAO.deleteAll()
        lastPulledMillis = 0L
    }

    companion object {
        private const val MAX_AGE_MILLIS = 60_000L
    }
}
