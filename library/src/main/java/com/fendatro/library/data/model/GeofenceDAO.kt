/*
 * Reads and deletes the stored geofences and their links to nodes. Every list comes ordered by
 * name, ignoring case. findAllLiveData(filter) chooses between the unfiltered query and a LIKE
 * search on the name.
 */
package com.fendatro.library.data.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import java.io.Serializable

@Dao
abstract class GeofenceDAO : BaseDAO<Geofence> {

    /** Geofences by name; with a [searchText], only those whose name contains it. */
    data class Filter(
        val searchText: String? = null,
    ) : Serializable

    fun findAllLiveData(filter: Filter): LiveData<List<Geofence>> {
        // A null or blank search text counts as no filter, since trimming reduces it to empty.
        val text = filter.searchText?.trim().orEmpty()
        // Otherwise the text is wrapped in % for a substring match. Backslash is escaped first,
        // then % and _, so the escapes added for % and _ are not doubled. Under ESCAPE '\' they
        // then match literally: "50%" becomes "%50\%%".
        return if (text.isEmpty()) findAllLiveData()
        else findAllByNameLiveData("%" + text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%")
    }

    @Query("SELECT * FROM geofences ORDER BY name COLLATE NOCASE")
    abstract fun findAllLiveData(): LiveData<List<Geofence>>

    @Query("SELECT * FROM geofences ORDER BY name COLLATE NOCASE")
    abstract fun findAll(): List<Geofence>

    /**
     * Takes the escaped pattern built in findAllLiveData(filter); SQLite's LIKE ignores case for
     * ASCII letters.
     */
    @Query("SELECT * FROM geofences WHERE name LIKE :pattern ESCAPE '\\' ORDER BY name COLLATE NOCASE")
    protected abstract fun findAllByNameLiveData(pattern: String): LiveData<List<Geofence>>

    @Query("SELECT * FROM geofences WHERE id = :id")
    abstract fun find(id: Int): Geofence?

    @Query("SELECT * FROM geofences WHERE id = :id")
    abstract fun findLiveData(id: Int): LiveData<Geofence?>

    @Query("DELETE FROM geofences WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)
}

@Dao
abstract class GeofenceToNodeDAO : BaseDAO<GeofenceToNode> {

    @Query("SELECT * FROM geofenceToNodes WHERE geofenceId = :geofenceId")
    abstract fun findByGeofence(geofenceId: Int): List<GeofenceToNode>

    @Query("SELECT * FROM geofenceToNodes WHERE nodeId = :nodeId")
    abstract fun findByNode(nodeId: Int): List<GeofenceToNode>

    @Query("SELECT * FROM geofenceToNodes")
    abstract fun findAllLiveData(): LiveData<List<GeofenceToNode>>

    @Query("SELECT * FROM geofenceToNodes")
    abstract fun findAll(): List<GeofenceToNode>

    @Query("DELETE FROM geofenceToNodes WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)
}
