/*
 * Sets five dependency fields on a MainViewModel. The constructor or create keeps five providers,
 * and injectMembers asks each one for a value and passes it to the matching static setter. Unlike
 * the activity injector, every value here is fetched eagerly and no base-class injector is
 * involved, so all five fields are written by this class.
 */
package com.fendatro;

import com.fendatro.library.logging.UserEventLogger;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.navigation.NavigationItemRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainViewModel_MembersInjector implements MembersInjector<MainViewModel> {
  private final Provider<NavigationItemRepository> navigationItemRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<UserEventLogger> userEventLoggerProvider;

  /**
   * Each provider has its own type, so the positional pass-through in create cannot silently mix
   * them up.
   */
  public MainViewModel_MembersInjector(
      Provider<NavigationItemRepository> navigationItemRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<UserEventLogger> userEventLoggerProvider) {
    this.navigationItemRepositoryProvider = navigationItemRepositoryProvider;
    this.configurationProvider = configurationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.userEventLoggerProvider = userEventLoggerProvider;
  }

  /**
   * Thin factory over the constructor; it validates nothing, so a null provider only fails once
   * injectMembers calls get on it.
   */
  public static MembersInjector<MainViewModel> create(
      Provider<NavigationItemRepository> navigationItemRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<UserEventLogger> userEventLoggerProvider) {
    return new MainViewModel_MembersInjector(navigationItemRepositoryProvider, configurationProvider, userRepositoryProvider, projectsAndTasksRepositoryProvider, userEventLoggerProvider);
  }

  /**
   * Values are fetched and written one at a time in declaration order; if a get throws partway,
   * the fields already set keep their new values and the later ones keep whatever they held
   * before.
   */
  @Override
  public void injectMembers(MainViewModel instance) {
    injectNavigationItemRepository(instance, navigationItemRepositoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
    // Because each call asks the providers again, injecting one view model twice replaces all five
    // fields with whatever the providers return the second time.
    injectUserEventLogger(instance, userEventLoggerProvider.get());
  }

  /**
   * Each static setter writes its field directly, so that field must stay non-private and
   * reachable from com.fendatro. The setters can also be called on their own without going through
   * injectMembers.
   */
  public static void injectNavigationItemRepository(MainViewModel instance,
      NavigationItemRepository navigationItemRepository) {
    instance.navigationItemRepository = navigationItemRepository;
  }

  public static void injectConfiguration(MainViewModel instance, Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectUserRepository(MainViewModel instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectProjectsAndTasksRepository(MainViewModel instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }

  public static void injectUserEventLogger(MainViewModel instance,
      UserEventLogger userEventLogger) {
    instance.userEventLogger = userEventLogger;
  }
}
