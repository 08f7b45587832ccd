/*
 * Stand-in for play-services-maps' map controls (see MapView.kt): the settings the geofence
 * screens make; of the gestures the stand-in's view has only dragging, which they switch.
 */
package com.google.android.gms.maps

class UiSettings internal constructor() {
    var isZoomControlsEnabled = false
    var isCompassEnabled = true
    var isMyLocationButtonEnabled = true
    var isScrollGesturesEnabled = true

    fun setAllGesturesEnabled(enabled: Boolean) {
        isScrollGesturesEnabled = enabled
    }
}
