/*
 * Stand-in for play-services-maps' marker icons (see ../MapView.kt): an icon is its bitmap, or for
 * the default marker the hue of the dot the stand-in draws.
 */
package com.google.android.gms.maps.model

import android.graphics.Bitmap

class BitmapDescriptor internal constructor(internal val bitmap: Bitmap?, internal val hue: Float = 0f)

object BitmapDescriptorFactory {
    const val HUE_AZURE = 210f

    @JvmStatic
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)

    @JvmStatic
    fun defaultMarker(hue: Float) = BitmapDescriptor(null, hue)
}
