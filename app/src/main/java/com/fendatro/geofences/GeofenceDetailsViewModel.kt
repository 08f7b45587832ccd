/*
 * Backs a details screen for the geofence whose id is passed to the constructor. It exposes that
 * geofence, the nodes assigned to it and a reverse-geocoded address as LiveData, and runs delete,
 * assign and unassign in viewModelScope. Injection in init must finish before the
 * repository-backed LiveData are built. Each changing operation raises busy while it works and
 * sends caught exceptions to the failure event instead of throwing them.
 */
package com.fendatro.geofences

import android.app.Application
import android.location.Address
import android.location.Geocoder

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.library.data.model.Geofence
import com.fendatro.library.data.model.GeofenceToNode
import com.fendatro.library.data.model.Node
import com.fendatro.library.managers.GeofenceRepository
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.util.CoroutineDispatchers

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GeofenceDetailsViewModel(application: Application, private val geofenceId: Int) : AndroidViewModel(application) {

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var geofenceRepository: GeofenceRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository

    private val _busy = MutableLiveData(false)
    val busy: LiveData<Boolean> = _busy

    val geofence: LiveData<Geofence?>

    private val _address = MutableLiveData<Address?>()
    val address: LiveData<Address?> = _address

    val nodes: LiveData<List<Node>>

    val noNodesAssigned: LiveData<Boolean>

    val geofenceDeleted = LiveEvent<Boolean>()
    val failure = LiveEvent<Throwable>()

    init {
        // Must come before the assignments below, because reading a lateinit repository before
        // injection throws UninitializedPropertyAccessException.
        App.appComponent.inject(this)

        geofence = geofenceRepository.getGeofenceLiveData(geofenceId)
        nodes = projectsAndTasksRepository.getProjectsAndTasksAssignedToGeofenceLiveData(geofenceId)
        // Derived from nodes, so it changes whenever the assigned list changes; it has no value
        // until nodes first emits.
        noNodesAssigned = nodes.map { it.isEmpty() }

        viewModelScope.launch {
            determineAddress()
        }
    }

    /**
     * Reads geofence.value synchronously, so it returns 0 whenever that value is null, including
     * before the LiveData has delivered anything.
     */
    val assignedNodesCount: Long
        get() {
            val me = geofence.value
            return if (me != null) {
                geofenceRepository.getAssignedNodesCount(listOf(me))
            } else {
                0
            }
        }

    fun deleteGeofence() {
        viewModelScope.launch {
            try {
                _busy.value = true

                // Reads the geofence from the repository again instead of using the LiveData
                // value; if it no longer exists, nothing is deleted, but the deleted event still
                // fires.
                val geofence = geofenceRepository.getGeofence(geofenceId)
                if (geofence != null) {
                    geofenceRepository.deleteGeofences(listOf(geofence))
                }

                geofenceDeleted.setEventValue(true)
            } catch (e: Exception) {
                failure.setEventValue(e)
            } finally {
                _busy.value = false
            }
        }
    }

    fun assignNode(node: Node) {
        viewModelScope.launch {
            val geofenceToNode = geofenceRepository.getGeofenceToNode(geofenceId, node.id)
            // This check happens before busy is raised, so an existing link returns without
            // changing busy.
            if (geofenceToNode != null) {
                // already assigned
                return@launch
            }

            val newGeofenceToNode = GeofenceToNode(
                geofenceId = geofenceId,
                nodeId = node.id
            )
            try {
                _busy.value = true
                geofenceRepository.createGeofenceToNode(newGeofenceToNode)
            } catch (e: Exception) {
                failure.setEventValue(e)
            } finally {
                _busy.value = false
            }
        }
    }

    fun unassignNode(node: Node) {
        viewModelScope.launch {
            // When no link exists, the coroutine ends here without raising busy or reporting a
            // failure.
            val existingGeofenceToNode = geofenceRepository.getGeofenceToNode(geofenceId, node.id) ?: return@launch
            try {
                _busy.value = true
                geofenceRepository.deleteGeofenceToNode(existingGeofenceToNode)
            } catch (e: Exception) {
                failure.setEventValue(e)
            } finally {
                _busy.value = false
            }
        }
    }

    /**
     * Runs on the IO dispatcher, which is why results are published with postValue and not by
     * setting value.
     */
    private suspend fun determineAddress() = withContext(CoroutineDispatchers.IO) {
        val me = geofenceRepository.getGeofence(geofenceId) ?: return@withContext

        // When no geocoder backend is present, address is never set and stays null.
        if (Geocoder.isPresent()) {
            val geocoder = Geocoder(getApplication())
            try {
                // Asks for at most one result; a null or empty list and any exception all publish
                // null.
                val addresses = geocoder.getFromLocation(me.geoLat, me.geoLong, 1)
                _address.postValue(addresses?.firstOrNull())
            } catch (e: Exception) {
                _address.postValue(null)
            }
        }
    }

}
