package com.fendatro.library.managers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.data.model.JsonMapper
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.TSID
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.data.model.TimetrackingDAO
import com.fendatro.library.data.model.TimetrackingRepositoryDAO
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserStatusDetail
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.CanonicalTime
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import com.fendatro.library.util.TimeZoneUtils
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Interval
import timber.log.Timber

/**
 * Timetrackings as the lists and forms use them. Changes are stored locally as dirty rows
 * (negative ids for entries the server has not seen yet) and [pushDirtyTimetrackings] sends them.
 */
@AppScope
class TimetrackingRepository @Inject constructor(
    private val timetrackingDAO: TimetrackingDAO,
    private val dao: TimetrackingRepositoryDAO,
    private val client: FendaTroClient,
    private val userRepository: UserRepository,
    private val projectsAndTasksRepository: ProjectsAndTasksRepository,
    private val logEntryRepository: LogEntryRepository,
) {

    private val pushMutex = Mutex()

    /** Held by the live timer's switches and by [pullCurrentTimetrackingIfAllowed], so a pulled answer never lands after a newer switch. */
    internal val switchMutex = Mutex()

    fun getTimetracking(id: Long): Timetracking? = timetrackingDAO.find(id)

    fun getTimetracking(id: Int): Timetracking? = timetrackingDAO.find(id.toLong())

    fun getTimetrackingDetail(id: Long): TimetrackingDetail? = timetrackingDAO.findDetail(id)

    fun getTimetrackingDetail(id: Int): TimetrackingDetail? = timetrackingDAO.findDetail(id.toLong())

    fun getTimetrackingDetailLiveData(id: Long?): LiveData<TimetrackingDetail?> =
        if (id == null) MutableLiveData(null) else timetrackingDAO.findDetailLiveData(id)

    fun getTimetrackingDetailLiveData(id: Int): LiveData<TimetrackingDetail?> = timetrackingDAO.findDetailLiveData(id.toLong())

    fun getTimetrackingsLiveData(day: Day, users: List<User>): LiveData<List<TimetrackingDetail>> =
        getTimetrackingsLiveData(DayInterval(day, day), users)

    fun getTimetrackingsLiveData(interval: DayInterval, user: User): LiveData<List<TimetrackingDetail>> =
        getTimetrackingsLiveData(interval, listOf(user))

    fun getTimetrackingsLiveData(interval: DayInterval, users: List<User>): LiveData<List<TimetrackingDetail>> =
        timetrackingDAO.findDetailsLiveData(users.map(User::id), interval.start.beginOfLocal, interval.end.plusDays(1).beginOfLocal)

    fun getUserDetailsTimetrackingsLiveData(day: Day, userId: Int): LiveData<List<TimetrackingDetail>> =
        timetrackingDAO.findDetailsLiveData(listOf(userId), day.beginOfLocal, day.plusDays(1).beginOfLocal)

    /** Entries of [users] that share time with [timetracking] (itself excluded); a running one lasts until now. */
    fun getOverlappingTimetrackings(users: List<User>, timetracking: Timetracking): List<TimetrackingDetail> {
        val start = timetracking.startTime ?: return emptyList()
        val end = timetracking.endTime ?: CanonicalTime.now()
        return timetrackingDAO.findDetails(users.map(User::id), start, end).filter { it.id != timetracking.id }
    }

    /**
     * The latest end among [users]' entries before the end of [threshold]'s minute, so a picked
     * start can snap onto an end within the same minute.
     */
    fun getMaxEndTimeBeforeThreshold(users: List<User>, threshold: DateTime): DateTime? =
        dao.findMaxEndTimeBefore(users.map(User::id), minuteStart(threshold).plusMinutes(1).millis)
            ?.let { DateTime(it, threshold.zone) }

    /** The earliest start among [users]' entries from the start of [threshold]'s minute on. */
    fun getMinStartTimeAfterThreshold(users: List<User>, threshold: DateTime): DateTime? =
        dao.findMinStartTimeFrom(users.map(User::id), minuteStart(threshold).millis)
            ?.let { DateTime(it, threshold.zone) }

    private fun minuteStart(dateTime: DateTime) = dateTime.withSecondOfMinute(0).withMillisOfSecond(0)

    /** With no entry on [day]: the span from the earliest working time to [now] (not past the day's end). */
    fun findFirstGap(day: Day, earliestWorkingTime: DateTime, now: DateTime): Interval {
        val end = minOf(now, dayEnd(day))
        val start = minOf(maxOf(earliestWorkingTime, day.beginOfLocal), end)
        return Interval(start, end)
    }

    /** The free span from the day's start up to the first entry, or null when the first entry starts the day. */
    fun findGapBeforeFirst(day: Day, entries: List<TimetrackingDetail>, now: DateTime): Interval? {
        val firstStart = entries.mapNotNull { it.startTime }.minOrNull() ?: return null
        val start = day.beginOfLocal
        val end = minOf(firstStart, now)
        return if (end.isAfter(start)) Interval(start, end) else null
    }

    /**
     * The free span after the last entry up to [now] (not past the day's end), or null when an
     * entry is still running or nothing is left.
     */
    fun findGapAfterLast(day: Day, entries: List<TimetrackingDetail>, now: DateTime): Interval? {
        if (entries.any { it.isRunning }) return null
        val lastEnd = entries.mapNotNull { it.endTime }.maxOrNull() ?: return null
        val end = minOf(now, dayEnd(day))
        return if (end.isAfter(lastEnd)) Interval(lastEnd, end) else null
    }

    /** The spans between entries that no entry covers, in order. */
    fun getGaps(entries: List<TimetrackingDetail>): List<Interval> {
        val sorted = entries.filter { it.startTime != null }.sortedBy { it.startTime }
        val gaps = mutableListOf<Interval>()
        var coveredUntil: DateTime? = null
        for (entry in sorted) {
            val start = entry.startTime!!
            val end = entry.endTime ?: maxOf(CanonicalTime.now(), start)
            val covered = coveredUntil
            if (covered != null && start.isAfter(covered)) {
                gaps += Interval(covered, start)
            }
            coveredUntil = if (covered == null || end.isAfter(covered)) end else covered
        }
        return gaps
    }

    private fun dayEnd(day: Day): DateTime = day.plusDays(1).beginOfLocal

    fun createTimetrackingForGap(user: User, start: DateTime?, end: DateTime?): Timetracking {
        val zone = TimeZoneUtils.getNumericTimeZoneId(TimeZoneUtils.getLocalTimeZone())
        return Timetracking(
            id = TSID.nextNegative(),
            userId = user.id,
            startTime = start,
            endTime = end,
            startTimeTimeZone = start?.let { zone },
            endTimeTimeZone = end?.let { zone },
        )
    }

    /** A new entry to be placed inside [target]; its times are picked within the target's. */
    fun createTimetrackingForInsertTask(target: Timetracking): Timetracking = Timetracking(
        id = TSID.nextNegative(),
        userId = target.userId,
        taskId = 0,
        startTimeTimeZone = target.startTimeTimeZone,
        endTimeTimeZone = target.endTimeTimeZone,
        isProvisional = true,
    )

    /** Like [createTimetrackingForInsertTask], on the account's break task. */
    fun createTimetrackingForInsertBreak(target: Timetracking): Timetracking =
        createTimetrackingForInsertTask(target).copy(taskId = projectsAndTasksRepository.breakTask?.id ?: 0)

    /** Stores [timetracking] as changed; the next push sends it. */
    fun saveTimetracking(timetracking: Timetracking) {
        saveTimetrackings(listOf(timetracking))
    }

    fun saveTimetrackings(timetrackings: List<Timetracking>) {
        dao.insertOrUpdate(timetrackings.map { it.copy(isDirty = true) })
    }

    /** Deletes on the server (entries it knows) and locally. */
    suspend fun deleteTimetracking(timetracking: Timetracking) {
        if (timetracking.id > 0) {
            client.deleteResources(SyncResource.TIMETRACKINGS, listOf(timetracking.id))
        }
        dao.delete(listOf(timetracking.id))
    }

    /** Returns how many entries were deleted. */
    suspend fun deleteTimetrackings(timetrackings: List<TimetrackingDetail>): Int {
        val local = timetrackings.filter { it.id <= 0 }.map { it.id }
        val remote = timetrackings.filter { it.id > 0 }.map { it.id }
        val deletedRemote = if (remote.isEmpty()) emptySet() else client.deleteResources(SyncResource.TIMETRACKINGS, remote)
        val deleted = local + deletedRemote
        dao.delete(deleted)
        return deleted.size
    }

    /**
     * Splits the entry [id] at [splitTime]: the entry ends there and a new entry on the same task
     * starts there and ends where the entry ended (or keeps running). Both are pushed.
     */
    suspend fun splitTimetracking(id: Long, splitTime: DateTime, zone: DateTimeZone) {
        val target = checkNotNull(timetrackingDAO.find(id)) { "Timetracking $id not found" }
        val start = checkNotNull(target.startTime) { "Timetracking $id has no start" }
        val end = target.endTime ?: CanonicalTime.now()
        require(splitTime.isAfter(start) && splitTime.isBefore(end)) {
            "Split time $splitTime is not inside $start..$end"
        }
        val zoneId = TimeZoneUtils.getNumericTimeZoneId(zone)
        val first = target.copy(endTime = splitTime, endTimeTimeZone = zoneId, endTypeId = 0, isDirty = true)
        val second = target.copy(
            id = TSID.nextNegative(),
            startTime = splitTime,
            startTimeTimeZone = zoneId,
            startTypeId = 0,
            lastChangeTimetrackingRequestId = null,
            isDirty = true
        )
        dao.insertOrUpdate(listOf(first, second))
        pushDirtyTimetrackings()
    }

    /**
     * Sends every dirty entry: new ones are created, known ones updated. Failures stay dirty for the
     * next push; a change the server refuses (it was reached) is noted in the log.
     */
    suspend fun pushDirtyTimetrackings() = pushMutex.withLock {
        val dirty = timetrackingDAO.findDirty()
        if (dirty.isEmpty()) return@withLock
        val (created, updated) = dirty.partition { it.id <= 0 }
        created.forEach { timetracking ->
            try {
                val stored = client.createResources(SyncResource.TIMETRACKINGS, listOf(timetracking), Timetracking::class.java)
                stored.resources.firstOrNull()?.let { dao.replace(timetracking.id, it.copy(isDirty = false)) }
            } catch (e: Exception) {
                Timber.w(e, "pushing new timetracking ${timetracking.id} failed")
                noteIfRefused(listOf(timetracking), e)
            }
        }
        if (updated.isNotEmpty()) {
            try {
                val stored = client.updateResources(SyncResource.TIMETRACKINGS, updated, Timetracking::class.java)
                dao.insertOrUpdate(stored.resources.map { it.copy(isDirty = false) })
            } catch (e: Exception) {
                Timber.w(e, "pushing ${updated.size} timetrackings failed")
                noteIfRefused(updated, e)
            }
        }
    }

    private fun noteIfRefused(timetrackings: List<Timetracking>, failure: Exception) {
        if (generateSequence<Throwable>(failure) { it.cause }.any { it is IOException }) return
        timetrackings.forEach {
            logEntryRepository.addSevere(it.userId ?: userRepository.getLoggedInUserId(), LOG_ENTITY_TYPE, it.id, failure.message)
        }
    }

    /** Whether entries changed on the device still wait to be sent. */
    fun hasDirtyTimetrackings(): Boolean = timetrackingDAO.findDirty().isNotEmpty()

    /**
     * Leaves [user] at most one running entry besides those not sent yet: synced entries that still
     * run on the device but no longer on the server are replaced by the server's copy, or dropped
     * when the server has none.
     */
    suspend fun sanitizeRunningTimetrackings(user: User) {
        switchMutex.withLock {
            if (dao.findAllRunning(user.id).size <= 1) return
            val running = pullCurrentTimetracking(user.id)
            val stale = dao.findAllRunning(user.id).filter { !it.isDirty && it.id != running?.id }
            if (stale.isEmpty()) return
            val staleIds = stale.map { it.id }
            val refreshed = client.query(SyncResource.TIMETRACKINGS.query { `in`("id", staleIds) }).items
                .map { JsonMapper.fromJson(it, Timetracking::class.java) }
            dao.insertOrUpdate(refreshed.map { it.copy(isDirty = false) })
            val gone = staleIds - refreshed.map { it.id }.toSet()
            if (gone.isNotEmpty()) dao.delete(gone)
        }
    }

    /**
     * Asks the server for the running entry of [user] when the user may read own timetrackings,
     * and stores it; a local running entry the server no longer runs is replaced by the server's copy.
     */
    suspend fun pullCurrentTimetrackingIfAllowed(user: User) {
        if (!userRepository.getUserIds(Permission.TIMETRACKINGS__READ_USERS).contains(user.id)) return
        switchMutex.withLock { pullCurrentTimetracking(user.id) }
    }

    internal suspend fun pullCurrentTimetracking(userId: Int): Timetracking? {
        val response = client.query(SyncResource.TIMETRACKINGS.query {
            eq("userId", userId)
            eq("endTime", null)
        })
        val running = response.items
            .map { JsonMapper.fromJson(it, Timetracking::class.java) }
            .filter { it.startTime != null && it.endTime == null }
            .maxByOrNull { it.startTime!! }
        val local = dao.findRunning(userId)
        if (local != null && !local.isDirty && local.id != running?.id) {
            val refreshed = client.query(SyncResource.TIMETRACKINGS.query { eq("id", local.id) }).items
                .map { JsonMapper.fromJson(it, Timetracking::class.java) }
                .firstOrNull()
            if (refreshed == null) dao.delete(listOf(local.id)) else dao.insertOrUpdate(listOf(refreshed.copy(isDirty = false)))
        }
        if (running != null && (local == null || !local.isDirty || local.id != running.id)) {
            dao.insertOrUpdate(listOf(running.copy(isDirty = false)))
        }
        return running
    }

    internal fun store(timetrackings: List<Timetracking>) {
        dao.insertOrUpdate(timetrackings.map { it.copy(isDirty = false) })
    }

    internal fun storeDirty(timetracking: Timetracking) {
        dao.insertOrUpdate(listOf(timetracking.copy(isDirty = true)))
    }

    internal fun findRunning(userId: Int): Timetracking? = dao.findRunning(userId)

    internal fun findRunningDetail(userId: Int): TimetrackingDetail? = timetrackingDAO.findRunningDetail(userId)

    internal fun findRunningDetailLiveData(userId: Int): LiveData<TimetrackingDetail?> = timetrackingDAO.findRunningDetailLiveData(userId)

    internal fun findLatestFinished(userId: Int, exceptId: Long): List<Timetracking> = dao.findLatestFinished(userId, exceptId)

    internal fun replace(oldId: Long, stored: Timetracking) = dao.replace(oldId, stored.copy(isDirty = false))

    /** Keeps the logged-in [user]'s entries and drops other users' synced ones, and old synced ones. */
    fun cleanup(user: User) {
        dao.deleteCleanOfOtherUsers(user.id)
        dao.deleteCleanEndedBefore(Day.today().minusMonths(KEEP_MONTHS).beginOfLocal.millis)
    }

    companion object {
        private const val KEEP_MONTHS = 3

        /** The [com.fendatro.library.data.model.LogEntry.entityType] of refused timetrackings. */
        const val LOG_ENTITY_TYPE = "timetracking"

        /**
         * The base for a Chronometer showing [timetracking]'s running time: the elapsed-realtime
         * clock value at which the entry started.
         */
        @JvmStatic
        fun calculateChronometerBase(timetracking: TimetrackingDetail): Long =
            calculateChronometerBase(timetracking.startTime)

        @JvmStatic
        fun calculateChronometerBase(userStatus: UserStatusDetail): Long =
            calculateChronometerBase(userStatus.timetrackingStartTime)

        @JvmStatic
        fun calculateChronometerBase(startTime: DateTime?): Long {
            val elapsed = (CanonicalTime.now().millis - (startTime?.millis ?: CanonicalTime.now().millis)).coerceAtLeast(0)
            return android.os.SystemClock.elapsedRealtime() - elapsed
        }
    }
}
