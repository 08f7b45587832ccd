/*
 * Builds a NodeTimeStatisticsRepository from three providers. get() pulls a UserRepository, a
 * ProjectsAndTasksRepository and a NodeDAO, then hands them to newInstance, which calls the
 * repository constructor. The static create and newInstance let a caller build the factory, or the
 * repository itself, directly without going through Dagger's graph.
 */
package com.fendatro.nodetimestatistics;

import com.fendatro.library.data.model.NodeDAO;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NodeTimeStatisticsRepository_Factory implements Factory<NodeTimeStatisticsRepository> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<NodeDAO> nodeDAOProvider;

  public NodeTimeStatisticsRepository_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<NodeDAO> nodeDAOProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.nodeDAOProvider = nodeDAOProvider;
  }

  @Override
  public NodeTimeStatisticsRepository get() {
    // Each call asks all three providers again and returns a new repository. The providers are
    // read in constructor-argument order, so any sharing of instances between repositories comes
    // only from how those providers are bound.
    return newInstance(userRepositoryProvider.get(), projectsAndTasksRepositoryProvider.get(), nodeDAOProvider.get());
  }

  public static NodeTimeStatisticsRepository_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<NodeDAO> nodeDAOProvider) {
    return new NodeTimeStatisticsRepository_Factory(userRepositoryProvider, projectsAndTasksRepositoryProvider, nodeDAOProvider);
  }

  public static NodeTimeStatisticsRepository newInstance(UserRepository userRepository,
      ProjectsAndTasksRepository projectsAndTasksRepository, NodeDAO nodeDAO) {
    return new NodeTimeStatisticsRepository(userRepository, projectsAndTasksRepository, nodeDAO);
  }
}
