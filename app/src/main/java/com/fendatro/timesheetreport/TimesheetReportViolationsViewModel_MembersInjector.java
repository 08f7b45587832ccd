/*
 * Assigns the configuration, user repository and timesheet repository fields of a
 * TimesheetReportViolationsViewModel after it has been built. injectMembers resolves each of the
 * three stored providers in turn and hands the results to static setters that write the fields
 * directly.
 */
package com.fendatro.timesheetreport;

import com.fendatro.library.managers.TimesheetRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TimesheetReportViolationsViewModel_MembersInjector implements MembersInjector<TimesheetReportViolationsViewModel> {
  /**
   * Held as providers, so every injection asks for the dependencies again.
   */
  private final Provider<Configuration> configurationProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TimesheetRepository> timesheetRepositoryProvider;

  public TimesheetReportViolationsViewModel_MembersInjector(
      Provider<Configuration> configurationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider) {
    this.configurationProvider = configurationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.timesheetRepositoryProvider = timesheetRepositoryProvider;
  }

  public static MembersInjector<TimesheetReportViolationsViewModel> create(
      Provider<Configuration> configurationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider) {
    // Same result as the constructor, returned under the MembersInjector interface.
    return new TimesheetReportViolationsViewModel_MembersInjector(
     configurationProvider,
     userRepositoryProvider,
     timesheetRepositoryProvider 
    );
  }

  @Override
  public void injectMembers(TimesheetReportViolationsViewModel instance) {
    // If a get() call throws, the fields assigned before it remain set and the rest stay
    // unassigned.
    injectConfiguration(instance, configurationProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectTimesheetRepository(instance, timesheetRepositoryProvider.get());
  }

  public static void injectConfiguration(TimesheetReportViolationsViewModel instance,
      Configuration configuration) {
    // Direct write with no null check; the static form allows a single field to be set without the
    // injector.
    instance.configuration = configuration;
  }

  public static void injectUserRepository(TimesheetReportViolationsViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectTimesheetRepository(TimesheetReportViolationsViewModel instance,
      TimesheetRepository timesheetRepository) {
    instance.timesheetRepository = timesheetRepository;
  }
}
