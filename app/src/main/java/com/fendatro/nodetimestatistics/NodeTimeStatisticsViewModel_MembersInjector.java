/*
 * Fills the dependency fields of an already constructed NodeTimeStatisticsViewModel from five
 * providers. injectMembers reads each provider once per call and passes the value to a matching
 * static setter, which assigns the field directly. The setters can also be called on their own to
 * set a single field. Because no constructor is involved, the view model's fields must be visible
 * within this package, and they stay unset until injectMembers runs.
 */
package com.fendatro.nodetimestatistics;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NodeTimeStatisticsViewModel_MembersInjector implements MembersInjector<NodeTimeStatisticsViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<NodeTimeStatisticsRepository> nodeTimeStatisticsRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  public NodeTimeStatisticsViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<NodeTimeStatisticsRepository> nodeTimeStatisticsRepositoryProvider,
      Provider<Configuration> configurationProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.nodeTimeStatisticsRepositoryProvider = nodeTimeStatisticsRepositoryProvider;
    this.configurationProvider = configurationProvider;
  }

  /**
   * Same as calling the constructor. The returned injector keeps the providers and reads them only
   * when injectMembers is called.
   */
  public static MembersInjector<NodeTimeStatisticsViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<NodeTimeStatisticsRepository> nodeTimeStatisticsRepositoryProvider,
      Provider<Configuration> configurationProvider) {
    return new NodeTimeStatisticsViewModel_MembersInjector(userRepositoryProvider, projectsAndTasksRepositoryProvider, appPrefsProvider, nodeTimeStatisticsRepositoryProvider, configurationProvider);
  }

  @Override
  public void injectMembers(NodeTimeStatisticsViewModel instance) {
    // Fields are filled in this fixed order: user repository, projects-and-tasks repository, app
    // preferences, statistics repository, configuration. If a provider throws, the fields set
    // before it keep their new values and the fields after it keep their previous values, since
    // nothing is rolled back.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
    injectNodeTimeStatisticsRepository(instance, nodeTimeStatisticsRepositoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
  }

  /**
   * Overwrites any value already in the field. A null instance makes the assignment throw
   * NullPointerException.
   */
  public static void injectUserRepository(NodeTimeStatisticsViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectProjectsAndTasksRepository(NodeTimeStatisticsViewModel instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }

  public static void injectAppPrefs(NodeTimeStatisticsViewModel instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectNodeTimeStatisticsRepository(NodeTimeStatisticsViewModel instance,
      NodeTimeStatisticsRepository nodeTimeStatisticsRepository) {
    instance.nodeTimeStatisticsRepository = nodeTimeStatisticsRepository;
  }

  public static void injectConfiguration(NodeTimeStatisticsViewModel instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }
}
