/*
 * Supplies WeeklySummaryReengager instances to Dagger from a Context and an OnboardingPrefs, in
 * the same shape as Reengager_Factory. Both dependencies are resolved on every get(), so each call
 * yields a new reengager built from whatever the providers return at that moment.
 */
package com.fendatro.onboarding;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WeeklySummaryReengager_Factory implements Factory<WeeklySummaryReengager> {
  private final Provider<Context> contextProvider;

  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  public WeeklySummaryReengager_Factory(Provider<Context> contextProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider) {
    this.contextProvider = contextProvider;
    this.onboardingPrefsProvider = onboardingPrefsProvider;
  }

  @Override
  public WeeklySummaryReengager get() {
    return newInstance(contextProvider.get(), onboardingPrefsProvider.get());
  }

  public static WeeklySummaryReengager_Factory create(Provider<Context> contextProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider) {
    return new WeeklySummaryReengager_Factory(contextProvider, onboardingPrefsProvider);
  }

  public static WeeklySummaryReengager newInstance(Context context,
      OnboardingPrefs onboardingPrefs) {
    // This is the provider-free construction path. The reengager receives plain objects, not Lazy
    // wrappers, so both must already exist.
    return new WeeklySummaryReengager(context, onboardingPrefs);
  }
}
