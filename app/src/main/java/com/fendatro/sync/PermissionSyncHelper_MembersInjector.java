/*
 * Fills the dependency fields of an already constructed PermissionSyncHelper through Dagger's
 * MembersInjector contract. Five providers are captured when the injector is built. injectMembers
 * takes a value from each provider and passes it to a matching static setter, which writes the
 * field directly. Four dependencies are resolved at injection time; the geofence repository is
 * stored as a Lazy, so its provider is not asked until the helper first calls get on it.
 */
package com.fendatro.sync;

import com.fendatro.library.managers.GeofenceRepository;
import com.fendatro.library.managers.SyncObjectRepository;
import com.fendatro.library.managers.UserStatusRepository;
import com.fendatro.library.permissions.PermissionResolver;
import com.fendatro.library.util.Configuration;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class PermissionSyncHelper_MembersInjector implements MembersInjector<PermissionSyncHelper> {
  /**
   * Providers are held instead of resolved objects, so building this injector creates nothing;
   * every injectMembers call asks the providers again.
   */
  private final Provider<UserStatusRepository> userStatusRepositoryProvider;

  private final Provider<SyncObjectRepository> syncObjectRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<GeofenceRepository> geofenceRepositoryProvider;

  private final Provider<PermissionResolver> permissionResolverProvider;

  public PermissionSyncHelper_MembersInjector(
      Provider<UserStatusRepository> userStatusRepositoryProvider,
      Provider<SyncObjectRepository> syncObjectRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<PermissionResolver> permissionResolverProvider) {
    this.userStatusRepositoryProvider = userStatusRepositoryProvider;
    this.syncObjectRepositoryProvider = syncObjectRepositoryProvider;
    this.configurationProvider = configurationProvider;
    this.geofenceRepositoryProvider = geofenceRepositoryProvider;
    this.permissionResolverProvider = permissionResolverProvider;
  }

  public static MembersInjector<PermissionSyncHelper> create(
      Provider<UserStatusRepository> userStatusRepositoryProvider,
      Provider<SyncObjectRepository> syncObjectRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<PermissionResolver> permissionResolverProvider) {
    // Static entry point that does the same as the constructor but returns the MembersInjector
    // interface type.
    return new PermissionSyncHelper_MembersInjector(
     userStatusRepositoryProvider,
     syncObjectRepositoryProvider,
     configurationProvider, 
     geofenceRepositoryProvider,
     permissionResolverProvider 
    );
  }

  @Override
  public void injectMembers(PermissionSyncHelper instance) {
    // Providers are called one by one in this order. If a get() throws, the fields set before it
    // stay assigned and the later ones stay unset, which leaves the instance partly injected.
    injectUserStatusRepository(instance, userStatusRepositoryProvider.get());
    injectSyncObjectRepository(instance, syncObjectRepositoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    // DoubleCheck.lazy wraps the provider so the repository is fetched on the first Lazy.get() and
    // the same object is returned on later calls; the provider is not invoked at this point.
    injectGeofenceRepository(instance, DoubleCheck.lazy(geofenceRepositoryProvider));
    injectPermissionResolver(instance, permissionResolverProvider.get());
  }

  public static void injectUserStatusRepository(PermissionSyncHelper instance,
      UserStatusRepository userStatusRepository) {
    // Assigns the field directly, so that field must be visible from this package. The public
    // static setters let a caller set one dependency without going through injectMembers.
    instance.userStatusRepository = userStatusRepository;
  }

  public static void injectSyncObjectRepository(PermissionSyncHelper instance,
      SyncObjectRepository syncObjectRepository) {
    instance.syncObjectRepository = syncObjectRepository;
  }

  public static void injectConfiguration(PermissionSyncHelper instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectGeofenceRepository(PermissionSyncHelper instance,
      Lazy<GeofenceRepository> geofenceRepository) {
    instance.geofenceRepository = geofenceRepository;
  }

  public static void injectPermissionResolver(PermissionSyncHelper instance,
      PermissionResolver permissionResolver) {
    instance.permissionResolver = permissionResolver;
  }
}
