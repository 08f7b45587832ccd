/*
 * Injects AppPrefs, a MessageRepository and a UserRepository into an existing MessagesViewModel.
 * The injector holds only the three providers given at construction. Each injectMembers call asks
 * each provider for a value, in that order, and assigns it through the matching static setter.
 * Because the setters write fields directly, those fields must be visible from this package.
 */
package com.fendatro.messages;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MessagesViewModel_MembersInjector implements MembersInjector<MessagesViewModel> {
  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public MessagesViewModel_MembersInjector(Provider<AppPrefs> appPrefsProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.appPrefsProvider = appPrefsProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<MessagesViewModel> create(Provider<AppPrefs> appPrefsProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new MessagesViewModel_MembersInjector(appPrefsProvider, messageRepositoryProvider, userRepositoryProvider);
  }

  /**
   * A null from a provider is stored unchanged. If a get throws, the remaining fields are not set
   * and keep their previous values.
   */
  @Override
  public void injectMembers(MessagesViewModel instance) {
    injectAppPrefs(instance, appPrefsProvider.get());
    injectMessageRepository(instance, messageRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectAppPrefs(MessagesViewModel instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectMessageRepository(MessagesViewModel instance,
      MessageRepository messageRepository) {
    instance.messageRepository = messageRepository;
  }

  public static void injectUserRepository(MessagesViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
