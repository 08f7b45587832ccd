/*
 * Supplies app-scoped objects the Dagger graph cannot build itself, holding the App instance it is
 * constructed with.
 */
package com.fendatro.dagger

import android.content.Context

import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.util.Configuration
import com.fendatro.sync.SyncScheduler

import dagger.Module
import dagger.Provides

@Module
class AppModule(private val app: App) {

    @Provides
    @AppScope
    fun provideApp(): App {
        return app
    }

    @Provides
    @AppScope
    fun provideSyncScheduler(): SyncScheduler {
        return SyncScheduler.getInstance(app.applicationContext)
    }

    /**
     * Context is not bound in this module, so it must reach the graph through a dependency
     * component of AppComponent.
     */
    @Provides
    @AppScope
    fun provideAppPrefs(context: Context, userRepository: UserRepository, configuration: Configuration): AppPrefs {
        return AppPrefs(context, userRepository, configuration)
    }
}
