package com.fendatro.library.managers

import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import java.security.SecureRandom
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Trial accounts: created on the server with a temporary password, logged into with it, then set
 * up (size, country, goals) and finished by the user's own password. The account's trial end is
 * the server's.
 */
@AppScope
class TrialAccountRepository @Inject constructor(
    private val fendaTroClient: FendaTroClient,
    private val userRepository: UserRepository,
) {

    /**
     * What signing up produced: the account and username to log in with, the temporary password
     * ([temporaryToken]) and the [hash] that identifies the new account when it is activated.
     */
    data class CreateAccountData(
        val account: String,
        val username: String,
        val temporaryToken: String,
        val hash: String,
    )

    /** What the signup's completion pages add to the account. */
    private data class AccountSetup(
        val id: Int = 0,
        val userCount: Int = 0,
        val countryId: Int = 0,
        val country: String? = null,
        val orgReasons: List<String> = emptyList(),
        val preferredRole: String? = null,
    )

    data class Country(
        val id: Int,
        val code: String,
        val name: String,
    )

    @Volatile
    private var countries: List<Country>? = null

    /**
     * Creates a trial account and its first user on the server. Returns null when the server
     * answered without an account name; a refusal (invalid or taken e-mail) throws.
     */
    suspend fun createTrialAccount(
        firstName: String,
        lastName: String,
        company: String,
        email: String,
        languageCode: String,
    ): CreateAccountData? {
        val temporaryPassword = generateTemporaryPassword()
        val response = fendaTroClient.createTrialAccount(
            email = email,
            firstName = firstName,
            lastName = lastName,
            company = company,
            country = Locale.getDefault().country.ifBlank { Locale.US.country },
            password = temporaryPassword,
            language = languageCode,
        )
        val accountName = response.optString("accountName").takeIf { it.isNotBlank() } ?: return null
        val username = response.optString("username").takeIf { it.isNotBlank() } ?: email
        val accountId = response.optJSONObject("account")?.optInt("id", 0) ?: 0
        return CreateAccountData(
            account = accountName,
            username = username,
            temporaryToken = temporaryPassword,
            hash = accountId.toString(),
        )
    }

    /**
     * Confirms, once logged in, that the account named by [hash] is the logged-in user's own
     * trial account and that the server has it open (its trial has not ended).
     */
    suspend fun activateTrialAccount(hash: String): Boolean {
        val accountId = hash.toIntOrNull() ?: return false
        val response = fendaTroClient.query(SyncResource.ACCOUNT.query { eq("id", accountId) })
        val account = response.items.firstOrNull() ?: return false
        if (!account.optBoolean("isTrial", false)) {
            Timber.w("Account %d is not a trial account", accountId)
            return false
        }
        val trialEnd = account.optString("trialEnd").takeIf { it.isNotBlank() && it != "null" } ?: return false
        val end = org.joda.time.DateTime.parse(trialEnd)
        return end.isAfterNow
    }

    /** Stores the answers of the signup's completion pages on the logged-in user's account. */
    suspend fun setupTrialAccount(
        userCount: Int,
        countryId: Int,
        orgReasons: List<String>,
        preferredRole: String,
    ): Boolean {
        val accountId = checkNotNull(userRepository.account) { "The logged-in user's account is not on the device" }.id
        val country = getCountries().firstOrNull { it.id == countryId }
        val setup = AccountSetup(
            id = accountId,
            userCount = userCount,
            countryId = countryId,
            country = country?.code,
            orgReasons = orgReasons,
            preferredRole = preferredRole,
        )
        return try {
            fendaTroClient.updateResources(SyncResource.ACCOUNT, listOf(setup), AccountSetup::class.java).resources.isNotEmpty()
        } catch (e: Exception) {
            Timber.e(e, "Setting up the trial account failed")
            false
        }
    }

    /** The countries an account can be in, from the system's list of ISO countries. */
    suspend fun pullCountries() {
        countries = withContext(Dispatchers.Default) { buildCountries() }
    }

    fun getCountries(): List<Country> = countries ?: buildCountries().also { countries = it }

    private fun buildCountries(): List<Country> =
        Locale.getISOCountries()
            .sorted()
            .mapIndexed { index, code ->
                Country(id = index + 1, code = code, name = Locale("", code).getDisplayCountry(Locale.ENGLISH))
            }

    private fun generateTemporaryPassword(): String {
        val random = SecureRandom()
        return (1..TEMPORARY_PASSWORD_LENGTH)
            .map { PASSWORD_CHARACTERS[random.nextInt(PASSWORD_CHARACTERS.length)] }
            .joinToString("")
    }

    companion object {
        private const val TEMPORARY_PASSWORD_LENGTH = 24
        private const val PASSWORD_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789"
    }
}
