/*
 * Fills the twelve dependency fields of an existing SettingsViewModel under Dagger's
 * MembersInjector contract. The constructor, or create, keeps one provider per field.
 * injectMembers then resolves them in a fixed order and hands each result to a static inject
 * method that assigns one field. Eleven dependencies are fetched right away with get. The login
 * manager is passed as a Lazy wrapper instead, so its provider is not called during injection at
 * all. The static setters can also be used alone to set one field, and the view model must be
 * created elsewhere before injection.
 */
package com.fendatro.account;

import com.fendatro.AppPrefs;
import com.fendatro.appbase.AppBasePrefs;
import com.fendatro.library.logging.UserEventLogger;
import com.fendatro.library.managers.LoginManager;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.Translator;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.library.util.LibraryPrefs;
import com.fendatro.navigation.NavigationItemRepository;
import com.fendatro.onboarding.OnboardingPrefs;
import com.fendatro.utils.Notifier;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class SettingsViewModel_MembersInjector implements MembersInjector<SettingsViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<Translator> translatorProvider;

  private final Provider<NavigationItemRepository> navigationItemRepositoryProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<LibraryPrefs> libraryPrefsProvider;

  private final Provider<AppBasePrefs> appBasePrefsProvider;

  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<Notifier> notifierProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  /**
   * Unlike the other providers, this one is never called by injectMembers. It is wrapped into a
   * Lazy there, so a LoginManager is produced only when the view model first calls get on that
   * wrapper.
   */
  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<UserEventLogger> userEventLoggerProvider;

  public SettingsViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<Translator> translatorProvider,
      Provider<NavigationItemRepository> navigationItemRepositoryProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<LibraryPrefs> libraryPrefsProvider,
      Provider<AppBasePrefs> appBasePrefsProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<Configuration> configurationProvider, Provider<Notifier> notifierProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<UserEventLogger> userEventLoggerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.translatorProvider = translatorProvider;
    this.navigationItemRepositoryProvider = navigationItemRepositoryProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.libraryPrefsProvider = libraryPrefsProvider;
    this.appBasePrefsProvider = appBasePrefsProvider;
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.configurationProvider = configurationProvider;
    this.notifierProvider = notifierProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.userEventLoggerProvider = userEventLoggerProvider;
  }

  /**
   * Forwards the twelve providers to the constructor in the same order. Every parameter has a
   * different generic type, so a misordered argument is caught at compile time.
   */
  public static MembersInjector<SettingsViewModel> create(
      Provider<UserRepository> userRepositoryProvider, Provider<Translator> translatorProvider,
      Provider<NavigationItemRepository> navigationItemRepositoryProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<LibraryPrefs> libraryPrefsProvider,
      Provider<AppBasePrefs> appBasePrefsProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<Configuration> configurationProvider, Provider<Notifier> notifierProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<UserEventLogger> userEventLoggerProvider) {
    return new SettingsViewModel_MembersInjector(userRepositoryProvider, translatorProvider, navigationItemRepositoryProvider, appPrefsProvider, libraryPrefsProvider, appBasePrefsProvider, onboardingPrefsProvider, configurationProvider, notifierProvider, projectsAndTasksRepositoryProvider, loginManagerProvider, userEventLoggerProvider);
  }

  /**
   * Order matters when a provider fails: if one get throws, every field listed after it keeps its
   * default value. Each run builds a fresh Lazy for loginManager. Two view models injected by the
   * same injector therefore keep separate cached results, unless the binding behind the provider
   * is itself scoped.
   */
  @Override
  public void injectMembers(SettingsViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectTranslator(instance, translatorProvider.get());
    injectNavigationItemRepository(instance, navigationItemRepositoryProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
    injectLibraryPrefs(instance, libraryPrefsProvider.get());
    injectAppBasePrefs(instance, appBasePrefsProvider.get());
    injectOnboardingPrefs(instance, onboardingPrefsProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectNotifier(instance, notifierProvider.get());
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
    // DoubleCheck.lazy returns a Lazy whose first get calls the provider and caches the result
    // with double-checked locking. Later get calls return that same object. For example, if the
    // view model calls loginManager.get() three times, the provider is invoked only on the first
    // call.
    injectLoginManager(instance, DoubleCheck.lazy(loginManagerProvider));
    injectUserEventLogger(instance, userEventLoggerProvider.get());
  }

  /**
   * Assigns the field directly with no null check, which requires userRepository to be non-private
   * on SettingsViewModel. The other static setters below follow the same pattern for their own
   * fields.
   */
  public static void injectUserRepository(SettingsViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectTranslator(SettingsViewModel instance, Translator translator) {
    instance.translator = translator;
  }

  public static void injectNavigationItemRepository(SettingsViewModel instance,
      NavigationItemRepository navigationItemRepository) {
    instance.navigationItemRepository = navigationItemRepository;
  }

  public static void injectAppPrefs(SettingsViewModel instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectLibraryPrefs(SettingsViewModel instance, LibraryPrefs libraryPrefs) {
    instance.libraryPrefs = libraryPrefs;
  }

  public static void injectAppBasePrefs(SettingsViewModel instance, AppBasePrefs appBasePrefs) {
    instance.appBasePrefs = appBasePrefs;
  }

  public static void injectOnboardingPrefs(SettingsViewModel instance,
      OnboardingPrefs onboardingPrefs) {
    instance.onboardingPrefs = onboardingPrefs;
  }

  public static void injectConfiguration(SettingsViewModel instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectNotifier(SettingsViewModel instance, Notifier notifier) {
    instance.notifier = notifier;
  }

  public static void injectProjectsAndTasksRepository(SettingsViewModel instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }

  /**
   * Takes the Lazy wrapper, not a LoginManager. The field on SettingsViewModel is therefore
   * Lazy<LoginManager>, and code there must call get on it to reach the manager.
   */
  public static void injectLoginManager(SettingsViewModel instance,
      Lazy<LoginManager> loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectUserEventLogger(SettingsViewModel instance,
      UserEventLogger userEventLogger) {
    instance.userEventLogger = userEventLogger;
  }
}
