/*
 * Builds a NotificationRepository from six providers. get() reads the notification DAO, log-entry
 * DAO, app preferences, FendaTroClient and user repository immediately, but wraps the Notifier
 * provider in a Lazy, so no Notifier is obtained when the repository is built. The static create
 * and newInstance let callers build the factory or the repository directly.
 */
package com.fendatro.notifications;

import com.fendatro.AppPrefs;
import com.fendatro.library.api.FendaTroClient;
import com.fendatro.library.data.model.LogEntryDAO;
import com.fendatro.library.data.model.NotificationDAO;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.utils.Notifier;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationRepository_Factory implements Factory<NotificationRepository> {
  private final Provider<NotificationDAO> notificationDAOProvider;

  private final Provider<LogEntryDAO> logEntryDAOProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<FendaTroClient> fendaTroClientProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<Notifier> notifierProvider;

  public NotificationRepository_Factory(Provider<NotificationDAO> notificationDAOProvider,
      Provider<LogEntryDAO> logEntryDAOProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<FendaTroClient> fendaTroClientProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<Notifier> notifierProvider) {
    this.notificationDAOProvider = notificationDAOProvider;
    this.logEntryDAOProvider = logEntryDAOProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.fendaTroClientProvider = fendaTroClientProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.notifierProvider = notifierProvider;
  }

  @Override
  public NotificationRepository get() {
    // DoubleCheck.lazy defers the Notifier provider until the repository first calls get() on the
    // Lazy, then caches that result under double-checked locking. Each get() here makes a fresh
    // Lazy, so two repositories built by this factory each cache their own Notifier. The other
    // five providers are read right away, in argument order.
    return newInstance(notificationDAOProvider.get(), logEntryDAOProvider.get(), appPrefsProvider.get(), fendaTroClientProvider.get(), userRepositoryProvider.get(), DoubleCheck.lazy(notifierProvider));
  }

  public static NotificationRepository_Factory create(
      Provider<NotificationDAO> notificationDAOProvider,
      Provider<LogEntryDAO> logEntryDAOProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<FendaTroClient> fendaTroClientProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<Notifier> notifierProvider) {
    return new NotificationRepository_Factory(notificationDAOProvider, logEntryDAOProvider, appPrefsProvider, fendaTroClientProvider, userRepositoryProvider, notifierProvider);
  }

  /**
   * Takes a Lazy rather than a Notifier, so a caller building the repository by hand must supply a
   * Lazy wrapper around its Notifier or provider.
   */
  public static NotificationRepository newInstance(NotificationDAO notificationDAO,
      LogEntryDAO logEntryDAO, AppPrefs appPrefs, FendaTroClient fendaTroClient,
      UserRepository userRepository, Lazy<Notifier> notifierLazy) {
    return new NotificationRepository(notificationDAO, logEntryDAO, appPrefs, fendaTroClient, userRepository, notifierLazy);
  }
}
