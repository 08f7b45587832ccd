package com.fendatro.library.data.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import java.io.Serializable

@Dao
abstract class UserStatusDAO : BaseDAO<UserStatus> {

    /**
     * The statuses of the users of the given departments or teams (a user in any of them counts;
     * no restriction when both are null or empty), by name. While [searching], only users whose
     * name contains [searchText].
     */
    data class Filter(
        val departmentIds: Collection<Int>? = null,
        val teamIds: Collection<Int>? = null,
        val searching: Boolean = false,
        val searchText: String? = null,
        /** Only users tracking a task that is no break. */
        val isWorking: Boolean = false,
        /** Only users tracking a break. */
        val isOnBreak: Boolean = false,
        /** Only users tracking nothing and not absent. */
        val isOffline: Boolean = false,
        /** Only users absent now. */
        val isAbsent: Boolean = false,
        /** The violations category: only users breaking the core time or their maximum time. */
        val isViolations: Boolean = false,
        /** Only users breaking the core time or their maximum time. */
        val violationsFilter: Boolean = false,
    ) : Serializable

    fun findAllLiveData(filter: Filter): LiveData<List<UserStatusDetail>> =
        findAllRawLiveData(buildQuery(filter)).map { details -> details.filter { matches(it, filter) } }

    fun findAll(filter: Filter): List<UserStatusDetail> = findAllRaw(buildQuery(filter)).filter { matches(it, filter) }

    @Query(DetailQueries.USER_STATUS_DETAIL + " WHERE s.userId = :userId")
    abstract fun findDetailLiveData(userId: Int): LiveData<UserStatusDetail?>

    @Query(DetailQueries.USER_STATUS_DETAIL + " WHERE s.userId = :userId")
    abstract fun findDetail(userId: Int): UserStatusDetail?

    @Query("DELETE FROM userStatuses")
    abstract fun deleteAll()

    @Query("DELETE FROM userStatuses WHERE userId NOT IN (:userIds)")
    abstract fun deleteAllNotHavingUserId(userIds: List<Int>)

    @RawQuery(observedEntities = [UserStatus::class, User::class, Department::class, Node::class])
    protected abstract fun findAllRaw(query: SupportSQLiteQuery): List<UserStatusDetail>

    @RawQuery(observedEntities = [UserStatus::class, User::class, Department::class, Node::class])
    protected abstract fun findAllRawLiveData(query: SupportSQLiteQuery): LiveData<List<UserStatusDetail>>

    private fun buildQuery(filter: Filter): SupportSQLiteQuery {
        val args = mutableListOf<Any>()
        val sql = StringBuilder(DetailQueries.USER_STATUS_DETAIL).append(" WHERE u.isActive = 1")
        val text = filter.searchText?.trim().orEmpty()
        if (filter.searching && text.isNotEmpty()) {
            sql.append(" AND (COALESCE(u.firstName, '') || ' ' || COALESCE(u.lastName, '') || ' ' || u.username) LIKE ? ESCAPE '\\'")
            args += "%" + text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"
        }
        when {
            filter.isWorking -> sql.append(" AND s.timetrackingStartTime IS NOT NULL AND COALESCE(n.isBreak, 0) = 0")
            filter.isOnBreak -> sql.append(" AND s.timetrackingStartTime IS NOT NULL AND n.isBreak = 1")
            filter.isOffline -> sql.append(" AND s.timetrackingStartTime IS NULL")
        }
        if (filter.isViolations || filter.violationsFilter) {
            sql.append(" AND (s.isCoreTimeViolation = 1 OR s.isMaxTimeExceeded = 1)")
        }
        sql.append(" ORDER BY fullName COLLATE NOCASE")
        return SimpleSQLiteQuery(sql.toString(), args.toTypedArray())
    }

    /** The absences and the teams are stored as lists, so these restrictions are applied here. */
    private fun matches(detail: UserStatusDetail, filter: Filter): Boolean = when {
        filter.isAbsent && !detail.hasAbsences() -> false
        filter.isOffline && detail.hasAbsences() -> false
        else -> matchesGroups(detail, filter)
    }

    private fun matchesGroups(detail: UserStatusDetail, filter: Filter): Boolean {
        val departments = filter.departmentIds.orEmpty()
        val teams = filter.teamIds.orEmpty()
        if (departments.isEmpty() && teams.isEmpty()) return true
        return detail.departmentId in departments || detail.teamIds.orEmpty().any { it in teams }
    }
}
