/*
 * Populates eight fields of a TimetrackingDetailsViewModel after it has been constructed. These
 * are the timetracking, change-request, timesheet, user and projects repositories, the
 * configuration, the library preferences and a sync scheduler. Providers for all eight are
 * captured up front. injectMembers resolves each one immediately and passes the result to a static
 * setter that assigns the matching field. Because every dependency is resolved eagerly and in a
 * fixed order, the view model is fully wired only once all eight get() calls have returned without
 * throwing.
 */
package com.fendatro.timetracking;

import com.fendatro.library.api.sync.AbstractSyncScheduler;
import com.fendatro.library.managers.ChangeTimetrackingRequestRepository;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.TimesheetRepository;
import com.fendatro.library.managers.TimetrackingRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.library.util.LibraryPrefs;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TimetrackingDetailsViewModel_MembersInjector implements MembersInjector<TimetrackingDetailsViewModel> {
  /**
   * Providers are kept instead of values, so no dependency is created when the injector is built
   * and each injection resolves all of them again.
   */
  private final Provider<TimetrackingRepository> timetrackingRepositoryProvider;

  private final Provider<ChangeTimetrackingRequestRepository> changeTimetrackingRequestRepositoryProvider;

  private final Provider<TimesheetRepository> timesheetRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<LibraryPrefs> libraryPrefsProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  /**
   * The scheduler is requested by its abstract type, so the field receives whatever concrete
   * subclass the bound provider returns.
   */
  private final Provider<AbstractSyncScheduler> syncSchedulerProvider;

  public TimetrackingDetailsViewModel_MembersInjector(
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<ChangeTimetrackingRequestRepository> changeTimetrackingRequestRepositoryProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<Configuration> configurationProvider, Provider<LibraryPrefs> libraryPrefsProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<AbstractSyncScheduler> syncSchedulerProvider) {
    this.timetrackingRepositoryProvider = timetrackingRepositoryProvider;
    this.changeTimetrackingRequestRepositoryProvider = changeTimetrackingRequestRepositoryProvider;
    this.timesheetRepositoryProvider = timesheetRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.configurationProvider = configurationProvider;
    this.libraryPrefsProvider = libraryPrefsProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
  }

  public static MembersInjector<TimetrackingDetailsViewModel> create(
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<ChangeTimetrackingRequestRepository> changeTimetrackingRequestRepositoryProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<Configuration> configurationProvider, Provider<LibraryPrefs> libraryPrefsProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<AbstractSyncScheduler> syncSchedulerProvider) {
    // Builds the same injector as the constructor; the eight providers are passed through in
    // declaration order.
    return new TimetrackingDetailsViewModel_MembersInjector(
     timetrackingRepositoryProvider,
     changeTimetrackingRequestRepositoryProvider,
     timesheetRepositoryProvider,
     userRepositoryProvider,
     configurationProvider,
     libraryPrefsProvider,
     projectsAndTasksRepositoryProvider,
     syncSchedulerProvider 
    );
  }

  @Override
  public void injectMembers(TimetrackingDetailsViewModel instance) {
    // Resolution runs from the timetracking repository down to the sync scheduler. If one provider
    // throws, the fields before it are already set and the ones after it are not.
    injectTimetrackingRepository(instance, timetrackingRepositoryProvider.get());
    injectChangeTimetrackingRequestRepository(instance, changeTimetrackingRequestRepositoryProvider.get());
    injectTimesheetRepository(instance, timesheetRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    // The library preferences are resolved here like any other dependency; this injector holds no
    // provider for the app-level preferences type.
    injectLibraryPrefs(instance, libraryPrefsProvider.get());
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
    // The scheduler is injected last, so a view model whose injection fails at any earlier step
    // ends up without a scheduler.
    injectSyncScheduler(instance, syncSchedulerProvider.get());
  }

  public static void injectTimetrackingRepository(TimetrackingDetailsViewModel instance,
      TimetrackingRepository timetrackingRepository) {
    // Direct assignment without a null check; the field must be visible to this package.
    instance.timetrackingRepository = timetrackingRepository;
  }

  public static void injectChangeTimetrackingRequestRepository(
      TimetrackingDetailsViewModel instance,
      ChangeTimetrackingRequestRepository changeTimetrackingRequestRepository) {
    instance.changeTimetrackingRequestRepository = changeTimetrackingRequestRepository;
  }

  public static void injectTimesheetRepository(TimetrackingDetailsViewModel instance,
      TimesheetRepository timesheetRepository) {
    instance.timesheetRepository = timesheetRepository;
  }

  public static void injectUserRepository(TimetrackingDetailsViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectConfiguration(TimetrackingDetailsViewModel instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectLibraryPrefs(TimetrackingDetailsViewModel instance,
      LibraryPrefs libraryPrefs) {
    instance.libraryPrefs = libraryPrefs;
  }

  public static void injectProjectsAndTasksRepository(TimetrackingDetailsViewModel instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }

  public static void injectSyncScheduler(TimetrackingDetailsViewModel instance,
      AbstractSyncScheduler syncScheduler) {
    // Public and static, which lets a caller swap in a different scheduler implementation on a
    // single instance without running the full injection.
    instance.syncScheduler = syncScheduler;
  }
}
