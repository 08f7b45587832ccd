/*
 * Declares the Room schema: each entity listed becomes a table, and Room generates the
 * implementation of the class and of every DAO accessor below. Converters is registered for the
 * whole database, so its conversions apply to the fields of every entity. LibraryModule builds the
 * single instance, and both DI modules hand out DAOs taken from it.
 */
package com.fendatro.library.data.model

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/** The device's copy of the account's data, as far as the logged-in user may see it. */
@Database(
    entities = [
        Account::class, User::class, Department::class, Team::class, Client::class, WorkSchedule::class,
        Language::class, Node::class, Timetracking::class, ChangeTimetrackingRequest::class, Absence::class,
        AbsenceDay::class, AbsenceBan::class, AbsenceType::class, TimePlanning::class, TimesheetAccounting::class,
        TimesheetAccountingSummary::class, UserStatus::class, Message::class, Notification::class, LogEntry::class,
        NfcTransponder::class, Geofence::class, GeofenceToNode::class, SyncObject::class, PermissionResolve::class,
        FavouriteTask::class, TodoTask::class, RecentTask::class, SearchedNode::class,
        NotificationHtml::class, NotificationUrl::class,
    ],
    version = 1,
    exportSchema = false,
)
/**
 * With exportSchema false, no schema file is written. After any entity changes, version must rise.
 * Room rejects a changed schema opened under the same version, and a raised version without
 * migrations drops the tables through the destructive fallback in LibraryModule.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Only some accessors are offered for injection by LibraryModule and ManagersModule. Code that
     * needs one of the others, such as accountDAO, has to reach it through this database object.
     */
    abstract fun accountDAO(): AccountDAO
    abstract fun userDAO(): UserDAO
    abstract fun departmentDAO(): DepartmentDAO
    abstract fun teamDAO(): TeamDAO
    abstract fun clientDAO(): ClientDAO
    abstract fun workScheduleDAO(): WorkScheduleDAO
    abstract fun languageDAO(): LanguageDAO
    abstract fun nodeDAO(): NodeDAO
    abstract fun timetrackingDAO(): TimetrackingDAO
    abstract fun changeTimetrackingRequestDAO(): ChangeTimetrackingRequestDAO
    abstract fun absenceDAO(): AbsenceDAO
    abstract fun absenceDayDAO(): AbsenceDayDAO
    abstract fun absenceBanDAO(): AbsenceBanDAO
    abstract fun absenceTypeDAO(): AbsenceTypeDAO
    abstract fun timePlanningDAO(): TimePlanningDAO
    abstract fun timesheetAccountingDAO(): TimesheetAccountingDAO
    abstract fun timesheetAccountingSummaryDAO(): TimesheetAccountingSummaryDAO
    abstract fun userStatusDAO(): UserStatusDAO
    abstract fun messageDAO(): MessageDAO
    abstract fun notificationDAO(): NotificationDAO
    abstract fun logEntryDAO(): LogEntryDAO
    abstract fun nfcTransponderDAO(): NfcTransponderDAO
    abstract fun geofenceDAO(): GeofenceDAO
    abstract fun geofenceToNodeDAO(): GeofenceToNodeDAO
    abstract fun syncObjectDAO(): SyncObjectDAO
    abstract fun permissionResolveDAO(): PermissionResolveDAO
    abstract fun timetrackingRepositoryDAO(): TimetrackingRepositoryDAO
    abstract fun projectsAndTasksDAO(): ProjectsAndTasksDAO
    abstract fun timesheetRepositoryDAO(): TimesheetRepositoryDAO
    /**
     * This DAO spans absences, absenceDays, absenceBans and absenceTypes rather than a single
     * table.
     */
    abstract fun absenceManagerDAO(): AbsenceManagerDAO
    abstract fun notificationHtmlDAO(): NotificationHtmlDAO
    abstract fun notificationUrlDAO(): NotificationUrlDAO
    abstract fun favouriteTaskDAO(): FavouriteTaskDAO
    abstract fun todoTaskDAO(): TodoTaskDAO
    abstract fun recentTaskDAO(): RecentTaskDAO

    companion object {
        /**
         * LibraryModule opens the database with its own DATABASE_NAME, which has the same text, so
         * keep both equal.
         */
        const val NAME = "fendatro.db"
    }
}
