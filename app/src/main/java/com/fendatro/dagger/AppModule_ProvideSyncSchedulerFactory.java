/*
 * Supplies a SyncScheduler by calling AppModule.provideSyncScheduler on each get, with no caching
 * at this level.
 */
package com.fendatro.dagger;

import com.fendatro.sync.SyncScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSyncSchedulerFactory implements Factory<SyncScheduler> {
  private final AppModule module;

  public AppModule_ProvideSyncSchedulerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SyncScheduler get() {
    return provideSyncScheduler(module);
  }

  public static AppModule_ProvideSyncSchedulerFactory create(AppModule module) {
    return new AppModule_ProvideSyncSchedulerFactory(module);
  }

  public static SyncScheduler provideSyncScheduler(AppModule instance) {
    // A null from the module method becomes a NullPointerException here instead of reaching the
    // consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideSyncScheduler());
  }
}
