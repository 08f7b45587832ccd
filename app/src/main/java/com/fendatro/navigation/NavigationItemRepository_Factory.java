/*
 * Builds NavigationItemRepository objects through their constructor from five dependencies: an
 * Android Context, Configuration, AppPrefs, a MessageRepository and a NotificationRepository.
 * get() asks each stored provider once, in that order, and passes the values to newInstance, which
 * calls the constructor. All five are fetched eagerly and none is wrapped in a Lazy holder, so
 * each one exists before the repository is constructed.
 */
package com.fendatro.navigation;

import android.content.Context;

import com.fendatro.AppPrefs;
import com.fendatro.library.util.Configuration;
import com.fendatro.messages.MessageRepository;
import com.fendatro.notifications.NotificationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NavigationItemRepository_Factory implements Factory<NavigationItemRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public NavigationItemRepository_Factory(Provider<Context> contextProvider,
      Provider<Configuration> configurationProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.configurationProvider = configurationProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  /**
   * Every call builds a new repository, and nothing here keeps an earlier one. A provider that
   * throws ends get() before the constructor runs, and the later providers are not asked.
   */
  @Override
  public NavigationItemRepository get() {
    return newInstance(contextProvider.get(), configurationProvider.get(), appPrefsProvider.get(), messageRepositoryProvider.get(), notificationRepositoryProvider.get());
  }

  public static NavigationItemRepository_Factory create(Provider<Context> contextProvider,
      Provider<Configuration> configurationProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new NavigationItemRepository_Factory(contextProvider, configurationProvider, appPrefsProvider, messageRepositoryProvider, notificationRepositoryProvider);
  }

  /**
   * Parameter order must match the NavigationItemRepository constructor, and get() passes values
   * in this same order.
   */
  public static NavigationItemRepository newInstance(Context context, Configuration configuration,
      AppPrefs appPrefs, MessageRepository messageRepository,
      NotificationRepository notificationRepository) {
    return new NavigationItemRepository(context, configuration, appPrefs, messageRepository, notificationRepository);
  }
}
