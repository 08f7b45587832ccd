/*
 * Supplies InAppReviewPrompter instances to Dagger. The prefs object is passed directly, and
 * analytics is passed as a Lazy, so Analytics is obtained only when the prompter first calls get()
 * on it.
 */
package com.fendatro.onboarding;

import com.fendatro.library.logging.Analytics;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InAppReviewPrompter_Factory implements Factory<InAppReviewPrompter> {
  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  private final Provider<Analytics> analyticsProvider;

  public InAppReviewPrompter_Factory(Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<Analytics> analyticsProvider) {
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public InAppReviewPrompter get() {
    // The DoubleCheck wrapper calls analyticsProvider at most once and then returns the cached
    // Analytics on every later get() of that Lazy. Each factory get() still builds a new prompter
    // with its own Lazy.
    return newInstance(onboardingPrefsProvider.get(), DoubleCheck.lazy(analyticsProvider));
  }

  public static InAppReviewPrompter_Factory create(
      Provider<OnboardingPrefs> onboardingPrefsProvider, Provider<Analytics> analyticsProvider) {
    return new InAppReviewPrompter_Factory(onboardingPrefsProvider, analyticsProvider);
  }

  public static InAppReviewPrompter newInstance(OnboardingPrefs onboardingPrefs,
      Lazy<Analytics> analyticsLazy) {
    return new InAppReviewPrompter(onboardingPrefs, analyticsLazy);
  }
}
