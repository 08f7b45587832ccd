/*
 * Answers come from two layers. Delta-sync handlers registered at construction write the general
 * settings and features into a private preferences file, and lookups fall back to the account's
 * own settings from UserRepository when a synced key is absent. Feature checks often chain: a
 * feature counts only if the features it builds on count too, and some also need a permission that
 * PermissionResolver resolves for the logged-in user. Every synced change ends in
 * notifyConfigurationChanged, which marks a pending change, refreshes the expiration-day LiveData
 * and calls the listeners. clearSynced empties the synced layer but does not itself notify.
 */
package com.fendatro.library.util

import android.content.Context
import androidx.lifecycle.LiveData
import com.fendatro.library.api.sync.DeltaSyncStore
import com.fendatro.library.api.sync.SyncResource
import androidx.lifecycle.MutableLiveData
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.Account
import com.fendatro.library.data.model.User
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.permissions.Permission
import com.fendatro.library.permissions.PermissionResolver
import com.fendatro.library.userdefinedfields.model.UserDefinedField
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.LocalTime
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * What the logged-in user may do and see, answered from what the server sent: the features
 * (the `features` resource, else [Account.settings] `features`, a comma list of [Feature] keys),
 * the tier (`tier`), the switches and values (the `generalSettings` resource, else the account's
 * settings), and the logged-in user's permissions as the server resolved them. Nothing is assumed: a feature the account did not book and a
 * switch it did not set are off.
 *
 * Several answers are offered both as a property and as a function, because the app asks both
 * ways.
 */
