/*
 * Stand-in for the Places SDK's place (see api/Places.kt): the fields the app asks the
 * autocomplete screen for; a field not asked for stays null, as in the real one.
 */
package com.google.android.libraries.places.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

class Place(
    val displayName: String?,
    val formattedAddress: String?,
    val location: LatLng?,
) : Parcelable {

    enum class Field { DISPLAY_NAME, FORMATTED_ADDRESS, LOCATION }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(displayName)
        dest.writeString(formattedAddress)
        dest.writeParcelable(location, flags)
    }

    override fun toString(): String = "Place{displayName=$displayName, formattedAddress=$formattedAddress, location=$location}"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Place> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): Place = Place(
                source.readString(),
                source.readString(),
                source.readParcelable(LatLng::class.java.classLoader),
            )

            override fun newArray(size: Int): Array<Place?> = arrayOfNulls(size)
        }
    }
}
