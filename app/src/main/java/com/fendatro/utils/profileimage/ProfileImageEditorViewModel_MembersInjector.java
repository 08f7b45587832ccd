/*
 * Gives an existing ProfileImageEditorViewModel its user repository. injectMembers takes one value
 * from the stored provider and assigns it to the view model's userRepository field. Nothing here
 * creates the view model, so injection has to run before that field is read.
 */
package com.fendatro.utils.profileimage;

import com.fendatro.library.managers.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ProfileImageEditorViewModel_MembersInjector implements
    MembersInjector<ProfileImageEditorViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public ProfileImageEditorViewModel_MembersInjector(
      Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<ProfileImageEditorViewModel> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new ProfileImageEditorViewModel_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(ProfileImageEditorViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Public and static, so code holding the view model can set the repository directly without a
   * provider.
   */
  public static void injectUserRepository(ProfileImageEditorViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
