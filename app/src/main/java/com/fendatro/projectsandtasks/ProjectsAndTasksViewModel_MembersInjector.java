/*
 * Fills nine dependency fields of a ProjectsAndTasksViewModel that already exists. These cover
 * user, project and task, time tracking and geofence repositories, shortcut handling, two
 * preference stores and a live time tracker. The constructor or create stores one provider per
 * dependency. Each injectMembers call reads every provider once and hands each result to a public
 * static setter, which writes the matching field. Construction of the view model finishes before
 * any of these assignments, so the constructor cannot use them.
 */
package com.fendatro.projectsandtasks;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.GeofenceRepository;
import com.fendatro.library.managers.LiveTimeTracker;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.TimetrackingRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.onboarding.OnboardingPrefs;
import com.fendatro.shortcuts.ShortcutManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ProjectsAndTasksViewModel_MembersInjector implements MembersInjector<ProjectsAndTasksViewModel> {
  /**
   * Each provider field matches one target field. The injector never changes which provider a
   * field uses after construction.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<ShortcutManager> shortcutManagerProvider;

  private final Provider<TimetrackingRepository> timetrackingRepositoryProvider;

  private final Provider<GeofenceRepository> geofenceRepositoryProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  private final Provider<LiveTimeTracker> liveTimeTrackerProvider;

  /**
   * The parameters are positional and many share the Provider type, so swapping two arguments of
   * the same element type would still compile. Only the type parameters keep them apart.
   */
  public ProjectsAndTasksViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<ShortcutManager> shortcutManagerProvider,
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.configurationProvider = configurationProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.shortcutManagerProvider = shortcutManagerProvider;
    this.timetrackingRepositoryProvider = timetrackingRepositoryProvider;
    this.geofenceRepositoryProvider = geofenceRepositoryProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.liveTimeTrackerProvider = liveTimeTrackerProvider;
  }

  /**
   * Passes its arguments to the constructor in the same order and returns the result as the
   * MembersInjector interface.
   */
  public static MembersInjector<ProjectsAndTasksViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<ShortcutManager> shortcutManagerProvider,
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider) {
    return new ProjectsAndTasksViewModel_MembersInjector(userRepositoryProvider, configurationProvider, projectsAndTasksRepositoryProvider, shortcutManagerProvider, timetrackingRepositoryProvider, geofenceRepositoryProvider, appPrefsProvider, onboardingPrefsProvider, liveTimeTrackerProvider);
  }

  @Override
  public void injectMembers(ProjectsAndTasksViewModel instance) {
    // The nine assignments run in declaration order, and each provider's get is called exactly
    // once here. If a get throws, the fields already set stay set and the remaining ones are left
    // as they were.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
    injectShortcutManager(instance, shortcutManagerProvider.get());
    injectTimetrackingRepository(instance, timetrackingRepositoryProvider.get());
    injectGeofenceRepository(instance, geofenceRepositoryProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
    injectOnboardingPrefs(instance, onboardingPrefsProvider.get());
    injectLiveTimeTracker(instance, liveTimeTrackerProvider.get());
  }

  /**
   * The static setters let other code assign one dependency at a time without building the full
   * injector.
   */
  public static void injectUserRepository(ProjectsAndTasksViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectConfiguration(ProjectsAndTasksViewModel instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectProjectsAndTasksRepository(ProjectsAndTasksViewModel instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }

  /**
   * Assigns the ShortcutManager from the shortcuts package. Like the other setters, it does no
   * null check.
   */
  public static void injectShortcutManager(ProjectsAndTasksViewModel instance,
      ShortcutManager shortcutManager) {
    instance.shortcutManager = shortcutManager;
  }

  public static void injectTimetrackingRepository(ProjectsAndTasksViewModel instance,
      TimetrackingRepository timetrackingRepository) {
    instance.timetrackingRepository = timetrackingRepository;
  }

  public static void injectGeofenceRepository(ProjectsAndTasksViewModel instance,
      GeofenceRepository geofenceRepository) {
    instance.geofenceRepository = geofenceRepository;
  }

  /**
   * AppPrefs and OnboardingPrefs are separate types with separate providers, so each preference
   * store is supplied independently.
   */
  public static void injectAppPrefs(ProjectsAndTasksViewModel instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectOnboardingPrefs(ProjectsAndTasksViewModel instance,
      OnboardingPrefs onboardingPrefs) {
    instance.onboardingPrefs = onboardingPrefs;
  }

  /**
   * The last assignment in injectMembers. By the time it runs, all the other eight fields have
   * been set.
   */
  public static void injectLiveTimeTracker(ProjectsAndTasksViewModel instance,
      LiveTimeTracker liveTimeTracker) {
    instance.liveTimeTracker = liveTimeTracker;
  }
}
