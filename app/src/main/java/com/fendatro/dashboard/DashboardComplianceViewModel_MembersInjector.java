/*
 * Writes a user repository and a timesheet repository into an existing
 * DashboardComplianceViewModel. Each injectMembers call takes one value from each provider and
 * assigns it directly to the field.
 */
package com.fendatro.dashboard;

import com.fendatro.library.managers.TimesheetRepository;
import com.fendatro.library.managers.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DashboardComplianceViewModel_MembersInjector implements
    MembersInjector<DashboardComplianceViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TimesheetRepository> timesheetRepositoryProvider;

  public DashboardComplianceViewModel_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.timesheetRepositoryProvider = timesheetRepositoryProvider;
  }

  /**
   * Takes the providers in the same order as the constructor and returns a new injector on every
   * call.
   */
  public static MembersInjector<DashboardComplianceViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider) {
    return new DashboardComplianceViewModel_MembersInjector(userRepositoryProvider, timesheetRepositoryProvider);
  }

  @Override
  public void injectMembers(DashboardComplianceViewModel instance) {
    // The user repository is set first, then the timesheet repository; if the timesheet provider
    // throws, the user repository field has already been replaced.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectTimesheetRepository(instance, timesheetRepositoryProvider.get());
  }

  /**
   * Public static setters let a caller set one field without building an injector; they store the
   * argument unchanged, null included.
   */
  public static void injectUserRepository(DashboardComplianceViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectTimesheetRepository(DashboardComplianceViewModel instance,
      TimesheetRepository timesheetRepository) {
    instance.timesheetRepository = timesheetRepository;
  }
}
