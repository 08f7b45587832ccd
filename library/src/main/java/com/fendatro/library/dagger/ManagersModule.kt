/*
 * Exposes more of the AppDatabase's DAOs to the graph. Each provider takes the database that
 * LibraryModule builds once and calls the matching abstract accessor, which Room implements.
 * Because this is an object module, Dagger calls its providers without creating a module instance.
 * None of them is scoped, so every injection calls the accessor again. A DAO that appears in
 * neither this module nor LibraryModule cannot be injected, and Dagger fails the build for any
 * class that asks for one.
 */
package com.fendatro.library.dagger

import com.fendatro.library.data.model.AbsenceBanDAO
import com.fendatro.library.data.model.AbsenceDAO
import com.fendatro.library.data.model.AbsenceDayDAO
import com.fendatro.library.data.model.AbsenceManagerDAO
import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.data.model.ChangeTimetrackingRequestDAO
import com.fendatro.library.data.model.ProjectsAndTasksDAO
import com.fendatro.library.data.model.TimePlanningDAO
import com.fendatro.library.data.model.TimesheetAccountingDAO
import com.fendatro.library.data.model.TimesheetAccountingSummaryDAO
import com.fendatro.library.data.model.TimesheetRepositoryDAO
import com.fendatro.library.data.model.TimetrackingDAO
import com.fendatro.library.data.model.TimetrackingRepositoryDAO
import com.fendatro.library.data.model.UserStatusDAO
import dagger.Module
import dagger.Provides

/** The DAOs the timetracking, timesheet, absence, planning and status managers read and write. */
@Module
object ManagersModule {

    /**
     * This DAO and TimetrackingRepositoryDAO act on the same database, so rows written through one
     * are visible to queries of the other.
     */
    @Provides
    fun provideTimetrackingDAO(database: AppDatabase): TimetrackingDAO = database.timetrackingDAO()

    @Provides
    fun provideTimetrackingRepositoryDAO(database: AppDatabase): TimetrackingRepositoryDAO = database.timetrackingRepositoryDAO()

    @Provides
    fun provideProjectsAndTasksDAO(database: AppDatabase): ProjectsAndTasksDAO = database.projectsAndTasksDAO()

    /**
     * The accounting DAO and the summary DAO below are separate DAOs over two separate entity
     * tables.
     */
    @Provides
    fun provideTimesheetAccountingDAO(database: AppDatabase): TimesheetAccountingDAO = database.timesheetAccountingDAO()

    @Provides
    fun provideTimesheetAccountingSummaryDAO(database: AppDatabase): TimesheetAccountingSummaryDAO =
        database.timesheetAccountingSummaryDAO()

    @Provides
    fun provideTimesheetRepositoryDAO(database: AppDatabase): TimesheetRepositoryDAO = database.timesheetRepositoryDAO()

    /**
     * These absence DAOs reach tables that AbsenceManagerDAO also reads and deletes from, namely
     * absences, absenceDays and absenceBans.
     */
    @Provides
    fun provideAbsenceDAO(database: AppDatabase): AbsenceDAO = database.absenceDAO()

    @Provides
    fun provideAbsenceDayDAO(database: AppDatabase): AbsenceDayDAO = database.absenceDayDAO()

    @Provides
    fun provideAbsenceBanDAO(database: AppDatabase): AbsenceBanDAO = database.absenceBanDAO()

    /**
     * AbsenceManagerDAO is an abstract class rather than an interface, and Room generates its
     * subclass.
     */
    @Provides
    fun provideAbsenceManagerDAO(database: AppDatabase): AbsenceManagerDAO = database.absenceManagerDAO()

    @Provides
    fun provideChangeTimetrackingRequestDAO(database: AppDatabase): ChangeTimetrackingRequestDAO =
        database.changeTimetrackingRequestDAO()

    @Provides
    fun provideTimePlanningDAO(database: AppDatabase): TimePlanningDAO = database.timePlanningDAO()

    /**
     * To make a newly added AppDatabase accessor injectable, add a provider of this same form
     * here.
     */
    @Provides
    fun provideUserStatusDAO(database: AppDatabase): UserStatusDAO = database.userStatusDAO()
}
