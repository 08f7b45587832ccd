/*
 * Supplies AppPrefs by passing a Context, a UserRepository and a Configuration to
 * AppModule.provideAppPrefs, each fetched from its provider on every get. Nothing is cached here,
 * so each get runs the module method again.
 */
package com.fendatro.dagger;

import android.content.Context;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideAppPrefsFactory implements Factory<AppPrefs> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  public AppModule_ProvideAppPrefsFactory(AppModule module, Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<Configuration> configurationProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public AppPrefs get() {
    // The providers are queried left to right before the module method runs; if any of them
    // throws, provideAppPrefs is never reached.
    return provideAppPrefs(module, contextProvider.get(), userRepositoryProvider.get(), configurationProvider.get());
  }

  public static AppModule_ProvideAppPrefsFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<Configuration> configurationProvider) {
    return new AppModule_ProvideAppPrefsFactory(module, contextProvider, userRepositoryProvider, configurationProvider);
  }

  public static AppPrefs provideAppPrefs(AppModule instance, Context context,
      UserRepository userRepository, Configuration configuration) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // callers of get never receive a null AppPrefs.
    return Preconditions.checkNotNullFromProvides(instance.provideAppPrefs(context, userRepository, configuration));
  }
}
