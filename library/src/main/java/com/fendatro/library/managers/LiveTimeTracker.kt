/*
 * Runs the logged-in user's live timer, and the timers of other users directly on the server
 * through the Online methods. A start or stop of the own timer holds the repository's switch mutex
 * while it builds the entry with a negative temporary id, checks the start rules and pushes dirty
 * entries. It then hands the running entry's end and the new entry to switch. switch writes both
 * to the server, or stores them as dirty offline live trackings when the failure's cause chain
 * contains an IOException. Each method that takes a callback reports started first and finished
 * last, with succeeded or failed between unless the coroutine is cancelled.
 */
package com.fendatro.library.managers

import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.data.model.JsonMapper
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.TSID
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.toTimetracking
import com.fendatro.library.exceptions.StartTimetrackingException
import com.fendatro.library.location.LocationTracker
import com.fendatro.library.util.CanonicalTime
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.TimeZoneUtils
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.withLock
import org.joda.time.DateTime
import timber.log.Timber

/**
 * The logged-in user's live timer: start, stop and switch tasks, breaks and the previous work
 * task, by hand or per NFC. A switch goes to the server when it can be reached; without a
 * connection it is stored on the device as an offline live tracking and pushed later.
 * A start the rules forbid fails with [StartTimetrackingException].
 */
