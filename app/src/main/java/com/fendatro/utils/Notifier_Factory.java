/*
 * Builds Notifier objects by constructor injection. get pulls the app, image utils and
 * notification appearances from their providers and hands them to newInstance, which calls the
 * Notifier constructor. Unlike a members injector, this class creates the object itself, and every
 * get on this factory constructs a new Notifier.
 */
package com.fendatro.utils;

import com.fendatro.App;
import com.fendatro.appbase.utils.ImageUtils;
import com.fendatro.notifications.NotificationAppearances;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class Notifier_Factory implements Factory<Notifier> {
  private final Provider<App> appProvider;

  private final Provider<ImageUtils> imageUtilsProvider;

  private final Provider<NotificationAppearances> notificationAppearancesProvider;

  public Notifier_Factory(Provider<App> appProvider, Provider<ImageUtils> imageUtilsProvider,
      Provider<NotificationAppearances> notificationAppearancesProvider) {
    this.appProvider = appProvider;
    this.imageUtilsProvider = imageUtilsProvider;
    this.notificationAppearancesProvider = notificationAppearancesProvider;
  }

  /**
   * The three providers are queried in argument order each time, so each Notifier receives
   * whatever instances the providers return at that call.
   */
  @Override
  public Notifier get() {
    return newInstance(appProvider.get(), imageUtilsProvider.get(), notificationAppearancesProvider.get());
  }

  public static Notifier_Factory create(Provider<App> appProvider,
      Provider<ImageUtils> imageUtilsProvider,
      Provider<NotificationAppearances> notificationAppearancesProvider) {
    return new Notifier_Factory(appProvider, imageUtilsProvider, notificationAppearancesProvider);
  }

  /**
   * Takes ready values rather than providers, so code that already holds the three dependencies
   * can build a Notifier with no providers involved.
   */
  public static Notifier newInstance(App app, ImageUtils imageUtils,
      NotificationAppearances notificationAppearances) {
    return new Notifier(app, imageUtils, notificationAppearances);
  }
}
