package com.fendatro.library.data.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import java.io.Serializable

@Dao
abstract class NodeDAO : BaseDAO<Node> {

    /**
     * Which nodes a list shows. Outside search, the children of [motherId] (top nodes when null);
     * in search ([searching]), every node whose name or number contains [searchText]. [nodeIds]
     * restricts to those nodes, [onlyTasks] to tasks, [onlyLiveTrackableData] to tasks that can
     * be live-tracked (projects stay so they can be opened). Closed tasks show only with
     * [includeClosed]. Projects come first, then by sort order and name (by number first with
     * [isNumberHeaderEnabled]). [favouritesOf]/[todosOf] (a user id) restrict to that user's
     * favourite/to-do tasks as they are stored when the query runs.
     */
    data class Filter(
        val motherId: Int? = null,
        val onlyLiveTrackableData: Boolean = false,
        val searching: Boolean = false,
        val searchText: String? = null,
        val limit: Long? = null,
        val isNumberHeaderEnabled: Boolean = false,
        val nodeIds: Collection<Int>? = null,
        val onlyTasks: Boolean = false,
        val includeClosed: Boolean = false,
        val favouritesOf: Int? = null,
        val todosOf: Int? = null,
    ) : Serializable

    fun findAll(filter: Filter): List<Node> = findAllRaw(buildQuery(filter))

    fun findAllLiveData(filter: Filter): LiveData<List<Node>> = findAllRawLiveData(buildQuery(filter))

    @Query("SELECT * FROM nodes WHERE id = :id")
    abstract fun find(id: Int): Node?

    @Query("SELECT * FROM nodes")
    abstract fun findEveryNode(): List<Node>

    @Query("SELECT * FROM nodes WHERE id IN (:ids)")
    abstract fun findAllById(ids: List<Int>): List<Node>

    @Query("SELECT * FROM nodes WHERE isTask = 1 AND id IN (:ids)")
    abstract fun findTasks(ids: List<Int>): List<Node>

    @Query("SELECT * FROM nodes WHERE motherId = :motherId ORDER BY isTask, sortOrder, name")
    abstract fun findChildren(motherId: Int): List<Node>

    @Query("SELECT * FROM nodes WHERE motherId IS NULL ORDER BY isTask, sortOrder, name")
    abstract fun findTopNodes(): List<Node>

    @Query("DELETE FROM nodes WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)

    @Query("DELETE FROM nodes")
    abstract fun deleteAll()

    @RawQuery(observedEntities = [Node::class])
    protected abstract fun findAllRaw(query: SupportSQLiteQuery): List<Node>

    @RawQuery(observedEntities = [Node::class, FavouriteTask::class, TodoTask::class])
    protected abstract fun findAllRawLiveData(query: SupportSQLiteQuery): LiveData<List<Node>>

    protected fun buildQuery(filter: Filter): SupportSQLiteQuery {
        val where = mutableListOf<String>()
        val args = mutableListOf<Any?>()
        if (filter.searching) {
            val text = filter.searchText?.trim().orEmpty()
            if (text.isNotEmpty()) {
                where += "(name LIKE ? ESCAPE '\\' OR viewId LIKE ? ESCAPE '\\')"
                val pattern = "%" + text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"
                args += pattern
                args += pattern
            }
        } else if (filter.nodeIds == null && filter.favouritesOf == null && filter.todosOf == null) {
            if (filter.motherId == null) where += "motherId IS NULL"
            else {
                where += "motherId = ?"
                args += filter.motherId
            }
        }
        filter.nodeIds?.let { ids ->
            where += if (ids.isEmpty()) "0" else "id IN (${ids.joinToString(",") { "?" }})"
            args.addAll(ids)
        }
        filter.favouritesOf?.let { where += "id IN (SELECT taskId FROM favouriteTasks WHERE userId = ?)"; args += it }
        filter.todosOf?.let { where += "id IN (SELECT taskId FROM todoTasks WHERE userId = ?)"; args += it }
        if (filter.onlyTasks) where += "isTask = 1"
        if (filter.onlyLiveTrackableData) where += "(isTask = 0 OR isLiveTrackable = 1)"
        if (!filter.includeClosed) where += "isClosed = 0"
        val sql = StringBuilder("SELECT * FROM nodes")
        if (where.isNotEmpty()) sql.append(" WHERE ").append(where.joinToString(" AND "))
        sql.append(if (filter.isNumberHeaderEnabled) " ORDER BY isTask, viewId, sortOrder, name" else " ORDER BY isTask, sortOrder, name")
        filter.limit?.let {
            sql.append(" LIMIT ?")
            args += it
        }
        return SimpleSQLiteQuery(sql.toString(), args.toTypedArray())
    }
}
