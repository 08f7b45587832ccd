/*
 * Fills the userRepository and userStatusRepository fields of a DashboardTeamtrackingViewModel
 * that already exists. injectMembers resolves the two providers it was built with and passes each
 * value to a static setter. Each setter writes the field directly, so both fields must be visible
 * from this package. Nothing else on the view model is touched. Each injectMembers call queries
 * both providers once more.
 */
package com.fendatro.dashboard;

import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.managers.UserStatusRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DashboardTeamtrackingViewModel_MembersInjector implements
    MembersInjector<DashboardTeamtrackingViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserStatusRepository> userStatusRepositoryProvider;

  public DashboardTeamtrackingViewModel_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserStatusRepository> userStatusRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.userStatusRepositoryProvider = userStatusRepositoryProvider;
  }

  public static MembersInjector<DashboardTeamtrackingViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserStatusRepository> userStatusRepositoryProvider) {
    return new DashboardTeamtrackingViewModel_MembersInjector(userRepositoryProvider, userStatusRepositoryProvider);
  }

  @Override
  public void injectMembers(DashboardTeamtrackingViewModel instance) {
    // The user repository is set first. If the status provider then throws, userRepository stays
    // assigned while userStatusRepository keeps its earlier value.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectUserStatusRepository(instance, userStatusRepositoryProvider.get());
  }

  public static void injectUserRepository(DashboardTeamtrackingViewModel instance,
      UserRepository userRepository) {
    // This is a plain field write with no check, so a null argument is stored as given.
    instance.userRepository = userRepository;
  }

  public static void injectUserStatusRepository(DashboardTeamtrackingViewModel instance,
      UserStatusRepository userStatusRepository) {
    instance.userStatusRepository = userStatusRepository;
  }
}
