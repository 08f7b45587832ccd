/*
 * Stand-in for the Places SDK's rectangular search area (see api/Places.kt): the area that the
 * autocomplete stand-in searches first.
 */
package com.google.android.libraries.places.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

class RectangularBounds private constructor(val southwest: LatLng, val northeast: LatLng) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(southwest, flags)
        dest.writeParcelable(northeast, flags)
    }

    /**
     * Only the LatLngBounds overload of newInstance is here; the SDK's class also builds one from
     * a southwest and a northeast LatLng.
     */
    companion object {
        @JvmStatic
        fun newInstance(bounds: LatLngBounds): RectangularBounds = RectangularBounds(bounds.southwest, bounds.northeast)

        @JvmField
        val CREATOR = object : Parcelable.Creator<RectangularBounds> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): RectangularBounds = RectangularBounds(
                requireNotNull(source.readParcelable(LatLng::class.java.classLoader)),
                requireNotNull(source.readParcelable(LatLng::class.java.classLoader)),
            )

            override fun newArray(size: Int): Array<RectangularBounds?> = arrayOfNulls(size)
        }
    }
}
