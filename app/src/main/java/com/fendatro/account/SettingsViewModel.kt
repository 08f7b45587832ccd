/*
 * Backs the account settings screen: it injects its dependencies, seeds bindable fields from the
 * logged-in user and stored preferences, and writes edits back. Each profile field edit calls
 * applyChanges, which validates the email or username, compares against the stored user and, if
 * anything differs, pushes an updated copy through the repository on a coroutine. A language
 * change then reloads translations and recreates activities, while a failed push restores the
 * profile fields from the repository and emits an event. Notification, theme and duration-format
 * toggles write straight to preferences and apply their side effects right away.
 */
package com.fendatro.account

import android.app.Application
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.R
import com.fendatro.appbase.AppBasePrefs
import com.fendatro.library.data.model.Language
import com.fendatro.library.data.model.User
import com.fendatro.library.logging.UserEventLogger
import com.fendatro.library.managers.LoginManager
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.Translator
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.BindableLiveBoolean
import com.fendatro.library.mvvm.BindableLiveString
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.util.CanonicalTime
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.LibraryPrefs
import com.fendatro.navigation.NavigationItemRepository
import com.fendatro.onboarding.OnboardingPrefs
import com.fendatro.utils.Notifier
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Fields are injected in init rather than by constructor, so every property initializer below
 * relies on init having run first.
 */
