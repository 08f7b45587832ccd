package com.fendatro.appbase.login

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.fendatro.appbase.AbstractFendaTroActivity
import com.fendatro.appbase.AbstractFendaTroApplication
import com.fendatro.appbase.utils.onClick
import com.fendatro.commons.appbase.R
import com.fendatro.library.api.sync.AbstractSyncScheduler
import java.util.UUID

/**
 * Asks for account, username and password and runs the app's login worker with them. On success
 * the app's launch screen opens; a refusal is shown as the server worded it.
 */
open class LoginActivity : AbstractFendaTroActivity() {

    private lateinit var accountField: EditText
    private lateinit var usernameField: EditText
    private lateinit var passwordField: EditText
    private lateinit var errorView: TextView

    private var loginWorkId: UUID? = null

    private val app: AbstractFendaTroApplication
        get() = application as AbstractFendaTroApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        accountField = findViewById(R.id.login_account)
        usernameField = findViewById(R.id.login_username)
        passwordField = findViewById(R.id.login_password)
        errorView = findViewById(R.id.login_error)
        findViewById<Button>(R.id.bt_login).onClick { login() }

        val restoredWorkId = savedInstanceState?.getString(KEY_WORK_ID)?.let(UUID::fromString)
        if (restoredWorkId != null) {
            observe(restoredWorkId)
        } else {
            prefill()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        loginWorkId?.let { outState.putString(KEY_WORK_ID, it.toString()) }
    }

    /**
     * Credentials from the intent's data (a pending signup passes
     * usernamePassword?account=…&username=…&password=…) log in at once; otherwise the last
     * account name is filled in.
     */
    private fun prefill() {
        val data = intent?.data
        val account = data?.getQueryParameter("account")
        val username = data?.getQueryParameter("username")
        val password = data?.getQueryParameter("password")
        accountField.setText(account ?: libraryPrefs.accountName.orEmpty())
        usernameField.setText(username.orEmpty())
        passwordField.setText(password.orEmpty())
        if (!account.isNullOrEmpty() && !username.isNullOrEmpty() && !password.isNullOrEmpty()) {
            login()
        }
    }

    private fun login() {
        val account = accountField.text.toString().trim()
        val username = usernameField.text.toString().trim()
        val password = passwordField.text.toString()

        val missing = when {
            account.isEmpty() -> accountField to R.string.appbase_login_account_required_error
            username.isEmpty() -> usernameField to R.string.appbase_login_username_required_error
            password.isEmpty() -> passwordField to R.string.appbase_login_password_required_error
            else -> null
        }
        if (missing != null) {
            val message = getString(missing.second)
            missing.first.error = message
            missing.first.requestFocus()
            showError(message)
            return
        }
        showError(null)

        val request = OneTimeWorkRequest.Builder(app.provideSyncScheduler().loginWorkerClass)
            .setInputData(
                workDataOf(
                    AbstractLoginWorker.KEY_ACCOUNT to account,
                    AbstractLoginWorker.KEY_USERNAME to username,
                    AbstractLoginWorker.KEY_PASSWORD to password
                )
            )
            .build()
        WorkManager.getInstance(this).enqueueUniqueWork(AbstractSyncScheduler.LOGIN_WORK_NAME, ExistingWorkPolicy.REPLACE, request)
        observe(request.id)
    }

    private fun observe(workId: UUID) {
        loginWorkId = workId
        setInputEnabled(false)
        showBusyIndicator(true, 0L)
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(workId).observe(this) { info ->
            if (info == null || !info.state.isFinished) return@observe
            loginWorkId = null
            showBusyIndicator(false)
            setInputEnabled(true)
            if (info.state == WorkInfo.State.SUCCEEDED) {
                onLoggedIn()
            } else {
                val message = info.outputData.getString(AbstractLoginWorker.KEY_ERROR_MESSAGE)
                    ?: getString(R.string.appbase_login_failed_error)
                if (info.outputData.getBoolean(AbstractLoginWorker.KEY_WRONG_CREDENTIALS, false)) {
                    passwordField.text.clear()
                }
                showError(message)
            }
        }
    }

    private fun onLoggedIn() {
        startActivity(app.provideLaunchIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    private fun showError(message: String?) {
        errorView.text = message
        errorView.isVisible = message != null
    }

    private fun setInputEnabled(enabled: Boolean) {
        accountField.isEnabled = enabled
        usernameField.isEnabled = enabled
        passwordField.isEnabled = enabled
        findViewById<Button>(R.id.bt_login).isEnabled = enabled
    }

    companion object {
        private const val KEY_WORK_ID = "loginWorkId"
    }
}
