/*
 * Completes a TimesheetReportBaseViewModel by assigning its preferences, user repository,
 * timesheet repository, configuration and reporter fields after construction. Five providers are
 * held. injectMembers resolves each one immediately and routes the value through a static setter
 * that writes the matching field. The order of resolution is fixed, and every dependency is
 * fetched again on each call.
 */
package com.fendatro.timesheetreport;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.Reporter;
import com.fendatro.library.managers.TimesheetRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TimesheetReportBaseViewModel_MembersInjector implements MembersInjector<TimesheetReportBaseViewModel> {
  /**
   * Only providers are stored, so creating the injector resolves no dependency.
   */
  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TimesheetRepository> timesheetRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<Reporter> reporterProvider;

  public TimesheetReportBaseViewModel_MembersInjector(Provider<AppPrefs> appPrefsProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider,
      Provider<Configuration> configurationProvider, Provider<Reporter> reporterProvider) {
    this.appPrefsProvider = appPrefsProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.timesheetRepositoryProvider = timesheetRepositoryProvider;
    this.configurationProvider = configurationProvider;
    this.reporterProvider = reporterProvider;
  }

  public static MembersInjector<TimesheetReportBaseViewModel> create(
      Provider<AppPrefs> appPrefsProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider,
      Provider<Configuration> configurationProvider, Provider<Reporter> reporterProvider) {
    // Returns a new injector built from the same five providers that the constructor takes.
    return new TimesheetReportBaseViewModel_MembersInjector(
     appPrefsProvider,
     userRepositoryProvider,
     timesheetRepositoryProvider,
     configurationProvider,
     reporterProvider 
    );
  }

  @Override
  public void injectMembers(TimesheetReportBaseViewModel instance) {
    // Providers are consulted in sequence. A failure part way through leaves the earlier fields
    // assigned and the later ones untouched.
    injectAppPrefs(instance, appPrefsProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectTimesheetRepository(instance, timesheetRepositoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectReporter(instance, reporterProvider.get());
  }

  public static void injectAppPrefs(TimesheetReportBaseViewModel instance, AppPrefs appPrefs) {
    // Plain field assignment without a null check, so the field must be reachable from this
    // package.
    instance.appPrefs = appPrefs;
  }

  public static void injectUserRepository(TimesheetReportBaseViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectTimesheetRepository(TimesheetReportBaseViewModel instance,
      TimesheetRepository timesheetRepository) {
    instance.timesheetRepository = timesheetRepository;
  }

  public static void injectConfiguration(TimesheetReportBaseViewModel instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectReporter(TimesheetReportBaseViewModel instance, Reporter reporter) {
    // The reporter comes last, after the configuration, in both this setter list and
    // injectMembers.
    instance.reporter = reporter;
  }
}
