/*
 * Builds per-user time totals for every task and project node over a day interval. Summed
 * durations per task and user are fetched from the server and kept in an LRU cache keyed by
 * interval and user ids. Those raw rows are then rolled up through the project tree from the root
 * project, so each parent holds the sums of its children. getNodeTimeStatistics drives the flow:
 * cache lookup or fetch, tree roll-up, then applyFilter for search, scope and sorting.
 */
package com.fendatro.nodetimestatistics

import androidx.collection.LruCache
import com.fendatro.R
import com.fendatro.library.api.FetchTimetrackingsOperation
import com.fendatro.library.api.resourcequery.AggregateCriterion
import com.fendatro.library.api.resourcequery.ResourceQuery
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.NodeDAO
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.data.model.User
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.DayInterval
import com.fendatro.library.util.ServerDateUtils
import java.util.Locale
import javax.inject.Inject

@AppScope
class NodeTimeStatisticsRepository @Inject constructor(private val userRepository: UserRepository,
                                                       private val projectsAndTasksRepository: ProjectsAndTasksRepository,
                                                       private val nodeDAO: NodeDAO) {
    /**
     * Holds at most six raw result lists. Only fetched rows are cached, so search, sort and scope
     * changes reuse an entry, while the tree roll-up runs again on every call.
     */
    private val dataCache = LruCache<Pair<DayInterval, List<Int>>, List<TaskUserTime>>(6)

    suspend fun getNodeTimeStatistics(interval: DayInterval, filter: Filter): List<NodeWithTimePerUser> {
        // A null user filter gives the same cache key as an empty user list.
        val maybeUserIds = filter.users?.map { it.provideId() } ?: emptyList()
        val cacheKey = Pair(interval, maybeUserIds)

        val cachedEntry: List<TaskUserTime>? = dataCache.get(cacheKey)

        val result = if (cachedEntry != null) {
            getTimePerUserPerNode(cachedEntry)
        } else {
            // Every returned row must carry a userId, or the !! throws.
            val timetrackings = fetchTimePerUserPerTask(interval, filter.users).map { TaskUserTime(it.userId!!, it.taskId, it.duration) }
            dataCache.put(cacheKey, timetrackings)
            getTimePerUserPerNode(timetrackings)
        }

        return applyFilter(result, filter)
    }

    private fun getTimePerUserPerNode(taskUserTimes: List<TaskUserTime>): List<NodeWithTimePerUser> {
        if (taskUserTimes.isNotEmpty()) {
            val taskIds = taskUserTimes.map { it.taskId }.toSet()
            // The parent projects must be loaded too, because calculateTimePerUser reaches tasks
            // only by following motherId links within the loaded nodes.
            val ancestorTaskIds = getAncestorIds(taskIds)

            val nodes = nodeDAO.findAllById((taskIds + ancestorTaskIds).toList())
            // Throws IllegalArgumentException when no root project is available.
            val rootProject = requireNotNull(projectsAndTasksRepository.rootProject)

            val result = HashMap<Int, Map<Int, Long>>()
            // The recursion fills result with an entry for every node it visits, including nodes
            // with no time.
            calculateTimePerUser(taskUserTimes, nodes, result, rootProject)

            val nodesById = nodes.associateBy { it.id }
            val usersById = userRepository.getUsers(Permission.TIMETRACKINGS__READ_USERS).associateBy { it.id }

            // Drops nodes whose totals are empty or that are missing from the loaded nodes. It
            // also drops users not returned for TIMETRACKINGS__READ_USERS.
            return result.filterValues { it.isNotEmpty() }
                    .mapNotNull { entry ->
                        val node = nodesById[entry.key]
                        if (node != null) {
                            val userTimes = entry.value.filterKeys { usersById.containsKey(it) }
                                    .mapKeys { usersById[it.key]!! }
                            NodeWithTimePerUser(node, userTimes)
                        } else {
                            null
                        }
                    }
        } else {
            return emptyList()
        }
    }

    /**
     * nodePath is read as comma-separated ids, and non-numeric pieces are skipped. For example,
     * "3,17,42" adds 3, 17 and 42.
     */
    private fun getAncestorIds(taskIds: Set<Int>): Set<Int> {
        val ancestorIds = mutableSetOf<Int>()
        val tasks = nodeDAO.findTasks(taskIds.toList())
        tasks.forEach { task ->
            task.nodePath?.split(",")?.forEach {
                it.toIntOrNull()?.let { id -> ancestorIds += id }
            }
        }
        return ancestorIds
    }

    /**
     * A task gives its own rows as userId to time, or nothing if it is nonworking or has no rows.
     * Any other node sums its children per user. For example, tasks {u1:60} and {u1:30, u2:10}
     * under one project give {u1:90, u2:10}.
     */
    private fun calculateTimePerUser(taskUserTimes: List<TaskUserTime>, nodeDictionary: List<Node>, cache: HashMap<Int, Map<Int, Long>>, node: Node): Map<Int, Long> {
        val result: Map<Int, Long> = if (node.isTask) {
            // Behandeln Sie Aufgaben/Nodes getrennt
            val timeForNode = taskUserTimes.filter { it.taskId == node.id }
            if (node.isNonworking || timeForNode.isEmpty()) {
                emptyMap()
            } else {
                timeForNode.associate { it.userId to it.time }
            }
        } else {
            nodeDictionary.filter { it.motherId == node.id }
                    .map { calculateTimePerUser(taskUserTimes, nodeDictionary, cache, it) }
                    .flatMap { it.entries }
                    .groupBy({ it.key }, { it.value })
                    .mapValues { (_, values) -> values.sum() }
        }

        cache[node.id] = result
        return result
    }

    private suspend fun fetchTimePerUserPerTask(interval: DayInterval, users: List<User>?): List<Timetracking> {
        val fetchOp = FetchTimetrackingsOperation(createResourceQuery(interval, users))
        return fetchOp.getTimetrackings()
    }

    /**
     * Selects rows whose startTime falls between the start of the interval's first day and the end
     * of its last day. The rows are grouped by task and user, with duration summed.
     */
    private fun createResourceQuery(interval: DayInterval, users: List<User>?): ResourceQuery {
        return SyncResource.TIMETRACKINGS.query {
            `in`("userId", *(users?.map { it.provideId() } ?: emptyList<Int>()).toTypedArray())
            eq("isStatisticCountable", true)
            eq("status", 2)

            between(
                    "startTime",
                    ServerDateUtils.formatServerDateTime(interval.start.beginOf),
                    ServerDateUtils.formatServerDateTime(interval.end.endOf)
            )

            groupBy("taskId", "userId")

            aggregate("duration_", AggregateCriterion.Aggregator.SUM)
        }
    }

    private fun applyFilter(nodesWithTimePerUser: List<NodeWithTimePerUser>, filter: Filter): List<NodeWithTimePerUser> {
        // The condition is true while searching when the text is null or empty.
        if (filter.searching && filter.searchText?.isEmpty() != false) {
            return emptyList() // avoid to show 'everything' while searching and there is no text entered yet
        }

        val searchQueryTerms = if (filter.searchText != null && filter.searching) {
            // For example, " Design  Review" becomes the terms ["design", "review"].
            filter.searchText.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        } else {
            emptyList()
        }

        val nonzeroNodes = nodesWithTimePerUser.filter { it.time > 0 }
        val onlyTasks = if (filter.tasksOnly) nonzeroNodes.filter { it.node.isTask } else nonzeroNodes
        return if (filter.searching) {
            // A node matches if any single term occurs in its name, or in its viewId when
            // searchNodeNumbers is set. The projectId scope is ignored while searching.
            onlyTasks.filter { node ->
                val lowercaseNodeName = node.node.name.lowercase(Locale.getDefault())
                val lowercaseNodeNumber = (node.node.viewId ?: "").lowercase()
                searchQueryTerms.any {
                    lowercaseNodeName.contains(it) || (filter.searchNodeNumbers && lowercaseNodeNumber.contains(it))
                }
            }
        } else {
            onlyTasks.filter {
                // Keeps only the direct children of the chosen project, not deeper descendants.
                filter.projectId == null || it.node.motherId == filter.projectId
            }
        }.let {
            when (filter.sort) {
                Filter.Sort.NAME ->
                    it.sortedBy { it.node.name }
                Filter.Sort.SORT_ORDER ->
                    it.sortedBy { it.node.sortOrder }
                Filter.Sort.TIME_WORKED ->
                    it.sortedByDescending { it.time }
            }
        }
    }

    /**
     * One server row, holding the summed time of one user on one task.
     */
    data class TaskUserTime(val userId: Int, val taskId: Int, val time: Long)

    data class Filter(
            val users: List<User>? = null,
            val searching: Boolean = false,
            val searchText: String? = null,
            val searchNodeNumbers: Boolean = false,
            val sort: Sort = Sort.SORT_ORDER,
            val projectId: Int? = null,
            val tasksOnly: Boolean = false) {

        /**
         * Each entry carries a menu item id, a title string resource and an icon drawable
         * resource.
         */
        enum class Sort(val id: Int, val title: Int, val icon: Int) {
            NAME(R.id.mi_sort_name, R.string.nodetimestats_name_label, R.drawable.ic_sort_alphabetically_24),
            SORT_ORDER(R.id.mi_sortby_projectstructure, R.string.nodetimestats_sortorder_label, R.drawable.ic_sort_24),
            TIME_WORKED(R.id.mi_sortby_timeworked, R.string.nodetimestats_timeworked_label, R.drawable.ic_sort_clock_24)
        }
    }
}
