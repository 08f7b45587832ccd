package com.fendatro.appbase

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.fendatro.appbase.utils.AppBaseNotifier
import com.fendatro.commons.appbase.R
import com.fendatro.library.managers.Translator
import com.fendatro.library.util.LibraryPrefs
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Finishes an update of the app once: refreshes the translations with the new version, then
 * tells the application.
 */
abstract class BaseUpdateCompletionWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    @Inject
    lateinit var libraryPrefs: LibraryPrefs

    @Inject
    lateinit var translator: Translator

    @Inject
    lateinit var launchIntent: Intent

    @Inject
    lateinit var appBaseNotifier: AppBaseNotifier

    override suspend fun doWork(): Result {
        return try {
            performUpdateCompletion()
            val app = applicationContext as AbstractFendaTroApplication
            withContext(Dispatchers.Main) { app.onUpdateComplete() }
            Result.success()
        } catch (e: Exception) {
            Timber.e(e, "Completing the update failed")
            Result.retry()
        }
    }

    open suspend fun performUpdateCompletion() {
        // Without a logged-in user there is nothing stored to bring up to date.
        if (libraryPrefs.currentlyLoggedInUserId == null) return
        translator.pullTranslationsAndLanguages()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val contentIntent = PendingIntent.getActivity(
            applicationContext, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        return appBaseNotifier.buildForegroundInfo(
            NOTIFICATION_ID,
            applicationContext.getString(R.string.appbase_updatecompletion_message),
            contentIntent
        )
    }

    companion object {
        private const val NOTIFICATION_ID = 3002
    }
}
