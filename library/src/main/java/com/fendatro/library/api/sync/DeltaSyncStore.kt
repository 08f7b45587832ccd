package com.fendatro.library.api.sync

import androidx.room.PrimaryKey
import com.fendatro.library.api.response.QueryResponse
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.Absence
import com.fendatro.library.data.model.FavouriteTask
import com.fendatro.library.data.model.NotificationHtml
import com.fendatro.library.data.model.NotificationUrl
import com.fendatro.library.data.model.RecentTask
import com.fendatro.library.data.model.TodoTask
import com.fendatro.library.data.model.AbsenceDay
import com.fendatro.library.data.model.AbsenceType
import com.fendatro.library.data.model.Account
import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.data.model.BaseDAO
import com.fendatro.library.data.model.ChangeTimetrackingRequest
import com.fendatro.library.data.model.Client
import com.fendatro.library.data.model.Department
import com.fendatro.library.data.model.Geofence
import com.fendatro.library.data.model.GeofenceToNode
import com.fendatro.library.data.model.JsonMapper
import com.fendatro.library.data.model.Message
import com.fendatro.library.data.model.NfcTransponder
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.Notification
import com.fendatro.library.data.model.PermissionResolve
import com.fendatro.library.data.model.SyncObject
import com.fendatro.library.data.model.Team
import com.fendatro.library.data.model.TimePlanning
import com.fendatro.library.data.model.TimesheetAccounting
import com.fendatro.library.data.model.TimesheetAccountingSummary
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserStatus
import com.fendatro.library.data.model.WorkSchedule
import com.fendatro.library.persistence.Aggregator
import dagger.Lazy
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import org.json.JSONObject
import timber.log.Timber

/**
 * Stores what a query pulled: items replace the stored ones with the same key, tombstones
 * (`"deleted": true`) remove them. Resources kept in the Room database go through their DAOs;
 * resources kept elsewhere (settings, permissions, …) are handed to the [ResourceHandler]
 * registered for them.
 */
