/*
 * Room reads and writes behind picking a project or task: per-user favourite and to-do membership
 * checks, recent tasks and the search history as id lists, nodes tied to a geofence, the break
 * task, open tasks under a node path, and inserts and deletes for the lists.
 */
package com.fendatro.library.data.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/** The favourite, to-do, recent and searched lists of the project and task screens. */
@Dao
abstract class ProjectsAndTasksDAO {

    /**
     * Returns a list; an empty one means the task is not a favourite of that user.
     */
    @Query("SELECT * FROM favouriteTasks WHERE userId = :userId AND taskId = :taskId")
    abstract fun findFavourite(userId: Int, taskId: Int): List<FavouriteTask>

    @Query("SELECT * FROM todoTasks WHERE userId = :userId AND taskId = :taskId")
    abstract fun findTodo(userId: Int, taskId: Int): List<TodoTask>

    @Query("SELECT taskId FROM recentTasks WHERE userId = :userId ORDER BY lastUsed DESC LIMIT :limit")
    abstract fun findRecentTaskIds(userId: Int, limit: Int): List<Int>

    /**
     * Unlike the recent list, the search history has no userId filter.
     */
    @Query("SELECT nodeId FROM searchedNodes ORDER BY lastSearched DESC LIMIT :limit")
    abstract fun findSearchedNodeIds(limit: Int): List<Int>

    @Query("SELECT COUNT(*) FROM searchedNodes")
    abstract fun countSearchedNodes(): Int

    /**
     * isTask ascending puts nodes that are not tasks before the tasks.
     */
    @Query("SELECT n.* FROM nodes n JOIN geofenceToNodes g ON g.nodeId = n.id WHERE g.geofenceId = :geofenceId ORDER BY n.isTask, n.sortOrder, n.name")
    abstract fun findNodesOfGeofenceLiveData(geofenceId: Int): LiveData<List<Node>>

    /**
     * When several open break tasks exist, the first by sortOrder and then name wins; null when
     * there is none.
     */
    @Query("SELECT * FROM nodes WHERE isTask = 1 AND isBreak = 1 AND isClosed = 0 ORDER BY sortOrder, name LIMIT 1")
    abstract fun findBreakTask(): Node?

    @Query("SELECT * FROM nodes WHERE isTask = 1 AND isClosed = 0 AND nodePath LIKE :pathPattern ORDER BY sortOrder, name")
    abstract fun findOpenTasksUnder(pathPattern: String): List<Node>

    @Query("SELECT COUNT(*) FROM nodes WHERE isTask = 1 AND isClosed = 0")
    abstract fun countOpenTasks(): Int

    /**
     * REPLACE overwrites a stored row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertFavourites(items: List<FavouriteTask>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTodos(items: List<TodoTask>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertSearched(item: SearchedNode)

    @Query("DELETE FROM favouriteTasks WHERE id IN (:ids)")
    abstract fun deleteFavourites(ids: List<Int>)

    @Query("DELETE FROM todoTasks WHERE id IN (:ids)")
    abstract fun deleteTodos(ids: List<Int>)
}
