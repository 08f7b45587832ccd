/*
 * Injects a ProfileImageEditorActivity, whose fields come partly from its base class
 * AbstractFendaTroActivity and partly from the activity itself. injectMembers first sets the nine
 * base-class dependencies through the base class's own injector methods. It then sets image utils
 * and analytics through this class's two setters. Three base dependencies (notifier, location
 * tracker and launch intent) are passed as Dagger Lazy wrappers. Their providers are not asked for
 * a value until the activity first calls get on the wrapper. Every other dependency is resolved
 * immediately.
 */
package com.fendatro.utils.profileimage;

import android.content.Intent;

import com.fendatro.appbase.AbstractFendaTroActivity;
import com.fendatro.appbase.AbstractFendaTroActivity_MembersInjector;
import com.fendatro.appbase.AppBasePrefs;
import com.fendatro.appbase.translation.TranslationUtil;
import com.fendatro.appbase.utils.AppBaseNotifier;
import com.fendatro.appbase.utils.ImageUtils;
import com.fendatro.library.location.LocationTracker;
import com.fendatro.library.logging.Analytics;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.library.util.LibraryPrefs;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ProfileImageEditorActivity_MembersInjector implements
    MembersInjector<ProfileImageEditorActivity> {
  private final Provider<Configuration> configurationProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TranslationUtil> translationUtilProvider;

  private final Provider<AppBasePrefs> appBasePrefsProvider;

  private final Provider<LibraryPrefs> libraryPrefsProvider;

  private final Provider<AppBaseNotifier> notifierProvider;

  private final Provider<LocationTracker> locationTrackerProvider;

  private final Provider<Intent> launchIntentProvider;

  /**
   * The provider type is a class nested in AbstractFendaTroActivity, and its value is stored
   * through that class's injector like the other base-class dependencies.
   */
  private final Provider<AbstractFendaTroActivity.UserInteractionTracker> userInteractionTrackerProvider;

  private final Provider<ImageUtils> imageUtilsProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * The parameters list the base-class dependencies first and the activity's own two last. create
   * forwards them in exactly this order.
   */
  public ProfileImageEditorActivity_MembersInjector(Provider<Configuration> configurationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TranslationUtil> translationUtilProvider,
      Provider<AppBasePrefs> appBasePrefsProvider, Provider<LibraryPrefs> libraryPrefsProvider,
      Provider<AppBaseNotifier> notifierProvider, Provider<LocationTracker> locationTrackerProvider,
      Provider<Intent> launchIntentProvider,
      Provider<AbstractFendaTroActivity.UserInteractionTracker> userInteractionTrackerProvider,
      Provider<ImageUtils> imageUtilsProvider, Provider<Analytics> analyticsProvider) {
    this.configurationProvider = configurationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.translationUtilProvider = translationUtilProvider;
    this.appBasePrefsProvider = appBasePrefsProvider;
    this.libraryPrefsProvider = libraryPrefsProvider;
    this.notifierProvider = notifierProvider;
    this.locationTrackerProvider = locationTrackerProvider;
    this.launchIntentProvider = launchIntentProvider;
    this.userInteractionTrackerProvider = userInteractionTrackerProvider;
    this.imageUtilsProvider = imageUtilsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ProfileImageEditorActivity> create(
      Provider<Configuration> configurationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TranslationUtil> translationUtilProvider,
      Provider<AppBasePrefs> appBasePrefsProvider, Provider<LibraryPrefs> libraryPrefsProvider,
      Provider<AppBaseNotifier> notifierProvider, Provider<LocationTracker> locationTrackerProvider,
      Provider<Intent> launchIntentProvider,
      Provider<AbstractFendaTroActivity.UserInteractionTracker> userInteractionTrackerProvider,
      Provider<ImageUtils> imageUtilsProvider, Provider<Analytics> analyticsProvider) {
    return new ProfileImageEditorActivity_MembersInjector(configurationProvider, userRepositoryProvider, translationUtilProvider, appBasePrefsProvider, libraryPrefsProvider, notifierProvider, locationTrackerProvider, launchIntentProvider, userInteractionTrackerProvider, imageUtilsProvider, analyticsProvider);
  }

  /**
   * The base-class fields are set through AbstractFendaTroActivity_MembersInjector's static
   * methods rather than by direct assignment. Those fields belong to a class in another package,
   * and that injector owns their setters.
   */
  @Override
  public void injectMembers(ProfileImageEditorActivity instance) {
    AbstractFendaTroActivity_MembersInjector.injectConfiguration(instance, configurationProvider.get());
    AbstractFendaTroActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    AbstractFendaTroActivity_MembersInjector.injectTranslationUtil(instance, translationUtilProvider.get());
    AbstractFendaTroActivity_MembersInjector.injectAppBasePrefs(instance, appBasePrefsProvider.get());
    AbstractFendaTroActivity_MembersInjector.injectLibraryPrefs(instance, libraryPrefsProvider.get());
    // DoubleCheck.lazy wraps the provider in a Lazy that calls it at most once, on the first get,
    // and caches the result under double-checked locking. A new Lazy is made on each injectMembers
    // call, so two activity instances never share a cached value through it.
    AbstractFendaTroActivity_MembersInjector.injectNotifier(instance, DoubleCheck.lazy(notifierProvider));
    AbstractFendaTroActivity_MembersInjector.injectLocationTracker(instance, DoubleCheck.lazy(locationTrackerProvider));
    AbstractFendaTroActivity_MembersInjector.injectLaunchIntent(instance, DoubleCheck.lazy(launchIntentProvider));
    // Unlike the three wrappers above, the interaction tracker is resolved right away, during
    // injection.
    AbstractFendaTroActivity_MembersInjector.injectUserInteractionTracker(instance, userInteractionTrackerProvider.get());
    // The activity's own fields are assigned only after all the base-class ones. A failing base
    // provider therefore leaves image utils and analytics unset.
    injectImageUtils(instance, imageUtilsProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectImageUtils(ProfileImageEditorActivity instance, ImageUtils imageUtils) {
    instance.imageUtils = imageUtils;
  }

  public static void injectAnalytics(ProfileImageEditorActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
