/*
 * Injects five collaborators into an existing ChangeTimetrackingRequestViewModel: the user
 * repository, the notification repository, the configuration, the change-request repository and
 * the projects-and-tasks repository. The constructor or create captures one provider per
 * dependency. injectMembers then resolves all five at once and stores each value through its own
 * static setter. Nothing here is lazy, so every provider is called during injection, in the listed
 * order.
 */
package com.fendatro.timetracking;

import com.fendatro.library.managers.ChangeTimetrackingRequestRepository;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.notifications.NotificationRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChangeTimetrackingRequestViewModel_MembersInjector implements MembersInjector<ChangeTimetrackingRequestViewModel> {
  /**
   * The fields store providers, not instances, so no dependency is created until injectMembers
   * runs, and each run resolves them afresh.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<ChangeTimetrackingRequestRepository> changeTimetrackingRequestRepositoryProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  public ChangeTimetrackingRequestViewModel_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<ChangeTimetrackingRequestRepository> changeTimetrackingRequestRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.configurationProvider = configurationProvider;
    this.changeTimetrackingRequestRepositoryProvider = changeTimetrackingRequestRepositoryProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
  }

  public static MembersInjector<ChangeTimetrackingRequestViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<ChangeTimetrackingRequestRepository> changeTimetrackingRequestRepositoryProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider) {
    // Static shortcut that yields the same injector as the constructor, typed as the
    // MembersInjector interface.
    return new ChangeTimetrackingRequestViewModel_MembersInjector(
     userRepositoryProvider,
     notificationRepositoryProvider,
     configurationProvider,
     changeTimetrackingRequestRepositoryProvider,
     projectsAndTasksRepositoryProvider 
    );
  }

  @Override
  public void injectMembers(ChangeTimetrackingRequestViewModel instance) {
    // Each provider is called exactly once per injectMembers call, in this order. An exception
    // from one aborts the rest and leaves the view model partly populated.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    // The change-request repository is resolved after the configuration, so a provider for it that
    // depends on configuration still gets its own resolution inside that provider, not from this
    // field.
    injectChangeTimetrackingRequestRepository(instance, changeTimetrackingRequestRepositoryProvider.get());
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
  }

  public static void injectUserRepository(ChangeTimetrackingRequestViewModel instance,
      UserRepository userRepository) {
    // Assigns the field with no null check, so a null returned by the provider is kept.
    instance.userRepository = userRepository;
  }

  public static void injectNotificationRepository(ChangeTimetrackingRequestViewModel instance,
      NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }

  public static void injectConfiguration(ChangeTimetrackingRequestViewModel instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectChangeTimetrackingRequestRepository(
      ChangeTimetrackingRequestViewModel instance,
      ChangeTimetrackingRequestRepository changeTimetrackingRequestRepository) {
    // Like the other setters, this writes a field the view model must expose to this package; a
    // setter can also be called alone to replace just this dependency.
    instance.changeTimetrackingRequestRepository = changeTimetrackingRequestRepository;
  }

  public static void injectProjectsAndTasksRepository(ChangeTimetrackingRequestViewModel instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }
}
