package com.fendatro.library.managers

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.data.model.Geofence
import com.fendatro.library.data.model.GeofenceDAO
import com.fendatro.library.data.model.GeofenceToNode
import com.fendatro.library.data.model.Node
import com.fendatro.library.location.LocationTracker
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The account's geofences and the tasks and projects assigned to them. A geofence assigned to a
 * project also covers the project's subprojects and tasks; a geofence is active while the device
 * is inside it.
 */
@AppScope
class GeofenceRepository @Inject constructor(
    private val appDatabase: AppDatabase,
    private val fendaTroClient: FendaTroClient,
    private val locationTracker: LocationTracker,
    private val userRepository: UserRepository,
) {

    private val geofenceDAO get() = appDatabase.geofenceDAO()
    private val geofenceToNodeDAO get() = appDatabase.geofenceToNodeDAO()
    private val nodeDAO get() = appDatabase.nodeDAO()

    // --- reading

    fun getGeofence(geofenceId: Int): Geofence? = geofenceDAO.find(geofenceId)

    fun getGeofenceLiveData(geofenceId: Int): LiveData<Geofence?> = geofenceDAO.findLiveData(geofenceId)

    fun getGeofencesLiveData(filter: GeofenceDAO.Filter): LiveData<List<Geofence>> = geofenceDAO.findAllLiveData(filter)

    fun getAllGeofences(): List<Geofence> = geofenceDAO.findAll()

    fun hasAnyGeofences(): Boolean = geofenceDAO.findAll().isNotEmpty()

    /**
     * No geofences, or only those the account came with as examples (account setting
     * `demoGeofenceIds`, a comma list of ids).
     */
    fun hasNoOrOnlyDemoData(): Boolean {
        val geofences = geofenceDAO.findAll()
        if (geofences.isEmpty()) return true
        val demoIds = userRepository.account?.getSetting(SETTING_DEMO_GEOFENCE_IDS).orEmpty()
            .split(',').mapNotNull { it.trim().toIntOrNull() }.toSet()
        return geofences.all { it.id in demoIds }
    }

    /** Another geofence may not have the same name (ignoring case and surrounding blanks). */
    fun hasUniqueName(geofence: Geofence): Boolean {
        val name = geofence.name?.trim().orEmpty()
        return geofenceDAO.findAll().none { it.id != geofence.id && it.name?.trim().equals(name, ignoreCase = true) }
    }

    /** A geofence around the device's last known position, not stored yet. */
    fun makeNewGeofence(): Geofence {
        val location = locationTracker.getLastLocation()
        return Geofence(geoLat = location?.latitude ?: 0.0, geoLong = location?.longitude ?: 0.0)
    }

    fun getGeofenceToNode(geofenceId: Int, nodeId: Int): GeofenceToNode? =
        geofenceToNodeDAO.findByGeofence(geofenceId).firstOrNull { it.nodeId == nodeId }

    /** The tasks and projects assigned to the geofence directly. */
    fun getNodes(geofence: Geofence): List<Node> =
        nodeDAO.findAllById(geofenceToNodeDAO.findByGeofence(geofence.id).map { it.nodeId })

    /** How many assignments the geofences have together. */
    fun getAssignedNodesCount(geofences: List<Geofence>): Long =
        geofences.sumOf { geofenceToNodeDAO.findByGeofence(it.id).size.toLong() }

    /** The geofences assigned to [node] itself. */
    fun getAssignedGeofences(node: Node?): List<Geofence> {
        if (node == null) return emptyList()
        return geofencesOf(listOf(node.id))
    }

    /** The geofences [node] has through its parent projects. */
    fun getInheritedGeofences(node: Node?): List<Geofence> {
        if (node == null) return emptyList()
        return geofencesOf(ancestorIds(node)) - getAssignedGeofences(node).toSet()
    }

    /** Every geofence that applies to [node]: its own and its parent projects'. */
    fun getAffectingGeofences(node: Node?): List<Geofence> {
        if (node == null) return emptyList()
        return geofencesOf(listOf(node.id) + ancestorIds(node))
    }

    fun isGeofenced(node: Node?): Boolean = getAffectingGeofences(node).isNotEmpty()

    /** The geofences the device is in, following its position while observed. */
    fun activeGeofences(): LiveData<List<Geofence>> {
        val result = MediatorLiveData<List<Geofence>>()
        result.addSource(locationTracker.currentLocation) { location -> result.postValue(geofencesContaining(location)) }
        return result
    }

    /** The ids of the tasks and projects the active geofences cover, their subnodes included. */
    fun getAllNearbyNodeIds(): LiveData<Set<Int>> {
        val result = MediatorLiveData<Set<Int>>()
        result.addSource(locationTracker.currentLocation) { location ->
            val assigned = geofencesContaining(location).flatMap { geofence -> geofenceToNodeDAO.findByGeofence(geofence.id).map { it.nodeId } }
            result.postValue(withDescendants(assigned))
        }
        return result
    }

    private fun geofencesContaining(location: Location?): List<Geofence> {
        if (location == null) return emptyList()
        val distance = FloatArray(1)
        return geofenceDAO.findAll().filter { geofence ->
            Location.distanceBetween(location.latitude, location.longitude, geofence.geoLat, geofence.geoLong, distance)
            distance[0] <= geofence.radius
        }
    }

    private fun geofencesOf(nodeIds: List<Int>): List<Geofence> {
        if (nodeIds.isEmpty()) return emptyList()
        val geofenceIds = geofenceToNodeDAO.findAll().filter { it.nodeId in nodeIds }.map { it.geofenceId }.distinct()
        return geofenceIds.mapNotNull { geofenceDAO.find(it) }.sortedBy { it.name?.lowercase() }
    }

    private fun ancestorIds(node: Node): List<Int> {
        val ids = mutableListOf<Int>()
        var motherId = node.motherId
        while (motherId != null && motherId > 0 && motherId !in ids) {
            ids.add(motherId)
            motherId = nodeDAO.find(motherId)?.motherId
        }
        return ids
    }

    private fun withDescendants(nodeIds: List<Int>): Set<Int> {
        val result = nodeIds.toMutableSet()
        val queue = ArrayDeque(nodeIds)
        while (queue.isNotEmpty()) {
            nodeDAO.findChildren(queue.removeFirst()).forEach { if (result.add(it.id)) queue.add(it.id) }
        }
        return result
    }

    // --- changing

    /** Stores a new geofence (id 0) or changes one; returns what the server stored. */
    suspend fun createOrUpdateGeofence(geofence: Geofence): Geofence? = withContext(Dispatchers.IO) {
        val response = if (geofence.id <= 0) {
            fendaTroClient.createResources(SyncResource.GEOFENCES, listOf(geofence), Geofence::class.java)
        } else {
            fendaTroClient.updateResources(SyncResource.GEOFENCES, listOf(geofence), Geofence::class.java)
        }
        response.singleResource?.also { geofenceDAO.insertOrUpdate(it) }
    }

    /** Deletes the geofences and their assignments on the server and then on the device. */
    suspend fun deleteGeofences(geofences: List<Geofence>) = withContext(Dispatchers.IO) {
        if (geofences.isEmpty()) return@withContext
        val links = geofences.flatMap { geofenceToNodeDAO.findByGeofence(it.id) }
        if (links.isNotEmpty()) {
            val deletedLinks = fendaTroClient.deleteResources(SyncResource.GEOFENCE_TO_NODE, links.map { it.id.toLong() })
            geofenceToNodeDAO.deleteAllById(deletedLinks.map { it.toInt() })
        }
        val deleted = fendaTroClient.deleteResources(SyncResource.GEOFENCES, geofences.map { it.id.toLong() })
        geofenceDAO.deleteAllById(deleted.map { it.toInt() })
        val refused = geofences.filter { it.id.toLong() !in deleted }
        check(refused.isEmpty()) { "Geofences not deleted: " + refused.joinToString { it.name.orEmpty() } }
    }

    suspend fun createGeofenceToNode(geofenceToNode: GeofenceToNode): GeofenceToNode = withContext(Dispatchers.IO) {
        val stored = fendaTroClient.createResources(SyncResource.GEOFENCE_TO_NODE, listOf(geofenceToNode), GeofenceToNode::class.java)
            .singleResource ?: throw IllegalStateException("The server did not store the assignment")
        geofenceToNodeDAO.insertOrUpdate(stored)
        stored
    }

    suspend fun deleteGeofenceToNode(geofenceToNode: GeofenceToNode) = withContext(Dispatchers.IO) {
        val deleted = fendaTroClient.deleteResources(SyncResource.GEOFENCE_TO_NODE, listOf(geofenceToNode.id.toLong()))
        check(geofenceToNode.id.toLong() in deleted) { "The server did not delete the assignment ${geofenceToNode.id}" }
        geofenceToNodeDAO.deleteAllById(listOf(geofenceToNode.id))
    }

    /** Makes [geofences] the geofences assigned to [node]: missing assignments are added, others removed. */
    suspend fun createOrUpdateGeofenceToNodes(node: Node, geofences: List<Geofence>) = withContext(Dispatchers.IO) {
        val current = geofenceToNodeDAO.findByNode(node.id)
        val wantedIds = geofences.map { it.id }.toSet()
        val toRemove = current.filter { it.geofenceId !in wantedIds }
        val toAdd = wantedIds.filter { id -> current.none { it.geofenceId == id } }
            .map { GeofenceToNode(geofenceId = it, nodeId = node.id) }
        if (toRemove.isNotEmpty()) {
            val deleted = fendaTroClient.deleteResources(SyncResource.GEOFENCE_TO_NODE, toRemove.map { it.id.toLong() })
            geofenceToNodeDAO.deleteAllById(deleted.map { it.toInt() })
        }
        if (toAdd.isNotEmpty()) {
            val stored = fendaTroClient.createResources(SyncResource.GEOFENCE_TO_NODE, toAdd, GeofenceToNode::class.java).resources
            geofenceToNodeDAO.insertOrUpdate(stored)
        }
    }

    /** Drops every geofence and assignment from the device, e.g. when geofences were switched off. */
    fun deleteAll() {
        appDatabase.runInTransaction {
            geofenceToNodeDAO.deleteAllById(geofenceToNodeDAO.findAll().map { it.id })
            geofenceDAO.deleteAllById(geofenceDAO.findAll().map { it.id })
        }
    }

    companion object {
        const val SETTING_DEMO_GEOFENCE_IDS = "demoGeofenceIds"
    }
}
