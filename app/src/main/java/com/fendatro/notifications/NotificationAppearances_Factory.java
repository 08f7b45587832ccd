/*
 * Creates a NotificationAppearances from an Android Context. get() reads the context provider on
 * every call and passes it to newInstance, so each call yields a new object. newInstance can be
 * used directly when a Context is already at hand.
 */
package com.fendatro.notifications;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationAppearances_Factory implements Factory<NotificationAppearances> {
  private final Provider<Context> contextProvider;

  public NotificationAppearances_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationAppearances get() {
    return newInstance(contextProvider.get());
  }

  public static NotificationAppearances_Factory create(Provider<Context> contextProvider) {
    return new NotificationAppearances_Factory(contextProvider);
  }

  public static NotificationAppearances newInstance(Context context) {
    return new NotificationAppearances(context);
  }
}
