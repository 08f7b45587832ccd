/*
 * Injects four fields of an NfcTagConfigurationViewModel: Configuration, an
 * NfcTransponderRepository, a UserRepository and a ProjectsAndTasksRepository. The injector keeps
 * only the providers handed to its constructor or to create, and both take them in the same order.
 * Each injectMembers call fetches one value per provider and passes it to the matching static
 * setter. That setter assigns the field directly, so the field must not be private.
 */
package com.fendatro.nfc;

import com.fendatro.library.managers.NfcTransponderRepository;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NfcTagConfigurationViewModel_MembersInjector implements
    MembersInjector<NfcTagConfigurationViewModel> {
  private final Provider<Configuration> configurationProvider;

  private final Provider<NfcTransponderRepository> nfcTransponderRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  /**
   * Stores providers, not values, so construction requests no object and one injector can serve
   * many view models.
   */
  public NfcTagConfigurationViewModel_MembersInjector(Provider<Configuration> configurationProvider,
      Provider<NfcTransponderRepository> nfcTransponderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider) {
    this.configurationProvider = configurationProvider;
    this.nfcTransponderRepositoryProvider = nfcTransponderRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
  }

  public static MembersInjector<NfcTagConfigurationViewModel> create(
      Provider<Configuration> configurationProvider,
      Provider<NfcTransponderRepository> nfcTransponderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider) {
    return new NfcTagConfigurationViewModel_MembersInjector(configurationProvider, nfcTransponderRepositoryProvider, userRepositoryProvider, projectsAndTasksRepositoryProvider);
  }

  /**
   * Fields are set in this order, each right after its provider returns. No value is checked for
   * null, and an exception from a provider leaves the later fields unset.
   */
  @Override
  public void injectMembers(NfcTagConfigurationViewModel instance) {
    injectConfiguration(instance, configurationProvider.get());
    injectNfcTransponderRepository(instance, nfcTransponderRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
  }

  /**
   * The static setters also work without the injector and take any value, including null.
   */
  public static void injectConfiguration(NfcTagConfigurationViewModel instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectNfcTransponderRepository(NfcTagConfigurationViewModel instance,
      NfcTransponderRepository nfcTransponderRepository) {
    instance.nfcTransponderRepository = nfcTransponderRepository;
  }

  public static void injectUserRepository(NfcTagConfigurationViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectProjectsAndTasksRepository(NfcTagConfigurationViewModel instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }
}
