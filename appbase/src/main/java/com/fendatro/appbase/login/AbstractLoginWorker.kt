package com.fendatro.appbase.login

import android.content.Context
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.fendatro.appbase.AbstractFendaTroApplication
import com.fendatro.appbase.AppBasePrefs
import com.fendatro.appbase.utils.AppBaseNotifier
import com.fendatro.commons.appbase.R
import com.fendatro.library.api.sync.AbstractSyncScheduler
import com.fendatro.library.api.sync.AbstractSyncWorker
import com.fendatro.library.api.sync.SyncResult
import com.fendatro.library.data.model.User
import com.fendatro.library.managers.LoginManager.LoginException
import com.fendatro.library.managers.LoginManager
import com.fendatro.library.managers.TimeZoneRepository
import com.fendatro.library.managers.UserDefinedFieldRepository
import javax.inject.Inject
import timber.log.Timber

/**
 * Logs in with the account, username and password of its input data and runs the app's first
 * sync. A failure ends with [KEY_ERROR_MESSAGE] in the output data and leaves nobody logged in.
 */
abstract class AbstractLoginWorker(context: Context, workerParams: WorkerParameters) :
    AbstractSyncWorker(context, workerParams) {

    @Inject
    lateinit var app: AbstractFendaTroApplication

    @Inject
    lateinit var loginManager: LoginManager

    @Inject
    lateinit var appBaseNotifier: AppBaseNotifier

    @Inject
    lateinit var appBasePrefs: AppBasePrefs

    @Inject
    lateinit var userDefinedFieldRepository: UserDefinedFieldRepository

    @Inject
    lateinit var timeZoneRepository: TimeZoneRepository

    override val workerName: String = AbstractSyncScheduler.LOGIN_WORK_NAME

    /**
     * Fills the database for the freshly logged-in [user].
     */
    abstract suspend fun initialSync(user: User)

    override suspend fun doWork(): Result {
        val account = inputData.getString(KEY_ACCOUNT)
        val username = inputData.getString(KEY_USERNAME)
        val password = inputData.getString(KEY_PASSWORD)
        if (account.isNullOrEmpty() || username.isNullOrEmpty() || password.isNullOrEmpty()) {
            return failure(app.getString(R.string.appbase_login_credentialsmissing_error), false)
        }

        val user = try {
            loginManager.login(account, username, password)
        } catch (e: LoginException) {
            Timber.i("Login refused: ${e.message}")
            return failure(e.message ?: app.getString(R.string.appbase_login_failed_error), e.isWrongCredentials)
        } catch (e: Exception) {
            Timber.w(e, "Login failed")
            return failure(app.translationUtil.buildErrorMessage(e), false)
        }

        return try {
            initialSync(user)
            notifySyncFinished(SyncResult(), hasUnsyncedData = false)
            syncScheduler.schedulePeriodicSync()
            Result.success()
        } catch (e: Exception) {
            // A half-filled database is no usable session: the login is undone.
            Timber.w(e, "Initial sync after login failed")
            loginManager.logout()
            failure(app.translationUtil.buildErrorMessage(e), false)
        }
    }

    private fun failure(message: String, wrongCredentials: Boolean) = Result.failure(
        workDataOf(KEY_ERROR_MESSAGE to message, KEY_WRONG_CREDENTIALS to wrongCredentials)
    )

    override suspend fun getForegroundInfo(): ForegroundInfo =
        appBaseNotifier.buildForegroundInfo(NOTIFICATION_ID, app.getString(R.string.appbase_login_progress_message))

    companion object {
        const val KEY_ACCOUNT = "account"
        const val KEY_USERNAME = "username"
        const val KEY_PASSWORD = "password"
        const val KEY_ERROR_MESSAGE = "errorMessage"
        const val KEY_WRONG_CREDENTIALS = "wrongCredentials"

        private const val NOTIFICATION_ID = 3003
    }
}