@AppScope
class LiveTimeTracker @Inject constructor(
    private val context: Context,
    private val client: FendaTroClient,
    private val userRepository: UserRepository,
    private val timetrackingRepository: TimetrackingRepository,
    private val projectsAndTasksRepository: ProjectsAndTasksRepository,
    private val geofenceRepository: GeofenceRepository,
    private val locationTracker: LocationTracker,
    private val configuration: Configuration,
    private val userStatusRepository: UserStatusRepository,
) {

    /**
     * The type every switching method here reports to, through the started, succeeded, failed and
     * finished hooks it takes from SwitchTaskCallbackBase.
     */
    interface SwitchTaskCallback : SwitchTaskCallbackBase

    /**
     * The repository's mutex, so starts and stops here run one at a time with any other work that
     * locks it.
     */
    private val switchMutex = timetrackingRepository.switchMutex
    /**
     * One LiveData per user id, so repeated requests share a single query.
     */
    private val runningLiveData = HashMap<Int, LiveData<TimetrackingDetail?>>()

    /**
     * Read from the repository on each access; null when nobody is logged in or nothing runs.
     */
    val currentTimetracking: TimetrackingDetail?
        @JvmName("currentTimetrackingValue") get() = userRepository.loggedInUser?.let { timetrackingRepository.findRunningDetail(it.id) }

    /**
     * Gives the same value as the property, whose getter is renamed on the JVM so that this method
     * can carry the plain getter name.
     */
    fun getCurrentTimetracking(): TimetrackingDetail? = currentTimetracking

    /**
     * The cast only changes the declared type; the value is still null while nothing runs.
     */
    @Suppress("UNCHECKED_CAST")
    val currentTimetrackingLiveData: LiveData<TimetrackingDetail>
        get() = getCurrentTimetrackingLiveData(userRepository.getLoggedInUserId()) as LiveData<TimetrackingDetail>

    /**
     * getOrPut returns the same instance for a user on every call, and the lock keeps the map
     * consistent across threads.
     */
    @Synchronized
    fun getCurrentTimetrackingLiveData(userId: Int): LiveData<TimetrackingDetail?> =
        runningLiveData.getOrPut(userId) { timetrackingRepository.findRunningDetailLiveData(userId) }

    val currentlyRunningTask: Node?
        @JvmName("currentlyRunningTaskValue") get() = currentTimetracking?.let { projectsAndTasksRepository.getTask(it.taskId) }

    fun getCurrentlyRunningTask(): Node? = currentlyRunningTask

    /**
     * The task is looked up again each time the running entry changes; null while nothing runs.
     */
    val currentlyRunningTaskLiveData: LiveData<Node?>
        get() = getCurrentTimetrackingLiveData(userRepository.getLoggedInUserId()).map { running ->
            running?.let { projectsAndTasksRepository.getTask(it.taskId) }
        }

    /** The account's break task, when there is one the user can start. */
    val breakTask: Node?
        get() = projectsAndTasksRepository.breakTask

    val isOnBreak: Boolean
        /**
         * No running entry gives false.
         */
        @JvmName("isOnBreakValue") get() = currentTimetracking?.isBreakTask == true

    fun isOnBreak(): Boolean = isOnBreak

    /** The last startable work task (no break, no non-working task) other than the running one. */
    val previousWorkTask: Node?
        get() {
            // A missing running entry passes id 0 to the repository.
            val user = userRepository.loggedInUser ?: return null
            val running = currentTimetracking
            // Example: running task 5, latest finished tasks 5, 7 (a break) and 9 give task 9 if
            // it can be started.
            return timetrackingRepository.findLatestFinished(user.id, running?.id ?: 0)
                .asSequence()
                .filter { it.taskId != running?.taskId }
                .mapNotNull { projectsAndTasksRepository.getTask(it.taskId) }
                .firstOrNull { it.isStartable && !it.isBreak && !it.isNonworking && !it.isPaidNonWorking }
        }

    /**
     * A null task is never running.
     */
    fun isRunning(task: Node?): Boolean = task != null && currentTimetracking?.taskId == task.id

    /**
     * Whether the location is available where it is needed: starting a geofenced task, or stopping
     * (null [task]) while a geofenced task runs.
     */
    fun hasNeededLocationAccess(task: Node?): Boolean {
        // Without geofences nothing depends on the location.
        if (!configuration.isGeofencesEnabled) return true
        // A null task means a stop, so the running task decides; with neither, no location is
        // needed.
        val relevant = task ?: currentlyRunningTask ?: return true
        // Example: a geofenced task without fine or coarse permission gives false.
        return !geofenceRepository.isGeofenced(relevant) || LocationTracker.hasLocationAccess(context)
    }

    /** NFC tags can start open tasks and stop a running one when the account allows NFC. */
    fun canStartStopTaskPerNfc(task: Node?): Boolean {
        if (!configuration.isNfcAllowed) return false
        // A null task stands for a stop, which needs a running entry.
        return if (task == null) currentTimetracking != null else task.isStartable
    }

    suspend fun startTask(task: Node, callback: SwitchTaskCallback): Boolean =
        startTimetracking(Timetracking(taskId = task.id), callback, START_TYPE_APP)

    suspend fun startTaskPerNfc(task: Node, callback: SwitchTaskCallback): Boolean =
        startTimetracking(Timetracking(taskId = task.id), callback, START_TYPE_NFC)

    suspend fun startBreakTask(callback: SwitchTaskCallback): Boolean {
        // A refusal reports the full callback sequence without taking the lock.
        val task = breakTask ?: return fail(callback, IllegalStateException("No break task available"))
        return startTask(task, callback)
    }

    /** Returns whether the previous work task runs now. */
    suspend fun startPreviousWorkTask(callback: SwitchTaskCallback): Boolean {
        val task = previousWorkTask ?: return fail(callback, IllegalStateException("No previous work task"))
        return startTask(task, callback)
    }

    /** Runs a start again that failed, e.g. outside the geofences before the location was corrected. */
    suspend fun retryStartTimetracking(timetracking: Timetracking, callback: SwitchTaskCallback): Boolean =
        startTimetracking(timetracking.copy(id = 0, startTime = null, endTime = null), callback, timetracking.startTypeId)

    /**
     * The app start type applies only when the timetracking carries no start type of its own.
     */
    suspend fun startTimetracking(timetracking: Timetracking, callback: SwitchTaskCallback): Boolean =
        startTimetracking(timetracking, callback, START_TYPE_APP)

    suspend fun stopRunningTask(callback: SwitchTaskCallback): Boolean = stop(callback, START_TYPE_APP)

    suspend fun stopRunningTaskPerNfc(callback: SwitchTaskCallback): Boolean = stop(callback, START_TYPE_NFC)

    /** Stops [user]'s timer; the logged-in user's goes through the live timer. */
    suspend fun stopTimetracking(user: User, callback: SwitchTaskCallback): Boolean =
        if (user.id == userRepository.getLoggedInUserId()) stop(callback, START_TYPE_APP)
        else {
            // Another user's timer is stopped directly on the server, outside the switch mutex and
            // the offline fallback.
            callback.onSwitchTaskStarted()
            try {
                callback.onSwitchTaskSucceeded(stopTimetrackingOnline(user))
                true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                callback.onSwitchTaskFailed(e)
                false
            } finally {
                callback.onSwitchTaskFinished()
            }
        }

    /** Starts [timetracking] for another [user] on the server (ending the user's running one there); the statuses follow. */
    suspend fun startTimetrackingOnline(user: User, timetracking: Timetracking): Timetracking {
        val task = projectsAndTasksRepository.getTask(timetracking.taskId)
        // The device's position says nothing about the other user, so no geofence check is made.
        checkStartAllowed(task, timetracking, checkLocation = false)
        val start = timetracking.startTime ?: CanonicalTime.now()
        val zone = localZoneId()
        val running = findRunningOnServer(user.id)
        // The running server entry ends at the new start, so the two entries meet without a gap or
        // an overlap.
        if (running != null) {
            val ended = client.updateResources(
                SyncResource.TIMETRACKINGS, listOf(running.copy(endTime = start, endTimeTimeZone = zone)), Timetracking::class.java
            )
            timetrackingRepository.store(ended.resources)
        }
        // Created with id 0 and not dirty, so it is stored as the server returns it.
        val created = client.createResources(
            SyncResource.TIMETRACKINGS,
            listOf(timetracking.copy(id = 0, userId = user.id, startTime = start, startTimeTimeZone = zone, endTime = null, isDirty = false)),
            Timetracking::class.java
        ).resources.first()
        timetrackingRepository.store(listOf(created))
        // The user statuses shown elsewhere are loaded again after the change.
        userStatusRepository.reload()
        return created
    }

    /** Ends [user]'s running timetracking on the server, the statuses follow; null when none runs. */
    suspend fun stopTimetrackingOnline(user: User): Timetracking? {
        // When nothing runs on the server, nothing is sent and the statuses are not reloaded.
        val running = findRunningOnServer(user.id) ?: return null
        val stopped = client.updateResources(
            SyncResource.TIMETRACKINGS,
            listOf(running.copy(endTime = CanonicalTime.now(), endTimeTimeZone = localZoneId())),
            Timetracking::class.java
        ).resources.first()
        timetrackingRepository.store(listOf(stopped))
        userStatusRepository.reload()
        return stopped
    }

    private suspend fun startTimetracking(timetracking: Timetracking, callback: SwitchTaskCallback, startTypeId: Int): Boolean {
        callback.onSwitchTaskStarted()
        try {
            val started = switchMutex.withLock {
                val user = userRepository.requireLoggedInUser()
                val task = projectsAndTasksRepository.getTask(timetracking.taskId)
                // A given start time is kept; otherwise the entry starts now.
                val start = timetracking.startTime ?: CanonicalTime.now()
                val zone = localZoneId()
                // The negative id marks an entry the server has not seen; switch later replaces it
                // by the server's copy.
                val pending = timetracking.copy(
                    id = TSID.nextNegative(),
                    userId = user.id,
                    startTime = start,
                    startTimeTimeZone = zone,
                    endTime = null,
                    endTimeTimeZone = null,
                    startTypeId = if (timetracking.startTypeId != 0) timetracking.startTypeId else startTypeId,
                )
                // The rules run before anything is pushed or ended, so a refused start leaves the
                // current timer untouched.
                checkStartAllowed(task, pending, checkLocation = true)
                // sent first, so a running entry started offline is ended under its server id
                timetrackingRepository.pushDirtyTimetrackings()
                val running = timetrackingRepository.findRunning(user.id)
                // The end type is the method's start type, not the one carried by the new entry.
                val ended = running?.copy(endTime = start, endTimeTimeZone = zone, endTypeId = startTypeId)
                switch(ended, pending)
            }
            callback.onSwitchTaskSucceeded(started)
            return true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "starting a timetracking failed")
            callback.onSwitchTaskFailed(e)
            return false
        } finally {
            callback.onSwitchTaskFinished()
        }
    }

    private suspend fun stop(callback: SwitchTaskCallback, endTypeId: Int): Boolean {
        callback.onSwitchTaskStarted()
        try {
            val stopped = switchMutex.withLock {
                val user = userRepository.requireLoggedInUser()
                timetrackingRepository.pushDirtyTimetrackings()
                // When no entry runs on the device, the server's running entry is fetched before
                // the stop fails.
                val running = timetrackingRepository.findRunning(user.id)
                    ?: timetrackingRepository.pullCurrentTimetracking(user.id)
                    ?: throw IllegalStateException("No timetracking is running")
                // The end never lies before the start: a start of 10:05 with a clock showing 10:03
                // ends at 10:05.
                val ended = running.copy(endTime = maxOf(CanonicalTime.now(), running.startTime!!), endTimeTimeZone = localZoneId(), endTypeId = endTypeId)
                switch(ended, null)
                // The stored copy carries the server's id after an online stop; offline, the ended
                // entry itself is returned.
                timetrackingRepository.getTimetracking(ended.id) ?: ended
            }
            callback.onSwitchTaskSucceeded(stopped)
            return true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "stopping the timetracking failed")
            callback.onSwitchTaskFailed(e)
            return false
        } finally {
            callback.onSwitchTaskFinished()
        }
    }

    /**
     * Ends [ended] and starts [started] on the server; when the server cannot be reached both are
     * kept on the device as dirty offline live trackings. Returns the started (or else the ended)
     * timetracking as stored.
     */
    private suspend fun switch(ended: Timetracking?, started: Timetracking?): Timetracking? {
        // Set once the end reached the server, so the offline branch does not store that end a
        // second time.
        var endedStored: Timetracking? = null
        try {
            if (ended != null) {
                // A positive id belongs to a server entry that is updated; otherwise the whole
                // entry is created and replaces the local one.
                endedStored = if (ended.id > 0) {
                    client.updateResources(SyncResource.TIMETRACKINGS, listOf(ended), Timetracking::class.java).resources.first()
                        .also { timetrackingRepository.store(listOf(it)) }
                } else {
                    // never reached the server: send it whole now
                    client.createResources(SyncResource.TIMETRACKINGS, listOf(ended), Timetracking::class.java).resources.first()
                        .also { timetrackingRepository.replace(ended.id, it) }
                }
            }
            if (started == null) return endedStored
            val created = client.createResources(SyncResource.TIMETRACKINGS, listOf(started), Timetracking::class.java).resources.first()
            // The temporary negative id on the device is replaced by the server's entry.
            timetrackingRepository.replace(started.id, created)
            return created
        } catch (e: Exception) {
            // Other errors reach the caller's catch and are reported as a failure.
            if (!isOffline(e)) throw e
            Timber.i(e, "server not reachable, switching offline")
            // Example: the end was stored online but creating the new entry timed out, so only the
            // new entry is kept as dirty.
            if (endedStored == null) ended?.let { timetrackingRepository.storeDirty(it.copy(isOfflineLiveTracking = true)) }
            started?.let { timetrackingRepository.storeDirty(it.copy(isOfflineLiveTracking = true)) }
            return started ?: ended
        }
    }

    /**
     * The whole cause chain is searched, so a wrapped socket timeout also counts as offline.
     */
    private fun isOffline(e: Throwable): Boolean =
        generateSequence(e) { it.cause }.any { it is IOException }

    /**
     * The rules that refuse a start: no such task, a project, a closed task, a task not open for
     * live tracking, and (for the device's user) a geofenced task away from its geofences.
     */
    private suspend fun checkStartAllowed(task: Node?, timetracking: Timetracking, checkLocation: Boolean) {
        // The first rule that matches decides the message; a closed task is reported before a
        // non-task.
        when {
            task == null -> throw StartTimetrackingException(timetracking, message = "Task ${timetracking.taskId} not found")
            task.isClosed -> throw StartTimetrackingException(timetracking, isTaskClosed = true)
            !task.isTask -> throw StartTimetrackingException(timetracking, message = "Node ${task.id} is not a task")
            !task.isLiveTrackable -> throw StartTimetrackingException(timetracking, message = "Task ${task.id} cannot be tracked live")
        }
        // Only starts on this device check the position, and only for tasks with their own or
        // inherited geofences.
        if (checkLocation && configuration.isGeofencesEnabled && geofenceRepository.isGeofenced(task!!)) {
            // This may be a cached, older fix; the refusal carries the timetracking so that a
            // start can be retried after a fresh fix.
            val location = locationTracker.getLastLocation()
            // Without any known position, the device counts as outside.
            val inside = location != null && geofenceRepository.getAffectingGeofences(task).any { geofence ->
                val distance = FloatArray(1)
                Location.distanceBetween(location.latitude, location.longitude, geofence.geoLat, geofence.geoLong, distance)
                // The distance is in metres; a position exactly on the radius counts as inside.
                distance[0] <= geofence.radius
            }
            if (!inside) {
                throw StartTimetrackingException(timetracking, isOutsideGeofences = true)
            }
        }
    }

    /**
     * Open entries are filtered again on the device, and the latest start wins when several
     * remain.
     */
    private suspend fun findRunningOnServer(userId: Int): Timetracking? =
        client.query(SyncResource.TIMETRACKINGS.query {
            eq("userId", userId)
            eq("endTime", null)
        }).items
            .map { JsonMapper.fromJson(it, Timetracking::class.java) }
            .filter { it.startTime != null && it.endTime == null }
            .maxByOrNull { it.startTime!! }

    /**
     * The local zone as a numeric id, stored next to each start and end time.
     */
    private fun localZoneId(): String = TimeZoneUtils.getNumericTimeZoneId(TimeZoneUtils.getLocalTimeZone())

    /**
     * Reports a refusal with the same started, failed and finished sequence as a real switch.
     */
    private fun fail(callback: SwitchTaskCallback, throwable: Throwable): Boolean {
        callback.onSwitchTaskStarted()
        callback.onSwitchTaskFailed(throwable)
        callback.onSwitchTaskFinished()
        return false
    }

    /**
     * These values serve both as start type and as end type.
     */
    companion object {
        /** How a start or stop was made, as the timetracking's start/end type. */
        const val START_TYPE_APP = 1
        const val START_TYPE_NFC = 2
    }
}
