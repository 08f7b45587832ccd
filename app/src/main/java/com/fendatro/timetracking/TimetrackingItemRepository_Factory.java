/*
 * Builds TimetrackingItemRepository objects by constructor injection. It holds providers for the
 * configuration, the absence manager, and the timetracking, timesheet and user repositories. Each
 * get() resolves all five and passes them to newInstance, which calls the constructor with them in
 * that order. A new repository is constructed on every get(); any reuse has to come from a scoping
 * wrapper around this factory.
 */
package com.fendatro.timetracking;

import com.fendatro.library.managers.AbsenceManager;
import com.fendatro.library.managers.TimesheetRepository;
import com.fendatro.library.managers.TimetrackingRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TimetrackingItemRepository_Factory implements Factory<TimetrackingItemRepository> {
  /**
   * Only providers are stored, so creating the factory resolves nothing.
   */
  private final Provider<Configuration> configurationProvider;

  private final Provider<AbsenceManager> absenceManagerProvider;

  private final Provider<TimetrackingRepository> timetrackingRepositoryProvider;

  private final Provider<TimesheetRepository> timesheetRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public TimetrackingItemRepository_Factory(Provider<Configuration> configurationProvider,
      Provider<AbsenceManager> absenceManagerProvider,
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.configurationProvider = configurationProvider;
    this.absenceManagerProvider = absenceManagerProvider;
    this.timetrackingRepositoryProvider = timetrackingRepositoryProvider;
    this.timesheetRepositoryProvider = timesheetRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public TimetrackingItemRepository get() {
    // The five providers are resolved left to right before construction. If one throws, no
    // repository is created.
    return newInstance(configurationProvider.get(), absenceManagerProvider.get(), timetrackingRepositoryProvider.get(), timesheetRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static TimetrackingItemRepository_Factory create(
      Provider<Configuration> configurationProvider,
      Provider<AbsenceManager> absenceManagerProvider,
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // Static counterpart of the constructor, used to obtain a factory from providers.
    return new TimetrackingItemRepository_Factory(configurationProvider, absenceManagerProvider, timetrackingRepositoryProvider, timesheetRepositoryProvider, userRepositoryProvider);
  }

  public static TimetrackingItemRepository newInstance(Configuration configuration,
      AbsenceManager absenceManager, TimetrackingRepository timetrackingRepository,
      TimesheetRepository timesheetRepository, UserRepository userRepository) {
    // Argument order must match the repository constructor: configuration, absence manager,
    // timetracking, timesheet, user. Callers that already hold the objects can use newInstance and
    // skip the providers.
    return new TimetrackingItemRepository(configuration, absenceManager, timetrackingRepository, timesheetRepository, userRepository);
  }
}
