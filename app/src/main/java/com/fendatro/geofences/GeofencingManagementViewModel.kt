/*
 * Backs a screen that edits which geofences are assigned to one node. The constructor loads the
 * node, its assigned and inherited geofences and its canonical path. The visible list is then
 * rebuilt from the filtered repository stream combined with those two lists. toggleAssignment
 * changes only the in-memory assigned list; saveGeofenceToNodes writes it back, and isModified
 * compares it with the stored assignment. Save and delete run in viewModelScope, raise busy around
 * the work and report through one-shot events.
 */
package com.fendatro.geofences

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil

import com.fendatro.App
import com.fendatro.library.data.model.Geofence
import com.fendatro.library.data.model.GeofenceDAO
import com.fendatro.library.data.model.Node
import com.fendatro.library.managers.GeofenceRepository
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.mvvm.MoreTransformations
import com.fendatro.library.mvvm.NonNullMutableLiveData

import javax.inject.Inject

import kotlinx.coroutines.launch

class GeofencingManagementViewModel(app: Application, nodeId: Int) : AndroidViewModel(app) {
    @Inject
    lateinit var geofenceRepository: GeofenceRepository
    @Inject
    lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository

    private val filter = NonNullMutableLiveData(GeofenceDAO.Filter())

    private val inherited = MutableLiveData(listOf<Geofence>())
    private val assigned = MutableLiveData(listOf<Geofence>())
    private val _nodePath = MutableLiveData(listOf<Node>())
    private val _busy = MutableLiveData(false)

    val geofenceToNodesSaved = LiveEvent<Boolean>()
    val geofencesDeleted = LiveEvent<Boolean>()
    val failure = LiveEvent<Throwable>()

    private var node: Node? = null
    val geofences: LiveData<List<GeofenceItem>>
    val nodePath: LiveData<List<Node>> get() = _nodePath
    val busy: LiveData<Boolean> get() = _busy

    init {
        // Injection has to happen first, because the lateinit repositories are read straight after
        // it.
        App.getAppComponent().inject(this)

        // If no node is found, node stays null and the three lists keep their empty initial
        // values.
        projectsAndTasksRepository.getNode(nodeId)?.let{
            node = it
            assigned.value = geofenceRepository.getAssignedGeofences(node)
            inherited.value = geofenceRepository.getInheritedGeofences(node)
            _nodePath.value = projectsAndTasksRepository.getCanonicalPath(it)
        }

        // Recomputes whenever the filtered repository result, assigned or inherited emits, and
        // always puts CREATE_ITEM at the front; a null repository result yields only the create
        // row.
        geofences = MoreTransformations.combineLatest(
            filter.switchMap { geofenceRepository.getGeofencesLiveData(it) },
            assigned,
            inherited
        ) { geofences, assigned, inherited ->
            requireNotNull(assigned)
            requireNotNull(inherited)

            val hasAssignedGeofences = assigned.isNotEmpty()

            listOf(
                GeofenceItem.CREATE_ITEM, *
                (geofences?.map {
                    // Example: with assigned [A] and inherited [B], A is marked assigned and B
                    // gets no flag; with assigned empty, B is marked inherited instead.
                    val geofenceAssigned = hasAssignedGeofences && assigned.contains(it)
                    val geofenceInherited = !hasAssignedGeofences && inherited.contains(it)

                    /*
                      a) no geofences assigned => the child inherits geofences from the parent
                      b) geofences assigned => geofence assignment does NOT become inherited
                    */

                    GeofenceItem(it, geofenceAssigned, geofenceInherited)
                } ?: emptyList()).toTypedArray()
            )
        }

    }

    fun toggleAssignment(geofenceId: Int) {
        geofenceRepository.getGeofence(geofenceId)?.let { toggleAssignment(it) }
    }

    fun toggleAssignment(geofence: Geofence) {
        // Builds a new list instead of mutating the current one, so the LiveData emits a fresh
        // value and the combined list recomputes; membership relies on Geofence equality.
        assigned.value = (assigned.value?.toMutableList() ?: mutableListOf()).apply {
            if (contains(geofence)) {
                remove(geofence)
            } else {
                add(geofence)
            }
        }
    }

