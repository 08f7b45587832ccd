/*
 * Fills the injectable fields of an App instance from twenty-two Dagger providers held by one
 * injector. The constructor, or create, stores the providers, and injectMembers then draws on
 * them. It first sets the twelve fields handled by AbstractFendaTroApplication_MembersInjector,
 * then the ten fields App exposes through the static inject methods below. Eleven dependencies are
 * resolved at once with get(). The other eleven are handed over as DoubleCheck.lazy wrappers that
 * resolve on first use. The final provider fields are the only state, and every injectMembers call
 * shares them.
 */
package com.fendatro;

import com.fendatro.appbase.AbstractFendaTroApplication_MembersInjector;
import com.fendatro.appbase.AppBasePrefs;
import com.fendatro.appbase.translation.TranslationUtil;
import com.fendatro.appbase.utils.AppBaseNotifier;
import com.fendatro.appwidgets.AppWidgetHelper;
import com.fendatro.dashboard.DashboardSectionRepository;
import com.fendatro.library.api.sync.AbstractSyncScheduler;
import com.fendatro.library.data.model.AppDatabase;
import com.fendatro.library.logging.Analytics;
import com.fendatro.library.managers.GeofenceRepository;
import com.fendatro.library.managers.LoginManager;
import com.fendatro.library.network.NetworkManager;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.library.util.LibraryPrefs;
import com.fendatro.messages.MessageRepository;
import com.fendatro.navigation.NavigationItemRepository;
import com.fendatro.notifications.NotificationRepository;
import com.fendatro.onboarding.AppStartsTracker;
import com.fendatro.onboarding.OnboardingPrefs;
import com.fendatro.shortcuts.ShortcutManager;
import com.fendatro.utils.Notifier;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Each field holds one provider per injected dependency and is read only inside injectMembers. The
 * calls there fix which App field a provider feeds; for example, networkObserverProvider supplies
 * the NetworkManager passed to injectNetworkObserver.
 */
