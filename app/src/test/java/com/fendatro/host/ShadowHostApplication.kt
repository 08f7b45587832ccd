package com.fendatro.host

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowApplication

/**
 * The host's part of starting the app as Android does: Android creates the manifest's content
 * providers (WorkManager's and Firebase's initialisers among them) after the application's base
 * context and before its onCreate; Robolectric leaves them out. `App.onCreate` reaches
 * `Application.onCreate` first, through super, and this shadow creates them there.
 * It also gives the device's active network the capabilities of an online one (internet,
 * validated): Robolectric's has none, and WorkManager's network constraint asks for both.
 * As Android's ActivityThread does when it binds the app, `java.io.tmpdir` is the app's cache directory.
 */
@Implements(Application::class)
class ShadowHostApplication : ShadowApplication() {
    @Implementation
    protected fun onCreate() {
        val app = RuntimeEnvironment.getApplication()
        // Android names the process of an application that names none after its package; Robolectric
        // leaves it out once the application has meta-data, and WorkManager then takes the app for a
        // secondary process and runs no work.
        app.applicationInfo.processName = app.applicationInfo.processName ?: app.packageName
        System.setProperty("java.io.tmpdir", app.cacheDir.path)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
        providers.orEmpty().sortedByDescending { it.initOrder }.forEach { info ->
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
    }
}
