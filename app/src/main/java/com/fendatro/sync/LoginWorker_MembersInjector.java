/*
 * Fills the dependency fields of a LoginWorker after it is built, as a Dagger MembersInjector. The
 * constructor or create stores twenty-one providers once. Each injectMembers call resolves them
 * and assigns the results to the worker in three groups: first through
 * AbstractSyncWorker_MembersInjector, then through AbstractLoginWorker_MembersInjector, then
 * through this class's own static inject methods. Six dependencies are wrapped with
 * DoubleCheck.lazy, so they are built only when the worker first asks for them; the rest are
 * resolved during injection. The injector keeps no per-worker state, so one instance can serve
 * many workers.
 */
package com.fendatro.sync;

import com.fendatro.AppPrefs;
import com.fendatro.appbase.AbstractFendaTroApplication;
import com.fendatro.appbase.AppBasePrefs;
import com.fendatro.appbase.login.AbstractLoginWorker_MembersInjector;
import com.fendatro.appbase.utils.AppBaseNotifier;
import com.fendatro.library.api.FendaTroClient;
import com.fendatro.library.api.sync.AbstractSyncScheduler;
import com.fendatro.library.api.sync.AbstractSyncWorker_MembersInjector;
import com.fendatro.library.logging.Analytics;
import com.fendatro.library.managers.LogEntryRepository;
import com.fendatro.library.managers.LoginManager;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.TimeZoneRepository;
import com.fendatro.library.managers.TimetrackingRepository;
import com.fendatro.library.managers.Translator;
import com.fendatro.library.managers.TrialAccountRepository;
import com.fendatro.library.managers.UserDefinedFieldRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.library.util.LibraryPrefs;
import com.fendatro.navigation.NavigationItemRepository;
import com.fendatro.onboarding.AppStartsTracker;
import com.fendatro.utils.Notifier;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class LoginWorker_MembersInjector implements MembersInjector<LoginWorker> {
  /**
   * Each provider is stored unresolved, and nothing is fetched from it until injectMembers runs,
   * so building this injector creates no dependency. The first ten feed fields set through
   * AbstractSyncWorker_MembersInjector. The next six feed those set through
   * AbstractLoginWorker_MembersInjector. The last five feed LoginWorker's own fields.
   */
  private final Provider<Configuration> configurationProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AbstractSyncScheduler> syncSchedulerProvider;

  private final Provider<LogEntryRepository> logEntryRepositoryProvider;

  private final Provider<TimetrackingRepository> timetrackingRepositoryProvider;

  private final Provider<LibraryPrefs> libraryPrefsProvider;

  private final Provider<FendaTroClient> fendaTroClientProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<Translator> translatorProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<AbstractFendaTroApplication> appProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<AppBaseNotifier> appBaseNotifierProvider;

  private final Provider<AppBasePrefs> appBasePrefsProvider;

  private final Provider<UserDefinedFieldRepository> userDefinedFieldRepositoryProvider;

  private final Provider<TimeZoneRepository> timeZoneRepositoryProvider;

  private final Provider<Notifier> notifierProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<AppStartsTracker> appStartsTrackerProvider;

  private final Provider<TrialAccountRepository> trialAccountRepositoryProvider;

  private final Provider<NavigationItemRepository> navigationItemRepositoryProvider;

  /**
   * Only stores the providers and checks none of them, so a bad or null provider goes unnoticed
   * until injectMembers uses it.
   */
  public LoginWorker_MembersInjector(Provider<Configuration> configurationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AbstractSyncScheduler> syncSchedulerProvider,
      Provider<LogEntryRepository> logEntryRepositoryProvider,
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<LibraryPrefs> libraryPrefsProvider,
      Provider<FendaTroClient> fendaTroClientProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<Translator> translatorProvider,
      Provider<Analytics> analyticsProvider,
      Provider<AbstractFendaTroApplication> appProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<AppBaseNotifier> appBaseNotifierProvider,
      Provider<AppBasePrefs> appBasePrefsProvider,
      Provider<UserDefinedFieldRepository> userDefinedFieldRepositoryProvider,
      Provider<TimeZoneRepository> timeZoneRepositoryProvider,
      Provider<Notifier> notifierProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<AppStartsTracker> appStartsTrackerProvider,
      Provider<TrialAccountRepository> trialAccountRepositoryProvider,
      Provider<NavigationItemRepository> navigationItemRepositoryProvider) {
    this.configurationProvider = configurationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.logEntryRepositoryProvider = logEntryRepositoryProvider;
    this.timetrackingRepositoryProvider = timetrackingRepositoryProvider;
    this.libraryPrefsProvider = libraryPrefsProvider;
    this.fendaTroClientProvider = fendaTroClientProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.translatorProvider = translatorProvider;
    this.analyticsProvider = analyticsProvider;
    this.appProvider = appProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.appBaseNotifierProvider = appBaseNotifierProvider;
    this.appBasePrefsProvider = appBasePrefsProvider;
    this.userDefinedFieldRepositoryProvider = userDefinedFieldRepositoryProvider;
    this.timeZoneRepositoryProvider = timeZoneRepositoryProvider;
    this.notifierProvider = notifierProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.appStartsTrackerProvider = appStartsTrackerProvider;
    this.trialAccountRepositoryProvider = trialAccountRepositoryProvider;
    this.navigationItemRepositoryProvider = navigationItemRepositoryProvider;
  }

  /**
   * Static entry point that returns the injector typed only as MembersInjector<LoginWorker>. The
   * arguments pass straight to the constructor in the same order. Every parameter has a distinct
   * Provider type, so a misordered argument fails to compile instead of wiring the wrong
   * dependency.
   */
  public static MembersInjector<LoginWorker> create(
      Provider<Configuration> configurationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AbstractSyncScheduler> syncSchedulerProvider,
      Provider<LogEntryRepository> logEntryRepositoryProvider,
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<LibraryPrefs> libraryPrefsProvider, Provider<FendaTroClient> fendaTroClientProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<Translator> translatorProvider, Provider<Analytics> analyticsProvider,
      Provider<AbstractFendaTroApplication> appProvider,
      Provider<LoginManager> loginManagerProvider, Provider<AppBaseNotifier> appBaseNotifierProvider,
      Provider<AppBasePrefs> appBasePrefsProvider,
      Provider<UserDefinedFieldRepository> userDefinedFieldRepositoryProvider,
      Provider<TimeZoneRepository> timeZoneRepositoryProvider, Provider<Notifier> notifierProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<AppStartsTracker> appStartsTrackerProvider,
      Provider<TrialAccountRepository> trialAccountRepositoryProvider,
      Provider<NavigationItemRepository> navigationItemRepositoryProvider) {
    return new LoginWorker_MembersInjector(configurationProvider, userRepositoryProvider, syncSchedulerProvider, logEntryRepositoryProvider, timetrackingRepositoryProvider, libraryPrefsProvider, fendaTroClientProvider, projectsAndTasksRepositoryProvider, translatorProvider, analyticsProvider, appProvider, loginManagerProvider, appBaseNotifierProvider, appBasePrefsProvider, userDefinedFieldRepositoryProvider, timeZoneRepositoryProvider, notifierProvider, appPrefsProvider, appStartsTrackerProvider, trialAccountRepositoryProvider, navigationItemRepositoryProvider);
  }

  @Override
  public void injectMembers(LoginWorker instance) {
    // Each plain get() resolves its dependency now, once per injectMembers call. Whether that
    // gives a new object or a shared one is up to the provider. If a get() throws, the fields
    // written before it stay set and the later ones are skipped.
    AbstractSyncWorker_MembersInjector.injectConfiguration(instance, configurationProvider.get());
    AbstractSyncWorker_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    AbstractSyncWorker_MembersInjector.injectSyncScheduler(instance, syncSchedulerProvider.get());
    AbstractSyncWorker_MembersInjector.injectLogEntryRepository(instance, logEntryRepositoryProvider.get());
    // DoubleCheck.lazy gives a Lazy that calls the provider at most once, on the first get(), and
    // caches the result under thread-safe double-checked locking. If the worker never touches this
    // dependency, it is never built, and a failure while building it surfaces at that first get()
    // rather than here. The next four wrapped dependencies behave the same way.
    AbstractSyncWorker_MembersInjector.injectTimetrackingRepository(instance, DoubleCheck.lazy(timetrackingRepositoryProvider));
    AbstractSyncWorker_MembersInjector.injectLibraryPrefs(instance, libraryPrefsProvider.get());
    AbstractSyncWorker_MembersInjector.injectFendaTroClient(instance, DoubleCheck.lazy(fendaTroClientProvider));
    AbstractSyncWorker_MembersInjector.injectProjectsAndTasksRepository(instance, DoubleCheck.lazy(projectsAndTasksRepositoryProvider));
    AbstractSyncWorker_MembersInjector.injectTranslator(instance, DoubleCheck.lazy(translatorProvider));
    AbstractSyncWorker_MembersInjector.injectAnalytics(instance, DoubleCheck.lazy(analyticsProvider));
    // The login worker base fields are all resolved eagerly, so each of these six providers is
    // called during every injection.
    AbstractLoginWorker_MembersInjector.injectApp(instance, appProvider.get());
    AbstractLoginWorker_MembersInjector.injectLoginManager(instance, loginManagerProvider.get());
    AbstractLoginWorker_MembersInjector.injectAppBaseNotifier(instance, appBaseNotifierProvider.get());
    AbstractLoginWorker_MembersInjector.injectAppBasePrefs(instance, appBasePrefsProvider.get());
    AbstractLoginWorker_MembersInjector.injectUserDefinedFieldRepository(instance, userDefinedFieldRepositoryProvider.get());
    AbstractLoginWorker_MembersInjector.injectTimeZoneRepository(instance, timeZoneRepositoryProvider.get());
    // LoginWorker's own fields are assigned through the static methods below. The same
    // single-field assignment can therefore be done by any caller holding a LoginWorker and a
    // value.
    injectNotifier(instance, notifierProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
    injectAppStartsTracker(instance, appStartsTrackerProvider.get());
    // The trial account repository is the only one of LoginWorker's own fields that is deferred;
    // its provider is first called on the worker's first get() of the Lazy.
    injectTrialAccountRepository(instance, DoubleCheck.lazy(trialAccountRepositoryProvider));
    injectNavigationItemRepository(instance, navigationItemRepositoryProvider.get());
  }

  /**
   * Each static inject method writes the field directly, with no null check, and a later call
   * overwrites an earlier value. The assignment comes from outside LoginWorker, so the field
   * cannot be private.
   */
  public static void injectNotifier(LoginWorker instance, Notifier notifier) {
    instance.notifier = notifier;
  }

  public static void injectAppPrefs(LoginWorker instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectAppStartsTracker(LoginWorker instance,
      AppStartsTracker appStartsTracker) {
    instance.appStartsTracker = appStartsTracker;
  }

  /**
   * Stores the Lazy itself, not its value, so the worker must call get() on the field to obtain
   * the repository. That call may wait while another thread is building the same instance.
   */
  public static void injectTrialAccountRepository(LoginWorker instance,
      Lazy<TrialAccountRepository> trialAccountRepository) {
    instance.trialAccountRepository = trialAccountRepository;
  }

  public static void injectNavigationItemRepository(LoginWorker instance,
      NavigationItemRepository navigationItemRepository) {
    instance.navigationItemRepository = navigationItemRepository;
  }
}
