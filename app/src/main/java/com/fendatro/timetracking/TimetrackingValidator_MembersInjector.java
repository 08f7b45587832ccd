/*
 * Supplies an existing TimetrackingValidator with five dependencies: user repository, Android
 * context, projects-and-tasks repository, configuration and timetracking repository. The providers
 * are kept in final fields from the constructor or create. injectMembers resolves each provider in
 * turn and passes the value to a static setter that assigns the matching field. The validator is
 * not created here, so the caller has to run injectMembers before the validator uses any of these
 * fields.
 */
package com.fendatro.timetracking;

import android.content.Context;

import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.TimetrackingRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TimetrackingValidator_MembersInjector implements
    MembersInjector<TimetrackingValidator> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<TimetrackingRepository> timetrackingRepositoryProvider;

  /**
   * The constructor only stores the providers and calls none of them, so building the injector
   * creates no dependencies. Each parameter has a different generic type, so passing them in the
   * wrong order fails to compile rather than mixing dependencies up.
   */
  public TimetrackingValidator_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<TimetrackingRepository> timetrackingRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.contextProvider = contextProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.configurationProvider = configurationProvider;
    this.timetrackingRepositoryProvider = timetrackingRepositoryProvider;
  }

  public static MembersInjector<TimetrackingValidator> create(
      Provider<UserRepository> userRepositoryProvider, Provider<Context> contextProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<TimetrackingRepository> timetrackingRepositoryProvider) {
    return new TimetrackingValidator_MembersInjector(userRepositoryProvider, contextProvider, projectsAndTasksRepositoryProvider, configurationProvider, timetrackingRepositoryProvider);
  }

  /**
   * Each provider's get is called exactly once per call, in the order shown. If one provider
   * throws, for example the configuration provider, the call stops there. The user repository,
   * context and projects-and-tasks repository are then already assigned, but the configuration and
   * timetracking repository are left as they were.
   */
  @Override
  public void injectMembers(TimetrackingValidator instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectContext(instance, contextProvider.get());
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectTimetrackingRepository(instance, timetrackingRepositoryProvider.get());
  }

  public static void injectUserRepository(TimetrackingValidator instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  /**
   * Only the reference is stored. Which Context the validator gets (application or otherwise)
   * depends on the binding behind contextProvider.
   */
  public static void injectContext(TimetrackingValidator instance, Context context) {
    instance.context = context;
  }

  public static void injectProjectsAndTasksRepository(TimetrackingValidator instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }

  public static void injectConfiguration(TimetrackingValidator instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }

  /**
   * Each setter is public and static, so code holding a validator can replace one dependency on
   * its own without the other four providers.
   */
  public static void injectTimetrackingRepository(TimetrackingValidator instance,
      TimetrackingRepository timetrackingRepository) {
    instance.timetrackingRepository = timetrackingRepository;
  }
}
