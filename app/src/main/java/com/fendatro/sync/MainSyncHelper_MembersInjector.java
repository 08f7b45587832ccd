/*
 * Fills the eleven dependency fields of a MainSyncHelper, as a Dagger MembersInjector. The
 * constructor or create stores the providers once. Each injectMembers call then resolves every one
 * of them immediately with get() and hands the value to the matching static method, which writes
 * the field directly. Unlike the worker injectors, nothing here is wrapped lazily and no
 * base-class injector is called. Every dependency is therefore built at injection time, and a
 * failing provider stops injection partway through.
 */
package com.fendatro.sync;

import com.fendatro.App;
import com.fendatro.library.logging.Analytics;
import com.fendatro.library.managers.AbsenceManager;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.TimesheetRepository;
import com.fendatro.library.managers.TimetrackingRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.managers.UserStatusRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.messages.MessageRepository;
import com.fendatro.notifications.NotificationRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainSyncHelper_MembersInjector implements MembersInjector<MainSyncHelper> {
  /**
   * Providers are held unresolved, and the injector keeps no reference to any helper, so one
   * instance can inject any number of MainSyncHelper objects.
   */
  private final Provider<App> appProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<TimetrackingRepository> timetrackingRepositoryProvider;

  private final Provider<TimesheetRepository> timesheetRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<UserStatusRepository> userStatusRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<AbsenceManager> absenceManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Only assigns fields. A null provider is stored as is and first fails, with a
   * NullPointerException, when injectMembers calls get() on it.
   */
  public MainSyncHelper_MembersInjector(Provider<App> appProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<UserStatusRepository> userStatusRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<AbsenceManager> absenceManagerProvider, Provider<Analytics> analyticsProvider) {
    this.appProvider = appProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.timetrackingRepositoryProvider = timetrackingRepositoryProvider;
    this.timesheetRepositoryProvider = timesheetRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.userStatusRepositoryProvider = userStatusRepositoryProvider;
    this.configurationProvider = configurationProvider;
    this.absenceManagerProvider = absenceManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Returns the injector typed as MembersInjector<MainSyncHelper>. The arguments go to the
   * constructor in the same order, and each has a distinct Provider type, so swapping two of them
   * fails to compile.
   */
  public static MembersInjector<MainSyncHelper> create(
      Provider<App> appProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<UserStatusRepository> userStatusRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<AbsenceManager> absenceManagerProvider, Provider<Analytics> analyticsProvider) {
    return new MainSyncHelper_MembersInjector(appProvider, userRepositoryProvider, projectsAndTasksRepositoryProvider, timetrackingRepositoryProvider, timesheetRepositoryProvider, notificationRepositoryProvider, messageRepositoryProvider, userStatusRepositoryProvider, configurationProvider, absenceManagerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(MainSyncHelper instance) {
    // Resolves and assigns in declaration order. If a provider throws, the fields before it are
    // already set and the rest keep their previous values, leaving the helper partly injected.
    injectApp(instance, appProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
    injectTimetrackingRepository(instance, timetrackingRepositoryProvider.get());
    injectTimesheetRepository(instance, timesheetRepositoryProvider.get());
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
    injectMessageRepository(instance, messageRepositoryProvider.get());
    injectUserStatusRepository(instance, userStatusRepositoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectAbsenceManager(instance, absenceManagerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Each static method is a bare field write with no null check and can be called alone to set or
   * replace one dependency. The write comes from this class, so the target field cannot be
   * private.
   */
  public static void injectApp(MainSyncHelper instance, App app) {
    instance.app = app;
  }

  public static void injectUserRepository(MainSyncHelper instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectProjectsAndTasksRepository(MainSyncHelper instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }

  public static void injectTimetrackingRepository(MainSyncHelper instance,
      TimetrackingRepository timetrackingRepository) {
    instance.timetrackingRepository = timetrackingRepository;
  }

  public static void injectTimesheetRepository(MainSyncHelper instance,
      TimesheetRepository timesheetRepository) {
    instance.timesheetRepository = timesheetRepository;
  }

  public static void injectNotificationRepository(MainSyncHelper instance,
      NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }

  public static void injectMessageRepository(MainSyncHelper instance,
      MessageRepository messageRepository) {
    instance.messageRepository = messageRepository;
  }

  public static void injectUserStatusRepository(MainSyncHelper instance,
      UserStatusRepository userStatusRepository) {
    instance.userStatusRepository = userStatusRepository;
  }

  /**
   * A call after injection replaces the configuration that injectMembers set, because the write is
   * unconditional.
   */
  public static void injectConfiguration(MainSyncHelper instance, Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectAbsenceManager(MainSyncHelper instance,
      AbsenceManager absenceManager) {
    instance.absenceManager = absenceManager;
  }

  /**
   * Analytics is resolved eagerly here, unlike in the worker injectors, where it is wrapped in a
   * Lazy.
   */
  public static void injectAnalytics(MainSyncHelper instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
