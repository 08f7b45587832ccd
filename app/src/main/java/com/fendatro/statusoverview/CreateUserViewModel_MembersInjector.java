/*
 * Gives a CreateUserViewModel its UserRepository: injectMembers reads the single provider once per
 * call and passes the result to a static setter that assigns the field.
 */
package com.fendatro.statusoverview;

import com.fendatro.library.managers.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CreateUserViewModel_MembersInjector implements MembersInjector<CreateUserViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public CreateUserViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<CreateUserViewModel> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new CreateUserViewModel_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(CreateUserViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Assigns the field directly with no null check. It is public and static so other injectors can
   * set the same field.
   */
  public static void injectUserRepository(CreateUserViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
