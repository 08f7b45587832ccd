/*
 * Fills in the fields of an existing Reengager.ReengageWorker, an object constructed elsewhere
 * rather than by this class, with an OnboardingPrefs, a Notifier and an Analytics. injectMembers()
 * pulls one value from each provider and hands it to the static inject methods, which assign the
 * worker's fields directly. Injection therefore has to happen before any worker code reads those
 * fields.
 */
package com.fendatro.onboarding;

import com.fendatro.library.logging.Analytics;
import com.fendatro.utils.Notifier;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class Reengager_ReengageWorker_MembersInjector implements MembersInjector<Reengager.ReengageWorker> {
  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  private final Provider<Notifier> notifierProvider;

  private final Provider<Analytics> analyticsProvider;

  public Reengager_ReengageWorker_MembersInjector(
      Provider<OnboardingPrefs> onboardingPrefsProvider, Provider<Notifier> notifierProvider,
      Provider<Analytics> analyticsProvider) {
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.notifierProvider = notifierProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<Reengager.ReengageWorker> create(
      Provider<OnboardingPrefs> onboardingPrefsProvider, Provider<Notifier> notifierProvider,
      Provider<Analytics> analyticsProvider) {
    return new Reengager_ReengageWorker_MembersInjector(onboardingPrefsProvider, notifierProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(Reengager.ReengageWorker instance) {
    // The fields are set in the order prefs, notifier, analytics, each from a fresh provider call.
    // No Lazy is used, so all three dependencies are created at injection time.
    injectOnboardingPrefs(instance, onboardingPrefsProvider.get());
    injectNotifier(instance, notifierProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectOnboardingPrefs(Reengager.ReengageWorker instance,
      OnboardingPrefs onboardingPrefs) {
    // These static setters write the fields directly from another class, so the fields in
    // ReengageWorker must not be private for this code to compile.
    instance.onboardingPrefs = onboardingPrefs;
  }

  public static void injectNotifier(Reengager.ReengageWorker instance, Notifier notifier) {
    instance.notifier = notifier;
  }

  public static void injectAnalytics(Reengager.ReengageWorker instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
