package com.fendatro.library.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

/**
 * A circular area ([radius] metres around [geoLat]/[geoLong]) whose assigned tasks
 * ([GeofenceToNode]) are offered when the device is inside it. [isInherited] marks a geofence
 * that reaches a task through one of its parent projects.
 */
@Entity(tableName = "geofences")
data class Geofence(
    @PrimaryKey val id: Int = 0,
    val name: String? = null,
    val geoLat: Double = 0.0,
    val geoLong: Double = 0.0,
    val radius: Double = DEFAULT_RADIUS,
) : IdProvider, Serializable {

    val title: String?
        get() = name

    /** The centre, as the map takes it. */
    val position: LatLng
        get() = LatLng(geoLat, geoLong)

    override fun provideId(): Int = id

    companion object {
        const val DEFAULT_RADIUS = 100.0
    }
}
