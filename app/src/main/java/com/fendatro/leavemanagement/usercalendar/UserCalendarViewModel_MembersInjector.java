/*
 * Field-injects four dependencies into UserCalendarViewModel. create keeps the providers. Each
 * injectMembers call fetches one value from each provider in the order timesheet repository, user
 * repository, absence manager, app prefs, and hands it to the matching static method. Those
 * methods are bare field assignments, so the target fields must be accessible from this package.
 * The methods can also be used alone to set a single field.
 */
package com.fendatro.leavemanagement.usercalendar;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.AbsenceManager;
import com.fendatro.library.managers.TimesheetRepository;
import com.fendatro.library.managers.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UserCalendarViewModel_MembersInjector implements
    MembersInjector<UserCalendarViewModel> {
  private final Provider<TimesheetRepository> timesheetRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AbsenceManager> absenceManagerProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  public UserCalendarViewModel_MembersInjector(
      Provider<TimesheetRepository> timesheetRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AbsenceManager> absenceManagerProvider, Provider<AppPrefs> appPrefsProvider) {
    this.timesheetRepositoryProvider = timesheetRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.absenceManagerProvider = absenceManagerProvider;
    this.appPrefsProvider = appPrefsProvider;
  }

  public static MembersInjector<UserCalendarViewModel> create(
      Provider<TimesheetRepository> timesheetRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AbsenceManager> absenceManagerProvider, Provider<AppPrefs> appPrefsProvider) {
    return new UserCalendarViewModel_MembersInjector(timesheetRepositoryProvider, userRepositoryProvider, absenceManagerProvider, appPrefsProvider);
  }

  /**
   * The four get calls run in this order and are all eager. A provider that throws leaves the
   * fields that come after it unset.
   */
  @Override
  public void injectMembers(UserCalendarViewModel instance) {
    injectTimesheetRepository(instance, timesheetRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectAbsenceManager(instance, absenceManagerProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
  }

  /**
   * Assigns with no null check, so the stored value is exactly what is passed.
   */
  public static void injectTimesheetRepository(UserCalendarViewModel instance,
      TimesheetRepository timesheetRepository) {
    instance.timesheetRepository = timesheetRepository;
  }

  public static void injectUserRepository(UserCalendarViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectAbsenceManager(UserCalendarViewModel instance,
      AbsenceManager absenceManager) {
    instance.absenceManager = absenceManager;
  }

  public static void injectAppPrefs(UserCalendarViewModel instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }
}
