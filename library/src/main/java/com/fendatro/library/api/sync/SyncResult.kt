package com.fendatro.library.api.sync

import com.fendatro.library.data.model.LogEntry

/**
 * The outcome of one sync run: the failures of its steps (each step runs even when an earlier one
 * failed). A run without failures is done.
 */
class SyncResult(val failures: List<Throwable> = emptyList()) {

    /** The worker that ran the sync; set when the run reports its end. */
    var workerName: String? = null

    /** The device held changes not yet sent when the run began; set when the run reports its end. */
    var hadUnsyncedData: Boolean = false

    /** The log entries written for this run's failures. */
    var errorLogs: List<LogEntry> = emptyList()

    @get:JvmName("getIsDone")
    val isDone: Boolean
        get() = failures.isEmpty()

    fun isDone(): Boolean = isDone

    val syncState: SyncState
        get() = SyncState.of(this)
}
