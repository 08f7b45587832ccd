/*
 * Supplies Reengager instances to Dagger from a Context and an OnboardingPrefs, both resolved on
 * each get(). newInstance() is the provider-free path for callers that already hold both objects.
 */
package com.fendatro.onboarding;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class Reengager_Factory implements Factory<Reengager> {
  private final Provider<Context> contextProvider;

  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  public Reengager_Factory(Provider<Context> contextProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider) {
    this.contextProvider = contextProvider;
    this.onboardingPrefsProvider = onboardingPrefsProvider;
  }

  @Override
  public Reengager get() {
    // There is no Lazy wrapping here, so obtaining a Reengager forces the Context and
    // OnboardingPrefs providers to run immediately, in that order.
    return newInstance(contextProvider.get(), onboardingPrefsProvider.get());
  }

  public static Reengager_Factory create(Provider<Context> contextProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider) {
    return new Reengager_Factory(contextProvider, onboardingPrefsProvider);
  }

  public static Reengager newInstance(Context context, OnboardingPrefs onboardingPrefs) {
    return new Reengager(context, onboardingPrefs);
  }
}
