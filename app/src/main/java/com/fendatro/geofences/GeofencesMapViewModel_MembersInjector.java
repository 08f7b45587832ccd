/*
 * Performs Dagger field injection for GeofencesMapViewModel from four providers captured at
 * construction. injectMembers writes each field through its static helper. Three dependencies are
 * resolved eagerly with get(), while the projects-and-tasks repository is handed over as a Lazy,
 * so the view model decides if and when that repository is obtained. The target fields are
 * assigned directly, so this package must be able to reach them.
 */
package com.fendatro.geofences;

import com.fendatro.library.location.LocationTracker;
import com.fendatro.library.managers.GeofenceRepository;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.util.Configuration;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class GeofencesMapViewModel_MembersInjector implements MembersInjector<GeofencesMapViewModel> {
  private final Provider<LocationTracker> locationTrackerProvider;

  private final Provider<GeofenceRepository> geofenceRepositoryProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  /**
   * Only stores the providers; no dependency is resolved here.
   */
  public GeofencesMapViewModel_MembersInjector(
      Provider<LocationTracker> locationTrackerProvider,
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<Configuration> configurationProvider) {
    this.locationTrackerProvider = locationTrackerProvider;
    this.geofenceRepositoryProvider = geofenceRepositoryProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.configurationProvider = configurationProvider;
  }

  public static MembersInjector<GeofencesMapViewModel> create(
      Provider<LocationTracker> locationTrackerProvider,
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<Configuration> configurationProvider) {
    return new GeofencesMapViewModel_MembersInjector(locationTrackerProvider, geofenceRepositoryProvider, projectsAndTasksRepositoryProvider, configurationProvider);
  }

  @Override
  public void injectMembers(GeofencesMapViewModel instance) {
    // The eager get() calls run in this order, so the location tracker is obtained before the
    // geofence repository and the configuration.
    injectLocationTracker(instance, locationTrackerProvider.get());
    injectGeofenceRepository(instance, geofenceRepositoryProvider.get());
    // DoubleCheck.lazy wraps the provider so its get() runs only on the first Lazy.get(). The
    // result is cached for later calls on that same Lazy.
    injectProjectsAndTasksRepository(instance, DoubleCheck.lazy(projectsAndTasksRepositoryProvider));
    injectConfiguration(instance, configurationProvider.get());
  }

  /**
   * The annotation names the exact field written, matching instance.locationTracker below.
   */
  @InjectedFieldSignature("com.fendatro.geofences.GeofencesMapViewModel.locationTracker")
  public static void injectLocationTracker(GeofencesMapViewModel instance,
      LocationTracker locationTracker) {
    instance.locationTracker = locationTracker;
  }

  @InjectedFieldSignature("com.fendatro.geofences.GeofencesMapViewModel.geofenceRepository")
  public static void injectGeofenceRepository(GeofencesMapViewModel instance,
      GeofenceRepository geofenceRepository) {
    instance.geofenceRepository = geofenceRepository;
  }

  /**
   * The field holds the Lazy itself, so the view model must call get() on it to reach the
   * repository.
   */
  @InjectedFieldSignature("com.fendatro.geofences.GeofencesMapViewModel.projectsAndTasksRepository")
  public static void injectProjectsAndTasksRepository(GeofencesMapViewModel instance,
      Lazy<ProjectsAndTasksRepository> projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }

  @InjectedFieldSignature("com.fendatro.geofences.GeofencesMapViewModel.configuration")
  public static void injectConfiguration(GeofencesMapViewModel instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }
}