class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var appBasePrefs: AppBasePrefs

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var translator: Translator
    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository
    @Inject
    lateinit var loginManager: Lazy<LoginManager>
    @Inject
    lateinit var navigationItemRepository: NavigationItemRepository
    @Inject
    lateinit var userEventLogger: UserEventLogger
    @Inject
    lateinit var configuration: Configuration
    @Inject
    lateinit var libraryPrefs: LibraryPrefs
    @Inject
    lateinit var notifier: Notifier
    @Inject
    lateinit var onboardingPrefs: OnboardingPrefs

    val app: App

    /**
     * This block must stay above the property initializers, because Kotlin runs initializers and
     * init blocks in declaration order and userLiveData, _language and the rest read injected
     * fields.
     */
    init {
        App.appComponent.inject(this)
        app = getApplication()
    }

    // data binding

    val userLiveData = userRepository.getUserLiveData(userRepository.loggedInUserId)

    /**
     * Throws through the repository when no user is logged in, so every initializer that calls it
     * needs a logged-in user when the view model is built.
     */
    fun getUser() = userRepository.requireLoggedInUser()

    /**
     * Placeholder entry built from the user's language id only, with a fixed code and order value,
     * used when the translator does not list that language.
     */
    private val languageDropIn: Language
        get() {
            val id = getUser().languageId
            val name = app.getString(R.string.settings_language_number_label, getUser().languageId)
            val iso = app.getString(R.string.settings_language_number_label, getUser().languageId)
            return Language(id, name, "en", 99, iso)
        }

    /**
     * Appends the placeholder when the user's language id is missing, so toLanguage at
     * construction finds a match instead of throwing.
     */
    val languages: List<Language> get() {
        val languages = translator.getLanguages()
        return if (languages.any { it.id == getUser().languageId }) languages else languages + languageDropIn
    }

    /**
     * Must be declared before _theme, because toTheme reads this list during initialization and
     * would see it unset if the order were swapped.
     */
    val themes = listOf(
        Theme(
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
            R.string.settings_theme_systemdefault_label
        ),
        Theme(AppCompatDelegate.MODE_NIGHT_NO, R.string.settings_theme_light_label),
        Theme(AppCompatDelegate.MODE_NIGHT_YES, R.string.settings_theme_dark_label)
    )

    private val _busy = MutableLiveData(false)
    val busy: LiveData<Boolean> get() = _busy

    /**
     * Resolved through languages, so it always matches an entry, possibly the placeholder.
     */
    private val _language = MutableLiveData(toLanguage(getUser().languageId))
    val language: LiveData<Language> get() = _language

    /**
     * Throws if the stored theme mode is not one of the three modes listed in themes.
     */
    private val _theme = MutableLiveData(toTheme(appBasePrefs.theme))
    val theme: LiveData<Theme> get() = _theme

    private val _timeDurationFormat = MutableLiveData(configuration.getTimeDurationFormat())
    val timeDurationFormat: LiveData<String> get() = _timeDurationFormat

    /**
     * The value is assigned before the callback is attached, and each later edit runs validation
     * and a possible push.
     */
    val email = BindableLiveString().apply {
        value = getUser().emailAddress
        onAfterSetValue { applyChanges() }
    }

    val emailOrUsername = BindableLiveString().apply {
        value = getUser().getEmailOrUsername()
        onAfterSetValue { applyChanges() }
    }
    val shouldCombineEmailAndUsername: Boolean
        get() = configuration.shouldCombineEmailAndUsernameInSettings()

    val isChangeProfileImageAllowed: Boolean get() {
        return configuration.isChangeProfileImageAllowed()
    }

    val isLiveTimetrackingEnabled: Boolean get() {
        return configuration.isLiveTimetrackingEnabled()
    }

    fun shouldShowChangePassword(): Boolean {
        return configuration.shouldShowChangePassword()
    }

    fun shouldShowLeaveNote(): Boolean {
        return configuration.isLeaveManagementEnabled()
    }

    val isNotificationsEnabled: Boolean get() {
        return notifier.areOtherNotificationsEnabled()
    }
    val phone = BindableLiveString().apply {
        value = getUser().phone
        onAfterSetValue { applyChanges() }
    }

    val phone2 = BindableLiveString().apply {
        value = getUser().phone2
        onAfterSetValue { applyChanges() }
    }

    val voip = BindableLiveString().apply {
        value = getUser().skype
        onAfterSetValue { applyChanges() }
    }

    val leaveNote = BindableLiveString().apply {
        value = getUser().leaveNote
        onAfterSetValue { applyChanges() }
    }

    /**
     * The callback saves the preference and refreshes widgets and shortcuts, and returns the
     * incoming value unchanged; a null value skips the side effects.
     */
    val runningTaskNotificationEnabled = BindableLiveBoolean().apply {
        value = appPrefs.isRunningTaskNotificationEnabled
        onSetValue {
            if (it != null) {
                appPrefs.isRunningTaskNotificationEnabled = it
                app.updateWidgetsAndShortcuts()
                // Turning the notification on marks the onboarding hint as shown.
                if (it) {
                    onboardingPrefs.wasRunningTimerNotificationHintShown = true
                }
            }
            it
        }
    }

    val newMessageNotificationEnabled = BindableLiveBoolean().apply {
        value = appPrefs.isMessageNotificationsEnabled
        onSetValue {
            if (it != null) {
                appPrefs.isMessageNotificationsEnabled = it
                // Resets the newest-notified timestamp to now, so messages already present at the
                // moment of toggling are not announced.
                appPrefs.setDateTime("MESSAGES_NEWEST_NOTIFIED_TIME", CanonicalTime.now())
                if (!it) {
                    notifier.cancelMessageNotifications()
                }
            }
            it
        }
    }

    val newNotificationNotificationEnabled = BindableLiveBoolean().apply {
        value = appPrefs.isNotificationNotificationsEnabled
        onSetValue {
            if (it != null) {
                appPrefs.isNotificationNotificationsEnabled = it
                // Same timestamp reset as for messages, under its own key.
                appPrefs.setDateTime("NOTIFICATIONS_NEWEST_NOTIFIED_TIME", CanonicalTime.now())
                if (!it) {
                    notifier.cancelNotificationNotifications()
                }
            }
            it
        }
    }
    val nodeNumbersEnabled = BindableLiveBoolean().apply {
        value = appPrefs.isNodeNumbersEnabled
        onSetValue {
            // A null value is stored as false, but the callback still returns the original value.
            appPrefs.isNodeNumbersEnabled = it ?: false
            it
        }
    }
    /**
     * Empty when the department lookup returns null.
     */
    val departmentName: String
        get() = userRepository.getDepartment(getUser().departmentId)?.name ?: ""
    val pushDataFailure = LiveEvent<Throwable>()
    val reloadTranslationsFailure = LiveEvent<Throwable>()
    val emailValidationFailure = LiveEvent<Int>()
    val emailOrUserNameValidationFailure = LiveEvent<Int>()
    val loginCredentialsChanged = LiveEvent<String>()


    /**
     * Updates the selection first, so the comparison in hasUnsavedChanges sees the new id.
     */
    fun setLanguage(language: Language) {
        _language.value = language
        applyChanges()
    }

    fun setTimeDurationFormat(format: String) {
        _timeDurationFormat.value = format
        // The choice "default" is stored as null. The effective format is then read back from
        // configuration, and activities are recreated so that displayed durations pick it up.
        libraryPrefs.setTimeDurationFormat(if (format == "default") null else format)
        DateUtils.setTimeDurationFormat(configuration.getTimeDurationFormat())
        app.recreateActivities()
    }

    fun setTheme(theme: Theme) {
        _theme.value = theme
        // Persists the mode and applies it app-wide. AppCompat recreates activities as needed.
        appBasePrefs.setTheme(theme.mode)
        AppCompatDelegate.setDefaultNightMode(theme.mode)
    }

    fun logAnalyticsConsent(action: String) {
        viewModelScope.launch {
            userEventLogger.logAnalyticsConsent(action, "settings")
        }
    }

    /**
     * Validation failure emits an event and returns without saving. In separate mode an empty or
     * null email passes, so the address can be left blank.
     */
    internal fun applyChanges() {
        if (configuration.shouldCombineEmailAndUsernameInSettings()) {
            // Validation
            if (!SettingsValidator.isValidEmailAddressOrUserName(emailOrUsername.getValue())) {
                emailOrUserNameValidationFailure.setEventValue(R.string.settings_invalidemailaddressorusername_error)
                return
            }

            // Saving if necessary
            if (hasUnsavedChanges()) {
                pushChanges()
            }
        } else {
            // Validation
            val emailAddress = email.getValue()
            if (emailAddress != null && emailAddress.isNotEmpty() && !SettingsValidator.isValidEmailAddress(email.getValue())
            ) {
                emailValidationFailure.setEventValue(R.string.settings_invalidemailaddress_error)
                return
            }

            // Saving if necessary
            if (hasUnsavedChanges()) {
                pushChanges()
            }
        }
    }

    private fun hasUnsavedChanges(): Boolean {
        // Because && binds tighter than ||, each of the last two clauses checks only the field
        // shown in the active mode. A null language counts as a change.
        return language.value == null
                || language.value!!.id != getUser().languageId
                || phone.value != getUser().phone
                || phone2.value != getUser().phone2
                || voip.value != getUser().skype
                || leaveNote.value != getUser().leaveNote
                || configuration.shouldCombineEmailAndUsernameInSettings() && emailOrUsername.value != getUser().getEmailOrUsername()
                || !configuration.shouldCombineEmailAndUsernameInSettings() && email.value != getUser().emailAddress
    }

    private fun pushChanges() {
        // Silently does nothing when no user is logged in.
        val loggedInUser = userRepository.getLoggedInUser() ?: return
        // Computed against the user before the update. For example, selecting id 3 while the
        // stored id is 1 gives true, and a null selection also gives true.
        val languageHasChanged = language.value?.id != loggedInUser.languageId
        val updatedUser = loggedInUser.copy(
            emailAddress = email.value,
            languageId = language.value?.id ?: loggedInUser.languageId,
            phone = phone.value,
            skype = voip.value,
            phone2 = phone2.value,
            leaveNote = leaveNote.value
        )

        // In combined mode a single text field holds either identifier: a valid email address goes
        // to emailAddress and a valid username goes to username.
        val updatedUser2: User =
            if (configuration.shouldCombineEmailAndUsernameInSettings()) {
                val emailOrUsername = this.emailOrUsername.value
                if (SettingsValidator.isValidEmailAddressOrUserName(emailOrUsername)) {
                    if (SettingsValidator.isValidEmailAddress(emailOrUsername)) {
                        updatedUser.copy(emailAddress = emailOrUsername)
                    } else if (SettingsValidator.isValidUserName(emailOrUsername)) {
                        updatedUser.copy(username = emailOrUsername!!)
                    } else {
                        throw IllegalArgumentException()
                    }
                } else {
                    throw IllegalArgumentException()
                }
            } else {
                updatedUser
            }
        // The network update runs on viewModelScope, so it is cancelled when the view model is
        // cleared, and busy stays true until the finally block.
        viewModelScope.launch {
            try {
                _busy.postValue(true)
                val result = userRepository.updateUser(updatedUser2)
                // Compares with the username from before the update, so the event fires only when
                // the server-returned username differs.
                if (result.username != loggedInUser.username) {
                    loginCredentialsChanged.setEventValue(result.username)
                }
                // Translations are reloaded only after a successful update.
                if (languageHasChanged) {
                    reloadTranslations()
                }
            } catch (e: Exception) {
                Timber.e(e)
                // Restores the profile fields from the repository's copy of the user so the screen
                // no longer shows the rejected values. The language selection is not reset.
                val user = userRepository.getUser(userRepository.loggedInUserId)
                if (user != null) {
                    if (configuration.shouldCombineEmailAndUsernameInSettings()) {
                        emailOrUsername.value = user.getEmailOrUsername()
                    } else {
                        email.value = user.emailAddress
                    }
                    phone.value = user.phone
                    phone2.value = user.phone2
                    voip.value = user.skype
                    leaveNote.value = user.leaveNote
                }
                pushDataFailure.setEventValue(e)
            } finally {
                _busy.postValue(false)
            }
        }
    }

    /**
     * Pulls translations first, then refreshes the data that depends on them. It re-resolves the
     * selected language from the new list so its label is translated, and only then recreates
     * activities. Any failure stops the remaining steps and emits an event.
     */
    private suspend fun reloadTranslations() {
        try {
            translator.pullTranslationsAndLanguages()
            projectsAndTasksRepository.refreshTranslatedNodeNames()
            userRepository.refreshLoggedInUser()
            navigationItemRepository.refresh()
            _language.value = toLanguage(language.value!!.id)
            app.recreateActivities()
        } catch (e: Exception) {
            Timber.e(e)
            reloadTranslationsFailure.setEventValue(e)
        }
    }

    /**
     * Pairs an AppCompat night-mode constant with the string resource shown for it.
     */
    data class Theme (val mode: Int, @StringRes val labelId: Int)

    private fun toTheme(mode: Int): Theme {
        return themes.firstOrNull { it.mode == mode } ?: throw IllegalArgumentException("$mode is no valid theme mode")
    }

    private fun toLanguage(id: Int): Language {
        return languages.firstOrNull { it.id == id } ?: throw IllegalArgumentException("$id is no valid language id")
    }
}

/**
 * Prefers the email address only when it passes validation. A null or invalid address falls back
 * to the username, which may itself be null.
 */
private fun User.getEmailOrUsername(): String? =
        emailAddress
                ?.takeIf { SettingsValidator.isValidEmailAddress(it) }
                ?: username
