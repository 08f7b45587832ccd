package com.fendatro.appbase

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.work.ListenableWorker
import androidx.work.Worker
import com.fendatro.library.api.oauth.AbstractEnvironment
import com.fendatro.library.api.oauth.Environment
import com.fendatro.library.api.sync.AbstractSyncScheduler
import com.fendatro.appbase.dagger.AppBase
import com.fendatro.library.dagger.Library
import com.fendatro.library.dagger.LibraryHost
import com.fendatro.stubs.server.StubServer
import org.robolectric.Shadows.shadowOf

/**
 * The application of the app base's tests, in place of the app's (whose start needs the whole
 * app): its fields come from the library's and the app base's components, as the app's
 * component would inject them.
 */
class TestApp : AbstractFendaTroApplication() {

    override fun initDagger() {
        val library = Library.getComponent()
        translationUtil = AppBase.getComponent().translationUtil()
        userRepository = library.userRepository()
        syncScheduler = library.abstractSyncScheduler()
        libraryPrefs = library.libraryPrefs()
        appBasePrefs = dagger.Lazy { AppBase.getComponent().appBasePrefs() }
        networkObserver = library.networkManager()
        analytics = library.analytics()
        loginManager = dagger.Lazy { library.loginManager() }
        appBaseNotifier = dagger.Lazy { AppBase.getComponent().appBaseNotifier() }
        geofenceRepository = dagger.Lazy { library.geofenceRepository() }
        configuration = dagger.Lazy { library.configuration() }
        appDatabase = dagger.Lazy { library.appDatabase() }
        super.initDagger()
    }

    override fun onUpdateComplete() {
    }

    override fun provideContext(): Context = this
    override fun provideEnvironment(): Environment = object : AbstractEnvironment() {
        override val clientId = "test"
        override val clientSecret = "test"
        override val clientVersionNumber = "5.1.1"
        override val clientVersionCode = 1
        override val sSOScheme = "com.fendatro"
        override val defaultLoginAccount = ""
        override val defaultLoginUsername = ""
        override val defaultLoginPassword = ""
    }
    override fun provideSyncScheduler(): AbstractSyncScheduler = object : AbstractSyncScheduler(this@TestApp) {
        override val loginWorkerClass: Class<out ListenableWorker> = Worker::class.java
        override val mainSyncWorkerClass: Class<out ListenableWorker> = Worker::class.java
    }
    override fun provideLaunchIntent() = Intent(Intent.ACTION_MAIN).setPackage(packageName)
    override fun provideApplication(): AbstractFendaTroApplication = this
}

/** Starts the server stand-in with [startData] and points the library's client at it. */
fun startStandIn(startData: String): StubServer =
    StubServer.start(0, startData).also { System.setProperty(AbstractEnvironment.SERVER_URL_PROPERTY, it.url) }

/** Runs the main looper until [done] holds (work on other threads posts back to it). */
fun idleUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
    val until = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < until) { "timed out" }
        Thread.sleep(10)
    }
}
