/*
 * Holds the form state for creating a user, whose identification is either an email address or a
 * user name; a password is sent only in user-name mode. Password rules come from validating an
 * empty password, each password edit re-validates, and the two maps combine into a per-rule
 * pass/fail map. isEmailMode starts true and changes only in validateIdentification, so createUser
 * splits the identification correctly only after that has run. createUser reports its outcome once
 * through createUserResult and, on failure, reloads the rules and re-validates so that unmet ones
 * are highlighted.
 */
package com.fendatro.statusoverview

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.account.SettingsValidator
import com.fendatro.library.data.model.Department
import com.fendatro.library.data.model.WorkSchedule
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.BindableLiveFloat
import com.fendatro.library.mvvm.BindableLiveString
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.mvvm.MoreTransformations
import com.fendatro.library.mvvm.NonNullMutableLiveData
import com.fendatro.library.util.Day
import com.fendatro.library.util.isNotNullOrEmpty
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

class CreateUserViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var userRepository: UserRepository

    init {
        // Init blocks run in declaration order, so userRepository is injected before the later
        // init block calls getPolicyRules.
        App.getAppComponent().inject(this)
    }

    val identification = BindableLiveString()
    val password = BindableLiveString()
    val repeatPassword = BindableLiveString()
    val firstName = BindableLiveString()
    val lastName = BindableLiveString()
    val department = MutableLiveData<Department>()
    val startingDate = MutableLiveData<Day>()
    val workSchedule = MutableLiveData<WorkSchedule>()
    val workingHourBalance = BindableLiveFloat()

    private val _busy = MutableLiveData(false)
    val busy: LiveData<Boolean> get() = _busy

    private val _isEmailMode = MutableLiveData(true)
    val isEmailMode: LiveData<Boolean> get() = _isEmailMode

    private val _validation = NonNullMutableLiveData(Validation())
    val validation: LiveData<Validation> get() = _validation

    /**
     * Keys are rule keys and values are their descriptions; this is filled only by getPolicyRules.
     */
    private val _policyRules = MutableLiveData<Map<String, String>>()
    private val _passwordValidation = MutableLiveData<Map<String, String>>()

    // rule description -> whether the rule is satisfied (rules still reported by the service are unmet)
    val passwordValidation: LiveData<Map<String, Boolean>> =
        MoreTransformations.combineLatest(_policyRules, _passwordValidation) {
            policyRules, passwordValidation -> mutableMapOf<String, Boolean>().apply {
                policyRules?.forEach {
                    // A rule counts as met only when a validation map exists and lacks its key; a
                    // null map compares unequal to false, so the rule reads unmet. Example: policy
                    // {a: "8 chars", b: "digit"} with validation {b: ...} gives {"8 chars": true,
                    // "digit": false}. Rules sharing a description collapse into one entry.
                    put(it.value, passwordValidation?.containsKey(it.key) == false)
                }
        } }

    val isReady: LiveData<Boolean> =
        MoreTransformations.combineLatest(identification, password, repeatPassword, passwordValidation) { identification, password,
                                                                    repeatPassword, passwordValidation ->
            when {
                // An email address makes the form ready whatever the password fields hold, since
                // no password is sent in email mode.
                SettingsValidator.isValidEmailAddress(identification) -> true
                // A user name also needs matching passwords and every rule met; an empty rule map
                // passes, but a null one fails.
                SettingsValidator.isValidUserName(identification)
                        && TextUtils.equals(password, repeatPassword)
                        && passwordValidation?.values?.all { it } == true -> true
                else -> false
            }
        }

    val leaveEntitlementYearly = BindableLiveFloat()
    val leaveEntitlementInitially = BindableLiveFloat()

    init {
        getPolicyRules()
        // Each edit clears only that field's error flags, so errors shown by validation disappear
        // while the user types.
        identification.onAfterSetValue { _, _ ->
            _validation.value = _validation.value.copy(
                isEmptyIdentification = false,
                isInvalidIdentification = false
            )
        }
        password.onAfterSetValue { password, _ ->
            _validation.value = _validation.value.copy(
                shouldHighlightNonMatchingRules = false
            )
            // Each change launches a separate request. Only a result for the current password is
            // shown.
            validatePassword(password)
        }
        repeatPassword.onAfterSetValue { _, _ ->
            _validation.value = _validation.value.copy(
                isRepeatPasswordError = false
            )
        }
    }

    /**
     * Sets the mode that createUser later uses to decide whether the identification is an email or
     * a user name.
     */
    fun validateIdentification() {
        val identification = identification.value
        when {
            SettingsValidator.isValidEmailAddress(identification) -> {
                setIsEmailMode(true)
            }
            SettingsValidator.isValidUserName(identification) -> {
                setIsEmailMode(false)
            }
            else -> {
                // init to email error
                setIsEmailMode(true)
                // Only one of the two identification flags is set, and the other keeps its current
                // value.
                if (identification.isNullOrEmpty()) {
                    _validation.value = _validation.value.copy(isEmptyIdentification = true)
                } else {
                    _validation.value = _validation.value.copy(isInvalidIdentification = true)
                }
            }
        }
    }

    /**
     * Unlike validateIdentification, this rebuilds all four flags from scratch, so any earlier
     * flag that no longer applies is dropped.
     */
    fun validateAll(): Boolean {
        validateIdentification()
        val isEmptyIdentification = identification.value.isNullOrEmpty()
        val isInvalidIdentification = !SettingsValidator.isValidEmailAddressOrUserName(identification.value)
        // The repeat and rule checks apply only in user-name mode, because email mode sends no
        // password.
        val isRepeatPasswordError = isEmailMode.value == false && !TextUtils.equals(password.value, repeatPassword.value)
        val shouldHighlightNonMatchingRules =
            if (isEmailMode.value == false) {
                // If the rules have not loaded, the map is null and no highlight is raised.
                passwordValidation.value?.any {
                    !it.value
                } ?: false
            }
            else false
        _validation.value = Validation(isEmptyIdentification, isInvalidIdentification,
            isRepeatPasswordError, shouldHighlightNonMatchingRules)

        return _validation.value.isValid
    }

    /**
     * Password fields count as edits only in user-name mode, matching what createUser would send.
     */
    fun isModified() =
        isNotNullOrEmpty(identification.value)
        || isEmailMode.value != true && (isNotNullOrEmpty(password.value) || isNotNullOrEmpty(repeatPassword.value))
        || isNotNullOrEmpty(firstName.value)
        || isNotNullOrEmpty(lastName.value)
        || department.value != null
        || startingDate.value != null
        || workSchedule.value != null
        || workingHourBalance.value != null
        || leaveEntitlementYearly.value != null
        || leaveEntitlementInitially.value != null

    private fun setIsEmailMode(isEmailMode: Boolean) {
        this._isEmailMode.value = isEmailMode
    }

    val createUserResult = LiveEvent<CreateUserResult>()

    data class CreateUserResult(val isSuccess: Boolean = true, val exception: Exception? = null)

    fun createUser() {
        viewModelScope.launch {
            try {
                _busy.value = true

                // The arguments are email, user name and password in that order; only one of the
                // first two receives the identification.
                userRepository.createUser(
                    if (isEmailMode.value == true) identification.value else null,
                    if (isEmailMode.value == false) identification.value else null,
                    if (isEmailMode.value == false) password.value else null,
                    firstName.value,
                    lastName.value,
                    department.value?.id,
                    startingDate.value,
                    workSchedule.value?.id,
                    workingHourBalance.value,
                    leaveEntitlementYearly.value,
                    leaveEntitlementInitially.value
                )
                createUserResult.setEventValue(CreateUserResult(true))
            } catch (e: Exception) {
                Timber.e(e)
                createUserResult.setEventValue(CreateUserResult(false, e))

                // After a failure, the rules are reloaded and the current password is re-checked
                // so the view can mark unmet rules.
                getPolicyRules()
                // This replaces every flag, which also clears any identification or
                // repeat-password error.
                _validation.value = Validation(shouldHighlightNonMatchingRules = true)
                validatePassword(password.value)
            } finally {
                _busy.value = false
            }
        }
    }

    private fun validatePassword(password: String?) {
        viewModelScope.launch {
            try {
                // A null password is checked as an empty one.
                val response = userRepository.validatePassword(password ?: "")
                // Drops stale replies. If "ab" and then "abc" are typed and the reply for "ab"
                // arrives last, it is ignored because the current value is "abc".
                if (password == this@CreateUserViewModel.password.value) _passwordValidation.value = response
            } catch (e: Exception) {
                // only logged
                Timber.i(e)
            }
        }
    }

    /**
     * The reply for an empty password is stored both as the rule list and as the current
     * validation result, so every rule starts out shown as unmet.
     */
    private fun getPolicyRules() {
        viewModelScope.launch {
            try {
                _busy.value = true
                val response = userRepository.validatePassword("")
                _policyRules.value = response
                _passwordValidation.value = response
            } catch (e: Exception) {
                // only logged
                Timber.i(e)
            } finally {
                _busy.value = false
            }
        }
    }

    /**
     * Flags the view reads for error display; isValid is true only when all four flags are false.
     */
    data class Validation(
        val isEmptyIdentification: Boolean = false,
        val isInvalidIdentification: Boolean = false,
        val isRepeatPasswordError: Boolean = false,
        val shouldHighlightNonMatchingRules: Boolean = false) {
        val isValid get() = !isEmptyIdentification && !isInvalidIdentification
                && !isRepeatPasswordError && !shouldHighlightNonMatchingRules
    }

}
