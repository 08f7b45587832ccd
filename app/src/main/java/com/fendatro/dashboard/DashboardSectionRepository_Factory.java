/*
 * Builds DashboardSectionRepository objects for a dependency graph that asks this factory for
 * instances. The factory holds four providers, one each for Configuration, AppPrefs,
 * UserRepository and SyncScheduler, and keeps no other state. get() resolves all four and passes
 * the values to newInstance, which calls the repository constructor directly. create is only a
 * static route to the constructor. Because newInstance always calls new, every get() call yields a
 * fresh repository object, whatever the providers return.
 */
package com.fendatro.dashboard;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.sync.SyncScheduler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DashboardSectionRepository_Factory implements Factory<DashboardSectionRepository> {
  private final Provider<Configuration> configurationProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  public DashboardSectionRepository_Factory(Provider<Configuration> configurationProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider) {
    this.configurationProvider = configurationProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
  }

  @Override
  public DashboardSectionRepository get() {
    // The providers are queried in constructor argument order. If one of them throws, the later
    // ones are never asked and no repository is built.
    return newInstance(configurationProvider.get(), appPrefsProvider.get(), userRepositoryProvider.get(), syncSchedulerProvider.get());
  }

  public static DashboardSectionRepository_Factory create(
      Provider<Configuration> configurationProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider) {
    return new DashboardSectionRepository_Factory(configurationProvider, appPrefsProvider, userRepositoryProvider, syncSchedulerProvider);
  }

  public static DashboardSectionRepository newInstance(Configuration configuration,
      AppPrefs appPrefs, UserRepository userRepository, SyncScheduler syncScheduler) {
    // Takes ready-made dependencies, so this method can build a repository without any providers
    // at all.
    return new DashboardSectionRepository(configuration, appPrefs, userRepository, syncScheduler);
  }
}
