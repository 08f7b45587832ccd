/*
 * Stand-in for play-services-maps' circle (see ../MapView.kt): a circle kept by the map; its
 * changes redraw the map.
 */
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Circle internal constructor(private val map: GoogleMap, options: CircleOptions) {
    internal val center: LatLng = requireNotNull(options.center) { "a circle needs its center" }
    internal val radius = options.radius
    internal val strokeWidth = options.strokeWidth
    var strokeColor = options.strokeColor
        set(value) { field = value; map.changed() }
    var fillColor = options.fillColor
        set(value) { field = value; map.changed() }
    var isVisible = options.isVisible
        set(value) { field = value; map.changed() }

    fun remove() = map.remove(this)
}
