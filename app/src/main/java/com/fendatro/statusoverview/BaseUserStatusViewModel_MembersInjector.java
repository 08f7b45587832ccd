/*
 * Fills the seven repository, tracker, manager and configuration fields of a
 * BaseUserStatusViewModel. The constructor or create stores one provider per field. injectMembers
 * then asks each provider for a value in a fixed order and passes it to the matching static
 * setter. The setters are public and static so that a subclass's injector can reuse them, as
 * StatusOverviewViewModel's injector does, instead of repeating the field assignments itself.
 */
package com.fendatro.statusoverview;

import com.fendatro.library.managers.AbsenceManager;
import com.fendatro.library.managers.LiveTimeTracker;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.TimetrackingRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.managers.UserStatusRepository;
import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseUserStatusViewModel_MembersInjector implements MembersInjector<BaseUserStatusViewModel> {
  /**
   * There is one provider per injected field. Each is queried on every injectMembers call rather
   * than once here, so the values are not fixed when the injector is built.
   */
  private final Provider<TimetrackingRepository> timetrackingRepositoryProvider;

  private final Provider<LiveTimeTracker> liveTimeTrackerProvider;

  private final Provider<UserStatusRepository> userStatusRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<AbsenceManager> absenceManagerProvider;

  public BaseUserStatusViewModel_MembersInjector(
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider,
      Provider<UserStatusRepository> userStatusRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<Configuration> configurationProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<AbsenceManager> absenceManagerProvider) {
    this.timetrackingRepositoryProvider = timetrackingRepositoryProvider;
    this.liveTimeTrackerProvider = liveTimeTrackerProvider;
    this.userStatusRepositoryProvider = userStatusRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.configurationProvider = configurationProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.absenceManagerProvider = absenceManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor; it returns the injector typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<BaseUserStatusViewModel> create(
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider,
      Provider<UserStatusRepository> userStatusRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<Configuration> configurationProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<AbsenceManager> absenceManagerProvider) {
    return new BaseUserStatusViewModel_MembersInjector(timetrackingRepositoryProvider, liveTimeTrackerProvider, userStatusRepositoryProvider, userRepositoryProvider, configurationProvider, projectsAndTasksRepositoryProvider, absenceManagerProvider);
  }

  /**
   * Calls get on each provider once, starting with the timetracking repository and ending with the
   * absence manager. If one get throws, the fields before it are already assigned and the rest
   * keep their previous values.
   */
  @Override
  public void injectMembers(BaseUserStatusViewModel instance) {
    injectTimetrackingRepository(instance, timetrackingRepositoryProvider.get());
    injectLiveTimeTracker(instance, liveTimeTrackerProvider.get());
    injectUserStatusRepository(instance, userStatusRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
    injectAbsenceManager(instance, absenceManagerProvider.get());
  }

  /**
   * Assigns straight to the field, so BaseUserStatusViewModel must keep that field non-final and
   * visible from this package. A null argument is stored as is.
   */
  public static void injectTimetrackingRepository(BaseUserStatusViewModel instance,
      TimetrackingRepository timetrackingRepository) {
    instance.timetrackingRepository = timetrackingRepository;
  }

  public static void injectLiveTimeTracker(BaseUserStatusViewModel instance,
      LiveTimeTracker liveTimeTracker) {
    instance.liveTimeTracker = liveTimeTracker;
  }

  public static void injectUserStatusRepository(BaseUserStatusViewModel instance,
      UserStatusRepository userStatusRepository) {
    instance.userStatusRepository = userStatusRepository;
  }

  public static void injectUserRepository(BaseUserStatusViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectConfiguration(BaseUserStatusViewModel instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectProjectsAndTasksRepository(BaseUserStatusViewModel instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }

  /**
   * This is the last setter in the injection order. Like the others it performs no checks, and it
   * can be called on its own to set just this field, which the subclass injector relies on.
   */
  public static void injectAbsenceManager(BaseUserStatusViewModel instance,
      AbsenceManager absenceManager) {
    instance.absenceManager = absenceManager;
  }
}