public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<TranslationUtil> translationUtilProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AbstractSyncScheduler> syncSchedulerProvider;

  private final Provider<LibraryPrefs> libraryPrefsProvider;

  private final Provider<AppBasePrefs> appBasePrefsProvider;

  private final Provider<NetworkManager> networkObserverProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<AppBaseNotifier> appBaseNotifierProvider;

  private final Provider<GeofenceRepository> geofenceRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<ShortcutManager> shortcutManagerProvider;

  private final Provider<NavigationItemRepository> navigationItemRepositoryProvider;

  private final Provider<Notifier> notifierProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<AppStartsTracker> appStartsTrackerProvider;

  private final Provider<AppWidgetHelper> appWidgetHelperProvider;

  private final Provider<DashboardSectionRepository> dashboardSectionRepositoryProvider;

  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs. Because every
   * parameter has a distinct Provider type, passing two of them in swapped order fails to compile
   * rather than wiring the wrong object into a field.
   */
  public App_MembersInjector(Provider<TranslationUtil> translationUtilProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AbstractSyncScheduler> syncSchedulerProvider,
      Provider<LibraryPrefs> libraryPrefsProvider, Provider<AppBasePrefs> appBasePrefsProvider,
      Provider<NetworkManager> networkObserverProvider, Provider<Analytics> analyticsProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<AppBaseNotifier> appBaseNotifierProvider,
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<Configuration> configurationProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<ShortcutManager> shortcutManagerProvider,
      Provider<NavigationItemRepository> navigationItemRepositoryProvider,
      Provider<Notifier> notifierProvider, Provider<MessageRepository> messageRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<AppStartsTracker> appStartsTrackerProvider,
      Provider<AppWidgetHelper> appWidgetHelperProvider,
      Provider<DashboardSectionRepository> dashboardSectionRepositoryProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider) {
    this.translationUtilProvider = translationUtilProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.libraryPrefsProvider = libraryPrefsProvider;
    this.appBasePrefsProvider = appBasePrefsProvider;
    this.networkObserverProvider = networkObserverProvider;
    this.analyticsProvider = analyticsProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.appBaseNotifierProvider = appBaseNotifierProvider;
    this.geofenceRepositoryProvider = geofenceRepositoryProvider;
    this.configurationProvider = configurationProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.shortcutManagerProvider = shortcutManagerProvider;
    this.navigationItemRepositoryProvider = navigationItemRepositoryProvider;
    this.notifierProvider = notifierProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.appStartsTrackerProvider = appStartsTrackerProvider;
    this.appWidgetHelperProvider = appWidgetHelperProvider;
    this.dashboardSectionRepositoryProvider = dashboardSectionRepositoryProvider;
    this.onboardingPrefsProvider = onboardingPrefsProvider;
  }

  /**
   * Forwards every argument unchanged and in the same order to the constructor, and returns the
   * result typed as MembersInjector<App>.
   */
  public static MembersInjector<App> create(Provider<TranslationUtil> translationUtilProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AbstractSyncScheduler> syncSchedulerProvider,
      Provider<LibraryPrefs> libraryPrefsProvider, Provider<AppBasePrefs> appBasePrefsProvider,
      Provider<NetworkManager> networkObserverProvider, Provider<Analytics> analyticsProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<AppBaseNotifier> appBaseNotifierProvider,
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<Configuration> configurationProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<ShortcutManager> shortcutManagerProvider,
      Provider<NavigationItemRepository> navigationItemRepositoryProvider,
      Provider<Notifier> notifierProvider, Provider<MessageRepository> messageRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<AppStartsTracker> appStartsTrackerProvider,
      Provider<AppWidgetHelper> appWidgetHelperProvider,
      Provider<DashboardSectionRepository> dashboardSectionRepositoryProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider) {
    return new App_MembersInjector(translationUtilProvider, userRepositoryProvider, syncSchedulerProvider, libraryPrefsProvider, appBasePrefsProvider, networkObserverProvider, analyticsProvider, loginManagerProvider, appBaseNotifierProvider, geofenceRepositoryProvider, configurationProvider, appDatabaseProvider, appPrefsProvider, shortcutManagerProvider, navigationItemRepositoryProvider, notifierProvider, messageRepositoryProvider, notificationRepositoryProvider, appStartsTrackerProvider, appWidgetHelperProvider, dashboardSectionRepositoryProvider, onboardingPrefsProvider);
  }

  /**
   * Sets superclass fields first through AbstractFendaTroApplication_MembersInjector, then App's
   * own. Each plain get() resolves its dependency during this method, so a failure while building,
   * say, UserRepository surfaces here and leaves the later fields unset. Each DoubleCheck.lazy
   * call resolves nothing yet; it defers that work and any failure to the first Lazy.get() the App
   * makes, and after that the same instance is returned. Calling injectMembers again overwrites
   * every field.
   */
  @Override
  public void injectMembers(App instance) {
    AbstractFendaTroApplication_MembersInjector.injectTranslationUtil(instance, translationUtilProvider.get());
    AbstractFendaTroApplication_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    AbstractFendaTroApplication_MembersInjector.injectSyncScheduler(instance, syncSchedulerProvider.get());
    AbstractFendaTroApplication_MembersInjector.injectLibraryPrefs(instance, libraryPrefsProvider.get());
    // This is the first of six superclass dependencies wrapped in DoubleCheck.lazy. The App
    // receives a Lazy<AppBasePrefs>, not the prefs object, so its code must call get() to reach
    // the prefs.
    AbstractFendaTroApplication_MembersInjector.injectAppBasePrefs(instance, DoubleCheck.lazy(appBasePrefsProvider));
    AbstractFendaTroApplication_MembersInjector.injectNetworkObserver(instance, networkObserverProvider.get());
    AbstractFendaTroApplication_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    AbstractFendaTroApplication_MembersInjector.injectLoginManager(instance, DoubleCheck.lazy(loginManagerProvider));
    AbstractFendaTroApplication_MembersInjector.injectAppBaseNotifier(instance, DoubleCheck.lazy(appBaseNotifierProvider));
    AbstractFendaTroApplication_MembersInjector.injectGeofenceRepository(instance, DoubleCheck.lazy(geofenceRepositoryProvider));
    AbstractFendaTroApplication_MembersInjector.injectConfiguration(instance, DoubleCheck.lazy(configurationProvider));
    AbstractFendaTroApplication_MembersInjector.injectAppDatabase(instance, DoubleCheck.lazy(appDatabaseProvider));
    // From here on the fields belong to App itself. They are set through the static methods of
    // this class, which assign non-private fields of App directly.
    injectAppPrefs(instance, appPrefsProvider.get());
    injectShortcutManager(instance, shortcutManagerProvider.get());
    // App's five Lazy fields are navigationItemRepository, messageRepository,
    // notificationRepository, dashboardSectionRepository and onboardingPrefs. Its other five,
    // appPrefs, shortcutManager, notifier, appStartsTracker and appWidgetHelper, are resolved
    // immediately.
    injectNavigationItemRepository(instance, DoubleCheck.lazy(navigationItemRepositoryProvider));
    injectNotifier(instance, notifierProvider.get());
    injectMessageRepository(instance, DoubleCheck.lazy(messageRepositoryProvider));
    injectNotificationRepository(instance, DoubleCheck.lazy(notificationRepositoryProvider));
    injectAppStartsTracker(instance, appStartsTrackerProvider.get());
    injectAppWidgetHelper(instance, appWidgetHelperProvider.get());
    injectDashboardSectionRepository(instance, DoubleCheck.lazy(dashboardSectionRepositoryProvider));
    injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
  }

  /**
   * Each static inject method assigns a single field and can be called without an injector
   * instance, the way injectMembers calls those of AbstractFendaTroApplication_MembersInjector. No
   * null check is made, so passing null clears the field.
   */
  public static void injectAppPrefs(App instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectShortcutManager(App instance, ShortcutManager shortcutManager) {
    instance.shortcutManager = shortcutManager;
  }

  /**
   * Stores the Lazy itself, not its value, so NavigationItemRepository is not built until App
   * first calls get() on this field.
   */
  public static void injectNavigationItemRepository(App instance,
      Lazy<NavigationItemRepository> navigationItemRepository) {
    instance.navigationItemRepository = navigationItemRepository;
  }

  public static void injectNotifier(App instance, Notifier notifier) {
    instance.notifier = notifier;
  }

  public static void injectMessageRepository(App instance,
      Lazy<MessageRepository> messageRepository) {
    instance.messageRepository = messageRepository;
  }

  public static void injectNotificationRepository(App instance,
      Lazy<NotificationRepository> notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }

  /**
   * Receives an AppStartsTracker that injectMembers has already resolved with get() before calling
   * here.
   */
  public static void injectAppStartsTracker(App instance, AppStartsTracker appStartsTracker) {
    instance.appStartsTracker = appStartsTracker;
  }

  public static void injectAppWidgetHelper(App instance, AppWidgetHelper appWidgetHelper) {
    instance.appWidgetHelper = appWidgetHelper;
  }

  public static void injectDashboardSectionRepository(App instance,
      Lazy<DashboardSectionRepository> dashboardSectionRepository) {
    instance.dashboardSectionRepository = dashboardSectionRepository;
  }

  /**
   * Like the other Lazy setters, this keeps the wrapper, so OnboardingPrefs is built only when App
   * calls onboardingPrefs.get().
   */
  public static void injectOnboardingPrefs(App instance, Lazy<OnboardingPrefs> onboardingPrefs) {
    instance.onboardingPrefs = onboardingPrefs;
  }
}
