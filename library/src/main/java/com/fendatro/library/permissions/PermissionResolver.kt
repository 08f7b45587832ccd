package com.fendatro.library.permissions

import android.content.Context
import com.fendatro.library.api.sync.DeltaSyncStore
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.data.model.User
import java.io.File
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * What the server resolved the logged-in user's permissions to: per resolve question (one per
 * [Permission]) the ids of the objects (users, teams, entities) the subject may act on. The
 * answers arrive with the permission sync ([persist]) and are kept in a file of their own.
 */
@AppScope
class PermissionResolver @Inject constructor(
    context: Context,
    private val appDatabase: AppDatabase,
    deltaSyncStore: DeltaSyncStore,
) {

    init {
        // The permission sync's rows come here instead of into the database.
        Permission.entries.map { it.permissionSyncResource }.toSet().forEach { resource ->
            deltaSyncStore.registerHandler(resource) { items, deletedIds ->
                persist(resource, items + deletedIds.map { JSONObject().put("id", it).put("deleted", true) })
            }
        }
    }

    private val file = File(context.applicationContext.filesDir, FILE_NAME)

    /** resolve row id → row; read from the file on first use. */
    private var rows: MutableMap<Int, ResolveRow>? = null

    private data class ResolveRow(val id: Int, val resolveQuestionId: Int, val subjectUserId: Int, val objectIds: List<Int>)

    /**
     * Takes the rows the server sent for a permission resource; a tombstone
     * (`"deleted": true`) removes its row.
     */
    @Synchronized
    fun persist(resource: SyncResource, items: List<JSONObject>) {
        val current = load()
        for (item in items) {
            val id = item.optInt("id", 0)
            if (item.optBoolean("deleted", false)) {
                current.remove(id)
                continue
            }
            current[id] = ResolveRow(
                id = id,
                resolveQuestionId = item.optInt("resolveQuestionId"),
                subjectUserId = item.optInt("subjectUserId"),
                objectIds = readObjectIds(item),
            )
        }
        Timber.d("Stored %d permission rows of %s", items.size, resource.resourceName)
        save(current)
    }

    /** The ids of the objects [permission] lets [subjectUserId] act on. */
    @Synchronized
    fun getObjectIds(subjectUserId: Int, permission: Permission): List<Int> =
        load().values
            .filter { it.subjectUserId == subjectUserId && it.resolveQuestionId == permission.resolveQuestionId }
            .flatMap { it.objectIds }
            .distinct()

    fun hasPermission(subjectUserId: Int, permission: Permission): Boolean =
        getObjectIds(subjectUserId, permission).isNotEmpty()

    /** The users any of [permissions] lets [subjectUserId] act on, as stored on the device. */
    fun resolveUsers(subjectUserId: Int, vararg permissions: Permission): List<User> {
        val ids = permissions.flatMap { getObjectIds(subjectUserId, it) }.distinct()
        if (ids.isEmpty()) return emptyList()
        return appDatabase.userDAO().findAllById(ids)
    }

    /** Forgets every resolved permission; the next permission sync brings them again. */
    @Synchronized
    fun cleanup() {
        rows = mutableMapOf()
        file.delete()
    }

    private fun readObjectIds(item: JSONObject): List<Int> {
        val array = item.optJSONArray("objectIds")
        if (array != null) return (0 until array.length()).map { array.optInt(it) }
        return if (item.has("objectId") && !item.isNull("objectId")) listOf(item.optInt("objectId")) else emptyList()
    }

    private fun load(): MutableMap<Int, ResolveRow> {
        rows?.let { return it }
        val loaded = mutableMapOf<Int, ResolveRow>()
        if (file.exists()) {
            try {
                val array = JSONArray(file.readText())
                for (i in 0 until array.length()) {
                    val json = array.getJSONObject(i)
                    val row = ResolveRow(json.optInt("id"), json.optInt("resolveQuestionId"), json.optInt("subjectUserId"), readObjectIds(json))
                    loaded[row.id] = row
                }
            } catch (e: Exception) {
                Timber.w(e, "Stored permissions unreadable; they come again with the next sync")
            }
        }
        rows = loaded
        return loaded
    }

    private fun save(current: Map<Int, ResolveRow>) {
        val array = JSONArray()
        current.values.forEach {
            array.put(
                JSONObject()
                    .put("id", it.id)
                    .put("resolveQuestionId", it.resolveQuestionId)
                    .put("subjectUserId", it.subjectUserId)
                    .put("objectIds", JSONArray(it.objectIds))
            )
        }
        file.writeText(array.toString())
    }

    companion object {
        private const val FILE_NAME = "permissions.json"
    }
}
