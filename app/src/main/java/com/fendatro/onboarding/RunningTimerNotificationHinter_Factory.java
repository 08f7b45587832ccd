/*
 * Supplies RunningTimerNotificationHinter instances to Dagger. OnboardingPrefs and LiveTimeTracker
 * are resolved immediately, while Analytics is wrapped in a Lazy so that it is fetched only when
 * the hinter first uses it. AppStartsTracker_Factory also takes the hinter as a Lazy, so creation
 * of these objects can be deferred step by step.
 */
package com.fendatro.onboarding;

import com.fendatro.library.logging.Analytics;
import com.fendatro.library.managers.LiveTimeTracker;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RunningTimerNotificationHinter_Factory implements Factory<RunningTimerNotificationHinter> {
  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  private final Provider<LiveTimeTracker> liveTimeTrackerProvider;

  private final Provider<Analytics> analyticsProvider;

  public RunningTimerNotificationHinter_Factory(
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider, Provider<Analytics> analyticsProvider) {
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.liveTimeTrackerProvider = liveTimeTrackerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public RunningTimerNotificationHinter get() {
    // The prefs and live-time tracker providers run on every call, in that order. The analytics
    // provider does not run here at all; it runs only later, and at most once, through the
    // DoubleCheck Lazy.
    return newInstance(onboardingPrefsProvider.get(), liveTimeTrackerProvider.get(), DoubleCheck.lazy(analyticsProvider));
  }

  public static RunningTimerNotificationHinter_Factory create(
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider, Provider<Analytics> analyticsProvider) {
    return new RunningTimerNotificationHinter_Factory(onboardingPrefsProvider, liveTimeTrackerProvider, analyticsProvider);
  }

  public static RunningTimerNotificationHinter newInstance(OnboardingPrefs onboardingPrefs,
      LiveTimeTracker liveTimeTracker, Lazy<Analytics> analyticsLazy) {
    return new RunningTimerNotificationHinter(onboardingPrefs, liveTimeTracker, analyticsLazy);
  }
}
