package com.fendatro.library.logging

import android.os.Bundle
import com.fendatro.library.annotations.ScreenName
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.util.LibraryPrefs
import javax.inject.Inject
import javax.inject.Provider
import timber.log.Timber

/**
 * Usage events of the app. There is no analytics backend: events are written to the log, and only
 * while the user has consented ([LibraryPrefs.analyticsConsent] is true). Without consent, or
 * before the user decided, nothing is recorded.
 */
@AppScope
class Analytics @Inject constructor(
    private val libraryPrefs: LibraryPrefs,
    private val userRepository: Provider<UserRepository>,
) {

    private val userProperties = linkedMapOf<String, String?>()

    /** The booked tier of the account; set after the account synced. */
    var tier: Any? = null
        set(value) {
            field = value
            setUserProperty("tier", value?.toString())
        }

    private val isCollectionEnabled: Boolean get() = libraryPrefs.analyticsConsent == true

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        libraryPrefs.analyticsConsent = enabled
        if (!enabled) {
            synchronized(userProperties) { userProperties.clear() }
        }
        Timber.i("Analytics collection %s", if (enabled) "enabled" else "disabled")
    }

    fun setEnvironment(environment: String) {
        setUserProperty("environment", environment)
    }

    /** Takes the logged-in user's account into the properties every event carries. */
    fun refreshAccount() {
        val repository = userRepository.get()
        val account = repository.account
        setUserProperty("account_id", account?.id?.toString())
        setUserProperty("user_id", repository.getLoggedInUserIdOrNull()?.toString())
    }

    @JvmOverloads
    fun logEvent(name: String, params: Bundle? = null) {
        if (!isCollectionEnabled) return
        val paramText = params?.keySet()?.sorted()?.joinToString { "$it=${params.get(it)}" }.orEmpty()
        val properties = synchronized(userProperties) { userProperties.entries.joinToString { "${it.key}=${it.value}" } }
        Timber.tag(TAG).i("event %s {%s} [%s]", name, paramText, properties)
    }

    /**
     * Logs a screen view for [screen] (an activity or a fragment) under its [ScreenName], or its
     * class name; screens marked [SuppressScreenViewEvent] are not logged.
     */
    fun logScreenView(screen: Any) {
        val screenClass = screen.javaClass
        if (screenClass.isAnnotationPresent(SuppressScreenViewEvent::class.java)) return
        val screenName = screenClass.getAnnotation(ScreenName::class.java)?.value ?: screenClass.simpleName
        logEvent(SCREEN_VIEW, Bundle().apply {
            putString("screen_name", screenName)
            putString("screen_class", screenClass.simpleName)
        })
    }

    private fun setUserProperty(name: String, value: String?) {
        if (!isCollectionEnabled) return
        synchronized(userProperties) { userProperties[name] = value }
    }

    companion object {
        private const val TAG = "Analytics"
        const val SCREEN_VIEW = "screen_view"

        /**
         * A selection of users and groups as counts per kind, e.g. "User:3,Team:1": what is picked,
         * never who.
         */
        @JvmStatic
        fun counts(selection: Collection<*>?): String =
            selection.orEmpty()
                .groupingBy { it?.javaClass?.simpleName ?: "null" }
                .eachCount()
                .entries
                .sortedBy { it.key }
                .joinToString(",") { "${it.key}:${it.value}" }
    }
}
