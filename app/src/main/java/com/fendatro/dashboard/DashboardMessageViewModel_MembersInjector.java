/*
 * Gives an existing DashboardMessageViewModel its message repository and user repository. Each
 * injectMembers call reads each provider once and assigns the results directly to the fields.
 */
package com.fendatro.dashboard;

import com.fendatro.library.managers.UserRepository;
import com.fendatro.messages.MessageRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DashboardMessageViewModel_MembersInjector implements
    MembersInjector<DashboardMessageViewModel> {
  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public DashboardMessageViewModel_MembersInjector(
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Returns a new injector on each call; nothing is cached across calls.
   */
  public static MembersInjector<DashboardMessageViewModel> create(
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new DashboardMessageViewModel_MembersInjector(messageRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(DashboardMessageViewModel instance) {
    // The message repository is set before the user repository; a failing user repository provider
    // leaves the message field already replaced.
    injectMessageRepository(instance, messageRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Plain assignment with no null check, and it can be used on its own to set just this field.
   */
  public static void injectMessageRepository(DashboardMessageViewModel instance,
      MessageRepository messageRepository) {
    instance.messageRepository = messageRepository;
  }

  public static void injectUserRepository(DashboardMessageViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
