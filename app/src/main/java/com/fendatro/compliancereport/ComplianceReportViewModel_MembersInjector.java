/*
 * Sets four fields on a ComplianceReportViewModel that already exists: app prefs, user repository,
 * timesheet repository and configuration. injectMembers reads each provider once, in that order,
 * and assigns each result through a static setter for that field. The setters are public, so a
 * single field can be set on its own. The setters do no null check; whatever the provider returns
 * is stored as is.
 */
package com.fendatro.compliancereport;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.TimesheetRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ComplianceReportViewModel_MembersInjector implements
    MembersInjector<ComplianceReportViewModel> {
  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TimesheetRepository> timesheetRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  public ComplianceReportViewModel_MembersInjector(Provider<AppPrefs> appPrefsProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider,
      Provider<Configuration> configurationProvider) {
    this.appPrefsProvider = appPrefsProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.timesheetRepositoryProvider = timesheetRepositoryProvider;
    this.configurationProvider = configurationProvider;
  }

  public static MembersInjector<ComplianceReportViewModel> create(
      Provider<AppPrefs> appPrefsProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider,
      Provider<Configuration> configurationProvider) {
    // Equivalent to calling the constructor; a static entry point that takes the same four
    // providers in the same order.
    return new ComplianceReportViewModel_MembersInjector(appPrefsProvider, userRepositoryProvider, timesheetRepositoryProvider, configurationProvider);
  }

  @Override
  public void injectMembers(ComplianceReportViewModel instance) {
    // Fields are assigned one by one, so a failure in a later provider leaves the earlier fields
    // already set.
    injectAppPrefs(instance, appPrefsProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectTimesheetRepository(instance, timesheetRepositoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
  }

  public static void injectAppPrefs(ComplianceReportViewModel instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectUserRepository(ComplianceReportViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectTimesheetRepository(ComplianceReportViewModel instance,
      TimesheetRepository timesheetRepository) {
    instance.timesheetRepository = timesheetRepository;
  }

  public static void injectConfiguration(ComplianceReportViewModel instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }
}
