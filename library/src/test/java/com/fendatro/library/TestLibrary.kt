/*
 * Builds what the library's tests share: a LibraryComponent created through a LibraryHost that
 * rests on the Robolectric application, a StubServer started from JSON start data, and that start
 * data. startStandIn writes the server's url to AbstractEnvironment.SERVER_URL_PROPERTY.
 * DeltaSyncTest starts the server this way before it builds the component and logs in. startData
 * splices its more argument into the top-level JSON object, after the users array and a comma; a
 * blank argument leaves the object as accounts and users only.
 */
package com.fendatro.library

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.work.ListenableWorker
import androidx.work.Worker
import com.fendatro.library.api.oauth.AbstractEnvironment
import com.fendatro.library.api.oauth.Environment
import com.fendatro.library.api.sync.AbstractSyncScheduler
import com.fendatro.library.dagger.DaggerLibraryComponent
import com.fendatro.library.dagger.LibraryComponent
import com.fendatro.library.dagger.LibraryHost
import com.fendatro.stubs.server.StubServer
import org.robolectric.RuntimeEnvironment

/** The library's component for the test's application, as an app's host would build it. */
fun newLibraryComponent(): LibraryComponent {
    // The context, the application, the sync scheduler and the launch intent all use this one
    // Robolectric application.
    val app = RuntimeEnvironment.getApplication()
    return DaggerLibraryComponent.factory().create(object : LibraryHost {
        override fun provideContext(): Context = app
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
        // Both worker classes name androidx's abstract Worker base class.
        override fun provideSyncScheduler(): AbstractSyncScheduler = object : AbstractSyncScheduler(app) {
            override val loginWorkerClass: Class<out ListenableWorker> = Worker::class.java
            override val mainSyncWorkerClass: Class<out ListenableWorker> = Worker::class.java
        }
        // The launch intent is a MAIN action limited to the test application's own package.
        override fun provideLaunchIntent() = Intent(Intent.ACTION_MAIN).setPackage(app.packageName)
        override fun provideApplication(): Application = app
    })
}

/** Starts the server stand-in with [startData] and points the library's client at it. */
fun startStandIn(startData: String): StubServer =
    StubServer.start(0, startData).also { System.setProperty(AbstractEnvironment.SERVER_URL_PROPERTY, it.url) }

/** One account "acme" with the users anna (id 1, password "anna-pw") and ben (id 2), plus [more] resources. */
fun startData(more: String = ""): String = """
    {"accounts": [{"id": 1, "name": "acme", "settings": {"features": "timetracking,liveTimetracking"}}],
     "users": [
       {"id": 1, "username": "anna", "password": "anna-pw", "firstName": "Anna", "lastName": "A", "isActive": true, "accountId": 1},
       {"id": 2, "username": "ben", "password": "ben-pw", "firstName": "Ben", "lastName": "B", "isActive": true, "accountId": 1}
     ]${if (more.isBlank()) "" else ", $more"}}
""".trimIndent()
