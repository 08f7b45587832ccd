/*
 * Injects three fields of a MessageFormViewModel: a MessageRepository, a UserRepository and a
 * Configuration. Construction stores the providers. Each injectMembers call then fetches one value
 * from each provider, in that order, and passes it to the matching static setter, which assigns
 * the field directly. The setters need the fields to be non-private, which works because the
 * classes share a package.
 */
package com.fendatro.messages;

import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MessageFormViewModel_MembersInjector implements
    MembersInjector<MessageFormViewModel> {
  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  /**
   * Keeps providers, not values, so nothing is requested until injection.
   */
  public MessageFormViewModel_MembersInjector(Provider<MessageRepository> messageRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<Configuration> configurationProvider) {
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.configurationProvider = configurationProvider;
  }

  public static MembersInjector<MessageFormViewModel> create(
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<Configuration> configurationProvider) {
    return new MessageFormViewModel_MembersInjector(messageRepositoryProvider, userRepositoryProvider, configurationProvider);
  }

  /**
   * A throwing provider stops injection partway: earlier fields stay set and later ones keep their
   * previous values. Values are not checked for null.
   */
  @Override
  public void injectMembers(MessageFormViewModel instance) {
    injectMessageRepository(instance, messageRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
  }

  public static void injectMessageRepository(MessageFormViewModel instance,
      MessageRepository messageRepository) {
    instance.messageRepository = messageRepository;
  }

  public static void injectUserRepository(MessageFormViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectConfiguration(MessageFormViewModel instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }
}
