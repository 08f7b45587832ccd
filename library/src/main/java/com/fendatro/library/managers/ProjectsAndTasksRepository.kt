/*
 * Serves the project tree from the local database and turns the task list categories into a
 * NodeDAO.Filter, each built by copying the caller's filter with a node id list or a favourite or
 * to-do owner set. Paths are rebuilt from a node's nodePath, with a fallback that walks up through
 * motherId when an ancestor is missing from the device. Changes to favourite and to-do marks and
 * to nodes go to the server first, and then only what the server answers with is written locally.
 * Marks and search categories are tied to the logged-in user id from UserRepository, and
 * Configuration decides whether nodes may be created or edited.
 */
package com.fendatro.library.managers

import androidx.lifecycle.LiveData
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.data.model.JsonMapper
import com.fendatro.library.api.resourcequery.MultiResourceQuery
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.FavouriteTask
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.NodeDAO
import com.fendatro.library.data.model.ProjectsAndTasksDAO
import com.fendatro.library.data.model.SearchedNode
import com.fendatro.library.data.model.TodoTask
import com.fendatro.library.util.Configuration
import javax.inject.Inject

/**
 * The project tree: nodes, their paths, the filters of the task list categories, the favourite
 * and to-do marks and creating, updating and closing nodes.
 */
