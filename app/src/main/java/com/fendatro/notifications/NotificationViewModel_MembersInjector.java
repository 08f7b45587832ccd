/*
 * Fills four dependency fields of an already constructed NotificationViewModel: the notification
 * repository, the notification appearances, the user repository and the app preferences.
 * injectMembers reads each provider once per call and passes the value to a matching static setter
 * that writes the field directly. The view model's fields must therefore be visible within this
 * package, and they stay unset until injection runs.
 */
package com.fendatro.notifications;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NotificationViewModel_MembersInjector implements MembersInjector<NotificationViewModel> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<NotificationAppearances> notificationAppearancesProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  public NotificationViewModel_MembersInjector(
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<NotificationAppearances> notificationAppearancesProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<AppPrefs> appPrefsProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.notificationAppearancesProvider = notificationAppearancesProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.appPrefsProvider = appPrefsProvider;
  }

  /**
   * Equivalent to the constructor. The providers are stored and not read until injectMembers is
   * called.
   */
  public static MembersInjector<NotificationViewModel> create(
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<NotificationAppearances> notificationAppearancesProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<AppPrefs> appPrefsProvider) {
    return new NotificationViewModel_MembersInjector(notificationRepositoryProvider, notificationAppearancesProvider, userRepositoryProvider, appPrefsProvider);
  }

  @Override
  public void injectMembers(NotificationViewModel instance) {
    // The order is fixed: repository, appearances, user repository, preferences. If a provider
    // throws partway, the earlier fields are already set and the later ones keep their old values.
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
    injectNotificationAppearances(instance, notificationAppearancesProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
  }

  public static void injectNotificationRepository(NotificationViewModel instance,
      NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }

  public static void injectNotificationAppearances(NotificationViewModel instance,
      NotificationAppearances notificationAppearances) {
    instance.notificationAppearances = notificationAppearances;
  }

  public static void injectUserRepository(NotificationViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  /**
   * Each static setter overwrites its field unconditionally and can be called alone to set just
   * that one dependency.
   */
  public static void injectAppPrefs(NotificationViewModel instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }
}
