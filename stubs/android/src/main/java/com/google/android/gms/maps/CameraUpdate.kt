/*
 * Stand-in for play-services-maps' camera moves (see MapView.kt): each one computes the new
 * camera from the map's camera and projection.
 */
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

class CameraUpdate internal constructor(internal val apply: (GoogleMap) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate { CameraPosition(latLng, it.cameraPosition.zoom, 0f, 0f) }

    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { it.projection.cameraFor(bounds, padding) }

    @JvmStatic
    fun zoomTo(zoom: Float) = CameraUpdate { CameraPosition(it.cameraPosition.target, zoom, 0f, 0f) }

    @JvmStatic
    fun zoomBy(amount: Float) = CameraUpdate { CameraPosition(it.cameraPosition.target, it.cameraPosition.zoom + amount, 0f, 0f) }
}
