/*
 * Fills the dependency fields of a TaskListAppWidgetService that already exists. Five providers
 * are kept from construction. injectMembers takes one value from each and writes it straight into
 * the matching field through the static inject methods, which can also be called one at a time.
 * The geofence repository is the exception: it is stored as a Lazy, so its provider is not queried
 * during injection, only when the service first asks for it.
 */
package com.fendatro.appwidgets;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.GeofenceRepository;
import com.fendatro.library.managers.LiveTimeTracker;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.util.Configuration;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class TaskListAppWidgetService_MembersInjector implements
    MembersInjector<TaskListAppWidgetService> {
  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<LiveTimeTracker> liveTimeTrackerProvider;

  private final Provider<GeofenceRepository> geofenceRepositoryProvider;

  public TaskListAppWidgetService_MembersInjector(
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<Configuration> configurationProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider,
      Provider<GeofenceRepository> geofenceRepositoryProvider) {
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.configurationProvider = configurationProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.liveTimeTrackerProvider = liveTimeTrackerProvider;
    this.geofenceRepositoryProvider = geofenceRepositoryProvider;
  }

  public static MembersInjector<TaskListAppWidgetService> create(
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<Configuration> configurationProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider,
      Provider<GeofenceRepository> geofenceRepositoryProvider) {
    // Same result as calling the constructor: a new injector over the same five providers, passed
    // in the same positional order.
    return new TaskListAppWidgetService_MembersInjector(projectsAndTasksRepositoryProvider, configurationProvider, appPrefsProvider, liveTimeTrackerProvider, geofenceRepositoryProvider);
  }

  @Override
  public void injectMembers(TaskListAppWidgetService instance) {
    // Each provider is called once per injectMembers call, in this order. A provider that throws
    // leaves the fields before it already set and the fields after it unchanged.
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
    injectLiveTimeTracker(instance, liveTimeTrackerProvider.get());
    // DoubleCheck.lazy wraps the provider, so the repository is fetched on the first get of the
    // Lazy and cached for that handle. Each injection creates its own Lazy wrapper.
    injectGeofenceRepository(instance, DoubleCheck.lazy(geofenceRepositoryProvider));
  }

  public static void injectProjectsAndTasksRepository(TaskListAppWidgetService instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }

  public static void injectConfiguration(TaskListAppWidgetService instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectAppPrefs(TaskListAppWidgetService instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectLiveTimeTracker(TaskListAppWidgetService instance,
      LiveTimeTracker liveTimeTracker) {
    instance.liveTimeTracker = liveTimeTracker;
  }

  public static void injectGeofenceRepository(TaskListAppWidgetService instance,
      Lazy<GeofenceRepository> geofenceRepository) {
    instance.geofenceRepository = geofenceRepository;
  }
}
