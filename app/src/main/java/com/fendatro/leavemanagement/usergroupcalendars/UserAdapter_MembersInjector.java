/*
 * Injects an ImageUtils into the imageUtils field of a UserAdapter. The provider is kept from
 * construction and queried on each injectMembers call.
 */
package com.fendatro.leavemanagement.usergroupcalendars;

import com.fendatro.appbase.utils.ImageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UserAdapter_MembersInjector implements MembersInjector<UserAdapter> {
  private final Provider<ImageUtils> imageUtilsProvider;

  public UserAdapter_MembersInjector(Provider<ImageUtils> imageUtilsProvider) {
    this.imageUtilsProvider = imageUtilsProvider;
  }

  public static MembersInjector<UserAdapter> create(Provider<ImageUtils> imageUtilsProvider) {
    return new UserAdapter_MembersInjector(imageUtilsProvider);
  }

  @Override
  public void injectMembers(UserAdapter instance) {
    injectImageUtils(instance, imageUtilsProvider.get());
  }

  /**
   * A plain assignment, callable on its own without a provider.
   */
  public static void injectImageUtils(UserAdapter instance, ImageUtils imageUtils) {
    instance.imageUtils = imageUtils;
  }
}
