/*
 * Fills the dependency fields of a MainActivity from fifteen providers held by one injector
 * object. The constructor or create only stores the providers. injectMembers then pulls a value
 * from each provider in a fixed order, handing the first nine to the base activity's injector and
 * setting the last six through this class's own static setters. Three of the base-activity
 * dependencies are passed as lazy wrappers, so their providers are not consulted until the
 * activity first asks for the value. The static setters write fields directly and can also be
 * called on their own.
 */
package com.fendatro;

import android.content.Intent;

import com.fendatro.appbase.AbstractFendaTroActivity;
import com.fendatro.appbase.AppBasePrefs;
import com.fendatro.appbase.translation.TranslationUtil;
import com.fendatro.appbase.utils.AppBaseNotifier;
import com.fendatro.library.location.LocationTracker;
import com.fendatro.library.logging.Analytics;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.library.util.LibraryPrefs;
import com.fendatro.navigation.NavigationItemRepository;
import com.fendatro.nfc.NfcResolver;
import com.fendatro.onboarding.AppStartsTracker;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Providers are only stored here; none is called until injectMembers runs, so building the
   * injector creates no dependency.
   */
  private final Provider<Configuration> configurationProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TranslationUtil> translationUtilProvider;

  private final Provider<AppBasePrefs> appBasePrefsProvider;

  private final Provider<LibraryPrefs> libraryPrefsProvider;

  private final Provider<AppBaseNotifier> notifierProvider;

  private final Provider<LocationTracker> locationTrackerProvider;

  private final Provider<Intent> launchIntentProvider;

  private final Provider<AbstractFendaTroActivity.UserInteractionTracker> userInteractionTrackerProvider;

  private final Provider<AppStartsTracker> appStartTrackerProvider;

  private final Provider<NfcResolver> nfcResolverProvider;

  private final Provider<NavigationItemRepository> navigationItemRepositoryProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<App> appProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Each of the fifteen providers has a distinct generic type, so a mismatched argument order
   * between create and this constructor fails to compile rather than crossing dependencies.
   */
  public MainActivity_MembersInjector(
      Provider<Configuration> configurationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TranslationUtil> translationUtilProvider,
      Provider<AppBasePrefs> appBasePrefsProvider,
      Provider<LibraryPrefs> libraryPrefsProvider,
      Provider<AppBaseNotifier> notifierProvider,
      Provider<LocationTracker> locationTrackerProvider,
      Provider<Intent> launchIntentProvider,
      Provider<AbstractFendaTroActivity.UserInteractionTracker> userInteractionTrackerProvider,
      Provider<AppStartsTracker> appStartTrackerProvider,
      Provider<NfcResolver> nfcResolverProvider,
      Provider<NavigationItemRepository> navigationItemRepositoryProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<App> appProvider,
      Provider<Analytics> analyticsProvider) {
    this.configurationProvider = configurationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.translationUtilProvider = translationUtilProvider;
    this.appBasePrefsProvider = appBasePrefsProvider;
    this.libraryPrefsProvider = libraryPrefsProvider;
    this.notifierProvider = notifierProvider;
    this.locationTrackerProvider = locationTrackerProvider;
    this.launchIntentProvider = launchIntentProvider;
    this.userInteractionTrackerProvider = userInteractionTrackerProvider;
    this.appStartTrackerProvider = appStartTrackerProvider;
    this.nfcResolverProvider = nfcResolverProvider;
    this.navigationItemRepositoryProvider = navigationItemRepositoryProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.appProvider = appProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static factory with the same parameter list as the constructor; it adds no checks and returns
   * a new injector on each call, so a null provider only fails later, when injectMembers calls get
   * on it.
   */
  public static MembersInjector<MainActivity> create(
      Provider<Configuration> configurationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TranslationUtil> translationUtilProvider,
      Provider<AppBasePrefs> appBasePrefsProvider,
      Provider<LibraryPrefs> libraryPrefsProvider,
      Provider<AppBaseNotifier> notifierProvider,
      Provider<LocationTracker> locationTrackerProvider,
      Provider<Intent> launchIntentProvider,
      Provider<AbstractFendaTroActivity.UserInteractionTracker> userInteractionTrackerProvider,
      Provider<AppStartsTracker> appStartTrackerProvider,
      Provider<NfcResolver> nfcResolverProvider,
      Provider<NavigationItemRepository> navigationItemRepositoryProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<App> appProvider,
      Provider<Analytics> analyticsProvider) {
    return new MainActivity_MembersInjector(configurationProvider, userRepositoryProvider, translationUtilProvider, appBasePrefsProvider, libraryPrefsProvider, notifierProvider, locationTrackerProvider, launchIntentProvider, userInteractionTrackerProvider, appStartTrackerProvider, nfcResolverProvider, navigationItemRepositoryProvider, appPrefsProvider, appProvider, analyticsProvider);
  }

  /**
   * Fields declared on AbstractFendaTroActivity are set first through that class's injector, then
   * the MainActivity fields. Each eager get runs once per call, so injecting the same activity
   * twice asks every eager provider again, overwrites the fields and hands out fresh lazy
   * wrappers.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    com.fendatro.appbase.AbstractFendaTroActivity_MembersInjector.injectConfiguration(instance, configurationProvider.get());
    com.fendatro.appbase.AbstractFendaTroActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    com.fendatro.appbase.AbstractFendaTroActivity_MembersInjector.injectTranslationUtil(instance, translationUtilProvider.get());
    com.fendatro.appbase.AbstractFendaTroActivity_MembersInjector.injectAppBasePrefs(instance, appBasePrefsProvider.get());
    com.fendatro.appbase.AbstractFendaTroActivity_MembersInjector.injectLibraryPrefs(instance, libraryPrefsProvider.get());
    // DoubleCheck.lazy wraps the provider in a Lazy that calls get on first access and caches that
    // result. The notifier, location tracker and launch intent are therefore resolved on demand
    // rather than here, and a failure in those providers surfaces at first use, not during
    // injection.
    com.fendatro.appbase.AbstractFendaTroActivity_MembersInjector.injectNotifier(instance, DoubleCheck.lazy(notifierProvider));
    com.fendatro.appbase.AbstractFendaTroActivity_MembersInjector.injectLocationTracker(instance, DoubleCheck.lazy(locationTrackerProvider));
    com.fendatro.appbase.AbstractFendaTroActivity_MembersInjector.injectLaunchIntent(instance, DoubleCheck.lazy(launchIntentProvider));
    // The eager providers are called one after another; if any get throws, the fields after it
    // stay unset while the earlier ones keep their new values.
    com.fendatro.appbase.AbstractFendaTroActivity_MembersInjector.injectUserInteractionTracker(instance, userInteractionTrackerProvider.get());
    // From here on the setters are this class's own and touch only fields declared on
    // MainActivity.
    injectAppStartTracker(instance, appStartTrackerProvider.get());
    injectNfcResolver(instance, nfcResolverProvider.get());
    injectNavigationItemRepository(instance, navigationItemRepositoryProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
    injectApp(instance, appProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay non-private and reachable from com.fendatro.
   * There is no null check, and whatever the provider returned is stored.
   */
  public static void injectAppStartTracker(MainActivity instance,
      AppStartsTracker appStartTracker) {
    instance.appStartTracker = appStartTracker;
  }

  /**
   * Follows the same direct-write pattern as injectAppStartTracker: the field must be visible from
   * com.fendatro and the value is stored without a check.
   */
  public static void injectNfcResolver(MainActivity instance, NfcResolver nfcResolver) {
    instance.nfcResolver = nfcResolver;
  }

  public static void injectNavigationItemRepository(MainActivity instance,
      NavigationItemRepository navigationItemRepository) {
    instance.navigationItemRepository = navigationItemRepository;
  }

  public static void injectAppPrefs(MainActivity instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  /**
   * The App instance is whatever appProvider returned at that call; the setter does not compare it
   * with any other object.
   */
  public static void injectApp(MainActivity instance, App app) {
    instance.app = app;
  }

  /**
   * Set last, so code that runs during injection cannot rely on analytics being present yet.
   */
  public static void injectAnalytics(MainActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
