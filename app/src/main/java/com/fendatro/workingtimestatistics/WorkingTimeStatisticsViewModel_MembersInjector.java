/*
 * Fills three fields of an already built WorkingTimeStatisticsViewModel. Providers are held from
 * construction and asked for values only when injectMembers runs, so one injector can fill many
 * instances. Each static inject method sets one field from a ready value and can be called on its
 * own.
 */
package com.fendatro.workingtimestatistics;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.TimesheetRepository;
import com.fendatro.library.managers.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WorkingTimeStatisticsViewModel_MembersInjector implements MembersInjector<WorkingTimeStatisticsViewModel> {
  /**
   * The providers are only stored here; none is read until injectMembers.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<TimesheetRepository> timesheetRepositoryProvider;

  public WorkingTimeStatisticsViewModel_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.timesheetRepositoryProvider = timesheetRepositoryProvider;
  }

  /**
   * Does the same as the constructor but returns the MembersInjector interface type.
   */
  public static MembersInjector<WorkingTimeStatisticsViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider) {
    return new WorkingTimeStatisticsViewModel_MembersInjector(
        userRepositoryProvider, appPrefsProvider, timesheetRepositoryProvider);
  }

  @Override
  public void injectMembers(WorkingTimeStatisticsViewModel instance) {
    // Every call asks each provider for a value, then sets the user repository, preferences and
    // timesheet repository in that order.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
    injectTimesheetRepository(instance, timesheetRepositoryProvider.get());
  }

  public static void injectUserRepository(WorkingTimeStatisticsViewModel instance,
      UserRepository userRepository) {
    // Writing the field directly needs it to be non-private and visible in this package; no null
    // check is made, so a null is stored as is.
    instance.userRepository = userRepository;
  }

  public static void injectAppPrefs(WorkingTimeStatisticsViewModel instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectTimesheetRepository(WorkingTimeStatisticsViewModel instance,
      TimesheetRepository timesheetRepository) {
    instance.timesheetRepository = timesheetRepository;
  }
}
