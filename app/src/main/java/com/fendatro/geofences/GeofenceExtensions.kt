/*
 * Builds bounds around a geofence's circle by including the four points one radius away from its
 * position at bearings 0, 90, 180 and 270 degrees.
 */
package com.fendatro.geofences

import com.google.android.gms.maps.model.LatLngBounds
import com.fendatro.library.data.model.Geofence
import com.fendatro.library.util.LatLngUtils

val Geofence.latLngBounds: LatLngBounds
    get() {
        val center = position
        return LatLngBounds.Builder()
            .include(LatLngUtils.getDestinationPoint(center, 0.0, radius))
            .include(LatLngUtils.getDestinationPoint(center, 90.0, radius))
            .include(LatLngUtils.getDestinationPoint(center, 180.0, radius))
            .include(LatLngUtils.getDestinationPoint(center, 270.0, radius))
            .build()
    }
