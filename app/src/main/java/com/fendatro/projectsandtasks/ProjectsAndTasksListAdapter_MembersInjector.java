/*
 * Gives a ProjectsAndTasksListAdapter that already exists its Configuration and AppPrefs. Both
 * providers are stored when the injector is built. Each injectMembers call reads them and writes
 * the adapter's fields directly through the static setters.
 */
package com.fendatro.projectsandtasks;

import com.fendatro.AppPrefs;
import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ProjectsAndTasksListAdapter_MembersInjector implements MembersInjector<ProjectsAndTasksListAdapter> {
  private final Provider<Configuration> configurationProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  public ProjectsAndTasksListAdapter_MembersInjector(
      Provider<Configuration> configurationProvider, Provider<AppPrefs> appPrefsProvider) {
    this.configurationProvider = configurationProvider;
    this.appPrefsProvider = appPrefsProvider;
  }

  public static MembersInjector<ProjectsAndTasksListAdapter> create(
      Provider<Configuration> configurationProvider, Provider<AppPrefs> appPrefsProvider) {
    return new ProjectsAndTasksListAdapter_MembersInjector(configurationProvider, appPrefsProvider);
  }

  @Override
  public void injectMembers(ProjectsAndTasksListAdapter instance) {
    // Configuration is assigned before AppPrefs. Each get runs once per injected adapter.
    injectConfiguration(instance, configurationProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
  }

  public static void injectConfiguration(ProjectsAndTasksListAdapter instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }

  /**
   * Assigns the value as given, null included. The field must be accessible from this package.
   */
  public static void injectAppPrefs(ProjectsAndTasksListAdapter instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }
}
