/*
 * Feeds the graph the objects the host owns plus the Room database. The Android and app objects
 * are read from the bound LibraryHost, and the database and its DAOs are built from the context.
 * Environment, scheduler and database carry AppScope and are made once per component. The other
 * providers run again on every request.
 */
package com.fendatro.library.dagger

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.room.Room
import com.fendatro.library.api.oauth.Environment
import com.fendatro.library.api.sync.AbstractSyncScheduler
import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.data.model.LogEntryDAO
import com.fendatro.library.data.model.MessageDAO
import com.fendatro.library.data.model.NodeDAO
import com.fendatro.library.data.model.NotificationDAO
import dagger.MembersInjector
import dagger.Module
import dagger.Provides

@Module
class LibraryModule {

    @Provides
    fun provideContext(host: LibraryHost): Context = host.provideContext()

    @Provides
    fun provideApplication(host: LibraryHost): Application = host.provideApplication()

    @Provides
    @AppScope
    fun provideEnvironment(host: LibraryHost): Environment = host.provideEnvironment()

    /**
     * Without AppScope, every request would ask the host for a scheduler and run the
     * MembersInjector on it again.
     */
    @Provides
    @AppScope
    fun provideSyncScheduler(host: LibraryHost, injector: MembersInjector<AbstractSyncScheduler>): AbstractSyncScheduler =
        // the host makes the scheduler; its library fields are filled here
        host.provideSyncScheduler().also(injector::injectMembers)

    @Provides
    fun provideLaunchIntent(host: LibraryHost): Intent = host.provideLaunchIntent()

    /**
     * Room opens the file DATABASE_NAME under the context. When the version rises with no
     * migration given, fallbackToDestructiveMigration drops and recreates every table, so the
     * device's copy of the data is lost.
     */
    @Provides
    @AppScope
    fun provideAppDatabase(context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
            .fallbackToDestructiveMigration()
            // the app reads through the repositories' plain getters on the main thread
            .allowMainThreadQueries()
            .build()

    /**
     * The DAO providers are unscoped, but they all reach the one scoped AppDatabase.
     */
    @Provides
    fun provideNodeDAO(database: AppDatabase): NodeDAO = database.nodeDAO()

    @Provides
    fun provideMessageDAO(database: AppDatabase): MessageDAO = database.messageDAO()

    @Provides
    fun provideNotificationDAO(database: AppDatabase): NotificationDAO = database.notificationDAO()

    @Provides
    fun provideLogEntryDAO(database: AppDatabase): LogEntryDAO = database.logEntryDAO()

    companion object {
        // AppDatabase.NAME holds the same text, so keep the two equal.
        const val DATABASE_NAME = "fendatro.db"
    }
}
