package com.fendatro.library.data.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "clients")
data class Client(
    @PrimaryKey val id: Int = 0,
    val companyName: String? = null,
) : IdProvider, Serializable {
    override fun provideId(): Int = id
}

@Entity(tableName = "workSchedules")
data class WorkSchedule(
    @PrimaryKey val id: Int = 0,
    val name: String? = null,
) : IdProvider, Serializable {
    override fun provideId(): Int = id
}

/** A language the app's texts are offered in; [language] is its name as shown, [iso] its code. */
@Entity(tableName = "languages")
data class Language(
    @PrimaryKey val id: Int = 0,
    val language: String = "",
    val fallbackIso: String = "en",
    val sortOrder: Int = 0,
    val iso: String = "",
) : IdProvider, Serializable {
    override fun provideId(): Int = id

    /** The tag a locale is made from: [iso], or [fallbackIso] when the server sent none. */
    val code: String get() = iso.ifBlank { fallbackIso }
}

/** A task a geofence offers to start when the device comes near it. */
@Entity(tableName = "geofenceToNodes", indices = [Index("geofenceId"), Index("nodeId")])
data class GeofenceToNode(
    @PrimaryKey val id: Int = 0,
    val geofenceId: Int = 0,
    val nodeId: Int = 0,
) : IdProvider, Serializable {
    override fun provideId(): Int = id
}
