/*
 * Declares the library's Dagger graph in the AppScope scope, assembled from LibraryModule and
 * ManagersModule. The graph can only be made through Factory, which binds the LibraryHost so the
 * providers can read the context, environment, scheduler and intent from it. Library makes one
 * instance lazily. Components that depend on this one see only the objects returned by these
 * provision methods, so anything they need must be listed here.
 */
package com.fendatro.library.dagger

import android.content.Context
import android.content.Intent
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.api.oauth.Environment
import com.fendatro.library.api.sync.AbstractSyncScheduler
import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.data.model.LogEntryDAO
import com.fendatro.library.data.model.MessageDAO
import com.fendatro.library.data.model.NodeDAO
import com.fendatro.library.data.model.NotificationDAO
import com.fendatro.library.location.LocationTracker
import com.fendatro.library.logging.Analytics
import com.fendatro.library.logging.UserEventLogger
import com.fendatro.library.managers.AbsenceManager
import com.fendatro.library.managers.ChangeTimetrackingRequestRepository
import com.fendatro.library.managers.ClientRepository
import com.fendatro.library.managers.GeofenceRepository
import com.fendatro.library.managers.LiveTimeTracker
import com.fendatro.library.managers.LogEntryRepository
import com.fendatro.library.managers.NfcTransponderRepository
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.LoginManager
import com.fendatro.library.managers.Reporter
import com.fendatro.library.managers.RequestRepository
import com.fendatro.library.managers.SyncObjectRepository
import com.fendatro.library.managers.TimePlanningRepository
import com.fendatro.library.managers.TimeZoneRepository
import com.fendatro.library.managers.TimesheetRepository
import com.fendatro.library.managers.TimetrackingRepository
import com.fendatro.library.managers.Translator
import com.fendatro.library.managers.TrialAccountRepository
import com.fendatro.library.managers.UserDefinedFieldRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.managers.UserStatusRepository
import com.fendatro.library.network.NetworkManager
import com.fendatro.library.permissions.PermissionResolver
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.LibraryPrefs
import dagger.BindsInstance
import dagger.Component

/**
 * The library's object graph. The app's and the app base's components depend on it and reach the
 * library's singletons through these provision methods.
 */
@AppScope
@Component(modules = [LibraryModule::class, ManagersModule::class])
interface LibraryComponent {

    /**
     * LibraryModule does not scope this, so every call runs host.provideContext() again.
     */
    fun context(): Context
    /**
     * Scoped with AppScope in LibraryModule, so the host is asked once and the same Environment is
     * returned for the life of the component.
     */
    fun environment(): Environment
    /**
     * Unscoped, so every call goes to host.provideLaunchIntent().
     */
    fun launchIntent(): Intent
    /**
     * Returns the host's scheduler after its members were injected. Because it is scoped, the host
     * call and the injection happen only once.
     */
    fun abstractSyncScheduler(): AbstractSyncScheduler
    fun networkManager(): NetworkManager

    /**
     * Room builds this one instance once. Every DAO below and in ManagersModule is taken from it,
     * so they all work on the same database file.
     */
    fun appDatabase(): AppDatabase
    fun nodeDAO(): NodeDAO
    fun messageDAO(): MessageDAO
    fun notificationDAO(): NotificationDAO
    fun logEntryDAO(): LogEntryDAO

    fun fendaTroClient(): FendaTroClient
    fun libraryPrefs(): LibraryPrefs
    fun configuration(): Configuration
    fun analytics(): Analytics
    fun userEventLogger(): UserEventLogger
    fun locationTracker(): LocationTracker
    fun permissionResolver(): PermissionResolver

    /** The log of sync and login events: the [LogEntryRepository]. */
    fun eventLog(): LogEntryRepository

    fun userRepository(): UserRepository
    fun loginManager(): LoginManager
    fun translator(): Translator
    fun trialAccountRepository(): TrialAccountRepository
    fun syncObjectRepository(): SyncObjectRepository
    fun timeZoneRepository(): TimeZoneRepository
    fun userDefinedFieldRepository(): UserDefinedFieldRepository
    fun reporter(): Reporter
    fun clientRepository(): ClientRepository
    fun nfcTransponderRepository(): NfcTransponderRepository
    fun requestRepository(): RequestRepository
    fun geofenceRepository(): GeofenceRepository

    fun absenceManager(): AbsenceManager
    fun changeTimetrackingRequestRepository(): ChangeTimetrackingRequestRepository
    fun liveTimeTracker(): LiveTimeTracker
    fun projectsAndTasksRepository(): ProjectsAndTasksRepository
    fun timePlanningRepository(): TimePlanningRepository
    fun timesheetRepository(): TimesheetRepository
    fun timetrackingRepository(): TimetrackingRepository
    fun userStatusRepository(): UserStatusRepository

    /**
     * Dagger generates DaggerLibraryComponent.factory() from this interface, and that is the only
     * way to make the graph.
     */
    @Component.Factory
    interface Factory {
        fun create(@BindsInstance host: LibraryHost): LibraryComponent
    }
}
