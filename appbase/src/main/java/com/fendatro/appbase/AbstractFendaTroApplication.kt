package com.fendatro.appbase

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.fendatro.appbase.login.LoginActivity
import com.fendatro.appbase.translation.TranslationUtil
import com.fendatro.appbase.utils.AppBaseNotifier
import com.fendatro.commons.appbase.R
import com.fendatro.library.api.sync.SyncResult
import com.fendatro.library.api.sync.SyncState
import com.fendatro.library.api.sync.AbstractSyncScheduler
import com.fendatro.library.dagger.Library
import com.fendatro.library.dagger.LibraryHost
import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.logging.Analytics
import com.fendatro.library.managers.GeofenceRepository
import com.fendatro.library.managers.LoginManager
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.network.NetworkManager
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.LibraryPrefs
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTimeZone
import timber.log.Timber

/**
 * The application base: starts the library, keeps the sync state and performs logout, update
 * completion and restarts. The app names its component and its screens through the provide…
 * methods.
 */
abstract class AbstractFendaTroApplication : Application(), LibraryHost {

    @Inject
    lateinit var translationUtil: TranslationUtil

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var syncScheduler: AbstractSyncScheduler

    @Inject
    lateinit var libraryPrefs: LibraryPrefs

    @Inject
    lateinit var appBasePrefs: Lazy<AppBasePrefs>

    @Inject
    lateinit var networkObserver: NetworkManager

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var loginManager: Lazy<LoginManager>

    @Inject
    lateinit var appBaseNotifier: Lazy<AppBaseNotifier>

    @Inject
    lateinit var geofenceRepository: Lazy<GeofenceRepository>

    @Inject
    lateinit var configuration: Lazy<Configuration>

    @Inject
    lateinit var appDatabase: Lazy<AppDatabase>

    /**
     * Work that belongs to the process rather than to a screen.
     */
    val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val timeZoneReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val zone = DateTimeZone.forTimeZone(java.util.TimeZone.getDefault())
            onTimeZoneChanged(zone)
        }
    }

    override fun onCreate() {
        super.onCreate()
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        registerActivityLifecycleCallbacks(ActivityTracker)

        // The library's component is built from this host, so it must know it before the app's
        // component asks for it in initDagger.
        Library.init(this)
        initDagger()
        initAnalytics()

        AppCompatDelegate.setDefaultNightMode(appBasePrefs.get().theme)
        // the channels the app's notifications are posted on
        NotificationManagerCompat.from(this).createNotificationChannelsCompat(listOf(
            NotificationChannelCompat.Builder("important", NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(getString(R.string.appbase_important_channel_name)).build(),
            NotificationChannelCompat.Builder("other", NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(getString(R.string.appbase_other_channel_name)).build(),
        ))
        ContextCompat.registerReceiver(
            this, timeZoneReceiver, IntentFilter(Intent.ACTION_TIMEZONE_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Subclasses build their component, inject this application and then call this, which starts
     * following the sync results and the network.
     */
    open fun initDagger() {
        syncScheduler.syncResult.observeForever { result ->
            // Changes the server refused are caught in the run, which leaves their severe entries.
            if (result.isDone && result.errorLogs.isEmpty()) onSyncDone() else onSyncFailed(result)
        }
        networkObserver.connected.observeForever { connected ->
            val current = _syncState.value
            if (current != null && current.hasNetworkIssues == connected) {
                _syncState.value = SyncState(hasNetworkIssues = !connected, hasSyncIssues = current.hasSyncIssues)
            }
        }
    }

    open fun initAnalytics() {
        // Applies a stored decision only: none stored keeps the consent banner up.
        libraryPrefs.analyticsConsent?.let(analytics::setAnalyticsCollectionEnabled)
    }

    /**
     * Starts [workerClass] once to finish an update of the app.
     */
    fun completeUpdate(workerClass: Class<out BaseUpdateCompletionWorker>) {
        val request = OneTimeWorkRequest.Builder(workerClass)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()
        WorkManager.getInstance(this).enqueueUniqueWork(UPDATE_COMPLETION_WORK, ExistingWorkPolicy.KEEP, request)
    }

    /**
     * Called when the update completion worker is done.
     */
    abstract fun onUpdateComplete()

    open fun onSyncDone() {
        maintenanceModeActive = false
        _syncState.postValue(SyncState(hasNetworkIssues = false, hasSyncIssues = false))
        // Geofences switched off for the account or the user leave the device with this sync.
        if (userRepository.isUserLoggedIn()) {
            applicationScope.launch(Dispatchers.IO) {
                if (!configuration.get().isGeofencesEnabled()) geofenceRepository.get().deleteAll()
            }
        }
    }

    open fun onSyncFailed(syncResult: SyncResult) {
        _syncState.postValue(syncResult.syncState)
    }

    /**
     * The server no longer accepts this version of the app: the user is told to update.
     */
    open fun onDeprecatedClientVersion() {
        appBaseNotifier.get().showMessage(DEPRECATED_CLIENT_NOTIFICATION_ID, getString(R.string.appbase_deprecatedclient_message))
    }

    open fun recreateActivities() {
        ActivityTracker.recreateAllActivities()
    }

    open fun onTimeZoneChanged(dateTimeZone: DateTimeZone) {
        DateTimeZone.setDefault(dateTimeZone)
        recreateActivities()
    }

    /**
     * Ends the session: stops the background work, signs out at the library (token, user,
     * database) and deletes the data of the app.
     */
    open fun performLogout() {
        WorkManager.getInstance(this).cancelAllWork()
        runBlocking(Dispatchers.IO) {
            loginManager.get().logout()
        }
        deleteAllData()
        _syncState.postValue(null)
    }

    /**
     * Logs out and opens the login screen, for a new login with the current credentials.
     */
    fun performRelogin() {
        performLogout()
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    open fun deleteAllData() {
        appBasePrefs.get().clear()
    }

    /**
     * Closes every screen; with [restart] the app starts again at its launch screen.
     */
    open fun quit(restart: Boolean) {
        ActivityTracker.finishAllActivities()
        if (restart) {
            val launcher = packageManager.getLaunchIntentForPackage(packageName) ?: provideLaunchIntent()
            startActivity(launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }

    fun restart() = quit(true)

    abstract override fun provideContext(): Context

    abstract override fun provideEnvironment(): com.fendatro.library.api.oauth.Environment

    abstract override fun provideSyncScheduler(): AbstractSyncScheduler

    abstract override fun provideLaunchIntent(): Intent

    abstract override fun provideApplication(): AbstractFendaTroApplication

    companion object {
        private const val UPDATE_COMPLETION_WORK = "update-completion"
        private const val DEPRECATED_CLIENT_NOTIFICATION_ID = 3001

        private val _syncState = MutableLiveData<SyncState?>()

        /**
         * The outcome of the last sync; null before the first one and after logout.
         */
        @JvmStatic
        val syncState: LiveData<SyncState?> get() = _syncState

        @Volatile
        private var maintenanceModeActive = false

        /**
         * True while the server reports maintenance; set by the sync, cleared by the next
         * successful one.
         */
        @JvmStatic
        @get:JvmName("maintenanceModeActive")
        var isMaintenanceModeActive: Boolean
            get() = maintenanceModeActive
            set(value) {
                maintenanceModeActive = value
            }

        @JvmStatic
        fun isMaintenanceModeActive(): Boolean = maintenanceModeActive
    }
}
