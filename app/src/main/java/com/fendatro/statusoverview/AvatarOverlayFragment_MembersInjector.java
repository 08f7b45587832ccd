/*
 * Sets the two injectable fields of an AvatarOverlayFragment from Dagger providers: injectMembers
 * pulls one value from each provider and hands it to a static setter that assigns the field
 * directly.
 */
package com.fendatro.statusoverview;

import com.fendatro.appbase.utils.ImageUtils;
import com.fendatro.library.managers.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AvatarOverlayFragment_MembersInjector implements MembersInjector<AvatarOverlayFragment> {
  private final Provider<ImageUtils> imageUtilsProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public AvatarOverlayFragment_MembersInjector(Provider<ImageUtils> imageUtilsProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.imageUtilsProvider = imageUtilsProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<AvatarOverlayFragment> create(
      Provider<ImageUtils> imageUtilsProvider, Provider<UserRepository> userRepositoryProvider) {
    return new AvatarOverlayFragment_MembersInjector(imageUtilsProvider, userRepositoryProvider);
  }

  /**
   * Each provider is resolved when this is called, so the fragment receives whatever the provider
   * returns at that moment. The image utility is assigned before the user repository, and if the
   * first get throws, the repository field is left unset.
   */
  @Override
  public void injectMembers(AvatarOverlayFragment instance) {
    injectImageUtils(instance, imageUtilsProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectImageUtils(AvatarOverlayFragment instance, ImageUtils imageUtils) {
    instance.imageUtils = imageUtils;
  }

  public static void injectUserRepository(AvatarOverlayFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
