package com.fendatro.library.persistence

import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.data.model.Department
import com.fendatro.library.data.model.Node
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.util.Configuration
import javax.inject.Inject

/**
 * Derives the stored values that the server does not send with each item but the lists show:
 * for nodes their ancestor ids and names, their client's name (inherited from the nearest project
 * that has a client) and whether the logged-in user may edit and close them; for departments
 * their depth in the department tree. Runs after the resources it depends on were stored.
 */
class Aggregator @Inject constructor(
    private val userRepository: UserRepository,
    private val configuration: Configuration,
    private val appDatabase: AppDatabase,
) {

    /** Aggregates what depends on the given resources (everything when [resources] is null). */
    fun aggregate(resources: Set<SyncResource>? = null) {
        appDatabase.runInTransaction {
            if (resources == null || resources.any { it in NODE_RESOURCES }) aggregateNodes()
            if (resources == null || SyncResource.DEPARTMENT in resources) aggregateDepartments()
        }
    }

    fun aggregateNodes() {
        val nodeDAO = appDatabase.nodeDAO()
        val nodes = nodeDAO.findEveryNode()
        if (nodes.isEmpty()) return
        val byId = nodes.associateBy { it.id }
        val clientNames = appDatabase.clientDAO().findAll().associate { it.id to it.companyName }
        val loggedInUserId = userRepository.getLoggedInUserIdOrNull()
        val mayManageTasks = configuration.isManageTasksEnabled()

        val changed = nodes.mapNotNull { node ->
            val ancestors = ancestorsOf(node, byId)
            val clientId = node.clientId ?: ancestors.lastOrNull { it.clientId != null }?.clientId
            // Editing and closing is open to the leader of the node's project (or of a project above it).
            val leads = loggedInUserId != null &&
                (node.projectLeaderId == loggedInUserId || ancestors.any { it.projectLeaderId == loggedInUserId })
            // With the parent not stored here, the paths the server sent are kept.
            val treeKnown = node.motherId == null || ancestors.isNotEmpty()
            val aggregated = node.copy(
                nodePath = if (treeKnown) ancestors.joinToString(",") { it.id.toString() }.ifEmpty { null } else node.nodePath,
                ancestorPath = if (treeKnown) ancestors.mapNotNull { it.name }.joinToString(" / ").ifEmpty { null } else node.ancestorPath,
                clientName = clientId?.let { clientNames[it] } ?: node.clientName,
                isEditable = mayManageTasks && leads,
                isClosable = mayManageTasks && leads && node.isTask && !node.isClosed,
            )
            aggregated.takeIf { it != node }
        }
        if (changed.isNotEmpty()) nodeDAO.insertOrUpdate(changed)
    }

    fun aggregateDepartments() {
        val departmentDAO = appDatabase.departmentDAO()
        val departments = departmentDAO.findAll()
        val byId = departments.associateBy { it.id }
        val changed = departments.mapNotNull { department ->
            val level = depthOf(department, byId)
            department.copy(level = level).takeIf { it != department }
        }
        if (changed.isNotEmpty()) departmentDAO.insertOrUpdate(changed)
    }

    /** The ancestors of [node] from the top down; a broken or cyclic chain ends where it breaks. */
    private fun ancestorsOf(node: Node, byId: Map<Int, Node>): List<Node> {
        val ancestors = ArrayList<Node>()
        val seen = hashSetOf(node.id)
        var motherId = node.motherId
        while (motherId != null) {
            val mother = byId[motherId] ?: break
            if (!seen.add(mother.id)) break
            ancestors += mother
            motherId = mother.motherId
        }
        return ancestors.asReversed()
    }

    private fun depthOf(department: Department, byId: Map<Int, Department>): Int {
        var depth = 0
        val seen = hashSetOf(department.id)
        var motherId = department.motherId
        while (motherId != null) {
            val mother = byId[motherId] ?: break
            if (!seen.add(mother.id)) break
            depth++
            motherId = mother.motherId
        }
        return depth
    }

    companion object {
        private val NODE_RESOURCES = setOf(SyncResource.PROJECT, SyncResource.TASK, SyncResource.CLIENTS)
    }
}
