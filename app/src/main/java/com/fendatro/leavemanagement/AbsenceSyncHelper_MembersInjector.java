/*
 * Sets the absenceManager field of an AbsenceSyncHelper from a provider supplied at construction.
 * injectMembers fetches one value per call and writes it through the static inject method, which
 * callers can also use directly.
 */
package com.fendatro.leavemanagement;

import com.fendatro.library.managers.AbsenceManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AbsenceSyncHelper_MembersInjector implements MembersInjector<AbsenceSyncHelper> {
  private final Provider<AbsenceManager> absenceManagerProvider;

  public AbsenceSyncHelper_MembersInjector(Provider<AbsenceManager> absenceManagerProvider) {
    this.absenceManagerProvider = absenceManagerProvider;
  }

  public static MembersInjector<AbsenceSyncHelper> create(
      Provider<AbsenceManager> absenceManagerProvider) {
    return new AbsenceSyncHelper_MembersInjector(absenceManagerProvider);
  }

  /**
   * The provider is queried on every call, so repeated injection may store a different object if
   * the binding is unscoped.
   */
  @Override
  public void injectMembers(AbsenceSyncHelper instance) {
    injectAbsenceManager(instance, absenceManagerProvider.get());
  }

  public static void injectAbsenceManager(AbsenceSyncHelper instance,
      AbsenceManager absenceManager) {
    instance.absenceManager = absenceManager;
  }
}
