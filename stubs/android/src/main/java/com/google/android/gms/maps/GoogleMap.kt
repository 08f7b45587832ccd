/*
 * Stand-in for play-services-maps' map (see MapView.kt): it keeps the camera (target, zoom) and
 * the padding, moves the camera on moveCamera/animateCamera (without animation) and on the view's
 * drags, and tells its listeners; it keeps the markers and circles added to it. It shows no info
 * windows and drags no markers: those listeners are taken and never called.
 */
package com.google.android.gms.maps

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.math.roundToInt

class GoogleMap internal constructor(private val view: MapView) {

    fun interface OnCameraIdleListener { fun onCameraIdle() }

    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)

        /**
         * Only two reason constants exist in this stub, whereas the real listener also defines
         * REASON_API_ANIMATION with the value 2.
         */
        companion object {
            const val REASON_GESTURE = 1
            const val REASON_DEVELOPER_ANIMATION = 3
        }
    }

    fun interface OnMapClickListener { fun onMapClick(point: LatLng) }
    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    fun interface OnInfoWindowClickListener { fun onInfoWindowClick(marker: Marker) }
    fun interface OnInfoWindowLongClickListener { fun onInfoWindowLongClick(marker: Marker) }

    interface OnMarkerDragListener {
        fun onMarkerDragStart(marker: Marker)
        fun onMarkerDrag(marker: Marker)
        fun onMarkerDragEnd(marker: Marker)
    }

    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), Projection.MIN_ZOOM, 0f, 0f)
        private set
    val projection: Projection
        get() = Projection(cameraPosition, view.width, view.height, padding, 256 * view.resources.displayMetrics.density)
    val uiSettings = UiSettings()
    /**
     * Only a flag in this stub, whereas the real GoogleMap throws SecurityException when location
     * is enabled without the location permission.
     */
    var isMyLocationEnabled = false
    internal val markers = ArrayList<Marker>()
    internal val circles = ArrayList<Circle>()
    private val padding = Rect()
    private var onCameraIdle: OnCameraIdleListener? = null
    private var onCameraMoveStarted: OnCameraMoveStartedListener? = null
    private var onMapClick: OnMapClickListener? = null
    private var onMarkerClick: OnMarkerClickListener? = null
    private val idle = Runnable { onCameraIdle?.onCameraIdle() }

    fun moveCamera(update: CameraUpdate) {
        startMove(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION)
        cameraPosition = update.apply(this)
        changed()
        view.removeCallbacks(idle)
        view.post(idle)
    }

    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        padding.set(left, top, right, bottom)
        changed()
    }

    /**
     * Always true here and the style is ignored, whereas the real setMapStyle returns false when
     * the style cannot be parsed.
     */
    fun setMapStyle(style: MapStyleOptions?): Boolean = true

    fun addMarker(options: MarkerOptions): Marker = Marker(this, options).also { markers += it; changed() }

    fun addCircle(options: CircleOptions): Circle = Circle(this, options).also { circles += it; changed() }

    fun clear() {
        markers.clear()
        circles.clear()
        changed()
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { onCameraIdle = listener }
    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) { onCameraMoveStarted = listener }
    fun setOnMapClickListener(listener: OnMapClickListener?) { onMapClick = listener }
    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { onMarkerClick = listener }
    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) {}
    fun setOnInfoWindowLongClickListener(listener: OnInfoWindowLongClickListener?) {}
    fun setOnMarkerDragListener(listener: OnMarkerDragListener?) {}
    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) {}

    internal fun changed() = view.postInvalidate()

    internal fun startMove(reason: Int) = onCameraMoveStarted?.onCameraMoveStarted(reason)

    internal fun idle() = onCameraIdle?.onCameraIdle()

    /** Moves the camera target by the given pixels, as a drag does. */
    internal fun scrollBy(dx: Float, dy: Float) {
        val centre = projection.toScreenLocation(cameraPosition.target)
        val target = projection.fromScreenLocation(Point((centre.x + dx).roundToInt(), (centre.y + dy).roundToInt()))
        cameraPosition = CameraPosition(target, cameraPosition.zoom, 0f, 0f)
        changed()
    }

    /** A tap: the topmost marker under it takes it (its icon stands above its position), otherwise the map. */
    internal fun click(x: Float, y: Float) {
        val projection = projection
        val size = 2 * MapView.MARKER_DP * view.resources.displayMetrics.density
        val hit = markers.filter { it.isVisible }.sortedByDescending { it.zIndex }.firstOrNull { marker ->
            val at = projection.toScreenLocation(marker.position)
            val width = marker.icon?.bitmap?.width?.toFloat() ?: size
            val height = marker.icon?.bitmap?.height?.toFloat() ?: size
            x in at.x - width / 2..at.x + width / 2 && y in at.y - height..at.y.toFloat()
        }
        if (hit != null) {
            onMarkerClick?.onMarkerClick(hit)
        } else {
            onMapClick?.onMapClick(projection.fromScreenLocation(Point(x.roundToInt(), y.roundToInt())))
        }
    }

    internal fun remove(marker: Marker) {
        markers -= marker
        changed()
    }

    internal fun remove(circle: Circle) {
        circles -= circle
        changed()
    }
}
