/*
 * Sets the configuration field of a MessageFilterPicker from one provider: injectMembers fetches a
 * value on each call, and the static setter assigns a given Configuration without any provider.
 */
package com.fendatro.messages;

import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MessageFilterPicker_MembersInjector implements
    MembersInjector<MessageFilterPicker> {
  private final Provider<Configuration> configurationProvider;

  public MessageFilterPicker_MembersInjector(Provider<Configuration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  public static MembersInjector<MessageFilterPicker> create(
      Provider<Configuration> configurationProvider) {
    return new MessageFilterPicker_MembersInjector(configurationProvider);
  }

  /**
   * Each call asks the provider again, so injecting twice overwrites the field with whatever the
   * provider returns then. There is no null check.
   */
  @Override
  public void injectMembers(MessageFilterPicker instance) {
    injectConfiguration(instance, configurationProvider.get());
  }

  public static void injectConfiguration(MessageFilterPicker instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }
}
