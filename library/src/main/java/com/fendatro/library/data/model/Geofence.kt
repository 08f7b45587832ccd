package com.fendatro.library.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import java.io.Serializable

/**
 * A circular area ([radius] metres around [geoLat]/[geoLong]) whose assigned tasks
 * ([GeofenceToNode]) are offered when the device is inside it. [isInherited] marks a geofence
 * that reaches a task through one of its parent projects. As a [ClusterItem] it is drawn (and
 * clustered) on the geofence map under its name.
 */
@Entity(tableName = "geofences")
data class Geofence(
    @PrimaryKey val id: Int = 0,
    val name: String? = null,
    val geoLat: Double = 0.0,
    val geoLong: Double = 0.0,
    val radius: Double = DEFAULT_RADIUS,
) : IdProvider, Serializable, ClusterItem {

    override fun getTitle(): String? = name

    /** The centre, as the map takes it. */
    override fun getPosition(): LatLng = LatLng(geoLat, geoLong)

    override fun getSnippet(): String? = null

    override fun getZIndex(): Float? = null

    override fun provideId(): Int = id

    companion object {
        const val DEFAULT_RADIUS = 100.0
    }
}
