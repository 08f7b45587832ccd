/*
 * Fills the two repository fields of a TimetrackingSplitViewModel that was built elsewhere,
 * following Dagger's MembersInjector contract. The constructor or create keeps the two providers.
 * Each injectMembers call asks each provider for a value once and writes it straight into the view
 * model's field, timetracking repository first, then user repository.
 */
package com.fendatro.timetracking;

import com.fendatro.library.managers.TimetrackingRepository;
import com.fendatro.library.managers.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TimetrackingSplitViewModel_MembersInjector implements
    MembersInjector<TimetrackingSplitViewModel> {
  private final Provider<TimetrackingRepository> timetrackingRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public TimetrackingSplitViewModel_MembersInjector(
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.timetrackingRepositoryProvider = timetrackingRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<TimetrackingSplitViewModel> create(
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new TimetrackingSplitViewModel_MembersInjector(timetrackingRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Values are fetched from the providers again on every call, so injecting the same instance
   * twice replaces both fields with whatever the providers return at that moment.
   */
  @Override
  public void injectMembers(TimetrackingSplitViewModel instance) {
    injectTimetrackingRepository(instance, timetrackingRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * The static setters assign the field directly, so the field must be visible from this package.
   * They also let other code set one repository without going through a provider.
   */
  public static void injectTimetrackingRepository(TimetrackingSplitViewModel instance,
      TimetrackingRepository timetrackingRepository) {
    instance.timetrackingRepository = timetrackingRepository;
  }

  public static void injectUserRepository(TimetrackingSplitViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
