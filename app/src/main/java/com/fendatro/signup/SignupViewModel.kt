/*
 * Drives a trial-account sign-up form, exposing bound fields, a validation snapshot, a busy flag
 * and a result to the view as LiveData. signUp first recomputes every validation flag from the
 * current field values and calls the repository only when all of them pass. Editing a field
 * afterwards sets just that field's flag back to true, so its error disappears. The repository
 * call runs in viewModelScope, with busy switched on around it, and either the new account data or
 * the failure is reported through result.
 */
package com.fendatro.signup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fendatro.App
import com.fendatro.account.SettingsValidator
import com.fendatro.appbase.translation.TranslationUtil
import com.fendatro.library.managers.TrialAccountRepository
import com.fendatro.library.mvvm.BindableLiveBoolean
import com.fendatro.library.mvvm.BindableLiveString
import com.fendatro.library.mvvm.NonNullMutableLiveData

import javax.inject.Inject

import kotlinx.coroutines.launch

import timber.log.Timber

class SignupViewModel : ViewModel() {
    @Inject
    lateinit var trialAccountRepository: TrialAccountRepository

    // Editing a field clears its validation error until the next sign-up attempt.
    val firstName = BindableLiveString().apply {
        onAfterSetValue { _validation.value = _validation.value.copy(isFirstNameSet = true) }
    }
    val lastName = BindableLiveString().apply {
        onAfterSetValue { _validation.value = _validation.value.copy(isLastNameSet = true) }
    }
    val company = BindableLiveString().apply {
        onAfterSetValue { _validation.value = _validation.value.copy(isCompanySet = true) }
    }
    val email = BindableLiveString().apply {
        // Any edit clears both email flags, so a malformed address stays unflagged until the next
        // signUp runs the validator again.
        onAfterSetValue {
            _validation.value = _validation.value.copy(
                isEmailSet = true,
                isEmailValid = true,
            )
        }
    }
    val isTermsAgreed = BindableLiveBoolean(false).apply {
        onAfterSetValue { _validation.value = _validation.value.copy(isTermsAgreed = true) }
    }

    private val _validation: NonNullMutableLiveData<Validation> = NonNullMutableLiveData(Validation())
    val validation: LiveData<Validation> get() = _validation

    private val _busy: MutableLiveData<Boolean> = MutableLiveData(false)
    val busy: LiveData<Boolean> get() = _busy

    private val _result: MutableLiveData<ActionResult> = MutableLiveData()
    val result: LiveData<ActionResult> get() = _result

    init {
        // This must run before signUp, because trialAccountRepository is lateinit and reading it
        // before injection throws.
        App.appComponent.inject(this)
    }

    /**
     * Blank fields have already been rejected by validateAndDo, so orEmpty only guards against
     * null.
     */
    fun signUp() = validateAndDo {
        viewModelScope.launch {
            try {
                // busy is set inside the coroutine and reset in finally, so it clears after
                // success, a null response or an exception alike.
                _busy.value = true
                val newAccountData = trialAccountRepository.createTrialAccount(
                    firstName.value.orEmpty(),
                    lastName.value.orEmpty(),
                    company.value.orEmpty(),
                    email.value.orEmpty(),
                    TranslationUtil.determineSignupLanguageCode()
                )
                if (newAccountData != null) {
                    _result.value = ActionResult(newAccountData = newAccountData)
                } else {
                    // A null response is reported the same way as a thrown error, so observers
                    // only need to check isSuccess and exception.
                    _result.value = ActionResult(isSuccess = false, exception = RuntimeException("createAccount result missing"))
                }
            } catch (e: Exception) {
                Timber.e(e, "Signup failed")
                _result.value = ActionResult(isSuccess = false, exception = e)
            } finally {
                _busy.value = false
            }
        }
    }

    /**
     * Example: if company is blank and everything else is filled in and agreed, isCompanySet and
     * isValid are false and block is skipped, but the view still gets the snapshot that shows the
     * company error.
     */
    private fun validateAndDo(block: () -> Unit) {
        _validation.value = Validation(
            isFirstNameSet = !firstName.value.isNullOrBlank(),
            isLastNameSet = !lastName.value.isNullOrBlank(),
            isCompanySet = !company.value.isNullOrBlank(),
            isEmailSet = !email.value.isNullOrBlank(),
            isEmailValid = SettingsValidator.isValidEmailAddress(email.value),
            isTermsAgreed = isTermsAgreed.value == true,
        )
        if (_validation.value.isValid) block()
    }

    /**
     * Each flag means that field has no error to show; because every default is true, a fresh form
     * starts with no errors.
     */
    data class Validation(
        val isFirstNameSet: Boolean = true,
        val isLastNameSet: Boolean = true,
        val isCompanySet: Boolean = true,
        val isEmailSet: Boolean = true,
        val isEmailValid: Boolean = true,
        val isTermsAgreed: Boolean = true,
    ) {
        val isValid: Boolean
            get() = isFirstNameSet && isLastNameSet && isCompanySet && isEmailSet && isEmailValid && isTermsAgreed
    }

    /**
     * A success carries newAccountData; a failure carries isSuccess false and the exception, with
     * no account data.
     */
    data class ActionResult(
        val isSuccess: Boolean = true,
        val exception: Exception? = null,
        val newAccountData: TrialAccountRepository.CreateAccountData? = null
    )
}
