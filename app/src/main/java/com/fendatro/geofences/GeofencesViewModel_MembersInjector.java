/*
 * Injects the dependency fields of GeofencesViewModel with Dagger. It uses the same four
 * dependency types as the details view model, each taken from a provider stored at construction.
 * injectMembers resolves every provider once per call with get() and passes the value to a static
 * helper that assigns the field. The helpers are public, so a single field can be set without the
 * whole injector. Direct assignment means the fields cannot be private.
 */
package com.fendatro.geofences;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.GeofenceRepository;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.UserRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class GeofencesViewModel_MembersInjector implements MembersInjector<GeofencesViewModel> {
  private final Provider<GeofenceRepository> geofenceRepositoryProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Stores providers only; construction has no effect on any view model.
   */
  public GeofencesViewModel_MembersInjector(
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<UserRepository> userRepositoryProvider) {
    this.geofenceRepositoryProvider = geofenceRepositoryProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * A factory that just calls the constructor. Each call yields a separate injector that shares
   * the given providers.
   */
  public static MembersInjector<GeofencesViewModel> create(
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<UserRepository> userRepositoryProvider) {
    return new GeofencesViewModel_MembersInjector(geofenceRepositoryProvider, projectsAndTasksRepositoryProvider, appPrefsProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(GeofencesViewModel instance) {
    // Every field is resolved eagerly, in this order. A provider that throws leaves the later
    // fields unset.
    injectGeofenceRepository(instance, geofenceRepositoryProvider.get());
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * The string names the target field fully qualified and must agree with the assignment below.
   */
  @InjectedFieldSignature("com.fendatro.geofences.GeofencesViewModel.geofenceRepository")
  public static void injectGeofenceRepository(GeofencesViewModel instance,
      GeofenceRepository geofenceRepository) {
    instance.geofenceRepository = geofenceRepository;
  }

  @InjectedFieldSignature("com.fendatro.geofences.GeofencesViewModel.projectsAndTasksRepository")
  public static void injectProjectsAndTasksRepository(GeofencesViewModel instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }

  @InjectedFieldSignature("com.fendatro.geofences.GeofencesViewModel.appPrefs")
  public static void injectAppPrefs(GeofencesViewModel instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  @InjectedFieldSignature("com.fendatro.geofences.GeofencesViewModel.userRepository")
  public static void injectUserRepository(GeofencesViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
