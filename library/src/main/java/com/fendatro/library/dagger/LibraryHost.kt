package com.fendatro.library.dagger

import android.app.Application
import android.content.Context
import android.content.Intent
import com.fendatro.library.api.oauth.Environment
import com.fendatro.library.api.sync.AbstractSyncScheduler

/**
 * What the library takes from the application it runs in. The app base's application implements
 * it and hands itself to [Library.init] before anything asks for [Library.getComponent].
 */
interface LibraryHost {
    fun provideContext(): Context
    fun provideEnvironment(): Environment
    fun provideSyncScheduler(): AbstractSyncScheduler
    fun provideLaunchIntent(): Intent
    fun provideApplication(): Application
}
