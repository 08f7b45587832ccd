package com.fendatro.library.permissions

import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.data.model.User
import com.fendatro.library.util.LibraryPrefs
import javax.inject.Inject

/**
 * What the server resolved the logged-in user's permissions to: per [Permission] (its resolve
 * question) the ids of the objects (users, teams) the subject may act on, as the permission sync
 * stored them.
 */
@AppScope
class PermissionResolver @Inject constructor(
    private val appDatabase: AppDatabase,
    private val libraryPrefs: LibraryPrefs,
) {

    /** The ids of the objects [permission] lets [subjectUserId] act on. */
    fun getObjectIds(subjectUserId: Int, permission: Permission): List<Int> =
        appDatabase.permissionResolveDAO().findObjectIds(permission.resolveQuestionId, subjectUserId)

    fun hasPermission(subjectUserId: Int, permission: Permission): Boolean =
        getObjectIds(subjectUserId, permission).isNotEmpty()

    /** The users any of [permissions] lets [subjectUserId] act on, as stored on the device. */
    fun resolveUsers(subjectUserId: Int, vararg permissions: Permission): List<User> {
        val ids = permissions.flatMap { getObjectIds(subjectUserId, it) }.distinct()
        if (ids.isEmpty()) return emptyList()
        return appDatabase.userDAO().findAllById(ids)
    }

    /**
     * Removes the answers the permission sync no longer covers: those about another subject than
     * the logged-in user, and those to questions the app does not ask.
     */
    fun cleanup() {
        val loggedInUserId = libraryPrefs.currentlyLoggedInUserId
        val knownQuestionIds = Permission.entries.map { it.resolveQuestionId }.toSet()
        val staleIds = mutableListOf<Int>()
        appDatabase.query("SELECT id, subjectUserId, resolveQuestionId FROM permissionResolves", emptyArray()).use { cursor ->
            while (cursor.moveToNext()) {
                if (cursor.getInt(1) != loggedInUserId || cursor.getInt(2) !in knownQuestionIds) staleIds.add(cursor.getInt(0))
            }
        }
        if (staleIds.isNotEmpty()) appDatabase.permissionResolveDAO().deleteAllById(staleIds)
    }
}
