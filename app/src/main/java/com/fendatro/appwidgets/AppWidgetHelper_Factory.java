/*
 * Builds an AppWidgetHelper from a Context supplied by a provider: get asks the provider for a
 * Context and passes it to newInstance, which constructs a fresh helper on every call.
 */
package com.fendatro.appwidgets;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppWidgetHelper_Factory implements Factory<AppWidgetHelper> {
  private final Provider<Context> contextProvider;

  public AppWidgetHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppWidgetHelper get() {
    return newInstance(contextProvider.get());
  }

  public static AppWidgetHelper_Factory create(Provider<Context> contextProvider) {
    return new AppWidgetHelper_Factory(contextProvider);
  }

  /**
   * Static entry point for callers that already hold a Context and need no provider.
   */
  public static AppWidgetHelper newInstance(Context context) {
    return new AppWidgetHelper(context);
  }
}
