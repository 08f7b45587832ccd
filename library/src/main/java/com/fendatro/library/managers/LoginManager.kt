package com.fendatro.library.managers

import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.Account
import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.data.model.JsonMapper
import com.fendatro.library.data.model.User
import com.fendatro.library.exceptions.RetrofitException
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.LibraryPrefs
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Logs a user in against the server (the token, the user and the account are stored) and out
 * again (everything the device holds of the session is deleted).
 */
@AppScope
class LoginManager @Inject constructor(
    private val fendaTroClient: dagger.Lazy<FendaTroClient>,
    private val libraryPrefs: LibraryPrefs,
    private val userRepository: UserRepository,
    private val appDatabase: AppDatabase,
    private val configuration: dagger.Lazy<Configuration>,
) {

    /** A login the server refused ([isWrongCredentials]) or that could not reach it. */
    class LoginException(message: String, val isWrongCredentials: Boolean, cause: Throwable? = null) :
        Exception(message, cause)

    /**
     * Logs in as [username] of [accountName]. Another user's data left on the device is deleted
     * first. Returns the logged-in user as the server holds it.
     */
    suspend fun login(accountName: String, username: String, password: String): User = withContext(Dispatchers.IO) {
        val client = fendaTroClient.get()
        val response = try {
            client.login(accountName, username, password)
        } catch (e: Exception) {
            // The server answered and refused (it answers a wrong login with 401): wrong credentials.
            // Without an answer (no connection) the credentials may well be right.
            val refused = e is RetrofitException && generateSequence<Throwable>(e) { it.cause }.none { it is IOException }
            throw LoginException(e.message ?: "Login failed", isWrongCredentials = refused, cause = e)
        }
        if (!response.isSuccess) {
            throw LoginException(response.error ?: "Wrong account, username or password", isWrongCredentials = true)
        }

        val previousUserId = libraryPrefs.currentlyLoggedInUserId
        val previousAccount = libraryPrefs.accountName
        if (previousUserId != null && (previousUserId != response.userId || !previousAccount.equals(accountName, ignoreCase = true))) {
            Timber.i("Another user logs in: deleting the previous session's data")
            deleteSessionData()
        }

        libraryPrefs.accessToken = response.accessToken
        libraryPrefs.accountName = accountName
        client.accessToken = response.accessToken

        val user = client.query(SyncResource.USER.query { eq("id", response.userId) }).items.firstOrNull()
            ?.let { JsonMapper.fromJson(it, User::class.java) }
        if (user == null) {
            libraryPrefs.accessToken = null
            client.accessToken = null
            throw LoginException("The server did not send user ${response.userId}", isWrongCredentials = false)
        }
        val account = client.query(SyncResource.ACCOUNT.query { eq("id", response.accountId) }).items.firstOrNull()
            ?.let { JsonMapper.fromJson(it, Account::class.java) }

        userRepository.storeLogin(user, account)
        Timber.i("Logged in as user %d of account %s", user.id, accountName)
        user
    }

    /** Ends the session: the token, the stored data and the session's settings are deleted. */
    suspend fun logout() = withContext(Dispatchers.IO) {
        deleteSessionData()
        Timber.i("Logged out")
    }

    private fun deleteSessionData() {
        fendaTroClient.get().accessToken = null
        appDatabase.clearAllTables()
        configuration.get().clearSynced()
        libraryPrefs.clearSession()
    }
}
