/*
 * Injects five fields of an NfcTagsViewModel: an NfcTransponderRepository, a UserRepository, a
 * ProjectsAndTasksRepository, AppPrefs and Configuration. Construction or create only keeps the
 * five providers, in the order listed. Each injectMembers call asks every provider for a value and
 * assigns it through the matching static setter. Injecting the same view model twice therefore
 * overwrites all five fields with whatever the providers return at that time.
 */
package com.fendatro.nfc;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.NfcTransponderRepository;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NfcTagsViewModel_MembersInjector implements MembersInjector<NfcTagsViewModel> {
  private final Provider<NfcTransponderRepository> nfcTransponderRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<Configuration> configurationProvider;

  /**
   * Keeps providers instead of values, so nothing is requested until injectMembers runs.
   */
  public NfcTagsViewModel_MembersInjector(
      Provider<NfcTransponderRepository> nfcTransponderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<Configuration> configurationProvider) {
    this.nfcTransponderRepositoryProvider = nfcTransponderRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.configurationProvider = configurationProvider;
  }

  public static MembersInjector<NfcTagsViewModel> create(
      Provider<NfcTransponderRepository> nfcTransponderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<Configuration> configurationProvider) {
    return new NfcTagsViewModel_MembersInjector(nfcTransponderRepositoryProvider, userRepositoryProvider, projectsAndTasksRepositoryProvider, appPrefsProvider, configurationProvider);
  }

  /**
   * Runs in declaration order, and a throwing provider stops the sequence, so earlier fields stay
   * set and later ones keep their previous values. Nothing is checked for null.
   */
  @Override
  public void injectMembers(NfcTagsViewModel instance) {
    injectNfcTransponderRepository(instance, nfcTransponderRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
    injectConfiguration(instance, configurationProvider.get());
  }

  /**
   * Assigns the field directly, so it must be visible from this package. The setter can also be
   * used alone to swap in one dependency.
   */
  public static void injectNfcTransponderRepository(NfcTagsViewModel instance,
      NfcTransponderRepository nfcTransponderRepository) {
    instance.nfcTransponderRepository = nfcTransponderRepository;
  }

  public static void injectUserRepository(NfcTagsViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectProjectsAndTasksRepository(NfcTagsViewModel instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }

  public static void injectAppPrefs(NfcTagsViewModel instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectConfiguration(NfcTagsViewModel instance, Configuration configuration) {
    instance.configuration = configuration;
  }
}
