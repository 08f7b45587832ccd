package com.fendatro.library.data.model

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.Query
import java.io.Serializable

/**
 * One answer of the server to a permission question (see `permissions.Permission`): the subject
 * user may act on the object (a user or a team, by id).
 */
@Entity(tableName = "permissionResolves", indices = [Index("resolveQuestionId", "subjectUserId")])
data class PermissionResolve(
    @PrimaryKey val id: Int = 0,
    val resolveQuestionId: Int = 0,
    val subjectUserId: Int = 0,
    val objectId: Int = 0,
) : IdProvider, Serializable {
    override fun provideId(): Int = id
}

@Dao
abstract class PermissionResolveDAO : BaseDAO<PermissionResolve> {

    @Query("SELECT DISTINCT objectId FROM permissionResolves WHERE resolveQuestionId = :resolveQuestionId AND subjectUserId = :subjectUserId")
    abstract fun findObjectIds(resolveQuestionId: Int, subjectUserId: Int): List<Int>

    @Query("DELETE FROM permissionResolves WHERE id IN (:ids)")
    abstract fun deleteAllById(ids: List<Int>)

    @Query("DELETE FROM permissionResolves")
    abstract fun deleteAll()
}
