/*
 * Fills the repository and preference fields of GeofenceDetailsViewModel through Dagger field
 * injection. The providers are fixed at construction. Each injectMembers call resolves every
 * provider once with get() and writes the result straight into the matching field through the
 * static helpers, which can also be called alone for a single field. Because this class assigns
 * the fields directly, they must not be private.
 */
package com.fendatro.geofences;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.GeofenceRepository;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.UserRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class GeofenceDetailsViewModel_MembersInjector implements MembersInjector<GeofenceDetailsViewModel> {
  private final Provider<GeofenceRepository> geofenceRepositoryProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Keeps the providers without calling them, so nothing is resolved until injectMembers runs.
   */
  public GeofenceDetailsViewModel_MembersInjector(
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<UserRepository> userRepositoryProvider) {
    this.geofenceRepositoryProvider = geofenceRepositoryProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * A static factory that returns a new injector over the same four providers; it adds no caching
   * of its own.
   */
  public static MembersInjector<GeofenceDetailsViewModel> create(
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<UserRepository> userRepositoryProvider) {
    return new GeofenceDetailsViewModel_MembersInjector(geofenceRepositoryProvider, projectsAndTasksRepositoryProvider, appPrefsProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(GeofenceDetailsViewModel instance) {
    // Fields are filled in this fixed order. Whether get() returns a shared or a fresh instance
    // depends on each provider's scope, not on this class. If a provider throws, the later fields
    // stay unset.
    injectGeofenceRepository(instance, geofenceRepositoryProvider.get());
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * The annotation records the fully qualified field this helper writes, so it has to keep
   * matching the assignment below.
   */
  @InjectedFieldSignature("com.fendatro.geofences.GeofenceDetailsViewModel.geofenceRepository")
  public static void injectGeofenceRepository(GeofenceDetailsViewModel instance,
      GeofenceRepository geofenceRepository) {
    instance.geofenceRepository = geofenceRepository;
  }

  @InjectedFieldSignature("com.fendatro.geofences.GeofenceDetailsViewModel.projectsAndTasksRepository")
  public static void injectProjectsAndTasksRepository(GeofenceDetailsViewModel instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }

  @InjectedFieldSignature("com.fendatro.geofences.GeofenceDetailsViewModel.appPrefs")
  public static void injectAppPrefs(GeofenceDetailsViewModel instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  @InjectedFieldSignature("com.fendatro.geofences.GeofenceDetailsViewModel.userRepository")
  public static void injectUserRepository(GeofenceDetailsViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
