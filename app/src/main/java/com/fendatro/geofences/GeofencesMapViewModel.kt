/*
 * Backs a map screen that lists geofences, lets the user select them and create, edit or delete
 * one. Construction injects dependencies, loads geofences for the starting Mode on a background
 * dispatcher, and seeds the editable copy for CREATE or UPDATE. Editing works on two snapshots:
 * originalGeofence stays fixed while geofence takes the name from the bound text and the position
 * and radius from the camera; saveGeofence picks between them. Saving or stopping either emits
 * done or returns to the starting mode and reloads, and every change to the loaded list recomputes
 * the camera bounds.
 */
package com.fendatro.geofences

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.libraries.places.api.Places
import com.fendatro.App
import com.fendatro.R
import com.fendatro.library.data.model.Geofence
import com.fendatro.library.location.LocationTracker
import com.fendatro.library.managers.GeofenceRepository
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.mvvm.BindableLiveString
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.CoroutineDispatchers
import com.fendatro.library.util.LatLngUtils
import javax.inject.Inject
import kotlin.math.min
import kotlin.math.sign
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class GeofencesMapViewModel(application: Application, private val initialMode: Mode, initialGeofenceId: Int, private val initialNodeId: Int) : AndroidViewModel(application) {

    /**
     * Each mode carries the string resource used as its screen title.
     */
    enum class Mode(val titleRes: Int) {
        VIEW_ALL(R.string.geofencing_map_all_title),
        VIEW_AFFECTING(R.string.geofencing_map_affecting_title),
        CREATE(R.string.geofencing_create_title),
        UPDATE(R.string.geofencing_edit_title);
    }

    companion object {
        /**
         * Caps how many geofences nearest the device are fitted into the initial camera bounds.
         */
        private const val NEAREST_ITEMS_FOR_BOUNDS = 3
    }

    @Inject
    lateinit var locationTracker: LocationTracker

    @Inject
    lateinit var geofenceRepository: GeofenceRepository

    @Inject
    lateinit var projectsAndTasksRepository: dagger.Lazy<ProjectsAndTasksRepository>

    @Inject
    lateinit var configuration: Configuration

    private val _busy = MutableLiveData(false)
    val busy: LiveData<Boolean> = _busy
    private val _geofences = MutableLiveData<List<Geofence>>(listOf())
    val geofences: LiveData<List<Geofence>>
        get() = _geofences
    private val _selectedItems = MutableLiveData<List<Geofence>>(listOf())
    val selectedItems: LiveData<List<Geofence>>
        get() = _selectedItems
    private val _mode = MutableLiveData(Mode.VIEW_ALL)
    val mode: LiveData<Mode>
        get() = _mode
    /**
     * Filled only as activeGeofences emits, so isActive reports false until that LiveData has an
     * observer and the repository has delivered a list.
     */
    private var activeGeofencesCache: List<Geofence>? = null
    private val _validationResults = MutableLiveData<Map<Int, Int>>()
    val validationResults: LiveData<Map<Int, Int>>
        get() = _validationResults
    val saved = LiveEvent<Geofence>()
    val deleted = LiveEvent<Boolean>()
    val failure = LiveEvent<Throwable>()
    val done = LiveEvent<Boolean>()
    val name = BindableLiveString()
    /**
     * Set only while editing; when false, saving keeps the original position and radius.
     */
    private var isCameraMovedByUser = false
    var geofence: Geofence? = null
        private set
    private var originalGeofence: Geofence? = null
    /**
     * When true, stopEditing emits done even if the screen did not start in an edit mode.
     */
    private var beDoneAfterEditing = false
    fun isInEditMode() =
        mode.value == Mode.UPDATE || mode.value == Mode.CREATE
    val currentLocation: LiveData<Location>
    val activeGeofences: LiveData<List<Geofence>>
    val bounds: LiveData<LatLngBounds?>

    /**
     * True when the camera was moved in an edit mode or the bound name differs from the name at
     * the start of editing.
     */
    val isModified: Boolean
        get() = isCameraMovedByUser || originalGeofence?.name != geofence?.name

    fun isSelected(geofence: Geofence) = selectedItems.value?.contains(geofence) ?: false

    /**
     * Blocks selection and editing on the affecting-geofences view, while already editing, or when
     * the configuration disables geofence management.
     */
    fun canEnterEditMode(): Boolean =
        mode.value != Mode.VIEW_AFFECTING && !isInEditMode() && configuration.isManageGeofencesEnabled

    fun isActive(geofence: Geofence) = activeGeofencesCache?.contains(geofence) ?: false

    fun getAssignedNodesCount(items: List<Geofence>): Long =
        geofenceRepository.getAssignedNodesCount(items)

    init {
        // Must run first because the lateinit repositories and tracker are used by every later
        // step of init.
        App.appComponent.inject(this)
        Places.initialize(application.applicationContext, "YOUR_PLACES_API_KEY")
        initGeofences(initialMode, initialNodeId)
        // Registered before name.value is assigned below, so seeding the UPDATE name also copies
        // it into geofence and clears stale validation errors.
        name.onAfterSetValue {
            this.geofence = this.geofence?.copy(name = it)
            resetValidationResults()
        }
        when (initialMode) {
            Mode.UPDATE -> {
                this.originalGeofence = requireNotNull(geofenceRepository.getGeofence(initialGeofenceId))
                // The editable copy is made before the name is set, so the listener above has a
                // non-null geofence to update.
                this.geofence = originalGeofence!!.copy()
                name.value = originalGeofence!!.name
            }
            Mode.CREATE -> {
                this.originalGeofence = geofenceRepository.makeNewGeofence()
                this.geofence = originalGeofence!!.copy()
            }
            else -> {}
        }
        _mode.value = initialMode
        currentLocation = locationTracker.currentLocation
        // The map lambda caches each emitted list as a side effect for isActive.
        activeGeofences = geofenceRepository.activeGeofences().map {
            activeGeofencesCache = it
            it
        }
        // Bounds are recomputed on every emission of the loaded list.
        bounds = geofences.map {
            calculateBounds(it)
        }
    }

    /**
     * Starts a new geofence at the given point with an empty name; setting name.value to empty
     * also runs the name listener.
     */
    fun enterCreateMode(latitude: Double, longitude: Double, radius: Int) {
        if (!canEnterEditMode()) {
            return
        }
        clearSelection()
        isCameraMovedByUser = false
        val newOne = Geofence(
            name = "",
            geoLat = latitude,
            geoLong = longitude,
            radius = radius.toDouble()
        )
        this.originalGeofence = newOne
        this.geofence = newOne.copy()
        this.name.value = ""
        _mode.value = Mode.CREATE
    }

    fun enterEditMode() {
        // Needs at least one selected item and edits only the first; with nothing selected it
        // returns before the permission check.
        val geofence = selectedItems.value?.firstOrNull() ?: return
        if (!canEnterEditMode()) return
        clearSelection()
        isCameraMovedByUser = false
        this.originalGeofence = geofence.copy()
        this.geofence = geofence.copy()
        this.name.value = geofence.name
        _mode.value = Mode.UPDATE
    }

    fun setBeDoneAfterEditing(beDone: Boolean) {
        beDoneAfterEditing = beDone
    }

    fun onCameraMovedByUser() {
        // Camera moves outside an edit mode are ignored, so browsing the map never marks a
        // geofence as moved.
        if (mode.value == Mode.UPDATE || mode.value == Mode.CREATE) {
            isCameraMovedByUser = true
        }
    }

    /**
     * Does nothing when no geofence is being edited.
     */
    fun updateGeofence(latitude: Double, longitude: Double, radius: Int) {
        geofence = geofence?.copy(
            geoLat = latitude,
            geoLong = longitude,
            radius = radius.toDouble()
        )
    }

    fun toggleSelection(geofence: Geofence) {
        // Gated by canEnterEditMode, so selection is impossible while editing or on the affecting
        // view.
        if (!canEnterEditMode()) return
        val list = selectedItems.value?.toMutableList() ?: mutableListOf()
        // Membership uses equals, so the same geofence toggles off on a second tap.
        if (list.contains(geofence)) {
            list.remove(geofence)
        } else {
            list.add(geofence)
        }
        _selectedItems.value = list
    }

    fun clearSelection() {
        _selectedItems.value = mutableListOf()
    }

    fun saveGeofence() {
        // Unless the user moved the map, the original position and radius are kept
        val target = if (!isCameraMovedByUser) {
            // Requires an edit mode; both snapshots are dereferenced with !! and would throw
            // otherwise.
            geofence!!.copy(
                geoLat = originalGeofence!!.geoLat,
                geoLong = originalGeofence!!.geoLong,
                radius = originalGeofence!!.radius
            )
        } else {
            geofence!!.copy()
        }
        // Validation runs synchronously before the coroutine, so an invalid name leaves the mode
        // unchanged and only publishes errors.
        val isValid = validateGeofence(target)
        if (!isValid) {
            return
        }
        viewModelScope.launch {
            _busy.value = true
            try {
                val updated = geofenceRepository.createOrUpdateGeofence(target)
                // A null result emits no saved event, but editing still stops.
                updated?.let { saved.setEventValue(it) }
                stopEditing()
            } catch (exc: Exception) {
                failure.setEventValue(exc)
            } finally {
                _busy.value = false
            }
        }
    }

    fun deleteGeofences(items: List<Geofence>) {
        viewModelScope.launch {
            _busy.value = true
            try {
                geofenceRepository.deleteGeofences(items)
                // initGeofences launches its own coroutine, so deleted can be emitted before the
                // reloaded list is posted.
                initGeofences(initialMode, initialNodeId)
                deleted.setEventValue(true)
            } catch (exc: Exception) {
                Timber.e(exc)
                failure.setEventValue(exc)
            } finally {
                _busy.value = false
            }
        }
    }

    fun stopEditing() {
        isCameraMovedByUser = false
        // Screens opened directly into CREATE or UPDATE finish with done; others drop back to the
        // starting mode and reload.
        if (initialMode == Mode.CREATE || initialMode == Mode.UPDATE || beDoneAfterEditing) {
            done.setEventValue(true)
        } else {
            _mode.value = initialMode
            initGeofences(initialMode, initialNodeId)
        }
    }

    private fun initGeofences(mode: Mode, nodeId: Int) {
        viewModelScope.launch {
            // Runs the repository reads off the main thread, which is why postValue is used
            // instead of setting values.
            withContext(CoroutineDispatchers.default) {
                Timber.d("init geofences on ${Thread.currentThread().name}")
                _busy.postValue(true)
                try {
                    // VIEW_AFFECTING loads only geofences affecting the given node; every other
                    // mode loads all geofences.
                    if (mode == Mode.VIEW_AFFECTING) {
                        val node = projectsAndTasksRepository.get().getNode(nodeId)
                        _geofences.postValue(geofenceRepository.getAffectingGeofences(node))
                    } else {
                        _geofences.postValue(geofenceRepository.getAllGeofences())
                    }
                } finally {
                    // Clears busy even when a repository call throws.
                    _busy.postValue(false)
                }
            }
        }
    }

    private fun calculateBounds(geofences: List<Geofence>): LatLngBounds? {
        val lastLocation = locationTracker.getLastLocation()
        // Returns null for an empty list or when the device has no last location.
        if (geofences.isEmpty() || lastLocation == null) return null
        // Sorts by distance to the device, caching each computed distance
        val comparator = object : Comparator<Geofence> {
            var distances: MutableMap<Geofence, Float> = HashMap()
            override fun compare(o1: Geofence, o2: Geofence): Int {
                // The float difference is reduced to its sign, giving -1, 0 or 1.
                return (distance(o1) - distance(o2)).sign.toInt()
            }

            private fun distance(geofence: Geofence): Float {
                // Caches each distance so repeated comparisons of the same geofence during sorting
                // measure it once.
                return distances[geofence] ?: lastLocation.distanceTo(LatLngUtils.toLocation(geofence.position)).apply { distances[geofence] = this }
            }
        }
        val relevant = geofences.sortedWith(comparator)
            .subList(0, min(geofences.size, NEAREST_ITEMS_FOR_BOUNDS))
        val builder = LatLngBounds.Builder()
        relevant.forEach { geofence ->
            val position = geofence.position
            // Four points at the radius to the north, east, south and west make the whole circle
            // fit in the bounds.
            builder.include(LatLngUtils.getDestinationPoint(position, 0.0, geofence.radius.toDouble()))
            builder.include(LatLngUtils.getDestinationPoint(position, 90.0, geofence.radius.toDouble()))
            builder.include(LatLngUtils.getDestinationPoint(position, 180.0, geofence.radius.toDouble()))
            builder.include(LatLngUtils.getDestinationPoint(position, 270.0, geofence.radius.toDouble()))
        }
        val lastLatLng = LatLng(lastLocation.latitude, lastLocation.longitude)
        // Adds the device position widened by its accuracy, so the user's own location is also
        // visible.
        builder.include(LatLngUtils.getDestinationPoint(lastLatLng, 0.0, lastLocation.accuracy.toDouble()))
        builder.include(LatLngUtils.getDestinationPoint(lastLatLng, 90.0, lastLocation.accuracy.toDouble()))
        builder.include(LatLngUtils.getDestinationPoint(lastLatLng, 180.0, lastLocation.accuracy.toDouble()))
        builder.include(LatLngUtils.getDestinationPoint(lastLatLng, 270.0, lastLocation.accuracy.toDouble()))
        return builder.build()
    }

    private fun validateGeofence(geofence: Geofence): Boolean {
        val errors = mutableMapOf<Int, Int>()
        val name = geofence.name
        val nameId = R.id.name
        // Uniqueness is checked only when a name is present, so an empty name yields just the
        // required error.
        if (name.isNullOrEmpty()) {
            // Errors are keyed by view id and map to the message string resource.
            errors[nameId] = R.string.geofencing_namerequired_error
        } else if (!geofenceRepository.hasUniqueName(geofence)) {
            errors[nameId] = R.string.geofencing_uniquenamerequired_error
        }
        // Published even when empty so earlier errors are cleared from the form.
        _validationResults.value = errors
        return errors.isEmpty()
    }

    private fun resetValidationResults() {
        // Posts an empty map only when errors are showing, avoiding redundant emissions on every
        // keystroke.
        if (validationResults.value?.isNotEmpty() == true) {
            _validationResults.postValue(mapOf())
        }
    }
}
