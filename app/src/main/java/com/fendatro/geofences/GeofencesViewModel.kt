/*
 * Backs the geofence list screen. A mutable filter drives a repository LiveData query, and
 * empty-state and busy flags are derived from it. Pull sync and deletion run in viewModelScope
 * coroutines and report errors through one-shot LiveEvents. Synchronous repository queries are
 * passed straight through, and node names follow the node-number preference captured when the
 * model is created.
 */
package com.fendatro.geofences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.data.model.Geofence
import com.fendatro.library.data.model.GeofenceDAO
import com.fendatro.library.managers.GeofenceRepository
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.mvvm.NonNullMutableLiveData
import com.fendatro.sync.MainSyncHelper

import javax.inject.Inject

import kotlinx.coroutines.launch

import timber.log.Timber

class GeofencesViewModel : ViewModel() {
    @Inject
    lateinit var geofenceRepository: GeofenceRepository

    @Inject
    lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var appPrefs: AppPrefs

    /**
     * Injection has to run before the init block below reads appPrefs, because Kotlin runs
     * initializers and init blocks in declaration order.
     */
    init {
        App.appComponent.inject(this)
    }

    private val _pullBusy = MutableLiveData(false)
    val pullBusy get() = _pullBusy as LiveData<Boolean>
    private val _busy = MutableLiveData(false)
    val busy get() = _busy as LiveData<Boolean>
    private val filter = NonNullMutableLiveData(GeofenceDAO.Filter())
    private val isShowNodeNumbers: Boolean
    /**
     * Each new filter value makes switchMap drop the previous repository query and observe a fresh
     * one.
     */
    val geofences = filter.switchMap { filter -> geofenceRepository.getGeofencesLiveData(filter) }
    /**
     * Recomputed on every emission of the list, so it turns true whenever the current filter
     * matches nothing.
     */
    val noData = geofences.map { it.isEmpty() }
    val pullDataFailure = LiveEvent<Throwable>()
    val geofencesDeleted = LiveEvent<Boolean>()
    val failure = LiveEvent<Throwable>()
    var searchText
        get() = filter.value.searchText
        set(value) {
            // The filter object is replaced rather than changed in place, so the LiveData emits
            // and the geofence query is rebuilt.
            filter.value = filter.value.copy(value)
        }

    init {
        isShowNodeNumbers = appPrefs.isNodeNumbersEnabled
    }

    /**
     * Closed nodes are skipped, and nodes whose name comes back null are left out, so the list can
     * be shorter than the node count.
     */
    fun getNodeNames(geofence: Geofence): List<String> {
        return geofenceRepository.getNodes(geofence)
            .filter { !it.isClosed }
            .mapNotNull { it.getName(isShowNodeNumbers) }
    }

    fun refresh() {
        // A pull that is already in progress makes this call a no-op.
        if (_pullBusy.value == true) return
        viewModelScope.launch {
            _pullBusy.value = true
            try {
                // This is inside the try, so a missing logged-in user is reported through
                // pullDataFailure just like a sync error.
                FendaTroClient.pullDelta(MainSyncHelper(userRepository.requireLoggedInUser()))
            } catch (ex: Exception) {
                pullDataFailure.setEventValue(ex)
                Timber.e(ex, "pulling geofences data via main-delta-sync failed")
            } finally {
                _pullBusy.value = false
            }
        }
    }

    fun getAssignedNodesCount(geofences: List<Geofence>): Long {
        return geofenceRepository.getAssignedNodesCount(geofences)
    }

    fun deleteGeofences(geofences: List<Geofence>) {
        viewModelScope.launch {
            try {
                _busy.value = true
                // geofencesDeleted fires only if this call returns without throwing. Otherwise the
                // exception goes to failure, and busy is cleared in both cases.
                geofenceRepository.deleteGeofences(geofences)
                geofencesDeleted.setEventValue(true)
            } catch (e: Exception) {
                failure.setEventValue(e)
            } finally {
                _busy.value = false
            }
        }
    }

    fun hasAnyGeofences(): Boolean {
        return geofenceRepository.hasAnyGeofences()
    }

    fun hasNoOrOnlyDemoData(): Boolean {
        return geofenceRepository.hasNoOrOnlyDemoData()
    }
}
