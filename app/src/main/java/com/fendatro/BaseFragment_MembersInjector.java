/*
 * Fills the injectable fields of a BaseFragment from seven Dagger providers stored at
 * construction. injectMembers first sets image utilities and translation through
 * AbstractFendaTroFragment_MembersInjector, then the five fields BaseFragment exposes through the
 * static methods here. Only onboardingPrefs is handed over as a DoubleCheck.lazy wrapper; the
 * other six are resolved with get() during injection.
 */
package com.fendatro;

import com.fendatro.appbase.AbstractFendaTroFragment_MembersInjector;
import com.fendatro.appbase.pickers.PickerHelper;
import com.fendatro.appbase.translation.TranslationUtil;
import com.fendatro.appbase.utils.ImageUtils;
import com.fendatro.library.logging.Analytics;
import com.fendatro.library.util.Configuration;
import com.fendatro.onboarding.OnboardingPrefs;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<ImageUtils> imageUtilsProvider;

  private final Provider<TranslationUtil> translationUtilProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<PickerHelper> pickerHelperProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  /**
   * Stores the providers only, and nothing is resolved here. Because each parameter has a distinct
   * Provider type, arguments given in swapped order do not compile.
   */
  public BaseFragment_MembersInjector(Provider<ImageUtils> imageUtilsProvider,
      Provider<TranslationUtil> translationUtilProvider, Provider<Analytics> analyticsProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<Configuration> configurationProvider, Provider<PickerHelper> pickerHelperProvider,
      Provider<AppPrefs> appPrefsProvider) {
    this.imageUtilsProvider = imageUtilsProvider;
    this.translationUtilProvider = translationUtilProvider;
    this.analyticsProvider = analyticsProvider;
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.configurationProvider = configurationProvider;
    this.pickerHelperProvider = pickerHelperProvider;
    this.appPrefsProvider = appPrefsProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<ImageUtils> imageUtilsProvider,
      Provider<TranslationUtil> translationUtilProvider, Provider<Analytics> analyticsProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<Configuration> configurationProvider, Provider<PickerHelper> pickerHelperProvider,
      Provider<AppPrefs> appPrefsProvider) {
    return new BaseFragment_MembersInjector(imageUtilsProvider, translationUtilProvider, analyticsProvider, onboardingPrefsProvider, configurationProvider, pickerHelperProvider, appPrefsProvider);
  }

  /**
   * The six get() calls run in sequence here, so a failure while creating any one of them stops
   * injection partway and leaves the later fields unset. OnboardingPrefs is not built until the
   * fragment calls get() on its Lazy.
   */
  @Override
  public void injectMembers(BaseFragment instance) {
    AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, imageUtilsProvider.get());
    AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, translationUtilProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
    injectConfiguration(instance, configurationProvider.get());
    injectPickerHelper(instance, pickerHelperProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
  }

  /**
   * Each static setter writes one non-private field directly and can be used without an injector
   * instance, as injectMembers does with the superclass setters.
   */
  public static void injectAnalytics(BaseFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  /**
   * Keeps the Lazy rather than an OnboardingPrefs, so fragment code must call
   * onboardingPrefs.get() to use it.
   */
  public static void injectOnboardingPrefs(BaseFragment instance,
      Lazy<OnboardingPrefs> onboardingPrefs) {
    instance.onboardingPrefs = onboardingPrefs;
  }

  public static void injectConfiguration(BaseFragment instance, Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectPickerHelper(BaseFragment instance, PickerHelper pickerHelper) {
    instance.pickerHelper = pickerHelper;
  }

  public static void injectAppPrefs(BaseFragment instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }
}
