/*
 * Gives an existing NotificationViewHelper its Configuration. injectMembers fetches a value from
 * the provider each time it runs and passes it to injectConfiguration, which writes the field
 * directly.
 */
package com.fendatro.notifications;

import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NotificationViewHelper_MembersInjector implements MembersInjector<NotificationViewHelper> {
  private final Provider<Configuration> configurationProvider;

  public NotificationViewHelper_MembersInjector(Provider<Configuration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  public static MembersInjector<NotificationViewHelper> create(
      Provider<Configuration> configurationProvider) {
    return new NotificationViewHelper_MembersInjector(configurationProvider);
  }

  @Override
  public void injectMembers(NotificationViewHelper instance) {
    injectConfiguration(instance, configurationProvider.get());
  }

  public static void injectConfiguration(NotificationViewHelper instance,
      Configuration configuration) {
    // Any earlier configuration is replaced. The field must be reachable from this package for
    // this direct write, and a null helper throws NullPointerException.
    instance.configuration = configuration;
  }
}
