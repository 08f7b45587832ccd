/*
 * Sets the single configuration field of an existing NotificationFilterPicker. injectMembers reads
 * the provider at call time and passes the value to the static injectConfiguration, which assigns
 * the field directly.
 */
package com.fendatro.notifications;

import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NotificationFilterPicker_MembersInjector implements MembersInjector<NotificationFilterPicker> {
  private final Provider<Configuration> configurationProvider;

  public NotificationFilterPicker_MembersInjector(Provider<Configuration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  public static MembersInjector<NotificationFilterPicker> create(
      Provider<Configuration> configurationProvider) {
    return new NotificationFilterPicker_MembersInjector(configurationProvider);
  }

  @Override
  public void injectMembers(NotificationFilterPicker instance) {
    injectConfiguration(instance, configurationProvider.get());
  }

  public static void injectConfiguration(NotificationFilterPicker instance,
      Configuration configuration) {
    // This direct write requires the field to be non-private and reachable from this package. It
    // replaces any earlier value, and a null instance throws NullPointerException.
    instance.configuration = configuration;
  }
}
