/*
 * Application class that builds the dependency graph, injects its own fields and adds app-specific
 * work to the base application's lifecycle hooks. Most hooks call super first and then refresh
 * home-screen widgets and shortcuts, so these stay in step with sync, logout, time zone and update
 * events. Repositories held as dagger.Lazy are only built on their first get(). Sync failures with
 * severe errors become local notifications, and logout and data deletion clear navigation and
 * preference state.
 */
package com.fendatro

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.google.firebase.messaging.FirebaseMessaging
import com.fendatro.appbase.AbstractFendaTroApplication
import com.fendatro.appbase.dagger.AppBase
import com.fendatro.appwidgets.AppWidgetHelper
import com.fendatro.dagger.AppComponent
import com.fendatro.dagger.AppModule
import com.fendatro.dagger.DaggerAppComponent
import com.fendatro.dashboard.DashboardSectionRepository
import com.fendatro.library.api.oauth.Environment
import com.fendatro.library.api.sync.AbstractSyncScheduler
import com.fendatro.library.api.sync.SyncResult
import com.fendatro.library.dagger.Library
import com.fendatro.library.util.DateUtils
import com.fendatro.messages.MessageRepository
import com.fendatro.navigation.NavigationItemRepository
import com.fendatro.notifications.NotificationRepository
import com.fendatro.onboarding.AppStartsTracker
import com.fendatro.onboarding.OnboardingPrefs
import com.fendatro.shortcuts.ShortcutManager
import com.fendatro.sync.SyncScheduler
import com.fendatro.utils.Notifier

import javax.inject.Inject

import kotlinx.coroutines.launch

import org.joda.time.DateTimeZone

import timber.log.Timber

class App : AbstractFendaTroApplication() {

    @Inject
    lateinit var appWidgetHelper: AppWidgetHelper

    @Inject
    lateinit var shortcutManager: ShortcutManager

    @Inject
    lateinit var notifier: Notifier

    @Inject
    lateinit var dashboardSectionRepository: dagger.Lazy<DashboardSectionRepository>

    @Inject
    lateinit var navigationItemRepository: dagger.Lazy<NavigationItemRepository>

    @Inject
    lateinit var appStartsTracker: AppStartsTracker

    @Inject
    lateinit var messageRepository: dagger.Lazy<MessageRepository>

    @Inject
    lateinit var notificationRepository: dagger.Lazy<NotificationRepository>

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var onboardingPrefs: dagger.Lazy<OnboardingPrefs>

    override fun onCreate() {
        super.onCreate()

        libraryPrefs.configurationChangePending = false

        // No stored version yet: record the current one
        if (appPrefs.appVersion == 0) {
            // A fresh install stores 501001, so the check below compares 501001 < 501001, which is
            // false, and completeUpdate is skipped.
            appPrefs.appVersion = 501001
        }
        // Stored version is older: finish the update
        if (appPrefs.appVersion < 501001) {
            completeUpdate(UpdateCompletionWorker::class.java);
        }


        // Registered without a lifecycle owner and never removed here, so every sync state change
        // for the life of the process refreshes widgets and shortcuts.
        syncState.observeForever {
            updateWidgetsAndShortcuts()
        }

        initFireBaseMessaging()

        // Shadows the inherited configuration provider, and get() reads the current value once at
        // startup.
        val configuration = configuration.get()
        DateUtils.setTimeDurationFormat(configuration.timeDurationFormat)
    }

    override fun initDagger() {
        // The component depends on the library and base components. Fields are injected before
        // super.initDagger runs, so they are set by the time the base class continues its setup.
        appComponent = DaggerAppComponent.builder()
            .libraryComponent(Library.getComponent())
            .appBaseComponent(AppBase.getComponent())
            .appModule(AppModule(this)).build()
        appComponent.inject(this)
        super.initDagger()
    }

    override fun onDeprecatedClientVersion() {
        super.onDeprecatedClientVersion()
        navigationItemRepository.get().clear()
    }

    override fun onSyncDone() {
        super.onSyncDone()
        updateWidgetsAndShortcuts()
    }

    override fun onSyncFailed(syncResult: SyncResult) {
        super.onSyncFailed(syncResult)
        updateWidgetsAndShortcuts()

        // Only severe errors lead to a notification. Building the notifications happens in a
        // coroutine on applicationScope, so this callback returns right away.
        val severeErrors = syncResult.errorLogs.filter { it.isSevere }
        if (severeErrors.isNotEmpty()) {
            applicationScope.launch {
                val notifications = notificationRepository.get()
                    .createLocalNotifications(severeErrors)
                notifier.showSyncFailureNotification(notifications)
            }
        }
    }

    override fun recreateActivities() {
        super.recreateActivities()
        updateWidgetsAndShortcuts()
    }

    override fun onTimeZoneChanged(dateTimeZone: DateTimeZone) {
        super.onTimeZoneChanged(dateTimeZone)
        updateWidgetsAndShortcuts()
    }

    override fun performLogout() {
        super.performLogout()
        // The clear is posted to the main looper. When logout runs on the main thread, the widget
        // and shortcut update below runs before the clear.
        Handler(Looper.getMainLooper()).post {
            navigationItemRepository.get().clear()
        }
        updateWidgetsAndShortcuts()
    }

    fun updateWidgetsAndShortcuts() {
        appWidgetHelper.updateWidgets()
        shortcutManager.updateShortcuts()
    }

    override fun deleteAllData() {
        super.deleteAllData()
        // App-level preferences are cleared only after the base class has deleted its own data.
        appPrefs.clear()
        onboardingPrefs.get().clear()
    }

    override fun onUpdateComplete() {
        updateWidgetsAndShortcuts()
        dashboardSectionRepository.get().refresh()
        // After an update, widgets are refreshed, dashboard sections reloaded and a sync
        // requested, in that order.
        provideSyncScheduler().triggerSync()
    }


    override fun quit(restart: Boolean) {
        // We need to be sure the file is written to disk.
        appPrefs.forceWriteToDisk()
        super.quit(restart)
    }

    override fun initAnalytics() {
        super.initAnalytics()
        analytics.setEnvironment("production")
    }

    private fun initFireBaseMessaging() {
        // The token fetch is asynchronous. On failure it is only logged, and the stored fcmToken
        // keeps its previous value.
        FirebaseMessaging.getInstance().token.addOnCompleteListener{ task ->
            if (!task.isSuccessful) {
                Timber.w(task.exception, "Fetching FCM registration token failed")
            } else {
                // Get new FCM registration token
                val token = task.result
                libraryPrefs.fcmToken = token
                Timber.d("FirebaseMessaging Token updated")
            }
        }
    }

    override fun provideContext(): Context = applicationContext

    override fun provideEnvironment(): Environment = ServerEnvironment()

    override fun provideSyncScheduler(): AbstractSyncScheduler = SyncScheduler.getInstance(applicationContext)

    override fun provideLaunchIntent(): Intent = Intent(this, MainActivity::class.java)

    override fun provideApplication(): AbstractFendaTroApplication = this

    companion object {
        /**
         * lateinit means any read before initDagger assigns it throws. The getter is renamed for
         * the JVM because its default name would clash with getAppComponent below.
         */
        @JvmStatic
        @get:JvmName("appComponentInstance")
        lateinit var appComponent: AppComponent

        @JvmStatic
        fun getAppComponent(): AppComponent = appComponent
    }

}
