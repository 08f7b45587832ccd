/*
 * Injects an NfcTagConfigurationActivity, which is handed to
 * AbstractFendaTroActivity_MembersInjector's setters, with twelve values: nine through that
 * class's static setters and three for its own fields. The base values are written first, then
 * pickerHelper, appPrefs and analytics through the setters below. Three of the base dependencies,
 * the notifier, the location tracker and the launch intent, are passed as lazy holders instead of
 * objects, so they are not created during injection. The providers are fixed at construction, and
 * each injectMembers call reads them again.
 */
package com.fendatro.nfc;

import android.content.Intent;

import com.fendatro.AppPrefs;
import com.fendatro.appbase.AbstractFendaTroActivity;
import com.fendatro.appbase.AbstractFendaTroActivity_MembersInjector;
import com.fendatro.appbase.AppBasePrefs;
import com.fendatro.appbase.pickers.PickerHelper;
import com.fendatro.appbase.translation.TranslationUtil;
import com.fendatro.appbase.utils.AppBaseNotifier;
import com.fendatro.library.location.LocationTracker;
import com.fendatro.library.logging.Analytics;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.library.util.LibraryPrefs;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class NfcTagConfigurationActivity_MembersInjector implements
    MembersInjector<NfcTagConfigurationActivity> {
  private final Provider<Configuration> configurationProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TranslationUtil> translationUtilProvider;

  private final Provider<AppBasePrefs> appBasePrefsProvider;

  private final Provider<LibraryPrefs> libraryPrefsProvider;

  private final Provider<AppBaseNotifier> notifierProvider;

  private final Provider<LocationTracker> locationTrackerProvider;

  private final Provider<Intent> launchIntentProvider;

  private final Provider<AbstractFendaTroActivity.UserInteractionTracker> userInteractionTrackerProvider;

  private final Provider<PickerHelper> pickerHelperProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Parameter order puts the nine providers used by the base setters first, then the three for
   * this class. create takes the same order and must stay aligned with it.
   */
  public NfcTagConfigurationActivity_MembersInjector(Provider<Configuration> configurationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TranslationUtil> translationUtilProvider,
      Provider<AppBasePrefs> appBasePrefsProvider, Provider<LibraryPrefs> libraryPrefsProvider,
      Provider<AppBaseNotifier> notifierProvider, Provider<LocationTracker> locationTrackerProvider,
      Provider<Intent> launchIntentProvider,
      Provider<AbstractFendaTroActivity.UserInteractionTracker> userInteractionTrackerProvider,
      Provider<PickerHelper> pickerHelperProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<Analytics> analyticsProvider) {
    this.configurationProvider = configurationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.translationUtilProvider = translationUtilProvider;
    this.appBasePrefsProvider = appBasePrefsProvider;
    this.libraryPrefsProvider = libraryPrefsProvider;
    this.notifierProvider = notifierProvider;
    this.locationTrackerProvider = locationTrackerProvider;
    this.launchIntentProvider = launchIntentProvider;
    this.userInteractionTrackerProvider = userInteractionTrackerProvider;
    this.pickerHelperProvider = pickerHelperProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<NfcTagConfigurationActivity> create(
      Provider<Configuration> configurationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TranslationUtil> translationUtilProvider,
      Provider<AppBasePrefs> appBasePrefsProvider, Provider<LibraryPrefs> libraryPrefsProvider,
      Provider<AppBaseNotifier> notifierProvider, Provider<LocationTracker> locationTrackerProvider,
      Provider<Intent> launchIntentProvider,
      Provider<AbstractFendaTroActivity.UserInteractionTracker> userInteractionTrackerProvider,
      Provider<PickerHelper> pickerHelperProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<Analytics> analyticsProvider) {
    return new NfcTagConfigurationActivity_MembersInjector(configurationProvider, userRepositoryProvider, translationUtilProvider, appBasePrefsProvider, libraryPrefsProvider, notifierProvider, locationTrackerProvider, launchIntentProvider, userInteractionTrackerProvider, pickerHelperProvider, appPrefsProvider, analyticsProvider);
  }

  /**
   * The base values come first, so they are set before this class's own fields. A provider that
   * throws leaves every later field unset.
   */
  @Override
  public void injectMembers(NfcTagConfigurationActivity instance) {
    AbstractFendaTroActivity_MembersInjector.injectConfiguration(instance, configurationProvider.get());
    AbstractFendaTroActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    AbstractFendaTroActivity_MembersInjector.injectTranslationUtil(instance, translationUtilProvider.get());
    AbstractFendaTroActivity_MembersInjector.injectAppBasePrefs(instance, appBasePrefsProvider.get());
    AbstractFendaTroActivity_MembersInjector.injectLibraryPrefs(instance, libraryPrefsProvider.get());
    // DoubleCheck.lazy gives a holder that calls the provider on first get and then reuses that
    // value, so the notifier, location tracker and launch intent are resolved only when first
    // used. Each injectMembers call makes new holders, so a second injection starts fresh ones.
    AbstractFendaTroActivity_MembersInjector.injectNotifier(instance, DoubleCheck.lazy(notifierProvider));
    AbstractFendaTroActivity_MembersInjector.injectLocationTracker(instance, DoubleCheck.lazy(locationTrackerProvider));
    AbstractFendaTroActivity_MembersInjector.injectLaunchIntent(instance, DoubleCheck.lazy(launchIntentProvider));
    // Unlike the three values above, the user interaction tracker is fetched eagerly.
    AbstractFendaTroActivity_MembersInjector.injectUserInteractionTracker(instance, userInteractionTrackerProvider.get());
    injectPickerHelper(instance, pickerHelperProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * The static setters write fields directly. They can set one field, for example in a test,
   * without running the base injection.
   */
  public static void injectPickerHelper(NfcTagConfigurationActivity instance,
      PickerHelper pickerHelper) {
    instance.pickerHelper = pickerHelper;
  }

  public static void injectAppPrefs(NfcTagConfigurationActivity instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectAnalytics(NfcTagConfigurationActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
