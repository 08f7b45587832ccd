/*
 * Stand-in for play-services-maps' marker (see ../MapView.kt): a marker kept by the map; its
 * changes redraw the map. Info windows are not shown.
 */
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Marker internal constructor(private val map: GoogleMap, options: MarkerOptions) {
    var position: LatLng = options.position
        set(value) { field = value; map.changed() }
    var title: String? = options.title
    var snippet: String? = options.snippet
    var zIndex = options.zIndex
        set(value) { field = value; map.changed() }
    var isVisible = options.isVisible
        set(value) { field = value; map.changed() }
    internal var icon: BitmapDescriptor? = options.icon
    val isInfoWindowShown get() = false

    fun setIcon(icon: BitmapDescriptor?) {
        this.icon = icon
        map.changed()
    }

    fun showInfoWindow() {}

    fun remove() = map.remove(this)
}
