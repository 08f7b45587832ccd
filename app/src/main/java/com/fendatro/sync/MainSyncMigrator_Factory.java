/*
 * Builds a MainSyncMigrator from an AppPrefs provider, resolving AppPrefs on each get(), so every
 * call constructs a new migrator.
 */
package com.fendatro.sync;

import com.fendatro.AppPrefs;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainSyncMigrator_Factory implements Factory<MainSyncMigrator> {
  private final Provider<AppPrefs> appPrefsProvider;

  public MainSyncMigrator_Factory(Provider<AppPrefs> appPrefsProvider) {
    this.appPrefsProvider = appPrefsProvider;
  }

  @Override
  public MainSyncMigrator get() {
    return newInstance(appPrefsProvider.get());
  }

  public static MainSyncMigrator_Factory create(Provider<AppPrefs> appPrefsProvider) {
    return new MainSyncMigrator_Factory(appPrefsProvider);
  }

  /**
   * Constructs directly from an AppPrefs already at hand, without going through a provider.
   */
  public static MainSyncMigrator newInstance(AppPrefs appPrefs) {
    return new MainSyncMigrator(appPrefs);
  }
}
