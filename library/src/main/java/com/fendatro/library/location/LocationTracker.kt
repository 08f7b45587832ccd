/*
 * Follows the device's position through the fused location provider and keeps the newest fix in
 * one cached field. The currentLocation LiveData starts balanced-power updates when it gains its
 * first active observer and removes them when the last one goes. Each fix, from those updates or
 * from requestLocationCorrection, passes through onNewLocation, which caches it and posts it to
 * observers. getLastLocation answers from that cache first and otherwise from the newest
 * last-known fix of the enabled system providers. Each call that needs permission checks
 * hasLocationAccess first and logs a SecurityException instead of throwing it.
 */
package com.fendatro.library.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fendatro.library.dagger.AppScope
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import javax.inject.Inject
import timber.log.Timber

/**
 * The device's position through the fused location provider. [currentLocation] follows the
 * position while it is observed; [getLastLocation] answers with the newest fix known.
 */
@AppScope
class LocationTracker @Inject constructor(private val context: Context) {

    /**
     * The provider client is created only when something first uses it.
     */
    private val fusedClient by lazy { LocationServices.getFusedLocationProviderClient(context) }

    /**
     * Written from location callbacks and read by getLastLocation on whatever thread calls it, so
     * writes must be visible across threads.
     */
    @Volatile
    private var lastLocation: Location? = null

    /**
     * One shared instance, so removeLocationUpdates in stopUpdates unregisters exactly what
     * startUpdates registered.
     */
    private val callback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // Only the newest fix of a delivered batch is used.
            result.lastLocation?.let { onNewLocation(it) }
        }
    }

    /**
     * Updates are tied to observation: they start when an observer becomes active and stop when
     * none is left.
     */
    private val _currentLocation = object : MutableLiveData<Location>() {
        override fun onActive() {
            startUpdates(UPDATE_INTERVAL_MILLIS)
        }

        override fun onInactive() {
            stopUpdates()
        }
    }

    val currentLocation: LiveData<Location> get() = _currentLocation

    /** The newest fix seen by this tracker, else the newest any provider of the system knows. */
    @SuppressLint("MissingPermission")
    fun getLastLocation(): Location? {
        // A cached fix is returned whatever its age; the system is asked only while nothing is
        // cached.
        lastLocation?.let { return it }
        if (!hasLocationAccess(context)) return null
        // Without a location service the answer is null rather than an exception.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return try {
            // Only enabled providers are asked, and the fix with the latest time wins: a GPS fix
            // with time 1000 and a network fix with time 2000 give the network fix. That fix is
            // cached but not posted to observers.
            locationManager.getProviders(true)
                .mapNotNull { locationManager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
                ?.also { lastLocation = it }
        } catch (e: SecurityException) {
            // Permission can be withdrawn between the check above and this call.
            Timber.w(e, "No access to the last known location")
            null
        }
    }

    /**
     * Asks for one fresh, accurate fix, e.g. after a check against geofences failed on an old or
     * imprecise position.
     */
    @SuppressLint("MissingPermission")
    fun requestLocationCorrection() {
        if (!hasLocationAccess(context)) return
        try {
            // No cancellation token is passed, and a null result is skipped, so a failed lookup
            // leaves the cache as it was.
            fusedClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
                .addOnSuccessListener { location -> location?.let { onNewLocation(it) } }
                .addOnFailureListener { Timber.w(it, "Location correction failed") }
        } catch (e: SecurityException) {
            Timber.w(e, "No access to the location")
        }
    }

    /**
     * The cache is written before the post, so getLastLocation sees the fix even before observers
     * receive it. postValue allows calls from any thread.
     */
    private fun onNewLocation(location: Location) {
        lastLocation = location
        _currentLocation.postValue(location)
    }

    @SuppressLint("MissingPermission")
    private fun startUpdates(intervalMillis: Long) {
        if (!hasLocationAccess(context)) return
        // Balanced power with the given interval in milliseconds.
        val request = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, intervalMillis).build()
        try {
            // Results are delivered on the main looper.
            fusedClient.requestLocationUpdates(request, callback, Looper.getMainLooper())
        } catch (e: SecurityException) {
            Timber.w(e, "No access to the location")
        }
    }

    private fun stopUpdates() {
        fusedClient.removeLocationUpdates(callback)
    }

    companion object {
        /**
         * Ten seconds between regular updates.
         */
        private const val UPDATE_INTERVAL_MILLIS = 10_000L

        /**
         * Either fine or coarse permission counts as access.
         */
        @JvmStatic
        fun hasLocationAccess(context: Context): Boolean =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }
}
