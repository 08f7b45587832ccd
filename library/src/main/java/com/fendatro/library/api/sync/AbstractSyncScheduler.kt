package com.fendatro.library.api.sync

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.fendatro.library.managers.LogEntryRepository
import com.fendatro.library.managers.SyncObjectRepository
import com.fendatro.library.managers.TimetrackingRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.network.NetworkManager
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.LibraryPrefs
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Starts the app's sync workers through WorkManager and publishes how each run ended.
 */
abstract class AbstractSyncScheduler(context: Context) {

    @Inject
    lateinit var networkObserver: NetworkManager

    @Inject
    lateinit var syncObjectRepository: SyncObjectRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var libraryPrefs: LibraryPrefs

    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var logEntryRepository: LogEntryRepository

    @Inject
    lateinit var timetrackingRepository: TimetrackingRepository

    private val appContext: Context = context.applicationContext

    abstract val loginWorkerClass: Class<out ListenableWorker>
    abstract val mainSyncWorkerClass: Class<out ListenableWorker>

    private val _syncResult = MutableLiveData<SyncResult>()

    /** The result of the last finished sync run, of any worker. */
    val syncResult: LiveData<SyncResult>
        get() = _syncResult

    private val networkConstraints: Constraints
        get() = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

    /** Runs the main sync as soon as the network allows; a run already waiting or running is kept. */
    fun triggerSync() {
        val request = OneTimeWorkRequest.Builder(mainSyncWorkerClass)
            .setConstraints(networkConstraints)
            .build()
        WorkManager.getInstance(appContext).enqueueUniqueWork(MAIN_SYNC_WORK_NAME, ExistingWorkPolicy.KEEP, request)
    }

    /** Runs the main sync every [PERIODIC_SYNC_MINUTES] minutes while the network allows. */
    fun schedulePeriodicSync() {
        val request = PeriodicWorkRequest.Builder(mainSyncWorkerClass, PERIODIC_SYNC_MINUTES, TimeUnit.MINUTES)
            .setConstraints(networkConstraints)
            .build()
        WorkManager.getInstance(appContext)
            .enqueueUniquePeriodicWork(PERIODIC_SYNC_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    /**
     * The extended sync's housekeeping: forgets finished work, drops the timetrackings the device
     * no longer needs and lets the next sync fetch the timetrackings its queries cover afresh.
     */
    fun cleanup() {
        WorkManager.getInstance(appContext).pruneWork()
        val user = userRepository.loggedInUser ?: return
        timetrackingRepository.cleanup(user)
        syncObjectRepository.resetLatestSyncMillis(setOf(SyncResource.TIMETRACKINGS))
    }

    fun postSyncResult(result: SyncResult) {
        _syncResult.postValue(result)
    }

    companion object {
        const val MAIN_SYNC_WORK_NAME = "main-sync"
        const val PERIODIC_SYNC_WORK_NAME = "periodic-main-sync"
        const val LOGIN_WORK_NAME = "login"
        const val PERIODIC_SYNC_MINUTES = 15L
    }
}
