package com.fendatro.library.api.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.fendatro.library.api.FendaTroClient
import dagger.Lazy
import javax.inject.Inject

/**
 * A worker that syncs with the server; it reports the end of each run through the scheduler.
 */
abstract class AbstractSyncWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    @Inject
    lateinit var syncScheduler: AbstractSyncScheduler

    @Inject
    lateinit var fendaTroClient: Lazy<FendaTroClient>

    /** Names the worker in the results it reports. */
    abstract val workerName: String

    suspend fun pullDelta(helper: AbstractDeltaSyncHelper) = FendaTroClient.pullDelta(helper)

    suspend fun pullServerTime() {
        fendaTroClient.get().pullServerTime()
    }

    /**
     * Publishes [result] as this worker's; [hasUnsyncedData] says whether the device held changes
     * not yet sent when the run began.
     */
    fun notifySyncFinished(result: SyncResult, hasUnsyncedData: Boolean) {
        result.workerName = workerName
        result.hadUnsyncedData = hasUnsyncedData
        syncScheduler.postSyncResult(result)
    }
}
