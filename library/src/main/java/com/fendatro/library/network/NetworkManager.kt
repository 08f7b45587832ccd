/*
 * Reports whether the device has an internet-capable network, either once on request or as
 * LiveData. The LiveData seeds its value from the direct check when it becomes active, then
 * follows a default-network callback that stays registered only while it has active observers.
 */
package com.fendatro.library.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.LiveData
import com.fendatro.library.dagger.AppScope
import javax.inject.Inject
import timber.log.Timber

/**
 * Watches the device's connectivity. [connected] emits while it has observers; [isConnected] asks
 * the system directly.
 */
@AppScope
class NetworkManager @Inject constructor(context: Context) {

    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun isConnected(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    val connected: LiveData<Boolean> = object : LiveData<Boolean>() {

        private val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                postValue(true)
            }

            override fun onLost(network: Network) {
                // Losing one network need not mean being offline, so the state is checked again
                // instead of posting false.
                postValue(isConnected())
            }
        }

        override fun onActive() {
            value = isConnected()
            try {
                // If registering throws, the value seeded above stays without further updates.
                connectivityManager.registerDefaultNetworkCallback(callback)
            } catch (e: RuntimeException) {
                Timber.w(e, "Could not watch the network")
            }
        }

        override fun onInactive() {
            try {
                // Unregistering a callback that never got registered throws
                // IllegalArgumentException, which is logged and ignored here.
                connectivityManager.unregisterNetworkCallback(callback)
            } catch (e: IllegalArgumentException) {
                Timber.w(e, "Network callback was not registered")
            }
        }
    }
}
