/*
 * Sets the single dashboard section repository field of a DashboardConfigurationViewModel from its
 * provider; injectMembers fetches one value per call and hands it to the static setter.
 */
package com.fendatro.dashboard;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DashboardConfigurationViewModel_MembersInjector implements
    MembersInjector<DashboardConfigurationViewModel> {
  private final Provider<DashboardSectionRepository> dashboardSectionRepositoryProvider;

  public DashboardConfigurationViewModel_MembersInjector(
      Provider<DashboardSectionRepository> dashboardSectionRepositoryProvider) {
    this.dashboardSectionRepositoryProvider = dashboardSectionRepositoryProvider;
  }

  public static MembersInjector<DashboardConfigurationViewModel> create(
      Provider<DashboardSectionRepository> dashboardSectionRepositoryProvider) {
    return new DashboardConfigurationViewModel_MembersInjector(dashboardSectionRepositoryProvider);
  }

  @Override
  public void injectMembers(DashboardConfigurationViewModel instance) {
    injectDashboardSectionRepository(instance, dashboardSectionRepositoryProvider.get());
  }

  /**
   * Assigns the argument directly, so the view model's field cannot be private and must be typed
   * DashboardSectionRepository.
   */
  public static void injectDashboardSectionRepository(DashboardConfigurationViewModel instance,
      DashboardSectionRepository dashboardSectionRepository) {
    instance.dashboardSectionRepository = dashboardSectionRepository;
  }
}
