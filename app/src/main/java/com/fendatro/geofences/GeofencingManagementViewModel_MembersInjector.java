/*
 * Performs Dagger field injection for GeofencingManagementViewModel, which takes only the geofence
 * repository and the projects-and-tasks repository. Both providers are stored at construction and
 * resolved eagerly, once per injectMembers call, before being assigned through the static helpers.
 */
package com.fendatro.geofences;

import com.fendatro.library.managers.GeofenceRepository;
import com.fendatro.library.managers.ProjectsAndTasksRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class GeofencingManagementViewModel_MembersInjector implements MembersInjector<GeofencingManagementViewModel> {
  private final Provider<GeofenceRepository> geofenceRepositoryProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  /**
   * Holds the providers unresolved until injectMembers runs.
   */
  public GeofencingManagementViewModel_MembersInjector(
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider) {
    this.geofenceRepositoryProvider = geofenceRepositoryProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
  }

  public static MembersInjector<GeofencingManagementViewModel> create(
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider) {
    return new GeofencingManagementViewModel_MembersInjector(geofenceRepositoryProvider, projectsAndTasksRepositoryProvider);
  }

  @Override
  public void injectMembers(GeofencingManagementViewModel instance) {
    // The geofence repository is fetched and assigned first. If its provider throws, the
    // projects-and-tasks field is left unset.
    injectGeofenceRepository(instance, geofenceRepositoryProvider.get());
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
  }

  /**
   * Public and static, so one field can be injected alone; the annotation records the exact field
   * written.
   */
  @InjectedFieldSignature("com.fendatro.geofences.GeofencingManagementViewModel.geofenceRepository")
  public static void injectGeofenceRepository(GeofencingManagementViewModel instance,
      GeofenceRepository geofenceRepository) {
    instance.geofenceRepository = geofenceRepository;
  }

  /**
   * The field is assigned directly, so it must be visible to this package.
   */
  @InjectedFieldSignature("com.fendatro.geofences.GeofencingManagementViewModel.projectsAndTasksRepository")
  public static void injectProjectsAndTasksRepository(GeofencingManagementViewModel instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }
}
