/*
 * Builds MessageRepository objects through their constructor. It pulls four dependencies from
 * providers at once and wraps the aggregator and notifier providers in lazy holders. get() is the
 * path used through the provider, create and the constructor only store the six providers, and
 * newInstance builds directly from ready objects. Each get() call runs new, so it returns a fresh
 * repository, and any sharing must come from whoever calls this factory.
 */
package com.fendatro.messages;

import com.fendatro.AppPrefs;
import com.fendatro.library.api.FendaTroClient;
import com.fendatro.library.data.model.MessageDAO;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.persistence.Aggregator;
import com.fendatro.utils.Notifier;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessageRepository_Factory implements Factory<MessageRepository> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<MessageDAO> messageDAOProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<FendaTroClient> fendaTroClientProvider;

  private final Provider<Aggregator> aggregatorProvider;

  private final Provider<Notifier> notifierProvider;

  public MessageRepository_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<MessageDAO> messageDAOProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<FendaTroClient> fendaTroClientProvider, Provider<Aggregator> aggregatorProvider,
      Provider<Notifier> notifierProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.messageDAOProvider = messageDAOProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.fendaTroClientProvider = fendaTroClientProvider;
    this.aggregatorProvider = aggregatorProvider;
    this.notifierProvider = notifierProvider;
  }

  /**
   * DoubleCheck.lazy defers the aggregator and notifier until the repository first calls get on
   * them and then keeps that one object, so building a repository does not create them. The other
   * four providers are called right away, in argument order, and if one throws no repository is
   * built.
   */
  @Override
  public MessageRepository get() {
    return newInstance(userRepositoryProvider.get(), messageDAOProvider.get(), appPrefsProvider.get(), fendaTroClientProvider.get(), DoubleCheck.lazy(aggregatorProvider), DoubleCheck.lazy(notifierProvider));
  }

  public static MessageRepository_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<MessageDAO> messageDAOProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<FendaTroClient> fendaTroClientProvider, Provider<Aggregator> aggregatorProvider,
      Provider<Notifier> notifierProvider) {
    return new MessageRepository_Factory(userRepositoryProvider, messageDAOProvider, appPrefsProvider, fendaTroClientProvider, aggregatorProvider, notifierProvider);
  }

  /**
   * Takes Lazy holders instead of values, so a caller that passes its own Lazy controls when the
   * aggregator and notifier come into being.
   */
  public static MessageRepository newInstance(UserRepository userRepository, MessageDAO messageDAO,
      AppPrefs appPrefs, FendaTroClient fendaTroClient, Lazy<Aggregator> aggregatorLazy,
      Lazy<Notifier> notifierLazy) {
    return new MessageRepository(userRepository, messageDAO, appPrefs, fendaTroClient, aggregatorLazy, notifierLazy);
  }
}
