/*
 * Fills the absenceManager field of a SingleAbsenceBanViewModel. create or the constructor keeps
 * the provider. Each injectMembers call then fetches a value and assigns it directly through the
 * static injectAbsenceManager.
 */
package com.fendatro.leavemanagement;

import com.fendatro.library.managers.AbsenceManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SingleAbsenceBanViewModel_MembersInjector implements
    MembersInjector<SingleAbsenceBanViewModel> {
  private final Provider<AbsenceManager> absenceManagerProvider;

  public SingleAbsenceBanViewModel_MembersInjector(
      Provider<AbsenceManager> absenceManagerProvider) {
    this.absenceManagerProvider = absenceManagerProvider;
  }

  public static MembersInjector<SingleAbsenceBanViewModel> create(
      Provider<AbsenceManager> absenceManagerProvider) {
    return new SingleAbsenceBanViewModel_MembersInjector(absenceManagerProvider);
  }

  /**
   * get is called once per injection. Shared or fresh instances depend on the provider's binding,
   * not on this class.
   */
  @Override
  public void injectMembers(SingleAbsenceBanViewModel instance) {
    injectAbsenceManager(instance, absenceManagerProvider.get());
  }

  public static void injectAbsenceManager(SingleAbsenceBanViewModel instance,
      AbsenceManager absenceManager) {
    instance.absenceManager = absenceManager;
  }
}
