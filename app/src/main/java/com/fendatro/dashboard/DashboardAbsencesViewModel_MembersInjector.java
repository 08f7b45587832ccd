/*
 * Fills the fields of a DashboardAbsencesViewModel. The user repository and absence manager are
 * set through the base absences view model's injector. App prefs is set through this class's own
 * injectAppPrefs.
 */
package com.fendatro.dashboard;

import com.fendatro.AppPrefs;
import com.fendatro.appbase.leavemanagement.BaseAbsencesViewModel_MembersInjector;
import com.fendatro.library.managers.AbsenceManager;
import com.fendatro.library.managers.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DashboardAbsencesViewModel_MembersInjector implements
    MembersInjector<DashboardAbsencesViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AbsenceManager> absenceManagerProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  public DashboardAbsencesViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<AbsenceManager> absenceManagerProvider, Provider<AppPrefs> appPrefsProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.absenceManagerProvider = absenceManagerProvider;
    this.appPrefsProvider = appPrefsProvider;
  }

  public static MembersInjector<DashboardAbsencesViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<AbsenceManager> absenceManagerProvider, Provider<AppPrefs> appPrefsProvider) {
    return new DashboardAbsencesViewModel_MembersInjector(userRepositoryProvider, absenceManagerProvider, appPrefsProvider);
  }

  @Override
  public void injectMembers(DashboardAbsencesViewModel instance) {
    // The inherited fields are set first, then the field declared on this view model. Each
    // provider is read once per injection.
    BaseAbsencesViewModel_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    BaseAbsencesViewModel_MembersInjector.injectAbsenceManager(instance, absenceManagerProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
  }

  /**
   * Only the field declared on DashboardAbsencesViewModel itself gets a setter here; the other two
   * fields reuse the base injector's setters.
   */
  public static void injectAppPrefs(DashboardAbsencesViewModel instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }
}