    var searchText
        get() = filter.value.searchText
        set(value) {
            // Replacing the filter with a copy makes switchMap fetch a new repository LiveData for
            // the changed search text.
            filter.value = filter.value.copy(searchText = value)
        }

    fun saveGeofenceToNodes() {
        viewModelScope.launch {
            try {
                // busy is raised before the repository call, and the outer finally lowers it on
                // success and on failure alike.
                _busy.value = true

                try {
                    geofenceRepository.createOrUpdateGeofenceToNodes(
                        node!!,
                        assigned.value!!
                    )

                    geofenceToNodesSaved.setEventValue(true)
                } catch (e: Exception) {
                    failure.setEventValue(e)
                }
            } finally {
                _busy.value = false
            }
        }
    }

    fun deleteGeofences(items: List<GeofenceItem>) {
        // The geofences are taken from the items before the coroutine starts, which also drops the
        // create row.
        val actualGeofences = getActualGeofences(items)

        viewModelScope.launch {
            try {
                _busy.value = true

                try {
                    geofenceRepository.deleteGeofences(actualGeofences)
                    // Removes the deleted geofences from the pending assignment so that a later
                    // save does not refer to them.
                    assigned.value = assigned.value!! - actualGeofences
                    geofencesDeleted.setEventValue(true)
                } catch (e: Exception) {
                    failure.setEventValue(e)
                }
            } finally {
                _busy.value = false
            }
        }
    }

    fun getAssignedNodesCount(items: List<GeofenceItem>): Long {
        return geofenceRepository.getAssignedNodesCount(getActualGeofences(items))
    }

    fun isModified(): Boolean {
        // The comparison ignores order: stored {A,B} against current [B,A] gives false, while
        // current [A] gives true through the size check.
        val before = geofenceRepository.getAssignedGeofences(node).toSet()
        val now = assigned.value!!.toSet()

        return before.size != now.size || !before.containsAll(now)
    }

    /**
     * Returns the copy stored in the repository under the same id, re-read rather than taken from
     * the cached lists.
     */
    fun refresh(geofence: Geofence) =
            geofenceRepository.getGeofence(geofence.id)

    /**
     * mapNotNull skips the create row, whose geofence is null.
     */
    private fun getActualGeofences(items: List<GeofenceItem>) = items.mapNotNull { it.geofence }.toList()

    /**
     * The private constructor is only used for CREATE_ITEM, so each geofence row comes from the
     * public constructor with type GEOFENCE.
     */
    class GeofenceItem private constructor(val type: Type) {
        constructor(geofence: Geofence, assigned: Boolean, inherited: Boolean) : this(Type.GEOFENCE) {
            this.geofence = geofence
            this.isAssigned = assigned
            this.isInherited = inherited
        }

        var geofence: Geofence? = null
            private set
        var isAssigned = false
            private set
        var isInherited = false
            private set

        val name: String?
            get() = geofence?.name

        enum class Type {
            CREATE, GEOFENCE
        }

        // All create items are equal to each other, and geofence rows are equal when their
        // geofences are equal, whatever their flags; DiffUtil therefore treats a flag change as
        // the same row and checks areContentsTheSame.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GeofenceItem) return false

            if (type != other.type) return false
            if (type === Type.CREATE) return true

            return geofence == other.geofence
        }

        // The create row hashes to 0, which matches its equality with any other create item.
        override fun hashCode() = geofence?.hashCode() ?: 0

        companion object {
            val CREATE_ITEM = GeofenceItem(Type.CREATE)

            val DIFF_CALLBACK = object : DiffUtil.ItemCallback<GeofenceItem>() {
                override fun areItemsTheSame(oldItem: GeofenceItem, newItem: GeofenceItem) = oldItem == newItem

                override fun areContentsTheSame(oldItem: GeofenceItem, newItem: GeofenceItem): Boolean {
                    // The create row is never reported as changed; geofence rows are redrawn only
                    // when the name or either flag differs.
                    return oldItem == CREATE_ITEM
                            || (oldItem.geofence?.name == newItem.geofence?.name && oldItem.isAssigned == newItem.isAssigned && oldItem.isInherited == newItem.isInherited)
                }
            }
        }
    }
}
