/*
 * Runs a multi-step signup completion flow, with a page index kept within 0 to 4 and a country
 * list built from device locales. When submitted, it sets up the trial account, optionally changes
 * the password with a pending temp token, then resets this user's local sync data, pulls a fresh
 * delta and clears the stored signup data. It stops at the first failure. Progress and outcome are
 * exposed through busy and result.
 */
package com.fendatro.signup

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.data.model.User
import com.fendatro.library.managers.SyncObjectRepository
import com.fendatro.library.managers.TrialAccountRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.sync.MainSyncHelper
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

class SignupCompletionViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Injection happens here before the countries initializer below runs, because Kotlin runs
     * initializers in textual order and buildLocaleCountries needs trialAccountRepository.
     */
    init {
        App.appComponent.inject(this)
    }

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var syncObjectRepository: SyncObjectRepository

    @Inject
    lateinit var trialAccountRepository: TrialAccountRepository

    private val _page = MutableLiveData(0)

    private val _busy = MutableLiveData(false)

    private val _result = MutableLiveData<ActionResult>()

    data class ActionResult(
        val isSuccess: Boolean = true,
        val exception: Exception? = null
    )

    val page: LiveData<Int> get() = _page

    val busy: LiveData<Boolean> get() = _busy

    val result: LiveData<ActionResult> get() = _result

    val loggedInUser: User get() = userRepository.loggedInUser

    fun goNextPage() {
        val currentPage = this.page.value ?: 0
        // The page never goes past 4, so from page 4 this call does nothing.
        if (currentPage < 4) {
            _page.value = currentPage + 1
        }
    }

    fun goPreviousPage() {
        val currentPage = this.page.value ?: 0
        if (currentPage > 0) {
            _page.value = currentPage - 1
        }
    }

    val countries: List<LocaleCountry> = buildLocaleCountries()

    val countriesByCode: Map<String, LocaleCountry> = countries.associateBy { it.code }

    data class LocaleCountry(
        val code: String,
        val name: String,
        val id: Int
    )

    /**
     * Keeps only locales that have a display country whose code the API also returns. distinctBy
     * keeps the first locale for each display name, so several locales sharing one country
     * collapse into a single entry, which is then sorted by name.
     */
    private fun buildLocaleCountries(): List<LocaleCountry> {
        val apiCountriesByCode = trialAccountRepository.getCountries().associateBy { it.code }

        return java.util.Locale.getAvailableLocales()
            .filter { it.displayCountry.trim().isNotBlank() }
            .filter { apiCountriesByCode.keys.contains(it.country) }
            .distinctBy { it.displayCountry }
            .sortedBy { it.displayCountry }
            .map {
                // This lookup always finds an entry, since the second filter kept only codes
                // present in the map.
                val apiCountry = apiCountriesByCode[it.country]!!

                // Fall back to the API name when the locale has no localized country name
                val name = if (it.displayCountry == it.country)
                    apiCountry.name
                else it.displayCountry

                LocaleCountry(
                    code = it.country,
                    name = name,
                    id = apiCountry.id
                )
            }
    }

    /**
     * A size that is not an integer makes toInt throw, and the catch below reports that as a
     * failed result. An unknown countryCode sends country id 0.
     */
    fun submit(role: String, goals: List<String>, size: String, countryCode: String, password: String) {
        viewModelScope.launch {
            try {
                // This is set inside the try so that finally clears it on every path, including
                // the early returns.
                _busy.value = true

                val context = getApplication<App>().applicationContext

                val trialSaveResult = trialAccountRepository.setupTrialAccount(
                    userCount = size.toInt(),
                    countryId = countriesByCode[countryCode]?.id ?: 0,
                    orgReasons = goals,
                    preferredRole = role
                )

                if (!trialSaveResult) {
                    _result.value = ActionResult(false, RuntimeException("setup failed"))
                    return@launch
                }

                // With no temp token the password step is skipped and counts as success.
                val tempToken = SignupPrefs.getPendingSignupTempToken(context)

                val passwordChangeResult = if (tempToken != null) {
                    userRepository.changePassword(
                        userRepository.requireLoggedInUser(),
                        tempToken,
                        password,
                        false,
                        true
                    )
                } else {
                    true
                }

                if (!passwordChangeResult) {
                    _result.value = ActionResult(false, RuntimeException("changePassword failed"))
                    return@launch
                }

                // Local sync objects carrying this user's sync id suffix are deleted first, so the
                // following pull fills the store from a clean state.
                val mainSyncHelperForDeletion = MainSyncHelper(userRepository.requireLoggedInUser())
                syncObjectRepository.deleteAllHavingSuffix(mainSyncHelperForDeletion.uniqueId)
                FendaTroClient.pullDelta(MainSyncHelper(userRepository.requireLoggedInUser()))

                // Signup data is cleared only once every step has succeeded, so after a failure
                // the temp token is still there for another try.
                SignupPrefs.deleteAll(context)

                _result.value = ActionResult(true)
            } catch (e: Exception) {
                Timber.e(e, "Completion failed")
                _result.value = ActionResult(false, e)
            } finally {
                _busy.value = false
            }
        }
    }
}
