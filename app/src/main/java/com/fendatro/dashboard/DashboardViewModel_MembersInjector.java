/*
 * Supplies nine dependencies to a DashboardViewModel, all into fields the view model declares
 * itself. injectMembers resolves the stored providers one after another and hands each value to a
 * matching static setter that assigns one field. The NFC transponder repository is the exception:
 * it is passed as a lazy wrapper rather than a resolved instance. The view model receives a
 * DashboardSectionRepository alongside the same SyncScheduler, UserRepository, AppPrefs and
 * Configuration types that repository is built from. Whether these are the very same objects
 * depends on how their providers are scoped.
 */
package com.fendatro.dashboard;

import com.fendatro.AppPrefs;
import com.fendatro.library.logging.Analytics;
import com.fendatro.library.managers.NfcTransponderRepository;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.onboarding.OnboardingPrefs;
import com.fendatro.sync.SyncScheduler;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class DashboardViewModel_MembersInjector implements
    MembersInjector<DashboardViewModel> {
  private final Provider<DashboardSectionRepository> dashboardSectionRepositoryProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<NfcTransponderRepository> nfcTransponderRepositoryProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<Analytics> analyticsProvider;

  public DashboardViewModel_MembersInjector(
      Provider<DashboardSectionRepository> dashboardSectionRepositoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<Configuration> configurationProvider,
      Provider<NfcTransponderRepository> nfcTransponderRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<Analytics> analyticsProvider) {
    this.dashboardSectionRepositoryProvider = dashboardSectionRepositoryProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.configurationProvider = configurationProvider;
    this.nfcTransponderRepositoryProvider = nfcTransponderRepositoryProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<DashboardViewModel> create(
      Provider<DashboardSectionRepository> dashboardSectionRepositoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<Configuration> configurationProvider,
      Provider<NfcTransponderRepository> nfcTransponderRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<Analytics> analyticsProvider) {
    return new DashboardViewModel_MembersInjector(dashboardSectionRepositoryProvider, syncSchedulerProvider, userRepositoryProvider, appPrefsProvider, onboardingPrefsProvider, configurationProvider, nfcTransponderRepositoryProvider, projectsAndTasksRepositoryProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(DashboardViewModel instance) {
    // Each field is assigned right after its provider returns, and nothing is rolled back. For
    // example, if the configuration provider throws, the first five fields are already set and the
    // remaining four keep their previous values.
    injectDashboardSectionRepository(instance, dashboardSectionRepositoryProvider.get());
    injectSyncScheduler(instance, syncSchedulerProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
    // Unlike in the dashboard fragments, onboarding prefs are resolved immediately here and stored
    // as a plain OnboardingPrefs, not as a Lazy.
    injectOnboardingPrefs(instance, onboardingPrefsProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    // DoubleCheck.lazy defers the NFC provider call until the view model first calls get() on the
    // wrapper, and reuses that result afterwards. Because the field is a
    // Lazy<NfcTransponderRepository>, code reading it must call get() to reach the repository.
    injectNfcTransponderRepository(instance, DoubleCheck.lazy(nfcTransponderRepositoryProvider));
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectDashboardSectionRepository(DashboardViewModel instance,
      DashboardSectionRepository dashboardSectionRepository) {
    // Every setter in this class is a single direct field write. The fields therefore need at
    // least package visibility, and null arguments are stored as given.
    instance.dashboardSectionRepository = dashboardSectionRepository;
  }

  public static void injectSyncScheduler(DashboardViewModel instance, SyncScheduler syncScheduler) {
    instance.syncScheduler = syncScheduler;
  }

  public static void injectUserRepository(DashboardViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectAppPrefs(DashboardViewModel instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectOnboardingPrefs(DashboardViewModel instance,
      OnboardingPrefs onboardingPrefs) {
    instance.onboardingPrefs = onboardingPrefs;
  }

  public static void injectConfiguration(DashboardViewModel instance, Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectNfcTransponderRepository(DashboardViewModel instance,
      Lazy<NfcTransponderRepository> nfcTransponderRepository) {
    // Any Lazy implementation is accepted, so a caller outside injectMembers can pass its own
    // wrapper instead of a DoubleCheck.
    instance.nfcTransponderRepository = nfcTransponderRepository;
  }

  public static void injectProjectsAndTasksRepository(DashboardViewModel instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }

  public static void injectAnalytics(DashboardViewModel instance, Analytics analytics) {
    // Analytics is the last value assigned. It is set only if all eight earlier providers returned
    // without throwing.
    instance.analytics = analytics;
  }
}
