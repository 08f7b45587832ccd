/*
 * Stand-in for the map view of play-services-maps, whose map is drawn and driven by the Google
 * Play services app of a device (no such app here). It shadows the served classes of the same
 * names (this module comes first on the app's class path): the map keeps its camera, a drag moves
 * it as a gesture and a tap clicks a marker or the map, and it draws a plain placeholder (a
 * background with the circles and markers added to the map). Only what the geofence screens and
 * the clustering they use (android-maps-utils) call is here.
 */
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.google.android.gms.maps.model.LatLng
import kotlin.math.abs
import kotlin.math.hypot

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val map by lazy { GoogleMap(this) }
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    init {
        setWillNotDraw(false)
        setBackgroundColor(0xFFE8ECE4.toInt())
    }

    /** The map is ready once the view is attached and laid out, as the real one after loading. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        post { callback.onMapReady(map) }
    }

    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
    fun onLowMemory() {}
    fun onSaveInstanceState(outState: Bundle) {}

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (dragging ||
                map.uiSettings.isScrollGesturesEnabled && hypot(event.x - downX, event.y - downY) > touchSlop) {
                if (!dragging) map.startMove(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
                dragging = true
                map.scrollBy(downX - event.x, downY - event.y)
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_UP -> if (dragging) map.idle() else map.click(event.x, event.y)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val projection = map.projection
        for (circle in map.circles.filter { it.isVisible }) {
            val centre = projection.toScreenLocation(circle.center)
            // a point the radius north of the centre, on the earth as a sphere of 6371 km
            val edge = projection.toScreenLocation(LatLng(circle.center.latitude + Math.toDegrees(circle.radius / 6_371_009.0), circle.center.longitude))
            val r = abs(centre.y - edge.y).toFloat()
            paint.style = Paint.Style.FILL
            paint.color = circle.fillColor
            canvas.drawCircle(centre.x.toFloat(), centre.y.toFloat(), r, paint)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = circle.strokeWidth
            paint.color = circle.strokeColor
            canvas.drawCircle(centre.x.toFloat(), centre.y.toFloat(), r, paint)
        }
        paint.style = Paint.Style.FILL
        for (marker in map.markers.filter { it.isVisible }.sortedBy { it.zIndex }) {
            val at = projection.toScreenLocation(marker.position)
            val bitmap = marker.icon?.bitmap
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, at.x - bitmap.width / 2f, at.y - bitmap.height.toFloat(), paint)
            } else {
                paint.color = Color.HSVToColor(floatArrayOf(marker.icon?.hue ?: 0f, 1f, 1f))
                val r = MARKER_DP * resources.displayMetrics.density
                canvas.drawCircle(at.x.toFloat(), at.y - r, r, paint)
            }
        }
    }

    internal companion object {
        /** The radius of a marker without an icon of its own, a dot standing on its position. */
        const val MARKER_DP = 8
    }
}
