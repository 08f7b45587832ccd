/*
 * Sets the AppPrefs, UserRepository, RequestRepository and PermissionResolver fields of a
 * RequestsViewModel that already exists. The providers are stored once when the injector is
 * created. Each injectMembers call then reads all four and writes each result through a static
 * setter. Because this happens after construction, the view model's constructor runs before any of
 * these fields are assigned.
 */
package com.fendatro.requests;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.RequestRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.permissions.PermissionResolver;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RequestsViewModel_MembersInjector implements MembersInjector<RequestsViewModel> {
  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<PermissionResolver> permissionResolverProvider;

  /**
   * The argument order matches the order in which injectMembers assigns the fields. Every argument
   * is a Provider, so only the type parameter tells the arguments apart.
   */
  public RequestsViewModel_MembersInjector(Provider<AppPrefs> appPrefsProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<PermissionResolver> permissionResolverProvider) {
    this.appPrefsProvider = appPrefsProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.permissionResolverProvider = permissionResolverProvider;
  }

  public static MembersInjector<RequestsViewModel> create(Provider<AppPrefs> appPrefsProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<PermissionResolver> permissionResolverProvider) {
    return new RequestsViewModel_MembersInjector(appPrefsProvider, userRepositoryProvider, requestRepositoryProvider, permissionResolverProvider);
  }

  @Override
  public void injectMembers(RequestsViewModel instance) {
    // One get per provider per call. Whether instances are shared across view models depends on
    // how each provider is bound.
    injectAppPrefs(instance, appPrefsProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectRequestRepository(instance, requestRepositoryProvider.get());
    // The permission resolver is assigned last, after the repositories and preferences.
    injectPermissionResolver(instance, permissionResolverProvider.get());
  }

  public static void injectAppPrefs(RequestsViewModel instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectUserRepository(RequestsViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectRequestRepository(RequestsViewModel instance,
      RequestRepository requestRepository) {
    instance.requestRepository = requestRepository;
  }

  /**
   * Assigns directly with no null check. The target field must be visible within this package.
   */
  public static void injectPermissionResolver(RequestsViewModel instance,
      PermissionResolver permissionResolver) {
    instance.permissionResolver = permissionResolver;
  }
}
