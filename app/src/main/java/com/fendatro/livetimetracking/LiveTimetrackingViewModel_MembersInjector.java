/*
 * Fills seven fields of an already built LiveTimetrackingViewModel from seven providers. The
 * constructor and create only keep the providers. Each injectMembers call asks every provider for
 * a value, in declaration order, and hands it to one static setter. The static setters can also be
 * called on their own, for example from a test, to put a chosen object into a single field without
 * any provider.
 */
package com.fendatro.livetimetracking;

import com.fendatro.library.logging.Analytics;
import com.fendatro.library.managers.LiveTimeTracker;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.TimetrackingRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.onboarding.OnboardingPrefs;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Holds no state besides the seven providers, so one injector can inject any number of view
 * models, and each call reads the providers again.
 */
public final class LiveTimetrackingViewModel_MembersInjector implements
    MembersInjector<LiveTimetrackingViewModel> {
  /**
   * Each provider is kept instead of its value, so no object is requested when the injector is
   * built, only when injectMembers runs.
   */
  private final Provider<TimetrackingRepository> timetrackingRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LiveTimeTracker> liveTimeTrackerProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<Analytics> analyticsProvider;

  public LiveTimetrackingViewModel_MembersInjector(
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider,
      Provider<Configuration> configurationProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<Analytics> analyticsProvider) {
    this.timetrackingRepositoryProvider = timetrackingRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.liveTimeTrackerProvider = liveTimeTrackerProvider;
    this.configurationProvider = configurationProvider;
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Does the same as the constructor but returns the interface type, so callers depend only on
   * MembersInjector.
   */
  public static MembersInjector<LiveTimetrackingViewModel> create(
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider,
      Provider<Configuration> configurationProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<Analytics> analyticsProvider) {
    return new LiveTimetrackingViewModel_MembersInjector(timetrackingRepositoryProvider, userRepositoryProvider, liveTimeTrackerProvider, configurationProvider, onboardingPrefsProvider, projectsAndTasksRepositoryProvider, analyticsProvider);
  }

  /**
   * Values are fetched and assigned one at a time, in this order. If a provider's get throws, the
   * fields before it stay set and the rest keep their previous values. There is no null check, so
   * a null from a provider is stored as is.
   */
  @Override
  public void injectMembers(LiveTimetrackingViewModel instance) {
    injectTimetrackingRepository(instance, timetrackingRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectLiveTimeTracker(instance, liveTimeTrackerProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectOnboardingPrefs(instance, onboardingPrefsProvider.get());
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Writes the field directly, so the view model's field must be visible from this package and not
   * private. The same holds for every setter below.
   */
  public static void injectTimetrackingRepository(LiveTimetrackingViewModel instance,
      TimetrackingRepository timetrackingRepository) {
    instance.timetrackingRepository = timetrackingRepository;
  }

  public static void injectUserRepository(LiveTimetrackingViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectLiveTimeTracker(LiveTimetrackingViewModel instance,
      LiveTimeTracker liveTimeTracker) {
    instance.liveTimeTracker = liveTimeTracker;
  }

  public static void injectConfiguration(LiveTimetrackingViewModel instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectOnboardingPrefs(LiveTimetrackingViewModel instance,
      OnboardingPrefs onboardingPrefs) {
    instance.onboardingPrefs = onboardingPrefs;
  }

  public static void injectProjectsAndTasksRepository(LiveTimetrackingViewModel instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }

  public static void injectAnalytics(LiveTimetrackingViewModel instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
