/*
 * Delta-syncs, for one user, the permission resolves of five resource kinds together with the
 * general settings and features, then reacts to what the sync changed. Construction injects the
 * dependencies and takes a snapshot of two configuration flags. After the data is saved,
 * onDataPersisted compares those snapshots and the synced resources with the current state.
 * Depending on the result it clears user statuses or geofences at once, or collects resources
 * whose latest-sync times are reset in one call. cleanup hands off to the permission resolver.
 */
package com.fendatro.sync

import com.fendatro.App
import com.fendatro.library.api.resourcequery.MultiResourceQuery
import com.fendatro.library.api.sync.AbstractDeltaSyncHelper
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.data.model.SyncObject
import com.fendatro.library.data.model.User
import com.fendatro.library.managers.GeofenceRepository
import com.fendatro.library.managers.SyncObjectRepository
import com.fendatro.library.managers.UserStatusRepository
import com.fendatro.library.permissions.Permission
import com.fendatro.library.permissions.PermissionResolver
import com.fendatro.library.util.Configuration
import javax.inject.Inject

/**
 * Delta sync of the permission resolves, general settings and features for the logged-in user
 */
class PermissionSyncHelper(private val user: User) : AbstractDeltaSyncHelper() {
    @Inject
    lateinit var syncObjectRepository: SyncObjectRepository

    @Inject
    lateinit var geofenceRepository: dagger.Lazy<GeofenceRepository>

    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var userStatusRepository: UserStatusRepository

    @Inject
    lateinit var permissionResolver: PermissionResolver

    /**
     * Every one of the five resolve sub-queries filters subjectUserId by this id.
     */
    private val loggedInUserId: Int = user.id
    /**
     * Each question-id array is computed once per instance and becomes the `in` filter of the
     * sub-query for the same resource.
     */
    private val userQuestionIds: Array<Int> = Permission.getResolveQuestionIds(SyncResource.PERMISSION_RESOLVE_USERS)
    private val absenceTypesAndUsersQuestionIds: Array<Int> =
        Permission.getResolveQuestionIds(SyncResource.PERMISSION_RESOLVE_ABSENCE_TYPES_AND_USERS)
    private val holidayRequestsQuestionIds: Array<Int> =
        Permission.getResolveQuestionIds(SyncResource.PERMISSION_RESOLVE_HOLIDAY_REQUESTS)
    private val teamQuestionIds: Array<Int> =
        Permission.getResolveQuestionIds(SyncResource.PERMISSION_RESOLVE_TEAMS)
    private val entityQuestionIds: Array<Int> =
        Permission.getResolveQuestionIds(SyncResource.PERMISSION_RESOLVE_ENTITIES)

    /**
     * keeps the previous value, so we can check whether this changed or not
     */
    private val geofencesWasEnabled: Boolean

    /**
     * keeps the previous value, so we can check whether this changed or not
     */
    private val doctorsConfirmationWasEnabled: Boolean

    /**
     * Injection must come first, because reading a lateinit field before it is assigned throws
     * UninitializedPropertyAccessException. The snapshots are vals taken here, so every later
     * comparison uses the values from construction time.
     */
    init {
        App.appComponent.inject(this)
        geofencesWasEnabled = configuration.isGeofencesEnabled(user)
        doctorsConfirmationWasEnabled = configuration.isDoctorsConfirmationForSicknessAbsencesEnabled()
    }

    /**
     * The key is built from a fixed string only; the user id is not part of it.
     */
    override fun getUniqueId() =
        SyncObjectRepository.buildUniqueKey("PermissionDeltaSync")

    /**
     * Seven sub-queries are combined: five resolve queries of the same shape, plus unfiltered
     * GENERAL_SETTING and FEATURES queries.
     */
    override fun getQuery(syncObject: SyncObject): MultiResourceQuery =
        MultiResourceQuery(
            SyncResource.PERMISSION_RESOLVE_USERS.query {
                `in`("resolveQuestionId", userQuestionIds)
                eq("subjectUserId", loggedInUserId)
            },
            SyncResource.PERMISSION_RESOLVE_ABSENCE_TYPES_AND_USERS.query {
                `in`("resolveQuestionId", absenceTypesAndUsersQuestionIds)
                eq("subjectUserId", loggedInUserId)
            },
            SyncResource.PERMISSION_RESOLVE_HOLIDAY_REQUESTS.query {
                `in`("resolveQuestionId", holidayRequestsQuestionIds)
                eq("subjectUserId", loggedInUserId)
            },
            SyncResource.PERMISSION_RESOLVE_TEAMS.query {
                `in`("resolveQuestionId", teamQuestionIds)
                eq("subjectUserId", loggedInUserId)
            },
            SyncResource.PERMISSION_RESOLVE_ENTITIES.query {
                `in`("resolveQuestionId", entityQuestionIds)
                eq("subjectUserId", loggedInUserId)
            },
            SyncResource.GENERAL_SETTING.query(),
            SyncResource.FEATURES.query()
        )

    /**
     * The user-status clear and the geofence delete happen at once. Other reactions only add
     * resources to the set whose sync times are reset at the end.
     */
    override suspend fun onDataPersisted(resourcesToConsider: Set<SyncResource>) {
        val resourcesToCleanUp = mutableSetOf<SyncResource>()
        if (resourcesToConsider.contains(Permission.ABSENCES_TIMETRACKINGS__ACCESS_USERS.permissionSyncResource)) {
            // permissions to see other users have changed, so clear the user statuses
            userStatusRepository.clear()
        }
        if (resourcesToConsider.contains(Permission.TEAMS__ACCESS_TEAMS.permissionSyncResource)) {
            // permissions to see teams have changed, so sync teams
            resourcesToCleanUp.add(SyncResource.TEAM)
        }
        // Only one of the two geofence branches can run. For example, a snapshot of true and a
        // current value of false deletes the data, and false then true resets the two geofence
        // resources.
        if (geofencesWasEnabled && !configuration.isGeofencesEnabled(user)) {
            // geofence was disabled: drop all geofence data
            geofenceRepository.get().deleteAll()
        }
        if (!geofencesWasEnabled && configuration.isGeofencesEnabled(user)) {
            // geofence was enabled: sync all geofence data
            resourcesToCleanUp.add(SyncResource.GEOFENCES)
            resourcesToCleanUp.add(SyncResource.GEOFENCE_TO_NODE)
        }
        // Only a change from off to on has an effect; turning the confirmation off leaves the
        // absences untouched.
        if (!doctorsConfirmationWasEnabled && configuration.isDoctorsConfirmationForSicknessAbsencesEnabled()) {
            // doctor's confirmation got enabled: sync all absences
            resourcesToCleanUp.add(SyncResource.ABSENCES)
        }
        // This runs even when no resource was collected and the set is empty.
        syncObjectRepository.resetLatestSyncMillis(resourcesToCleanUp)
    }

    override fun cleanup() {
        permissionResolver.cleanup()
    }
}
