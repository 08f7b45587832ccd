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
    ) : Serializable

    fun findAllLiveData(filter: Filter): LiveData<List<UserStatusDetail>> =
        findAllRawLiveData(buildQuery(filter)).map { details -> details.filter { matchesGroups(it, filter) } }

    fun findAll(filter: Filter): List<UserStatusDetail> = findAllRaw(buildQuery(filter)).filter { matchesGroups(it, filter) }

    @Query(DetailQueries.USER_STATUS_DETAIL + " WHERE s.userId = :userId")
    abstract fun findDetailLiveData(userId: Int): LiveData<UserStatusDetail?>

    @Query(DetailQueries.USER_STATUS_DETAIL + " WHERE s.userId = :userId")
    abstract fun findDetail(userId: Int): UserStatusDetail?

    @Query("SELECT * FROM userStatuses WHERE userId IN (:userIds)")
    abstract fun findAllByUserIds(userIds: List<Int>): List<UserStatus>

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
        sql.append(" ORDER BY fullName COLLATE NOCASE")
        return SimpleSQLiteQuery(sql.toString(), args.toTypedArray())
    }

    /** Team membership is stored as a list on the user, so the group restriction is applied here. */
    private fun matchesGroups(detail: UserStatusDetail, filter: Filter): Boolean {
        val departments = filter.departmentIds.orEmpty()
        val teams = filter.teamIds.orEmpty()
        if (departments.isEmpty() && teams.isEmpty()) return true
        return detail.departmentId in departments || detail.teamIds.orEmpty().any { it in teams }
    }
}
