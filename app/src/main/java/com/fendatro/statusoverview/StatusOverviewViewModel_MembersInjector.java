/*
 * Injects a StatusOverviewViewModel with the seven dependencies of BaseUserStatusViewModel plus
 * its own AppPrefs. The seven inherited fields are set by calling
 * BaseUserStatusViewModel_MembersInjector's static setters with values from this injector's
 * providers, so those assignments live in one place and this class adds only the AppPrefs setter.
 * Providers are resolved inside injectMembers, with the base fields first and AppPrefs last.
 */
package com.fendatro.statusoverview;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.AbsenceManager;
import com.fendatro.library.managers.LiveTimeTracker;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.TimetrackingRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.managers.UserStatusRepository;
import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class StatusOverviewViewModel_MembersInjector implements MembersInjector<StatusOverviewViewModel> {
  /**
   * Holds its own copies of the seven base providers instead of an instance of the base injector,
   * because only the base injector's static setters are reused.
   */
  private final Provider<TimetrackingRepository> timetrackingRepositoryProvider;

  private final Provider<LiveTimeTracker> liveTimeTrackerProvider;

  private final Provider<UserStatusRepository> userStatusRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<AbsenceManager> absenceManagerProvider;

  /**
   * The only provider with no counterpart in the base injector; it feeds the subclass's own field.
   */
  private final Provider<AppPrefs> appPrefsProvider;

  public StatusOverviewViewModel_MembersInjector(
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider,
      Provider<UserStatusRepository> userStatusRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<Configuration> configurationProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<AbsenceManager> absenceManagerProvider, Provider<AppPrefs> appPrefsProvider) {
    this.timetrackingRepositoryProvider = timetrackingRepositoryProvider;
    this.liveTimeTrackerProvider = liveTimeTrackerProvider;
    this.userStatusRepositoryProvider = userStatusRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.configurationProvider = configurationProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.absenceManagerProvider = absenceManagerProvider;
    this.appPrefsProvider = appPrefsProvider;
  }

  /**
   * Forwards the eight providers to the constructor in declaration order. The first seven line up
   * with the parameters of the base injector's create.
   */
  public static MembersInjector<StatusOverviewViewModel> create(
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider,
      Provider<UserStatusRepository> userStatusRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<Configuration> configurationProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<AbsenceManager> absenceManagerProvider, Provider<AppPrefs> appPrefsProvider) {
    return new StatusOverviewViewModel_MembersInjector(timetrackingRepositoryProvider, liveTimeTrackerProvider, userStatusRepositoryProvider, userRepositoryProvider, configurationProvider, projectsAndTasksRepositoryProvider, absenceManagerProvider, appPrefsProvider);
  }

  @Override
  public void injectMembers(StatusOverviewViewModel instance) {
    // Passing the instance to the base setter works because StatusOverviewViewModel is a
    // BaseUserStatusViewModel. The seven base calls keep the base injector's order.
    BaseUserStatusViewModel_MembersInjector.injectTimetrackingRepository(instance, timetrackingRepositoryProvider.get());
    BaseUserStatusViewModel_MembersInjector.injectLiveTimeTracker(instance, liveTimeTrackerProvider.get());
    BaseUserStatusViewModel_MembersInjector.injectUserStatusRepository(instance, userStatusRepositoryProvider.get());
    BaseUserStatusViewModel_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    BaseUserStatusViewModel_MembersInjector.injectConfiguration(instance, configurationProvider.get());
    BaseUserStatusViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
    BaseUserStatusViewModel_MembersInjector.injectAbsenceManager(instance, absenceManagerProvider.get());
    // Runs after all base fields are set, so a throwing get in any earlier line leaves AppPrefs
    // unassigned.
    injectAppPrefs(instance, appPrefsProvider.get());
  }

  /**
   * Assigns the field directly, so it must stay non-private and non-final in
   * StatusOverviewViewModel. No null check is made.
   */
  public static void injectAppPrefs(StatusOverviewViewModel instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }
}
