/*
 * WorkManager worker that first runs the base update-completion steps and then runs the app
 * migrator, which is injected when the worker is constructed.
 */
package com.fendatro

import android.content.Context
import androidx.work.WorkerParameters
import com.fendatro.appbase.BaseUpdateCompletionWorker
import javax.inject.Inject

class UpdateCompletionWorker(context: Context, workerParams: WorkerParameters) : BaseUpdateCompletionWorker(context, workerParams) {

    @Inject lateinit var appMigrator: AppMigrator

    init {
        App.appComponent.inject(this@UpdateCompletionWorker)
    }

    override suspend fun performUpdateCompletion() {
        // The base steps finish before migration starts, because migrateIfNeeded is called only
        // after this suspend call returns.
        super.performUpdateCompletion()

        appMigrator.migrateIfNeeded()
    }

}
