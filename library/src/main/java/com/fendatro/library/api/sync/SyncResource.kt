/*
 * Gives each resource the sync reads a fixed string, resourceName, which is the name the server
 * uses for it. query() starts a ResourceQuery for one resource. Renaming a constant leaves the
 * name that goes to the server unchanged. Editing the string changes it.
 */
package com.fendatro.library.api.sync

import com.fendatro.library.api.resourcequery.ResourceQuery

/**
 * The server's resources that the app reads, each with the name the server knows it by.
 */
enum class SyncResource(val resourceName: String) {
    /**
     * The strings are the server's camelCase names, mostly in plural form. Each must match the
     * server exactly.
     */
    ACCOUNT("accounts"),
    ABSENCES("absences"),
    ABSENCE_DAY("absenceDays"),
    ABSENCE_BANS("absenceBans"),
    ABSENCE_TYPES("absenceTypes"),
    CHANGE_TIMETRACKING_REQUEST("changeTimetrackingRequests"),
    CLIENTS("clients"),
    CLIENTVERSION("clientVersions"),
    DEPARTMENT("departments"),
    FAVOURITE_TASKS("favouriteTasks"),
    FEATURES("features"),
    GENERAL_SETTING("generalSettings"),
    GEOFENCES("geofences"),
    GEOFENCE_TO_NODE("geofenceToNodes"),
    MESSAGE("messages"),
    NFC_TRANSPONDER("nfcTransponders"),
    NOTIFICATION("notifications"),
    PERMISSION_RESOLVE_USERS("permissionResolveUsers"),
    PERMISSION_RESOLVE_ABSENCE_TYPES_AND_USERS("permissionResolveAbsenceTypesAndUsers"),
    PERMISSION_RESOLVE_HOLIDAY_REQUESTS("permissionResolveHolidayRequests"),
    PERMISSION_RESOLVE_TEAMS("permissionResolveTeams"),
    PERMISSION_RESOLVE_ENTITIES("permissionResolveEntities"),
    PROJECT("projects"),
    RECENT_TASKS("recentTasks"),
    TASK("tasks"),
    TEAM("teams"),
    TIER("tiers"),
    TIMESHEET_ACCOUNTING("timesheetAccountings"),
    TIMESHEET_ACCOUNTING_SUMMARY("timesheetAccountingSummaries"),
    TIMETRACKINGS("timetrackings"),
    TIME_PLANNINGS("timePlannings"),
    TODO_TASKS("todoTasks"),
    USER("users"),
    USERSTATUS("userStatuses"),
    WORKSCHEDULE("workSchedules"),
    LANGUAGES("languages"),
    TRANSLATIONS("translations"),
    TIME_ZONES("timeZones"),
    REPORTS("reports");

    /**
     * Builds a ResourceQuery for this entry, runs build on it with apply, and returns it. With the
     * default empty block, nothing is set beyond what the constructor sets. For example,
     * TASK.query { } gives a query for "tasks".
     */
    fun query(build: ResourceQuery.() -> Unit = {}): ResourceQuery = ResourceQuery(this).apply(build)
}
