/*
 * Supplies OnboardingPrefs to Dagger by resolving a Context and a Configuration and passing both
 * to its constructor. Every other factory and injector in this package depends on a Provider of
 * OnboardingPrefs, so this is where that common dependency is built.
 */
package com.fendatro.onboarding;

import android.content.Context;

import com.fendatro.library.util.Configuration;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnboardingPrefs_Factory implements Factory<OnboardingPrefs> {
  private final Provider<Context> contextProvider;

  private final Provider<Configuration> configurationProvider;

  public OnboardingPrefs_Factory(Provider<Context> contextProvider,
      Provider<Configuration> configurationProvider) {
    this.contextProvider = contextProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public OnboardingPrefs get() {
    // Both providers are queried on every call, so each call produces a fresh OnboardingPrefs from
    // whatever Context and Configuration they return at that moment.
    return newInstance(contextProvider.get(), configurationProvider.get());
  }

  public static OnboardingPrefs_Factory create(Provider<Context> contextProvider,
      Provider<Configuration> configurationProvider) {
    return new OnboardingPrefs_Factory(contextProvider, configurationProvider);
  }

  public static OnboardingPrefs newInstance(Context context, Configuration configuration) {
    return new OnboardingPrefs(context, configuration);
  }
}
