/*
 * Field-injects UsergroupCalendarViewModel with four dependencies from providers kept at
 * construction. injectMembers fetches each value eagerly, in the order user repository, app prefs,
 * absence manager, timesheet repository. It then assigns each value through a static method that
 * writes the target's field directly. Those static methods can also set a single field without
 * going through the providers.
 */
package com.fendatro.leavemanagement.usergroupcalendars;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.AbsenceManager;
import com.fendatro.library.managers.TimesheetRepository;
import com.fendatro.library.managers.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UsergroupCalendarViewModel_MembersInjector implements
    MembersInjector<UsergroupCalendarViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<AbsenceManager> absenceManagerProvider;

  private final Provider<TimesheetRepository> timesheetRepositoryProvider;

  public UsergroupCalendarViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<AbsenceManager> absenceManagerProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.absenceManagerProvider = absenceManagerProvider;
    this.timesheetRepositoryProvider = timesheetRepositoryProvider;
  }

  public static MembersInjector<UsergroupCalendarViewModel> create(
      Provider<UserRepository> userRepositoryProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<AbsenceManager> absenceManagerProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider) {
    return new UsergroupCalendarViewModel_MembersInjector(userRepositoryProvider, appPrefsProvider, absenceManagerProvider, timesheetRepositoryProvider);
  }

  /**
   * Every call re-queries all four providers. If one of them throws, the fields injected after it
   * keep their previous values.
   */
  @Override
  public void injectMembers(UsergroupCalendarViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
    injectAbsenceManager(instance, absenceManagerProvider.get());
    injectTimesheetRepository(instance, timesheetRepositoryProvider.get());
  }

  /**
   * Writes the field as given, with no null check or copy.
   */
  public static void injectUserRepository(UsergroupCalendarViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectAppPrefs(UsergroupCalendarViewModel instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectAbsenceManager(UsergroupCalendarViewModel instance,
      AbsenceManager absenceManager) {
    instance.absenceManager = absenceManager;
  }

  public static void injectTimesheetRepository(UsergroupCalendarViewModel instance,
      TimesheetRepository timesheetRepository) {
    instance.timesheetRepository = timesheetRepository;
  }
}
