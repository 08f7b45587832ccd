/*
 * Sets the ProjectsAndTasksRepository field of a NodePicker that already exists, using a provider
 * stored at construction. The NodePicker's constructor therefore runs before the repository is
 * assigned.
 */
package com.fendatro.projectsandtasks;

import com.fendatro.library.managers.ProjectsAndTasksRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NodePicker_MembersInjector implements MembersInjector<NodePicker> {
  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  public NodePicker_MembersInjector(
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider) {
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
  }

  public static MembersInjector<NodePicker> create(
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider) {
    return new NodePicker_MembersInjector(projectsAndTasksRepositoryProvider);
  }

  @Override
  public void injectMembers(NodePicker instance) {
    // The provider is queried again on every call, so injecting two pickers may or may not share a
    // repository, depending on how the provider is bound.
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
  }

  public static void injectProjectsAndTasksRepository(NodePicker instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }
}
