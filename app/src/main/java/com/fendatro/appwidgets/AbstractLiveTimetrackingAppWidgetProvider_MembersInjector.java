/*
 * Fills the dependency fields of an existing AbstractLiveTimetrackingAppWidgetProvider through
 * Dagger's MembersInjector contract. The constructor, or create, keeps twelve providers.
 * injectMembers resolves only the application Context at once. It wraps each of the other eleven
 * providers in a DoubleCheck Lazy, so those objects are built on first use rather than during
 * injection. Each value or wrapper goes through a static inject method that assigns one field, and
 * these methods can be called alone to set a single field. The widget provider instance is created
 * elsewhere and must be injected before it reads any of these fields.
 */
package com.fendatro.appwidgets;

import android.content.Context;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.LiveTimeTracker;
import com.fendatro.library.managers.TimetrackingRepository;
import com.fendatro.library.managers.Translator;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.onboarding.OnboardingPrefs;
import com.fendatro.shortcuts.ShortcutManager;
import com.fendatro.sync.SyncScheduler;
import com.fendatro.utils.Notifier;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class AbstractLiveTimetrackingAppWidgetProvider_MembersInjector implements
    MembersInjector<AbstractLiveTimetrackingAppWidgetProvider> {
  /**
   * The only provider resolved eagerly, so its field holds a Context itself rather than a Lazy
   * wrapper.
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

  /**
   * Keeps the twelve providers without calling any of them, so constructing this injector resolves
   * nothing.
   */
  public AbstractLiveTimetrackingAppWidgetProvider_MembersInjector(
      Provider<Context> appContextProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider,
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<ShortcutManager> shortcutManagerProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<SyncScheduler> syncSchedulerProvider, Provider<Notifier> notifierProvider,
      Provider<AppWidgetHelper> appWidgetHelperProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider, Provider<Translator> translatorProvider) {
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
  }

  /**
   * Forwards its twelve providers to the constructor in the same order. The distinct generic types
   * turn a swapped argument into a compile error.
   */
  public static MembersInjector<AbstractLiveTimetrackingAppWidgetProvider> create(
      Provider<Context> appContextProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider,
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<ShortcutManager> shortcutManagerProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<SyncScheduler> syncSchedulerProvider, Provider<Notifier> notifierProvider,
      Provider<AppWidgetHelper> appWidgetHelperProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider, Provider<Translator> translatorProvider) {
    return new AbstractLiveTimetrackingAppWidgetProvider_MembersInjector(appContextProvider, userRepositoryProvider, configurationProvider, liveTimeTrackerProvider, timetrackingRepositoryProvider, shortcutManagerProvider, appPrefsProvider, syncSchedulerProvider, notifierProvider, appWidgetHelperProvider, onboardingPrefsProvider, translatorProvider);
  }

  /**
   * Only the Context is fetched here, so injection does not construct any repository, tracker,
   * scheduler or helper. If one of those bindings fails, the error appears at the first get on its
   * Lazy, not during this call.
   */
  @Override
  public void injectMembers(AbstractLiveTimetrackingAppWidgetProvider instance) {
    injectAppContext(instance, appContextProvider.get());
    // Each DoubleCheck.lazy call makes a new wrapper that invokes its provider at most once and
    // caches the value with double-checked locking. Concurrent first calls therefore still yield
    // one value. For example, if the widget reads userRepository.get() twice, the provider runs
    // once. A new wrapper is made on every injectMembers call, so a widget instance injected later
    // gets its own cache.
    injectUserRepository(instance, DoubleCheck.lazy(userRepositoryProvider));
    injectConfiguration(instance, DoubleCheck.lazy(configurationProvider));
    injectLiveTimeTracker(instance, DoubleCheck.lazy(liveTimeTrackerProvider));
    injectTimetrackingRepository(instance, DoubleCheck.lazy(timetrackingRepositoryProvider));
    injectShortcutManager(instance, DoubleCheck.lazy(shortcutManagerProvider));
    injectAppPrefs(instance, DoubleCheck.lazy(appPrefsProvider));
    injectSyncScheduler(instance, DoubleCheck.lazy(syncSchedulerProvider));
    injectNotifier(instance, DoubleCheck.lazy(notifierProvider));
    injectAppWidgetHelper(instance, DoubleCheck.lazy(appWidgetHelperProvider));
    injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
    injectTranslator(instance, DoubleCheck.lazy(translatorProvider));
  }

  /**
   * Stores the Context directly. Unlike the setters below, it takes no Lazy, so the matching field
   * on the widget provider must be typed Context.
   */
  public static void injectAppContext(AbstractLiveTimetrackingAppWidgetProvider instance,
      Context appContext) {
    instance.appContext = appContext;
  }

  /**
   * Takes a Lazy wrapper, so the widget's userRepository field is Lazy<UserRepository> and code
   * there must call get to reach the repository. The remaining setters, through injectTranslator,
   * follow the same pattern for their own types.
   */
  public static void injectUserRepository(AbstractLiveTimetrackingAppWidgetProvider instance,
      Lazy<UserRepository> userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectConfiguration(AbstractLiveTimetrackingAppWidgetProvider instance,
      Lazy<Configuration> configuration) {
    instance.configuration = configuration;
  }

  public static void injectLiveTimeTracker(AbstractLiveTimetrackingAppWidgetProvider instance,
      Lazy<LiveTimeTracker> liveTimeTracker) {
    instance.liveTimeTracker = liveTimeTracker;
  }

  public static void injectTimetrackingRepository(
      AbstractLiveTimetrackingAppWidgetProvider instance,
      Lazy<TimetrackingRepository> timetrackingRepository) {
    instance.timetrackingRepository = timetrackingRepository;
  }

  public static void injectShortcutManager(AbstractLiveTimetrackingAppWidgetProvider instance,
      Lazy<ShortcutManager> shortcutManager) {
    instance.shortcutManager = shortcutManager;
  }

  public static void injectAppPrefs(AbstractLiveTimetrackingAppWidgetProvider instance,
      Lazy<AppPrefs> appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectSyncScheduler(AbstractLiveTimetrackingAppWidgetProvider instance,
      Lazy<SyncScheduler> syncScheduler) {
    instance.syncScheduler = syncScheduler;
  }

  public static void injectNotifier(AbstractLiveTimetrackingAppWidgetProvider instance,
      Lazy<Notifier> notifier) {
    instance.notifier = notifier;
  }

  public static void injectAppWidgetHelper(AbstractLiveTimetrackingAppWidgetProvider instance,
      Lazy<AppWidgetHelper> appWidgetHelper) {
    instance.appWidgetHelper = appWidgetHelper;
  }

  public static void injectOnboardingPrefs(AbstractLiveTimetrackingAppWidgetProvider instance,
      Lazy<OnboardingPrefs> onboardingPrefs) {
    instance.onboardingPrefs = onboardingPrefs;
  }

  /**
   * Stores the wrapper without calling get, like the other Lazy setters, so no Translator is
   * obtained until the widget first asks for one.
   */
  public static void injectTranslator(AbstractLiveTimetrackingAppWidgetProvider instance,
      Lazy<Translator> translator) {
    instance.translator = translator;
  }
}
