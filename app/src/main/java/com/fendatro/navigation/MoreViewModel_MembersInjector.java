/*
 * Sets the navigationItemRepository field of a MoreViewModel: injectMembers asks the stored
 * provider for a value on every call and passes it to the static setter, which can also be called
 * directly with any instance.
 */
package com.fendatro.navigation;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MoreViewModel_MembersInjector implements MembersInjector<MoreViewModel> {
  private final Provider<NavigationItemRepository> navigationItemRepositoryProvider;

  public MoreViewModel_MembersInjector(
      Provider<NavigationItemRepository> navigationItemRepositoryProvider) {
    this.navigationItemRepositoryProvider = navigationItemRepositoryProvider;
  }

  public static MembersInjector<MoreViewModel> create(
      Provider<NavigationItemRepository> navigationItemRepositoryProvider) {
    return new MoreViewModel_MembersInjector(navigationItemRepositoryProvider);
  }

  @Override
  public void injectMembers(MoreViewModel instance) {
    injectNavigationItemRepository(instance, navigationItemRepositoryProvider.get());
  }

  /**
   * Writes the field directly, so the field must not be private. Repeated calls simply overwrite
   * it.
   */
  public static void injectNavigationItemRepository(MoreViewModel instance,
      NavigationItemRepository navigationItemRepository) {
    instance.navigationItemRepository = navigationItemRepository;
  }
}
