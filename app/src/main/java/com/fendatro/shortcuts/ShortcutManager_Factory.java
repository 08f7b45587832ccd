/*
 * Builds ShortcutManager instances for Dagger from five providers, one per constructor argument.
 * create wraps the providers, and get pulls one value from each and hands them to newInstance,
 * which calls the constructor in the same fixed order.
 */
package com.fendatro.shortcuts;

import android.content.Context;

import com.fendatro.library.managers.LiveTimeTracker;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShortcutManager_Factory implements Factory<ShortcutManager> {
  /**
   * Providers are held rather than resolved, so dependencies are looked up only when get runs, not
   * when the factory is made.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<LiveTimeTracker> liveTimeTrackerProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public ShortcutManager_Factory(Provider<Context> contextProvider,
      Provider<Configuration> configurationProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.configurationProvider = configurationProvider;
    this.liveTimeTrackerProvider = liveTimeTrackerProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ShortcutManager get() {
    // Each call asks every provider once and constructs a new ShortcutManager; this class keeps no
    // instance, so any reuse has to come from the providers or the graph around them.
    return newInstance(contextProvider.get(), configurationProvider.get(), liveTimeTrackerProvider.get(), projectsAndTasksRepositoryProvider.get(), userRepositoryProvider.get());
  }

  /**
   * Static form of the constructor, with the same argument order.
   */
  public static ShortcutManager_Factory create(Provider<Context> contextProvider,
      Provider<Configuration> configurationProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ShortcutManager_Factory(contextProvider, configurationProvider, liveTimeTrackerProvider, projectsAndTasksRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Lets callers that already hold the five values build a manager without providers; the argument
   * order must match the ShortcutManager constructor.
   */
  public static ShortcutManager newInstance(Context context, Configuration configuration,
      LiveTimeTracker liveTimeTracker, ProjectsAndTasksRepository projectsAndTasksRepository,
      UserRepository userRepository) {
    return new ShortcutManager(context, configuration, liveTimeTracker, projectsAndTasksRepository, userRepository);
  }
}