@AppScope
class DeltaSyncStore @Inject constructor(
    private val database: AppDatabase,
    private val aggregator: Lazy<Aggregator>? = null,
) {

    /** Takes the pulled items of a resource not kept in the Room database. */
    fun interface ResourceHandler {
        fun store(items: List<JSONObject>, deletedIds: List<Int>)
    }

    private val handlers = ConcurrentHashMap<String, ResourceHandler>()

    private val tables: Map<String, Table<*>> by lazy {
        listOf(
            Table(SyncResource.ACCOUNT.resourceName, Account::class.java, database.accountDAO()),
            Table(SyncResource.ABSENCES.resourceName, Absence::class.java, database.absenceDAO()),
            Table(SyncResource.ABSENCE_DAY.resourceName, AbsenceDay::class.java, database.absenceDayDAO()),
            Table(SyncResource.ABSENCE_TYPES.resourceName, AbsenceType::class.java, database.absenceTypeDAO()),
            Table(SyncResource.CHANGE_TIMETRACKING_REQUEST.resourceName, ChangeTimetrackingRequest::class.java, database.changeTimetrackingRequestDAO()),
            Table(SyncResource.CLIENTS.resourceName, Client::class.java, database.clientDAO()),
            Table(SyncResource.DEPARTMENT.resourceName, Department::class.java, database.departmentDAO()),
            Table(SyncResource.GEOFENCES.resourceName, Geofence::class.java, database.geofenceDAO()),
            Table(SyncResource.GEOFENCE_TO_NODE.resourceName, GeofenceToNode::class.java, database.geofenceToNodeDAO()),
            Table(SyncResource.MESSAGE.resourceName, Message::class.java, database.messageDAO()),
            Table(SyncResource.NFC_TRANSPONDER.resourceName, NfcTransponder::class.java, database.nfcTransponderDAO()),
            Table(SyncResource.NOTIFICATION.resourceName, Notification::class.java, database.notificationDAO()),
            Table(SyncResource.PERMISSION_RESOLVE_USERS.resourceName, PermissionResolve::class.java, database.permissionResolveDAO()),
            Table(SyncResource.PERMISSION_RESOLVE_ABSENCE_TYPES_AND_USERS.resourceName, PermissionResolve::class.java, database.permissionResolveDAO()),
            Table(SyncResource.PERMISSION_RESOLVE_HOLIDAY_REQUESTS.resourceName, PermissionResolve::class.java, database.permissionResolveDAO()),
            Table(SyncResource.PERMISSION_RESOLVE_TEAMS.resourceName, PermissionResolve::class.java, database.permissionResolveDAO()),
            Table(SyncResource.PERMISSION_RESOLVE_ENTITIES.resourceName, PermissionResolve::class.java, database.permissionResolveDAO()),
            Table(SyncResource.PROJECT.resourceName, Node::class.java, database.nodeDAO()),
            Table(SyncResource.TASK.resourceName, Node::class.java, database.nodeDAO()),
            Table(SyncResource.TEAM.resourceName, Team::class.java, database.teamDAO()),
            Table(SyncResource.TIMESHEET_ACCOUNTING.resourceName, TimesheetAccounting::class.java, database.timesheetAccountingDAO()),
            Table(SyncResource.TIMESHEET_ACCOUNTING_SUMMARY.resourceName, TimesheetAccountingSummary::class.java, database.timesheetAccountingSummaryDAO()),
            Table(SyncResource.TIMETRACKINGS.resourceName, Timetracking::class.java, database.timetrackingDAO()),
            Table(SyncResource.TIME_PLANNINGS.resourceName, TimePlanning::class.java, database.timePlanningDAO()),
            Table(SyncResource.USER.resourceName, User::class.java, database.userDAO()),
            Table(SyncResource.USERSTATUS.resourceName, UserStatus::class.java, database.userStatusDAO()),
            Table(SyncResource.WORKSCHEDULE.resourceName, WorkSchedule::class.java, database.workScheduleDAO()),
            Table(SyncResource.FAVOURITE_TASKS.resourceName, FavouriteTask::class.java, database.favouriteTaskDAO()),
            Table(SyncResource.TODO_TASKS.resourceName, TodoTask::class.java, database.todoTaskDAO()),
            Table(SyncResource.RECENT_TASKS.resourceName, RecentTask::class.java, database.recentTaskDAO()),
            Table("notificationHtmls", NotificationHtml::class.java, database.notificationHtmlDAO()),
            Table("notificationUrls", NotificationUrl::class.java, database.notificationUrlDAO()),
        ).associateBy { it.resourceName }
    }

    fun registerHandler(resource: SyncResource, handler: ResourceHandler) {
        handlers[resource.resourceName] = handler
    }

    fun findSyncObject(uniqueKey: String): SyncObject? = database.syncObjectDAO().find(uniqueKey)

    fun saveSyncObject(syncObject: SyncObject) = database.syncObjectDAO().insertOrUpdate(syncObject)

    /** Stores each query's result, the nested items included, in one transaction, then aggregates what depends on them. */
    fun store(results: List<Pair<SyncResource, QueryResponse>>) {
        database.runInTransaction {
            for ((resource, response) in results) {
                store(resource.resourceName, response.items)
                response.included.forEach { (resourceName, items) -> store(resourceName, items) }
            }
        }
        aggregator?.get()?.aggregate(results.map { it.first }.toSet())
    }

    private fun store(resourceName: String, items: List<JSONObject>) {
        val (deleted, present) = items.partition { it.optBoolean("deleted", false) }
        val deletedIds = deleted.map { it.getInt("id") }
        val table = tables[resourceName]
        when {
            table != null -> table.store(present, deletedIds)
            handlers[resourceName] != null -> handlers.getValue(resourceName).store(present, deletedIds)
            else -> Timber.w("No store for resource $resourceName: ${items.size} items dropped")
        }
    }

    private inner class Table<T : Any>(val resourceName: String, val type: Class<T>, val dao: BaseDAO<T>) {

        private val keyField: String =
            generateSequence<Class<*>>(type) { it.superclass }
                .flatMap { it.declaredFields.asSequence() }
                .firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }?.name ?: "id"

        fun store(items: List<JSONObject>, deletedIds: List<Int>) {
            if (deletedIds.isNotEmpty()) {
                dao.delete(deletedIds.map { JsonMapper.fromJson(JSONObject().put(keyField, it), type) })
            }
            val entities = items.map { json ->
                if (keyField != "id" && !json.has(keyField) && json.has("id")) json.put(keyField, json.get("id"))
                JsonMapper.fromJson(json, type)
            }.filterNot(::isChangedLocally)
            if (entities.isNotEmpty()) dao.insertOrUpdate(entities)
        }

        /** A timetracking changed on the device and not sent yet keeps the device's version. */
        private fun isChangedLocally(entity: T): Boolean =
            entity is Timetracking && database.timetrackingDAO().find(entity.id)?.isDirty == true
    }
}
