/*
 * Supplies the six service fields of a BaseTimePlanningViewModel after it has been constructed.
 * The constructor or create stores one provider per dependency. Each injectMembers call then
 * resolves every provider eagerly and writes the results through static per-field setters. No
 * field here is wrapped in Lazy, so all six dependencies exist once injection returns. The
 * instance must pass through injectMembers before it uses any of these fields, because none of
 * them is set anywhere else in this code.
 */
package com.fendatro.timeplanning;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.LiveTimeTracker;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.TimePlanningRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseTimePlanningViewModel_MembersInjector implements MembersInjector<BaseTimePlanningViewModel> {
  /**
   * Each field keeps a provider rather than a value, so the objects behind it are resolved again
   * on every injection and not when the injector is built.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<TimePlanningRepository> timePlanningRepositoryProvider;

  private final Provider<LiveTimeTracker> liveTimeTrackerProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  public BaseTimePlanningViewModel_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<TimePlanningRepository> timePlanningRepositoryProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.configurationProvider = configurationProvider;
    this.timePlanningRepositoryProvider = timePlanningRepositoryProvider;
    this.liveTimeTrackerProvider = liveTimeTrackerProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
  }

  public static MembersInjector<BaseTimePlanningViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<TimePlanningRepository> timePlanningRepositoryProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider) {
    // Equivalent to calling the constructor with the same six providers, exposed through the
    // MembersInjector interface type.
    return new BaseTimePlanningViewModel_MembersInjector(
     userRepositoryProvider,
     configurationProvider,
     timePlanningRepositoryProvider,
     liveTimeTrackerProvider,
     appPrefsProvider,
     projectsAndTasksRepositoryProvider 
    );
  }

  @Override
  public void injectMembers(BaseTimePlanningViewModel instance) {
    // Resolution follows this fixed order, from the user repository to the projects repository. An
    // exception from one provider stops the sequence, so the fields after it keep their previous
    // values, normally null.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectTimePlanningRepository(instance, timePlanningRepositoryProvider.get());
    injectLiveTimeTracker(instance, liveTimeTrackerProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
  }

  public static void injectUserRepository(BaseTimePlanningViewModel instance,
      UserRepository userRepository) {
    // No null check is made here; whatever the provider returned, including null, is stored as is.
    instance.userRepository = userRepository;
  }

  public static void injectConfiguration(BaseTimePlanningViewModel instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectTimePlanningRepository(BaseTimePlanningViewModel instance,
      TimePlanningRepository timePlanningRepository) {
    instance.timePlanningRepository = timePlanningRepository;
  }

  public static void injectLiveTimeTracker(BaseTimePlanningViewModel instance,
      LiveTimeTracker liveTimeTracker) {
    instance.liveTimeTracker = liveTimeTracker;
  }

  public static void injectAppPrefs(BaseTimePlanningViewModel instance, AppPrefs appPrefs) {
    // Static and public, so a caller can set the preferences field alone, for example on a
    // hand-built instance, without creating the whole injector.
    instance.appPrefs = appPrefs;
  }

  public static void injectProjectsAndTasksRepository(BaseTimePlanningViewModel instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }
}
