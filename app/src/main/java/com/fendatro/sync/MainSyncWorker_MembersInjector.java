/*
 * Fills the dependency fields of a MainSyncWorker, as a Dagger MembersInjector. Thirteen providers
 * are stored once. Each injectMembers call sets the ten fields handled by
 * AbstractSyncWorker_MembersInjector first, then the worker's own three through the static methods
 * here. Five of the base dependencies and the AppBaseNotifier are wrapped with DoubleCheck.lazy,
 * so they are built only on first use; the rest are resolved during injection.
 */
package com.fendatro.sync;

import com.fendatro.appbase.utils.AppBaseNotifier;
import com.fendatro.library.api.FendaTroClient;
import com.fendatro.library.api.sync.AbstractSyncScheduler;
import com.fendatro.library.api.sync.AbstractSyncWorker_MembersInjector;
import com.fendatro.library.logging.Analytics;
import com.fendatro.library.managers.AbsenceManager;
import com.fendatro.library.managers.LogEntryRepository;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.TimetrackingRepository;
import com.fendatro.library.managers.Translator;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.library.util.LibraryPrefs;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class MainSyncWorker_MembersInjector implements MembersInjector<MainSyncWorker> {
  /**
   * Providers stay unresolved until injectMembers runs. The first ten match those of
   * LoginWorker_MembersInjector and feed the same base setters; the last three feed
   * MainSyncWorker's own fields.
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

  private final Provider<MainSyncMigrator> mainSyncMigratorProvider;

  private final Provider<AppBaseNotifier> appBaseNotifierProvider;

  private final Provider<AbsenceManager> absenceManagerProvider;

  /**
   * Stores the providers only, with no checks, so a problem with any of them appears no earlier
   * than injection.
   */
  public MainSyncWorker_MembersInjector(Provider<Configuration> configurationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AbstractSyncScheduler> syncSchedulerProvider,
      Provider<LogEntryRepository> logEntryRepositoryProvider,
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<LibraryPrefs> libraryPrefsProvider,
      Provider<FendaTroClient> fendaTroClientProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<Translator> translatorProvider,
      Provider<Analytics> analyticsProvider,
      Provider<MainSyncMigrator> mainSyncMigratorProvider,
      Provider<AppBaseNotifier> appBaseNotifierProvider,
      Provider<AbsenceManager> absenceManagerProvider) {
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
    this.mainSyncMigratorProvider = mainSyncMigratorProvider;
    this.appBaseNotifierProvider = appBaseNotifierProvider;
    this.absenceManagerProvider = absenceManagerProvider;
  }

  /**
   * Returns the injector as MembersInjector<MainSyncWorker>. Every parameter has its own Provider
   * type, so the positional pass-through to the constructor cannot be misordered without a compile
   * error.
   */
  public static MembersInjector<MainSyncWorker> create(
      Provider<Configuration> configurationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AbstractSyncScheduler> syncSchedulerProvider,
      Provider<LogEntryRepository> logEntryRepositoryProvider,
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<LibraryPrefs> libraryPrefsProvider, Provider<FendaTroClient> fendaTroClientProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<Translator> translatorProvider, Provider<Analytics> analyticsProvider,
      Provider<MainSyncMigrator> mainSyncMigratorProvider,
      Provider<AppBaseNotifier> appBaseNotifierProvider,
      Provider<AbsenceManager> absenceManagerProvider) {
    return new MainSyncWorker_MembersInjector(configurationProvider, userRepositoryProvider, syncSchedulerProvider, logEntryRepositoryProvider, timetrackingRepositoryProvider, libraryPrefsProvider, fendaTroClientProvider, projectsAndTasksRepositoryProvider, translatorProvider, analyticsProvider, mainSyncMigratorProvider, appBaseNotifierProvider, absenceManagerProvider);
  }

  @Override
  public void injectMembers(MainSyncWorker instance) {
    // Plain get() calls resolve in this order. If one throws, the fields already written stay set
    // and the remaining ones are skipped.
    AbstractSyncWorker_MembersInjector.injectConfiguration(instance, configurationProvider.get());
    AbstractSyncWorker_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    AbstractSyncWorker_MembersInjector.injectSyncScheduler(instance, syncSchedulerProvider.get());
    AbstractSyncWorker_MembersInjector.injectLogEntryRepository(instance, logEntryRepositoryProvider.get());
    // Each wrapped dependency is fetched at most once, on the worker's first get(), with
    // thread-safe caching; until then its provider is not touched.
    AbstractSyncWorker_MembersInjector.injectTimetrackingRepository(instance, DoubleCheck.lazy(timetrackingRepositoryProvider));
    AbstractSyncWorker_MembersInjector.injectLibraryPrefs(instance, libraryPrefsProvider.get());
    AbstractSyncWorker_MembersInjector.injectFendaTroClient(instance, DoubleCheck.lazy(fendaTroClientProvider));
    AbstractSyncWorker_MembersInjector.injectProjectsAndTasksRepository(instance, DoubleCheck.lazy(projectsAndTasksRepositoryProvider));
    AbstractSyncWorker_MembersInjector.injectTranslator(instance, DoubleCheck.lazy(translatorProvider));
    AbstractSyncWorker_MembersInjector.injectAnalytics(instance, DoubleCheck.lazy(analyticsProvider));
    // The migrator and the absence manager are resolved now, while the notifier between them is
    // deferred like the wrapped base fields above.
    injectMainSyncMigrator(instance, mainSyncMigratorProvider.get());
    // This is the only lazy field among the worker's own three, so MainSyncWorker must call get()
    // on the stored Lazy to reach the notifier.
    injectAppBaseNotifier(instance, DoubleCheck.lazy(appBaseNotifierProvider));
    injectAbsenceManager(instance, absenceManagerProvider.get());
  }

  /**
   * Bare field write with no null check. The assignment comes from this class, so the field cannot
   * be private.
   */
  public static void injectMainSyncMigrator(MainSyncWorker instance,
      MainSyncMigrator mainSyncMigrator) {
    instance.mainSyncMigrator = mainSyncMigrator;
  }

  /**
   * Stores the Lazy wrapper as given. Calling this again replaces the wrapper, so a notifier
   * cached by the old one is no longer reached through this field.
   */
  public static void injectAppBaseNotifier(MainSyncWorker instance,
      Lazy<AppBaseNotifier> appBaseNotifier) {
    instance.appBaseNotifier = appBaseNotifier;
  }

  /**
   * Plain assignment, and a repeat call overwrites the absence manager set by injectMembers.
   */
  public static void injectAbsenceManager(MainSyncWorker instance,
      AbsenceManager absenceManager) {
    instance.absenceManager = absenceManager;
  }
}