@AppScope
class ProjectsAndTasksRepository @Inject constructor(
    private val nodeDAO: NodeDAO,
    private val dao: ProjectsAndTasksDAO,
    private val client: FendaTroClient,
    private val userRepository: UserRepository,
    private val configuration: Configuration,
) {

    fun getNode(id: Int): Node? = nodeDAO.find(id)

    /**
     * Null both when the node is missing and when it is not a task.
     */
    fun getTask(id: Int): Node? = nodeDAO.find(id)?.takeIf { it.isTask }

    fun getProject(id: Int): Node? = nodeDAO.find(id)?.takeIf { it.isProject }

    /**
     * onlyTasks is forced on, whatever the caller's filter says.
     */
    fun getTasks(filter: NodeDAO.Filter): List<Node> = nodeDAO.findAll(filter.copy(onlyTasks = true))

    /** The top project of the tree: the first project without a parent. */
    val rootProject: Node?
        @JvmName("rootProjectValue") get() = nodeDAO.findTopNodes().firstOrNull { it.isProject }

    fun getRootProject(): Node? = rootProject

    /**
     * Null when motherId is null, or when it points to a node that is missing or is not a project.
     */
    fun getParent(node: Node?): Node? = node?.motherId?.let { getProject(it) }

    /** The projects from the top down to [node], [node] included. */
    fun getPath(node: Node?): List<Node> {
        if (node == null) return emptyList()
        // For node 9 with nodePath "1, 5, 9" this gives [1, 5].
        val ancestorIds = ancestorIds(node)
        // All ancestors come in one query and are keyed by id, so they can be put back into
        // nodePath order.
        val ancestors: Map<Int, Node> = if (ancestorIds.isEmpty()) emptyMap() else nodeDAO.findAllById(ancestorIds).associateBy { it.id }
        val path = ancestorIds.mapNotNull { ancestors[it] }
        // If only some ancestors are on the device, for example 1 of [1, 5], the path is rebuilt
        // link by link through motherId.
        return if (path.size == ancestorIds.size) path + node else walkUp(node)
    }

    /** Like [getPath], always starting at the root project. */
    fun getCanonicalPath(node: Node?): List<Node> {
        val path = getPath(node)
        val root = rootProject ?: return path
        // The root is put in front only when the path doesn't already start with it, so a null
        // node still gives an empty list.
        return if (path.firstOrNull()?.id == root.id || node == null) path else listOf(root) + path
    }

    /**
     * Entries that are not numbers are dropped, and so is the node's own id, so that a nodePath
     * that lists the node itself does not add it twice. A null nodePath gives no ancestors.
     */
    private fun ancestorIds(node: Node): List<Int> =
        node.nodePath?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.filter { it != node.id } ?: emptyList()

    /**
     * Goes up through parents of any kind, one query per level.
     */
    private fun walkUp(node: Node): List<Node> {
        val path = ArrayDeque<Node>()
        var current: Node? = node
        val seen = HashSet<Int>()
        // seen ends the walk if motherId links loop back to a node already on the path.
        while (current != null && seen.add(current.id)) {
            // addFirst keeps the order from the top down.
            path.addFirst(current)
            current = current.motherId?.let { nodeDAO.find(it) }
        }
        return path.toList()
    }

    /**
     * Counts by loading the whole list. Search, id list and limit are cleared so that every child
     * that matches the rest of the filter is counted.
     */
    fun getChildCount(projectId: Int, filter: NodeDAO.Filter): Int =
        nodeDAO.findAll(filter.copy(motherId = projectId, searching = false, nodeIds = null, limit = null)).size

    /** The only open task below [project], or null when there is none or more than one. */
    fun getSingleStartableTaskOrNull(project: Node): Node? =
        dao.findOpenTasksUnder("%${project.id}%")
            .filter { task -> project.id in ancestorIds(task) || task.motherId == project.id }
            .singleOrNull()

    internal val breakTask: Node?
        get() = dao.findBreakTask()

    fun getProjectsAndTasksLiveData(filter: NodeDAO.Filter): LiveData<List<Node>> = nodeDAO.findAllLiveData(filter)

    fun getProjectsAndTasksAssignedToGeofenceLiveData(geofenceId: Int): LiveData<List<Node>> =
        dao.findNodesOfGeofenceLiveData(geofenceId)

    /**
     * Search and the id list are cleared and onlyTasks is turned off, so the whole tree is shown.
     */
    fun getAllProjectsAndTasksFilter(filter: NodeDAO.Filter?): NodeDAO.Filter =
        (filter ?: NodeDAO.Filter()).copy(searching = false, nodeIds = null, onlyTasks = false)

    /**
     * The favourite and to-do categories restrict by owner, not by an id list, which stays null.
     */
    fun getFavoriteTasksFilter(filter: NodeDAO.Filter?): NodeDAO.Filter =
        tasksFilter(filter, null).copy(favouritesOf = userRepository.getLoggedInUserId())

    fun getTodoTasksFilter(filter: NodeDAO.Filter?): NodeDAO.Filter =
        tasksFilter(filter, null).copy(todosOf = userRepository.getLoggedInUserId())

    /**
     * Limited to the ids of the logged-in user's 20 most recent tasks.
     */
    fun getRecentTasksFilter(filter: NodeDAO.Filter?): NodeDAO.Filter =
        tasksFilter(filter, dao.findRecentTaskIds(userRepository.getLoggedInUserId(), RECENT_TASKS_LIMIT))

    /**
     * A null collection becomes an empty id list rather than null, so the filter keeps an id
     * restriction.
     */
    fun getNearByTasksFilter(filter: NodeDAO.Filter?, nearbyNodeIds: Collection<Int>?): NodeDAO.Filter =
        tasksFilter(filter, nearbyNodeIds?.toList() ?: emptyList())

    /** Tasks of the account's employee timetracking, the paid non-working tasks (holiday, sickness, …). */
    fun getEmployeeTimetrackingTasksFilter(filter: NodeDAO.Filter?): NodeDAO.Filter {
        // Every task is loaded and then checked in memory for the two non-working flags.
        val taskIds = nodeDAO.findAll(NodeDAO.Filter(searching = true, onlyTasks = true))
            .filter { it.isPaidNonWorking || it.isNonworking }
            .map { it.id }
        return tasksFilter(filter, taskIds)
    }

    /** Nodes below [rootProject] whose name or number contains [searchText]; without text the search history. */
    fun getProjectsAndTasksSearchFilter(filter: NodeDAO.Filter, searchText: String?, rootProject: Node): NodeDAO.Filter {
        if (searchText.isNullOrBlank()) {
            // Without text, the last 20 searched node ids are shown, projects included.
            return filter.copy(searching = false, nodeIds = dao.findSearchedNodeIds(SEARCH_HISTORY_LIMIT), onlyTasks = false)
        }
        // Searches with the caller's id list and limit cleared. Matches are then narrowed in
        // memory: the search root itself is left out, and below a subproject only nodes whose
        // nodePath names it are kept.
        val matching = nodeDAO.findAll(filter.copy(searching = true, searchText = searchText, nodeIds = null, limit = null))
            .filter { it.id != rootProject.id && (isTreeRoot(rootProject) || rootProject.id in ancestorIds(it)) }
            .map { it.id }
        return filter.copy(searching = true, searchText = searchText, nodeIds = matching)
    }

    /**
     * True only for the first parentless project.
     */
    private fun isTreeRoot(project: Node) = rootProject?.id == project.id

    private fun tasksFilter(filter: NodeDAO.Filter?, taskIds: List<Int>?) =
        (filter ?: NodeDAO.Filter()).copy(searching = false, nodeIds = taskIds, onlyTasks = true)

    /**
     * Checked against local marks only.
     */
    fun isFavourite(node: Node): Boolean = dao.findFavourite(userRepository.getLoggedInUserId(), node.id).isNotEmpty()

    fun isTodo(node: Node): Boolean = dao.findTodo(userRepository.getLoggedInUserId(), node.id).isNotEmpty()

    /** Marks or unmarks [task] as favourite on the server and locally; returns whether it is a favourite now. */
    suspend fun setFavorite(task: Node, favorite: Boolean): Boolean {
        val userId = userRepository.getLoggedInUserId()
        val existing = dao.findFavourite(userId, task.id)
        if (favorite) {
            // An existing mark is kept without a server call.
            if (existing.isNotEmpty()) return true
            val stored = client.createResources(SyncResource.FAVOURITE_TASKS, listOf(FavouriteTask(userId = userId, taskId = task.id)), FavouriteTask::class.java)
            dao.insertFavourites(stored.resources)
            // True only if the server stored the new mark.
            return stored.resources.isNotEmpty()
        }
        if (existing.isEmpty()) return false
        // Only the ids the server reports as deleted are removed locally.
        val deleted = client.deleteResources(SyncResource.FAVOURITE_TASKS, existing.map { it.id.toLong() })
        dao.deleteFavourites(deleted.map { it.toInt() })
        // Checked again locally, so it stays true if the server kept any of the marks.
        return isFavourite(task)
    }

    /**
     * Works like setFavorite, for to-do marks.
     */
    suspend fun setTodo(task: Node, todo: Boolean): Boolean {
        val userId = userRepository.getLoggedInUserId()
        val existing = dao.findTodo(userId, task.id)
        if (todo) {
            if (existing.isNotEmpty()) return true
            val stored = client.createResources(SyncResource.TODO_TASKS, listOf(TodoTask(userId = userId, taskId = task.id)), TodoTask::class.java)
            dao.insertTodos(stored.resources)
            return stored.resources.isNotEmpty()
        }
        if (existing.isEmpty()) return false
        val deleted = client.deleteResources(SyncResource.TODO_TASKS, existing.map { it.id.toLong() })
        dao.deleteTodos(deleted.map { it.toInt() })
        return isTodo(task)
    }

    fun hasNodesHavingLastSearched(): Boolean = dao.countSearchedNodes() > 0

    fun updateLastSearched(node: Node) {
        // Stamped with the device's wall clock in milliseconds.
        dao.insertSearched(SearchedNode(node.id, System.currentTimeMillis()))
    }

    /** Nodes can be created below [project] when managing tasks is on and the user may edit it. */
    fun canCreateNodes(project: Node?): Boolean =
        configuration.isManageTasksEnabled() && project != null && project.isProject && project.isEditable

    /**
     * Unlike canCreateNodes, this applies to tasks as well as projects.
     */
    fun canUpdateNode(node: Node): Boolean = configuration.isManageTasksEnabled() && node.isEditable

    /** A tiered account may hold only as many open tasks as its tier allows. */
    fun canCreateMoreTasks(): Boolean {
        // No account, no setting, or a value that is not a number means no limit. With "10" and 10
        // open tasks, the answer is false.
        val max = configuration.account?.getSetting(SETTING_MAX_TASKS)?.toIntOrNull() ?: return true
        return dao.countOpenTasks() < max
    }

    /** Creates [changes] (id 0 or less) or updates it on the server; returns the stored node. */
    suspend fun createOrUpdateNode(changes: Node): Node {
        // The server resource is chosen by the node's kind.
        val resource = if (changes.isTask) SyncResource.TASK else SyncResource.PROJECT
        val stored = if (changes.id <= 0) {
            client.createResources(resource, listOf(changes), Node::class.java)
        } else {
            client.updateResources(resource, listOf(changes), Node::class.java)
        }
        // Throws if the server sends back no node.
        val node = stored.resources.first()
        nodeDAO.insertOrUpdate(node)
        return node
    }

    /**
     * Sends a copy marked closed. Because the copy keeps the node's id, a stored node goes through
     * the update path.
     */
    suspend fun closeNode(node: Node): Node = createOrUpdateNode(node.copy(isClosed = true))

    /** Reloads every node from the server, whose names come in the user's language. */
    suspend fun refreshTranslatedNodeNames() {
        // Projects and tasks are fetched in one request.
        val response = client.multiQuery(MultiResourceQuery(SyncResource.PROJECT.query(), SyncResource.TASK.query()))
        val nodes = response.results.flatMap { result -> result.items.map { JsonMapper.fromJson(it, Node::class.java) } }
        // Nodes are inserted or updated only. Local nodes that the server did not send are kept.
        nodeDAO.insertOrUpdate(nodes)
    }

    companion object {
        private const val RECENT_TASKS_LIMIT = 20
        private const val SEARCH_HISTORY_LIMIT = 20
        private const val SETTING_MAX_TASKS = "maxTasks"
    }
}
