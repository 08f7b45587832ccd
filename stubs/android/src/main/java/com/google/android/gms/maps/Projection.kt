/*
 * Stand-in for play-services-maps' projection (see MapView.kt): the map's Web Mercator projection
 * for the camera it was taken at, with the camera target at the centre of the map's padded area
 * and a world 256 dp wide at zoom 0, as the real map.
 */
package com.google.android.gms.maps

import android.graphics.Point
import android.graphics.Rect
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sinh
import kotlin.math.tan

class Projection internal constructor(
    private val camera: CameraPosition,
    private val width: Int,
    private val height: Int,
    private val padding: Rect,
    private val tileSize: Float,
) {
    /** The world's width in pixels at the camera's zoom. */
    private val scale = tileSize * 2.0.pow(camera.zoom.toDouble())
    private val centreX = padding.left + (width - padding.left - padding.right) / 2.0
    private val centreY = padding.top + (height - padding.top - padding.bottom) / 2.0

    fun toScreenLocation(location: LatLng): Point = Point(
        (centreX + (x(location.longitude) - x(camera.target.longitude)) * scale).roundToInt(),
        (centreY + (y(location.latitude) - y(camera.target.latitude)) * scale).roundToInt(),
    )

    fun fromScreenLocation(point: Point): LatLng = LatLng(
        latitude(y(camera.target.latitude) + (point.y - centreY) / scale),
        longitude(x(camera.target.longitude) + (point.x - centreX) / scale),
    )

    val visibleRegion: VisibleRegion
        get() {
            val nearLeft = fromScreenLocation(Point(0, height))
            val farRight = fromScreenLocation(Point(width, 0))
            return VisibleRegion(nearLeft, fromScreenLocation(Point(width, height)), fromScreenLocation(Point(0, 0)), farRight,
                LatLngBounds(nearLeft, farRight))
        }

    /** The camera that shows [bounds] whole within the padded area less [paddingPx] on each side. */
    internal fun cameraFor(bounds: LatLngBounds, paddingPx: Int): CameraPosition {
        val w = width - padding.left - padding.right - 2 * paddingPx
        val h = height - padding.top - padding.bottom - 2 * paddingPx
        check(w > 0 && h > 0) { "Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. Most likely, layout has not yet occurred for the map view." }
        val west = x(bounds.southwest.longitude)
        val east = x(bounds.northeast.longitude).let { if (it < west) it + 1 else it }
        val north = y(bounds.northeast.latitude)
        val south = y(bounds.southwest.latitude)
        val zoom = log2(min(w / ((east - west) * tileSize), h / ((south - north) * tileSize)))
        val target = LatLng(latitude((north + south) / 2), longitude((west + east) / 2))
        return CameraPosition(target, zoom.toFloat().coerceIn(MIN_ZOOM, MAX_ZOOM), 0f, 0f)
    }

    internal companion object {
        const val MIN_ZOOM = 2f
        const val MAX_ZOOM = 21f

        /** Web Mercator with the world as the unit square, x east and y south. */
        fun x(longitude: Double) = (longitude + 180) / 360

        fun y(latitude: Double) = Math.toRadians(latitude).let { (1 - ln(tan(it) + 1 / cos(it)) / PI) / 2 }

        fun longitude(x: Double) = ((x * 360) % 360 + 360) % 360 - 180

        fun latitude(y: Double) = Math.toDegrees(atan(sinh(PI * (1 - 2 * y))))
    }
}
