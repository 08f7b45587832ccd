/*
 * Creates NfcResolver objects through their constructor from an NfcTransponderRepository,
 * Configuration, a UserRepository, a ProjectsAndTasksRepository and a LiveTimeTracker. The
 * constructor and create only keep the five providers. get() fetches one value from each, in
 * declaration order, and hands them to newInstance. newInstance calls the constructor with ready
 * objects, so code that already holds the dependencies can build a resolver without any provider.
 */
package com.fendatro.nfc;

import com.fendatro.library.managers.LiveTimeTracker;
import com.fendatro.library.managers.NfcTransponderRepository;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NfcResolver_Factory implements Factory<NfcResolver> {
  private final Provider<NfcTransponderRepository> nfcTransponderRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<LiveTimeTracker> liveTimeTrackerProvider;

  public NfcResolver_Factory(Provider<NfcTransponderRepository> nfcTransponderRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider) {
    this.nfcTransponderRepositoryProvider = nfcTransponderRepositoryProvider;
    this.configurationProvider = configurationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.liveTimeTrackerProvider = liveTimeTrackerProvider;
  }

  /**
   * All five values are fetched eagerly on every call, and each call returns a new resolver. If
   * one provider throws, no resolver is built and the later providers are not asked.
   */
  @Override
  public NfcResolver get() {
    return newInstance(nfcTransponderRepositoryProvider.get(), configurationProvider.get(), userRepositoryProvider.get(), projectsAndTasksRepositoryProvider.get(), liveTimeTrackerProvider.get());
  }

  public static NfcResolver_Factory create(
      Provider<NfcTransponderRepository> nfcTransponderRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider) {
    return new NfcResolver_Factory(nfcTransponderRepositoryProvider, configurationProvider, userRepositoryProvider, projectsAndTasksRepositoryProvider, liveTimeTrackerProvider);
  }

  /**
   * Argument order must match the NfcResolver constructor exactly, and get() relies on it.
   */
  public static NfcResolver newInstance(NfcTransponderRepository nfcTransponderRepository,
      Configuration configuration, UserRepository userRepository,
      ProjectsAndTasksRepository projectsAndTasksRepository, LiveTimeTracker liveTimeTracker) {
    return new NfcResolver(nfcTransponderRepository, configuration, userRepository, projectsAndTasksRepository, liveTimeTracker);
  }
}
