/*
 * Sets the four dependency fields of a NodeFormViewModel that already exists: Configuration,
 * ProjectsAndTasksRepository, ClientRepository and UserRepository. The constructor or create
 * stores the four providers. Each injectMembers call then asks every provider for a value and
 * passes it to the matching static setter, which writes the field directly. These writes happen
 * after construction, so the view model's constructor cannot rely on these fields.
 */
package com.fendatro.projectsandtasks;

import com.fendatro.library.managers.ClientRepository;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NodeFormViewModel_MembersInjector implements MembersInjector<NodeFormViewModel> {
  /**
   * Kept for the injector's whole lifetime. The provider decides whether get returns a shared
   * Configuration or a new one.
   */
  private final Provider<Configuration> configurationProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public NodeFormViewModel_MembersInjector(
      Provider<Configuration> configurationProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.configurationProvider = configurationProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Only forwards to the constructor, so callers get the injector typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<NodeFormViewModel> create(
      Provider<Configuration> configurationProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new NodeFormViewModel_MembersInjector(configurationProvider, projectsAndTasksRepositoryProvider, clientRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(NodeFormViewModel instance) {
    // Each provider's get runs once per call, in this fixed order. A provider that builds new
    // objects therefore supplies a separate object for every instance injected.
    injectConfiguration(instance, configurationProvider.get());
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
    injectClientRepository(instance, clientRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Public and static, so other code can set just this field without an injector. It assigns
   * whatever it is given, null included, and the field must be visible from this package.
   */
  public static void injectConfiguration(NodeFormViewModel instance, Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectProjectsAndTasksRepository(NodeFormViewModel instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }

  public static void injectClientRepository(NodeFormViewModel instance,
      ClientRepository clientRepository) {
    instance.clientRepository = clientRepository;
  }

  public static void injectUserRepository(NodeFormViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
