package com.fendatro.library.permissions

import com.fendatro.library.api.sync.SyncResource

/**
 * The permission questions the app asks: "may the logged-in user do X to which objects?". The
 * server answers each question ([resolveQuestionId]) with rows of its [permissionSyncResource]
 * (`resolveQuestionId`, `subjectUserId`, `objectId`), one per object the subject may act on; the
 * objects are users (`…_USERS`) or teams (`…_TEAMS`).
 */
enum class Permission(val resolveQuestionId: Int, val permissionSyncResource: SyncResource) {
    USERS__ACCESS_USERS(1, SyncResource.PERMISSION_RESOLVE_USERS),
    USERS__UPDATE_USERS(2, SyncResource.PERMISSION_RESOLVE_USERS),
    TIMETRACKINGS__READ_USERS(3, SyncResource.PERMISSION_RESOLVE_USERS),
    TIMETRACKINGS__CREATE_USERS(4, SyncResource.PERMISSION_RESOLVE_USERS),
    TIMETRACKINGS__CREATE_OR_REQUEST_CREATE_USERS(5, SyncResource.PERMISSION_RESOLVE_USERS),
    TIMETRACKINGS__DELETE_USERS(6, SyncResource.PERMISSION_RESOLVE_USERS),
    TIMETRACKINGS__START_STOP_TIMETRACKING_USERS(7, SyncResource.PERMISSION_RESOLVE_USERS),
    TIMESHEETACCOUNTINGS__READ_USERS(8, SyncResource.PERMISSION_RESOLVE_USERS),
    TIMESHEETACCOUNTINGS__APPROVED_BY_USER__UPDATE_USERS(9, SyncResource.PERMISSION_RESOLVE_USERS),
    TIMESHEETACCOUNTINGS__APPROVED_BY_USER_1__UPDATE_USERS(10, SyncResource.PERMISSION_RESOLVE_USERS),
    TIMESHEETACCOUNTINGS__APPROVED_BY_ADMIN__UPDATE_USERS(11, SyncResource.PERMISSION_RESOLVE_USERS),
    TIMEPLANNINGS__ACCESS_USERS(12, SyncResource.PERMISSION_RESOLVE_USERS),
    NOTIFICATIONS__ACCESS_USERS(13, SyncResource.PERMISSION_RESOLVE_USERS),
    MESSAGES__DELETE_USERS(14, SyncResource.PERMISSION_RESOLVE_USERS),
    /** Seeing other users' current status (their running timer and absences). */
    ABSENCES_TIMETRACKINGS__ACCESS_USERS(15, SyncResource.PERMISSION_RESOLVE_USERS),
    ABSENCES__READ_USERS(20, SyncResource.PERMISSION_RESOLVE_ABSENCE_TYPES_AND_USERS),
    ABSENCE_DAYS__TEAM_ABSENCES_OVERVIEW_USERS(21, SyncResource.PERMISSION_RESOLVE_ABSENCE_TYPES_AND_USERS),
    ABSENCE_DAYS__DEPARTMENT_ABSENCES_OVERVIEW_USERS(22, SyncResource.PERMISSION_RESOLVE_ABSENCE_TYPES_AND_USERS),
    /** Handling other users' absence (holiday) requests. */
    ABSENCES__ACCESS_USERS(30, SyncResource.PERMISSION_RESOLVE_HOLIDAY_REQUESTS),
    TEAMS__ACCESS_TEAMS(40, SyncResource.PERMISSION_RESOLVE_TEAMS);

    companion object {
        /** The question ids answered by [resource], for its sync query. */
        @JvmStatic
        fun getResolveQuestionIds(resource: SyncResource): Array<Int> =
            entries.filter { it.permissionSyncResource == resource }.map { it.resolveQuestionId }.toTypedArray()
    }
}
