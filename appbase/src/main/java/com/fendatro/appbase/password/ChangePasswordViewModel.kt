/*
 * Drives a change-password form. Each change of the new password is checked against the
 * repository, and the result for each rule is published for the UI. The policy is loaded once at
 * creation by checking an empty password, and later checks are mapped onto it. changePassword
 * checks again and sends one Result event per call, with busy true only around the repository
 * call.
 */
package com.fendatro.appbase.password

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.fendatro.library.dagger.Library
import com.fendatro.library.data.model.User
import com.fendatro.library.mvvm.BindableLiveString
import com.fendatro.library.mvvm.LiveEvent
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Changes the password of [user] (the logged-in user if null). The new password is checked
 * against the account's password rules as it is typed; the change is sent only when it meets
 * them all and the repetition matches. With [skipOldPassword] the old password is not asked
 * for: [oldPassword] (a sign-up's temporary token, for example) is used instead.
 */
open class ChangePasswordViewModel(
    application: Application,
    private val user: User?,
    private val oldPassword: String?,
    val skipOldPassword: Boolean,
) : AndroidViewModel(application) {

    /**
     * changePassword checks in this order: old password, rules, repetition, then the repository's
     * answer. REFUSED also covers a check or repository call that throws.
     */
    enum class Result { CHANGED, OLD_PASSWORD_MISSING, RULES_NOT_MET, REPETITION_MISMATCH, REFUSED }

    private val userRepository = Library.getComponent().userRepository()

    val oldPasswordInput = BindableLiveString(oldPassword)
    val newPassword = BindableLiveString()
    val repeatPassword = BindableLiveString()

    /** The rules' descriptions by key, as the whole policy. */
    private var policyRules: Map<String, String> = emptyMap()

    private val _newPasswordValidation = MutableLiveData<Map<String, Boolean>>()

    /** Each rule's description → whether the new password meets it. */
    val newPasswordValidation: LiveData<Map<String, Boolean>> = _newPasswordValidation

    private val _busy = MutableLiveData(false)
    val busy: LiveData<Boolean> = _busy

    val result = LiveEvent<Result>()

    /**
     * Counts validate calls so that only the newest one publishes. An older call that finishes
     * later still returns its own result to its caller.
     */
    private var validationRun = 0

    /**
     * Each text change starts its own coroutine, so checks can overlap. The counter in validate
     * stops an older check from overwriting a newer result.
     */
    private val observer = Observer<String?> { text ->
        viewModelScope.launch {
            try {
                validate(text.orEmpty())
            } catch (e: Exception) {
                Timber.w(e, "Password check failed")
            }
        }
    }

    init {
        viewModelScope.launch {
            try {
                // The rules an empty password fails are taken as the whole policy. If this throws,
                // policyRules stays empty and only rules reported as unmet get listed.
                policyRules = userRepository.validatePassword("")
                validate(newPassword.value.orEmpty())
            } catch (e: Exception) {
                Timber.w(e, "Password rules not readable")
            }
        }
        // Observed forever because a ViewModel has no lifecycle owner; onCleared removes it.
        newPassword.observeForever(observer)
    }


    private suspend fun validate(password: String): Map<String, Boolean> {
        val run = ++validationRun
        val unmet = userRepository.validatePassword(password)
        // A policy rule counts as met unless the check reports its key, and reported keys outside
        // the policy are added as unmet. Example: policy {len: "8 chars", digit: "a digit"} with
        // unmet {digit: "a digit"} for "abcdefgh" gives {"8 chars": true, "a digit": false}.
        val validation = policyRules.entries.associate { (key, description) -> description to !unmet.containsKey(key) } +
            unmet.filterKeys { it !in policyRules }.values.associateWith { false }
        if (run == validationRun) _newPasswordValidation.value = validation
        return validation
    }

    fun changePassword() {
        // Read before the coroutine starts, so the values are those at the tap.
        val old = if (skipOldPassword) oldPassword else oldPasswordInput.value
        val new = newPassword.value.orEmpty()
        viewModelScope.launch {
            if (old.isNullOrEmpty()) {
                result.setEventValue(Result.OLD_PASSWORD_MISSING)
                return@launch
            }
            val rulesMet = try {
                validate(new).values.all { it }
            } catch (e: Exception) {
                Timber.w(e, "Password check failed")
                result.setEventValue(Result.REFUSED)
                return@launch
            }
            // The empty check matters when the policy failed to load, since all() on an empty map
            // is true.
            if (!rulesMet || new.isEmpty()) {
                result.setEventValue(Result.RULES_NOT_MET)
                return@launch
            }
            if (new != repeatPassword.value) {
                result.setEventValue(Result.REPETITION_MISMATCH)
                return@launch
            }
            _busy.value = true
            try {
                val target = user ?: userRepository.requireLoggedInUser()
                val changed = userRepository.changePassword(target, old, new, false, true)
                result.setEventValue(if (changed) Result.CHANGED else Result.REFUSED)
            } catch (e: Exception) {
                Timber.w(e, "Changing the password failed")
                result.setEventValue(Result.REFUSED)
            } finally {
                _busy.value = false
            }
        }
    }

    override fun onCleared() {
        newPassword.removeObserver(observer)
        super.onCleared()
    }
}
