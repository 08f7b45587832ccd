/*
 * Injects thirteen dependencies into a LiveTimetrackingAppWidgetProvider. Twelve of them are
 * fields declared on its base type, so they are set through the static methods of the base type's
 * injector, and only analytics goes through this class's own injectAnalytics. The app context and
 * analytics are fetched eagerly. The other eleven are wrapped with DoubleCheck.lazy, so their
 * providers run only when the widget code first calls get on the Lazy. Base fields are set first,
 * then the subclass field.
 */
package com.fendatro.livetimetracking;

import android.content.Context;

import com.fendatro.AppPrefs;
import com.fendatro.appwidgets.AbstractLiveTimetrackingAppWidgetProvider_MembersInjector;
import com.fendatro.appwidgets.AppWidgetHelper;
import com.fendatro.library.logging.Analytics;
import com.fendatro.library.managers.LiveTimeTracker;
import com.fendatro.library.managers.TimetrackingRepository;
import com.fendatro.library.managers.Translator;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.onboarding.OnboardingPrefs;
import com.fendatro.shortcuts.ShortcutManager;
import com.fendatro.sync.SyncScheduler;
import com.fendatro.utils.Notifier;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class LiveTimetrackingAppWidgetProvider_MembersInjector implements
    MembersInjector<LiveTimetrackingAppWidgetProvider> {
  /**
   * This is read with get during every injectMembers call, unlike most of the providers below it.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<LiveTimeTracker> liveTimeTrackerProvider;

  private final Provider<TimetrackingRepository> timetrackingRepositoryProvider;

  private final Provider<ShortcutManager> shortcutManagerProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  private final Provider<Notifier> notifierProvider;

  private final Provider<AppWidgetHelper> appWidgetHelperProvider;

  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  private final Provider<Translator> translatorProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * This only stores the providers. No provider is called until injectMembers runs.
   */
  public LiveTimetrackingAppWidgetProvider_MembersInjector(Provider<Context> appContextProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider,
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<ShortcutManager> shortcutManagerProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<SyncScheduler> syncSchedulerProvider, Provider<Notifier> notifierProvider,
      Provider<AppWidgetHelper> appWidgetHelperProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider, Provider<Translator> translatorProvider,
      Provider<Analytics> analyticsProvider) {
    this.appContextProvider = appContextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.configurationProvider = configurationProvider;
    this.liveTimeTrackerProvider = liveTimeTrackerProvider;
    this.timetrackingRepositoryProvider = timetrackingRepositoryProvider;
    this.shortcutManagerProvider = shortcutManagerProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.notifierProvider = notifierProvider;
    this.appWidgetHelperProvider = appWidgetHelperProvider;
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.translatorProvider = translatorProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<LiveTimetrackingAppWidgetProvider> create(
      Provider<Context> appContextProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider,
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<ShortcutManager> shortcutManagerProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<SyncScheduler> syncSchedulerProvider, Provider<Notifier> notifierProvider,
      Provider<AppWidgetHelper> appWidgetHelperProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider, Provider<Translator> translatorProvider,
      Provider<Analytics> analyticsProvider) {
    return new LiveTimetrackingAppWidgetProvider_MembersInjector(appContextProvider, userRepositoryProvider, configurationProvider, liveTimeTrackerProvider, timetrackingRepositoryProvider, shortcutManagerProvider, appPrefsProvider, syncSchedulerProvider, notifierProvider, appWidgetHelperProvider, onboardingPrefsProvider, translatorProvider, analyticsProvider);
  }

  /**
   * Each call builds new Lazy wrappers, so the memoization applies per injected instance. A lazy
   * dependency's provider runs at most once per instance, and only if that instance calls get on
   * its Lazy.
   */
  @Override
  public void injectMembers(LiveTimetrackingAppWidgetProvider instance) {
    // Only the context and analytics are resolved immediately. For example, a widget instance that
    // never uses syncScheduler never causes its provider to run.
    AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectAppContext(instance, appContextProvider.get());
    // DoubleCheck.lazy returns a Lazy that calls the provider on first get and caches the result,
    // using double-checked locking across threads.
    AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectUserRepository(instance, DoubleCheck.lazy(userRepositoryProvider));
    AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectConfiguration(instance, DoubleCheck.lazy(configurationProvider));
    AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectLiveTimeTracker(instance, DoubleCheck.lazy(liveTimeTrackerProvider));
    AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectTimetrackingRepository(instance, DoubleCheck.lazy(timetrackingRepositoryProvider));
    AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectShortcutManager(instance, DoubleCheck.lazy(shortcutManagerProvider));
    AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectAppPrefs(instance, DoubleCheck.lazy(appPrefsProvider));
    AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectSyncScheduler(instance, DoubleCheck.lazy(syncSchedulerProvider));
    AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectNotifier(instance, DoubleCheck.lazy(notifierProvider));
    AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectAppWidgetHelper(instance, DoubleCheck.lazy(appWidgetHelperProvider));
    AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
    AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectTranslator(instance, DoubleCheck.lazy(translatorProvider));
    // Set last, after all the base-class fields, and resolved eagerly.
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * A direct field write, so the target field must be visible from this package.
   */
  public static void injectAnalytics(LiveTimetrackingAppWidgetProvider instance,
      Analytics analytics) {
    instance.analytics = analytics;
  }
}