@AppScope
class Configuration @Inject constructor(
    context: Context,
    private val userRepository: UserRepository,
    private val permissionResolver: PermissionResolver,
    private val libraryPrefs: LibraryPrefs,
    deltaSyncStore: DeltaSyncStore,
) {

    /**
     * The general settings (`name` → `value`) and features (`name` → `enabled`) the permission
     * sync pulls; they take precedence over the account's own settings.
     */
    private val syncedPrefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Each handler receives one delivery of changed rows and deleted ids for its resource and
     * writes them through storeRows under its own prefix.
     */
    init {
        // A missing value or a JSON null maps to null, which removes the stored key, so setting()
        // falls back to the account's value.
        deltaSyncStore.registerHandler(SyncResource.GENERAL_SETTING) { items, deletedIds ->
            storeRows(PREFIX_SETTING, items, deletedIds) { it.opt("value")?.takeIf { v -> v != JSONObject.NULL }?.toString() }
        }
        // A row without "enabled" counts as enabled; the result is stored as the text "true" or
        // "false", which booked() compares exactly.
        deltaSyncStore.registerHandler(SyncResource.FEATURES) { items, deletedIds ->
            storeRows(PREFIX_FEATURE, items, deletedIds) { it.optBoolean("enabled", true).toString() }
        }
    }

    /** Forgets the synced settings and features, at logout. */
    internal fun clearSynced() {
        // commit() writes before returning, unlike apply(), so the file is already empty when the
        // logout goes on.
        syncedPrefs.edit().clear().commit()
    }

    /**
     * Deletions carry only ids, so an index key maps each id to the named key. Example: {id: 7,
     * name: "showNodeNumbers", value: "true"} writes "id.setting.7" → "setting.showNodeNumbers"
     * and "setting.showNodeNumbers" → "true"; a later deletion of 7 removes both keys.
     */
    private fun storeRows(prefix: String, items: List<JSONObject>, deletedIds: List<Int>, value: (JSONObject) -> String?) {
        val editor = syncedPrefs.edit()
        for (id in deletedIds) {
            // The index is read from the stored file, not the pending editor, so it finds keys
            // written by earlier deliveries; a put for the same key later in this batch replaces
            // the removal.
            syncedPrefs.getString("$PREFIX_ID$prefix$id", null)?.let { editor.remove(it) }
            editor.remove("$PREFIX_ID$prefix$id")
        }
        for (item in items) {
            // The name falls back to "key"; a row with neither is skipped and leaves no index
            // entry.
            val name = item.optString("name").ifBlank { item.optString("key") }.ifBlank { continue }
            // A row without an id is indexed under id 0.
            val id = item.optInt("id", 0)
            editor.putString("$PREFIX_ID$prefix$id", "$prefix$name")
            val v = value(item)
            // Writing null as a removal keeps the fallback to the account's setting working for
            // that name.
            if (v == null) editor.remove("$prefix$name") else editor.putString("$prefix$name", v)
        }
        // Committed before notifying, so listeners read the new values.
        editor.commit()
        notifyConfigurationChanged()
    }

    /** The keys of the account's bookable features. */
    object Feature {
        /**
         * These keys are compared exactly, after trimming, with synced feature names and with the
         * comma list in the account's features setting.
         */
        const val TIMETRACKING = "timetracking"
        const val LIVE_TIMETRACKING = "liveTimetracking"
        const val PROJECT_TIMETRACKING = "projectTimetracking"
        const val LEAVE_MANAGEMENT = "leaveManagement"
        const val ABSENCES_COMPANY_CALENDAR = "absencesCompanyCalendar"
        const val TIME_PLANNING = "timePlanning"
        const val MESSAGES = "messages"
        const val GEOFENCES = "geofences"
        const val NFC = "nfc"
        const val TEAMS = "teams"
        const val COMPLIANCE_REPORT = "complianceReport"
        const val TIMESHEET_REPORTS = "timesheetReports"
        const val WORKING_TIME_STATISTICS = "workingTimeStatistics"
        const val TASK_TIME_STATISTICS = "taskTimeStatistics"
        const val PROJECT_TIME_STATISTICS = "projectTimeStatistics"
        const val STATUS_OVERVIEW = "statusOverview"
        const val TEAM_TRACKING = "teamTracking"
        const val MANAGE_REQUESTS = "manageRequests"
        const val SPLIT_INSERT_TIMER = "splitInsertTimer"
        const val FAVORITES = "favorites"
        const val TODOS = "todos"
        const val MANAGE_TASKS = "manageTasks"
    }

    /** The account's switches and values (beside `features` and `tier`). */
    object Setting {
        /**
         * A comma list of feature keys, read only by teased().
         */
        const val TEASED_FEATURES = "teasedFeatures"
        const val EDIT_LIVE_TRACKINGS = "editLiveTrackingsAllowed"
        const val EXPORT_EMPLOYEE_REPORTS = "exportEmployeeReportsAllowed"
        const val EXPORT_TIMESHEET_REPORTS = "exportTimesheetReportsAllowed"
        const val HOLIDAY_ENTITLEMENT_IN_HOURS = "holidayEntitlementInHours"
        const val MANUAL_STOP_TIMER = "manualStopTimerAllowed"
        const val NAVIGATION_TO_TASK_LIST = "navigationToTaskListAllowed"
        const val START_TASK = "startTaskAllowed"
        const val START_STOP_TIMER_FOR_EMPLOYEES_FORBIDDEN = "startStopTimerForEmployeesForbidden"
        const val NFC_TAG_CONFIGURATION = "nfcTagConfigurationAllowed"
        const val DOCTORS_CONFIRMATION = "doctorsConfirmationForSicknessAbsences"
        const val APPROVE_BY_USER = "timesheetReportApproveByUser"
        const val APPROVE_BY_USER_1 = "timesheetReportApproveByUser1"
        const val APPROVE_BY_ADMIN = "timesheetReportApproveByAdmin"
        const val UNAPPROVE_BY_USER = "timesheetReportUnapproveByUser"
        const val UNAPPROVE_BY_MANAGER = "timesheetReportUnapproveByManager"
        const val COMBINE_EMAIL_AND_USERNAME = "combineEmailAndUsername"
        const val CHANGE_PASSWORD = "changePasswordAllowed"
        const val CHANGE_OWN_PROFILE_IMAGE = "changeOwnProfileImageAllowed"
        const val SEND_MESSAGE_TO_ALL = "sendMessageToAllEmployeesAllowed"
        const val SHOW_NODE_NUMBERS = "showNodeNumbers"
        const val USER_INFO_SUMMARY = "userInfoSummary"
        const val TIME_DURATION_FORMAT = "timeDurationFormat"
        const val EARLIEST_WORKING_TIME = "earliestWorkingTime"
        /**
         * Read with toIntOrNull; a missing or non-numeric value counts as 0.
         */
        const val MAX_FUTURE_MINUTES = "maxTimetrackingFutureMinutes"
        const val DAYS_WITHOUT_REQUEST = "addUpdateTimetrackingWithoutRequestDays"
        const val APP_VERSION_EXPIRATION = "appVersionExpirationDate"
        /**
         * Holds a JSON array of field definitions, parsed by userDefinedFields.
         */
        const val USER_DEFINED_FIELDS = "userDefinedFields"
    }

    /**
     * Copy-on-write lets a listener be added while others are being called; each notification
     * iterates over a snapshot.
     */
    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    /**
     * Holds the parsed expiration day; only posted to, so any thread may update it.
     */
    private val _appVersionExpirationDay = MutableLiveData<Day?>()

    // --- listeners

    fun addOnConfigurationChangeListener(listener: () -> Unit) {
        // Listeners run on whichever thread calls notifyConfigurationChanged, for a sync delivery
        // the thread that runs storeRows.
        listeners.add(listener)
    }

    /** Tells the listeners that the account, its settings or the permissions changed. */
    fun notifyConfigurationChanged() {
        // Set before the listeners run, so the flag is already true when they are called.
        libraryPrefs.configurationChangePending = true
        // postValue lets this run off the main thread; observers get the new day later on the main
        // thread.
        _appVersionExpirationDay.postValue(readAppVersionExpirationDay())
        listeners.forEach { it() }
    }

    /** Pulls the account with its settings (and the field definitions in them) again. */
    suspend fun pullGeneralSettingSetDefinitions() {
        // Listeners are told only after the pull returns; if it throws, no notification happens.
        userRepository.pullAccount()
        notifyConfigurationChanged()
    }

    // --- the account and its data

    val account: Account?
        get() = userRepository.account

    /**
     * The synced value wins even over a non-empty account setting; the account is asked only when
     * the synced key is absent.
     */
    private fun setting(key: String): String? = syncedPrefs.getString("$PREFIX_SETTING$key", null) ?: account?.getSetting(key)

    /**
     * The value is trimmed and lower-cased first: " Yes " counts as set, while "on", an empty
     * value and null do not.
     */
    private fun isSet(key: String): Boolean = setting(key)?.trim()?.lowercase() in TRUE_VALUES

    private fun booked(feature: String): Boolean {
        // A synced feature row decides on its own, so "false" there overrides the account's list.
        // Without one, the list "timetracking, messages" books "messages" because each part is
        // trimmed.
        syncedPrefs.getString("$PREFIX_FEATURE$feature", null)?.let { return it == "true" }
        return account?.getSetting(SETTING_FEATURES).orEmpty().split(',').any { it.trim() == feature }
    }

    /** A feature of a higher tier the account could book, offered as a teaser. */
    private fun teased(feature: String): Boolean =
        isTieredAccount() && !booked(feature) &&
            setting(Setting.TEASED_FEATURES).orEmpty().split(',').any { it.trim() == feature }

    /**
     * Read on each call, so after logout every permission-based answer becomes false.
     */
    private val loggedInUserId: Int? get() = userRepository.getLoggedInUserIdOrNull()

    /** Whether [permission] lets the logged-in user act on anyone but themselves. */
    private fun coversOthers(permission: Permission): Boolean {
        // Example: user 5 whose permission covers ids [5] gets false; with [5, 9] it gets true.
        val userId = loggedInUserId ?: return false
        return permissionResolver.getObjectIds(userId, permission).any { it != userId }
    }

    private fun covers(permission: Permission, objectId: Int): Boolean {
        val userId = loggedInUserId ?: return false
        return objectId in permissionResolver.getObjectIds(userId, permission)
    }

    val isTieredAccount: Boolean
        /**
         * The renamed getter avoids a JVM signature clash with the function of the same name; the
         * other property and function pairs below use the same pattern.
         */
        @JvmName("isTieredAccountValue") get() = isTieredAccount()

    /**
     * Any tier at all, whatever its value, makes the account tiered.
     */
    fun isTieredAccount(): Boolean = userRepository.getCurrentTier() != null

    val appVersionExpirationDayLiveData: LiveData<Day?>
        get() {
            // The first read posts asynchronously, so an observer may see null first; while no day
            // can be read, each read posts again.
            if (_appVersionExpirationDay.value == null) _appVersionExpirationDay.postValue(readAppVersionExpirationDay())
            return _appVersionExpirationDay
        }

    private fun readAppVersionExpirationDay(): Day? =
        setting(Setting.APP_VERSION_EXPIRATION)?.takeIf { it.isNotBlank() }?.let {
            try {
                // DateTime.parse expects an ISO date or date-time; anything else throws
                // IllegalArgumentException and yields no day.
                Day(DateTime.parse(it))
            } catch (e: IllegalArgumentException) {
                Timber.w(e, "Unreadable app version expiration %s", it)
                null
            }
        }

    /** The fields the account defines for timetrackings (setting `userDefinedFields`, JSON). */
    val userDefinedFields: List<UserDefinedField>
        get() {
            // A missing or blank setting means no fields, not an error.
            val text = setting(Setting.USER_DEFINED_FIELDS)?.takeIf { it.isNotBlank() } ?: return emptyList()
            return try {
                // Any element that fails to parse makes the whole list empty rather than partial,
                // because the catch covers the entire mapping.
                val array = JSONArray(text)
                (0 until array.length())
                    .map { com.fendatro.library.data.model.JsonMapper.fromJson(array.getJSONObject(it), UserDefinedField::class.java) }
                    .sortedBy { it.sortOrder }
            } catch (e: Exception) {
                Timber.w(e, "Unreadable user-defined fields")
                emptyList()
            }
        }

    // --- formats and times

    val timeDurationFormat: String
        @JvmName("timeDurationFormatValue") get() = getTimeDurationFormat()

    /** The user's own duration format, else the account's; "industry" when neither chose one. */
    fun getTimeDurationFormat(): String =
        libraryPrefs.getTimeDurationFormat()
            ?: setting(Setting.TIME_DURATION_FORMAT)?.takeIf { it.isNotBlank() }
            ?: DEFAULT_TIME_DURATION_FORMAT

    /** When the working day starts on [day] (setting `earliestWorkingTime`, HH:mm; midnight without it). */
    fun getEarliestWorkingTime(day: Day): DateTime {
        // LocalTime.parse takes ISO text such as "07:30"; unreadable text counts as no setting.
        val time = setting(Setting.EARLIEST_WORKING_TIME)?.let {
            try {
                LocalTime.parse(it)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
        // Example: "07:30" on a day gives that day's local start at 07:30; without a setting the
        // start of the day itself.
        return if (time == null) day.beginOfLocal else day.beginOfLocal.withTime(time)
    }

    /** How far into the future [user]'s entries may end: now, plus the account's allowance. */
    fun getMaxAllowedTimetrackingEnd(user: User?): DateTime {
        // Example: "30" gives the server-corrected now plus 30 minutes; no setting gives now.
        val minutes = setting(Setting.MAX_FUTURE_MINUTES)?.toIntOrNull() ?: 0
        return CanonicalTime.now().plusMinutes(minutes)
    }

    /**
     * The first day on which [user]'s entries may be added or changed without a request: today
     * minus the account's allowance in days (only today without one).
     */
    fun getMinDayOfAllowAddUpdateTimetrackingWithoutRequest(user: User?): Day {
        // Example: "3" makes entries from three days before today free of requests; no setting
        // allows only today.
        val days = setting(Setting.DAYS_WITHOUT_REQUEST)?.toIntOrNull() ?: 0
        return Day(CanonicalTime.now()).minusDays(days)
    }

    // --- features (property and function forms)

    val isTimetrackingEnabled: Boolean @JvmName("isTimetrackingEnabledValue") get() = isTimetrackingEnabled()
    /**
     * Timetracking is the root of a chain: live and project timetracking need it, and several
     * features below need those in turn.
     */
    fun isTimetrackingEnabled(): Boolean = booked(Feature.TIMETRACKING)

    val isLiveTimetrackingEnabled: Boolean @JvmName("isLiveTimetrackingEnabledValue") get() = isLiveTimetrackingEnabled()
    /**
     * A booked liveTimetracking is ignored unless timetracking is booked too.
     */
    fun isLiveTimetrackingEnabled(): Boolean = isTimetrackingEnabled() && booked(Feature.LIVE_TIMETRACKING)

    val isProjectTimetrackingEnabled: Boolean @JvmName("isProjectTimetrackingEnabledValue") get() = isProjectTimetrackingEnabled()
    fun isProjectTimetrackingEnabled(): Boolean = isTimetrackingEnabled() && booked(Feature.PROJECT_TIMETRACKING)

    val isLeaveManagementEnabled: Boolean @JvmName("isLeaveManagementEnabledValue") get() = isLeaveManagementEnabled()
    fun isLeaveManagementEnabled(): Boolean = booked(Feature.LEAVE_MANAGEMENT)

    /**
     * The company calendar needs leave management as well as its own feature.
     */
    val isAbsencesCompanyCalendarEnabled: Boolean
        get() = isLeaveManagementEnabled() && booked(Feature.ABSENCES_COMPANY_CALENDAR)

    val isTimePlanningEnabled: Boolean @JvmName("isTimePlanningEnabledValue") get() = isTimePlanningEnabled()
    fun isTimePlanningEnabled(): Boolean = booked(Feature.TIME_PLANNING)

    val isMessagesEnabled: Boolean @JvmName("isMessagesEnabledValue") get() = isMessagesEnabled()
    fun isMessagesEnabled(): Boolean = booked(Feature.MESSAGES)

    val isTeamsEnabled: Boolean @JvmName("isTeamsEnabledValue") get() = isTeamsEnabled()
    fun isTeamsEnabled(): Boolean = booked(Feature.TEAMS)

    val isGeofencesEnabled: Boolean @JvmName("isGeofencesEnabledValue") get() = isGeofencesEnabled()
    /**
     * With nobody logged in the overload receives null and answers false.
     */
    fun isGeofencesEnabled(): Boolean = isGeofencesEnabled(userRepository.getLoggedInUser())

    /** Geofences are booked and apply to [user] (the account may limit them to listed users, setting `geofenceUserIds`). */
    fun isGeofencesEnabled(user: User?): Boolean {
        if (user == null || !booked(Feature.GEOFENCES)) return false
        // An absent or blank list means every user. Example: "3, 8,x" parses to [3, 8], so user 8
        // qualifies and the "x" is dropped.
        val limitedTo = setting(SETTING_GEOFENCE_USER_IDS)?.takeIf { it.isNotBlank() } ?: return true
        return limitedTo.split(',').mapNotNull { it.trim().toIntOrNull() }.contains(user.id)
    }

    val isManageGeofencesEnabled: Boolean @JvmName("isManageGeofencesEnabledValue") get() = isManageGeofencesEnabled()
    /**
     * Needs the permission over at least one user other than oneself, not just the booked feature.
     */
    fun isManageGeofencesEnabled(): Boolean = booked(Feature.GEOFENCES) && coversOthers(Permission.USERS__UPDATE_USERS)

    fun shouldTeaseGeofences(): Boolean = teased(Feature.GEOFENCES)

    val isComplianceReportEnabled: Boolean @JvmName("isComplianceReportEnabledValue") get() = isComplianceReportEnabled()
    /**
     * Unlike coversOthers, hasPermission passes even when the permission covers only oneself.
     */
    fun isComplianceReportEnabled(): Boolean =
        booked(Feature.COMPLIANCE_REPORT) && loggedInUserId?.let { permissionResolver.hasPermission(it, Permission.TIMESHEETACCOUNTINGS__READ_USERS) } == true

    fun isTimesheetReportsEnabled(): Boolean = booked(Feature.TIMESHEET_REPORTS)

    fun hasAccessToTimesheetsOfOthers(): Boolean = coversOthers(Permission.TIMESHEETACCOUNTINGS__READ_USERS)

    val isWorkingTimeStatisticsEnabled: Boolean @JvmName("isWorkingTimeStatisticsEnabledValue") get() = isWorkingTimeStatisticsEnabled()
    fun isWorkingTimeStatisticsEnabled(): Boolean = isTimetrackingEnabled() && booked(Feature.WORKING_TIME_STATISTICS)

    fun shouldTeaseWorkingTimeStatistics(): Boolean = teased(Feature.WORKING_TIME_STATISTICS)

    /**
     * Three levels deep: timetracking, project timetracking, then this feature.
     */
    fun isTaskTimeStatisticsEnabled(): Boolean = isProjectTimetrackingEnabled() && booked(Feature.TASK_TIME_STATISTICS)

    fun shouldTeaseTaskTimeStatistics(): Boolean = teased(Feature.TASK_TIME_STATISTICS)

    fun isProjectTimeStatisticsEnabled(): Boolean = isProjectTimetrackingEnabled() && booked(Feature.PROJECT_TIME_STATISTICS)

    val isSplitInsertTimerEnabled: Boolean
        get() = isTimetrackingEnabled() && booked(Feature.SPLIT_INSERT_TIMER)

    fun shouldTeaseSplitInsertTimer(): Boolean = teased(Feature.SPLIT_INSERT_TIMER)

    fun shouldShowTimetracking(): Boolean = isTimetrackingEnabled()

    /**
     * Needs access to other users, so a user who only sees themselves gets no overview.
     */
    fun shouldShowStatusOverview(): Boolean =
        booked(Feature.STATUS_OVERVIEW) && coversOthers(Permission.ABSENCES_TIMETRACKINGS__ACCESS_USERS)

    fun shouldTeaseStatusOverview(): Boolean = teased(Feature.STATUS_OVERVIEW)

    fun shouldShowTeamTracking(): Boolean =
        booked(Feature.TEAM_TRACKING) && isTeamsEnabled() &&
            loggedInUserId?.let { permissionResolver.hasPermission(it, Permission.TEAMS__ACCESS_TEAMS) } == true

    val shouldShowManageRequests: Boolean @JvmName("shouldShowManageRequestsValue") get() = shouldShowManageRequests()
    fun shouldShowManageRequests(): Boolean =
        booked(Feature.MANAGE_REQUESTS) &&
            (coversOthers(Permission.ABSENCES__READ_USERS) || coversOthers(Permission.TIMETRACKINGS__READ_USERS))

    fun shouldTeaseManageRequests(): Boolean = teased(Feature.MANAGE_REQUESTS)

    fun shouldShowFavorites(): Boolean = isProjectTimetrackingEnabled() && booked(Feature.FAVORITES)

    fun shouldShowTodos(): Boolean = isProjectTimetrackingEnabled() && booked(Feature.TODOS)

    /**
     * Aggregator reads this when it derives whether nodes are editable and closable, so a change
     * shows only after the next node aggregation.
     */
    fun isManageTasksEnabled(): Boolean = isProjectTimetrackingEnabled() && booked(Feature.MANAGE_TASKS)

    val isNfcAllowed: Boolean
        get() = isLiveTimetrackingEnabled() && booked(Feature.NFC)

    val isNfcTagConfigurationAllowed: Boolean @JvmName("isNfcTagConfigurationAllowedValue") get() = isNfcTagConfigurationAllowed()
    /**
     * NFC needs live timetracking, which needs timetracking, so this switch sits on a
     * three-feature chain.
     */
    fun isNfcTagConfigurationAllowed(): Boolean = isNfcAllowed && isSet(Setting.NFC_TAG_CONFIGURATION)

    // --- switches

    val isEditLiveTrackingsAllowed: Boolean get() = isSet(Setting.EDIT_LIVE_TRACKINGS)

    /**
     * Both export switches count only while timesheet reports are booked.
     */
    val isExportEmployeeReportsAllowed: Boolean get() = isTimesheetReportsEnabled() && isSet(Setting.EXPORT_EMPLOYEE_REPORTS)

    val isExportTimesheetReportsAllowed: Boolean get() = isTimesheetReportsEnabled() && isSet(Setting.EXPORT_TIMESHEET_REPORTS)

    val isHolidayEntitlementInHours: Boolean get() = isSet(Setting.HOLIDAY_ENTITLEMENT_IN_HOURS)

    val isManualStopTimerAllowed: Boolean @JvmName("isManualStopTimerAllowedValue") get() = isManualStopTimerAllowed()
    fun isManualStopTimerAllowed(): Boolean = isSet(Setting.MANUAL_STOP_TIMER)

    val isNavigationToTaskListAllowed: Boolean @JvmName("isNavigationToTaskListAllowedValue") get() = isNavigationToTaskListAllowed()
    fun isNavigationToTaskListAllowed(): Boolean = isSet(Setting.NAVIGATION_TO_TASK_LIST)

    val isStartTaskAllowed: Boolean get() = isSet(Setting.START_TASK)

    /**
     * Forbidden when the switch is set or when the user may not start and stop timers for anyone
     * else. Example: switch off and a permission covering only oneself still gives true.
     */
    val isStartStopTimerForEmployeesForbidden: Boolean
        get() = isSet(Setting.START_STOP_TIMER_FOR_EMPLOYEES_FORBIDDEN) ||
            !coversOthers(Permission.TIMETRACKINGS__START_STOP_TIMETRACKING_USERS)

    fun isDoctorsConfirmationForSicknessAbsencesEnabled(): Boolean =
        isLeaveManagementEnabled() && isSet(Setting.DOCTORS_CONFIRMATION)

    /**
     * hasAny accepts the permission over any user, including only oneself.
     */
    fun isTimesheetReportApproveByUserEnabled(): Boolean =
        isSet(Setting.APPROVE_BY_USER) && hasAny(Permission.TIMESHEETACCOUNTINGS__APPROVED_BY_USER__UPDATE_USERS)

    fun isTimesheetReportApproveByUser1Enabled(): Boolean =
        isSet(Setting.APPROVE_BY_USER_1) && hasAny(Permission.TIMESHEETACCOUNTINGS__APPROVED_BY_USER_1__UPDATE_USERS)

    fun isTimesheetReportApproveByAdminEnabled(): Boolean =
        isSet(Setting.APPROVE_BY_ADMIN) && hasAny(Permission.TIMESHEETACCOUNTINGS__APPROVED_BY_ADMIN__UPDATE_USERS)

    fun isTimesheetReportUnapproveByUserAllowed(): Boolean = isSet(Setting.UNAPPROVE_BY_USER)

    fun isTimesheetReportUnapproveByManagerAllowed(): Boolean = isSet(Setting.UNAPPROVE_BY_MANAGER)

    fun shouldCombineEmailAndUsernameInSettings(): Boolean = isSet(Setting.COMBINE_EMAIL_AND_USERNAME)

    fun shouldShowChangePassword(): Boolean = isSet(Setting.CHANGE_PASSWORD)

    fun shouldShowNodeNumbers(): Boolean = isSet(Setting.SHOW_NODE_NUMBERS)

    fun shouldShowUserInfoSummary(): Boolean = isTimetrackingEnabled() && isSet(Setting.USER_INFO_SUMMARY)

    fun isSendMessageToAllEmployeesAllowed(): Boolean =
        isMessagesEnabled() && isSet(Setting.SEND_MESSAGE_TO_ALL) && coversOthers(Permission.USERS__ACCESS_USERS)

    /** The logged-in user's own picture, if the account lets users change it. */
    fun isChangeProfileImageAllowed(): Boolean = loggedInUserId?.let { isChangeProfileImageAllowed(it) } == true

    /** [userId]'s picture: one's own if the account allows it, another's with the permission to update them. */
    fun isChangeProfileImageAllowed(userId: Int): Boolean =
        if (userId == loggedInUserId) isSet(Setting.CHANGE_OWN_PROFILE_IMAGE) else covers(Permission.USERS__UPDATE_USERS, userId)

    /**
     * With no user logged in the result is false.
     */
    private fun hasAny(permission: Permission): Boolean =
        loggedInUserId?.let { permissionResolver.hasPermission(it, permission) } == true

    companion object {
        /**
         * Shares the key with UserRepository, so both read the same features setting.
         */
        const val SETTING_FEATURES = UserRepository.SETTING_FEATURES
        const val SETTING_GEOFENCE_USER_IDS = "geofenceUserIds"
        const val DEFAULT_TIME_DURATION_FORMAT = "industry"
        /**
         * Compared after trimming and lower-casing in isSet.
         */
        private val TRUE_VALUES = setOf("true", "1", "yes")
        private const val PREFS_NAME = "com.fendatro.library.configuration"
        /**
         * Synced keys are "setting.<name>", "feature.<name>" and the index "id.<prefix><id>", all
         * in one preferences file.
         */
        private const val PREFIX_SETTING = "setting."
        private const val PREFIX_FEATURE = "feature."
        private const val PREFIX_ID = "id."
    }
}
