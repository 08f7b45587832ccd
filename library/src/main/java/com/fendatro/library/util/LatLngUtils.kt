package com.fendatro.library.util

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** Positions on the earth as a sphere, for drawing and framing geofences on a map. */
object LatLngUtils {

    /** The mean earth radius in metres. */
    private const val EARTH_RADIUS_METERS = 6_371_009.0

    /** The point [distanceMeters] away from [start] in the direction [bearingDegrees] (0 = north, clockwise). */
    @JvmStatic
    fun getDestinationPoint(start: LatLng, bearingDegrees: Double, distanceMeters: Double): LatLng {
        val angularDistance = distanceMeters / EARTH_RADIUS_METERS
        val bearing = Math.toRadians(bearingDegrees)
        val lat1 = Math.toRadians(start.latitude)
        val lng1 = Math.toRadians(start.longitude)
        val lat2 = asin(sin(lat1) * cos(angularDistance) + cos(lat1) * sin(angularDistance) * cos(bearing))
        val lng2 = lng1 + atan2(sin(bearing) * sin(angularDistance) * cos(lat1), cos(angularDistance) - sin(lat1) * sin(lat2))
        // keep the longitude within -180..180
        val lng2Degrees = (Math.toDegrees(lng2) + 540.0) % 360.0 - 180.0
        return LatLng(Math.toDegrees(lat2), lng2Degrees)
    }

    /** The great-circle distance in metres between [from] and [to] (haversine formula). */
    @JvmStatic
    fun getDistance(from: LatLng, to: LatLng): Double {
        val lat1 = Math.toRadians(from.latitude)
        val lat2 = Math.toRadians(to.latitude)
        val dLat = lat2 - lat1
        val dLng = Math.toRadians(to.longitude - from.longitude)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * EARTH_RADIUS_METERS * asin(sqrt(h.coerceIn(0.0, 1.0)))
    }

    @JvmStatic
    fun toLocation(latLng: LatLng): Location = Location("").apply {
        latitude = latLng.latitude
        longitude = latLng.longitude
    }
}
