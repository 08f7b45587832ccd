package com.fendatro.library.api.sync

import com.fendatro.library.exceptions.RetrofitException
import java.io.IOException

/**
 * How the last sync went, as the app shows it: the server could not be reached, or it was reached
 * but a step failed.
 */
data class SyncState(
    val hasNetworkIssues: Boolean,
    val hasSyncIssues: Boolean
) {
    companion object {
        fun of(result: SyncResult): SyncState {
            val networkFailures = result.failures.filter(::isNetworkFailure)
            return SyncState(
                hasNetworkIssues = networkFailures.isNotEmpty(),
                hasSyncIssues = result.failures.size > networkFailures.size
            )
        }

        private fun isNetworkFailure(throwable: Throwable): Boolean =
            throwable is IOException || (throwable is RetrofitException && throwable.cause is IOException)
    }
}
