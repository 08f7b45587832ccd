/*
 * Fills in the onboardingPrefs and notifier fields of an existing
 * WeeklySummaryReengager.ReengageWeeklySummaryWorker that was constructed elsewhere.
 * injectMembers() resolves the two providers and passes the results to the static setters. Unlike
 * the ReengageWorker injector, no Analytics is set, so injection fills only these two fields on
 * this worker.
 */
package com.fendatro.onboarding;

import com.fendatro.utils.Notifier;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WeeklySummaryReengager_ReengageWeeklySummaryWorker_MembersInjector implements MembersInjector<WeeklySummaryReengager.ReengageWeeklySummaryWorker> {
  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  private final Provider<Notifier> notifierProvider;

  public WeeklySummaryReengager_ReengageWeeklySummaryWorker_MembersInjector(
      Provider<OnboardingPrefs> onboardingPrefsProvider, Provider<Notifier> notifierProvider) {
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.notifierProvider = notifierProvider;
  }

  public static MembersInjector<WeeklySummaryReengager.ReengageWeeklySummaryWorker> create(
      Provider<OnboardingPrefs> onboardingPrefsProvider, Provider<Notifier> notifierProvider) {
    return new WeeklySummaryReengager_ReengageWeeklySummaryWorker_MembersInjector(onboardingPrefsProvider, notifierProvider);
  }

  @Override
  public void injectMembers(WeeklySummaryReengager.ReengageWeeklySummaryWorker instance) {
    // Prefs is resolved and assigned before notifier. Each call fetches fresh values, so injecting
    // the same worker twice replaces both fields.
    injectOnboardingPrefs(instance, onboardingPrefsProvider.get());
    injectNotifier(instance, notifierProvider.get());
  }

  public static void injectOnboardingPrefs(
      WeeklySummaryReengager.ReengageWeeklySummaryWorker instance,
      OnboardingPrefs onboardingPrefs) {
    instance.onboardingPrefs = onboardingPrefs;
  }

  public static void injectNotifier(WeeklySummaryReengager.ReengageWeeklySummaryWorker instance,
      Notifier notifier) {
    instance.notifier = notifier;
  }
}
