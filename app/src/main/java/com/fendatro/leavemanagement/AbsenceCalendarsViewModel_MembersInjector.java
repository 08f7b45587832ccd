/*
 * Performs field injection for AbsenceCalendarsViewModel from three providers held since
 * construction. injectMembers calls get on each provider once per call and passes the result to
 * the matching static inject method, in the order configuration, absence manager, user repository.
 * Each static method is a plain field assignment, so the target's fields must be reachable from
 * this package, and the methods can also be called one at a time.
 */
package com.fendatro.leavemanagement;

import com.fendatro.library.managers.AbsenceManager;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AbsenceCalendarsViewModel_MembersInjector implements
    MembersInjector<AbsenceCalendarsViewModel> {
  private final Provider<Configuration> configurationProvider;

  private final Provider<AbsenceManager> absenceManagerProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public AbsenceCalendarsViewModel_MembersInjector(Provider<Configuration> configurationProvider,
      Provider<AbsenceManager> absenceManagerProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.configurationProvider = configurationProvider;
    this.absenceManagerProvider = absenceManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<AbsenceCalendarsViewModel> create(
      Provider<Configuration> configurationProvider,
      Provider<AbsenceManager> absenceManagerProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new AbsenceCalendarsViewModel_MembersInjector(configurationProvider, absenceManagerProvider, userRepositoryProvider);
  }

  /**
   * Each call asks every provider again. Whether two injected instances receive the same object
   * depends on how each provider is bound.
   */
  @Override
  public void injectMembers(AbsenceCalendarsViewModel instance) {
    injectConfiguration(instance, configurationProvider.get());
    injectAbsenceManager(instance, absenceManagerProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * This is a direct assignment with no check, so a null argument is stored as null.
   */
  public static void injectConfiguration(AbsenceCalendarsViewModel instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectAbsenceManager(AbsenceCalendarsViewModel instance,
      AbsenceManager absenceManager) {
    instance.absenceManager = absenceManager;
  }

  public static void injectUserRepository(AbsenceCalendarsViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
