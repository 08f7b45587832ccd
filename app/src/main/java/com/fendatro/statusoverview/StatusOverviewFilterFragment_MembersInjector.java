/*
 * Injects a StatusOverviewFilterFragment with eight dependencies, taken from eight providers held
 * in final fields. injectMembers fills the fields declared higher in the class hierarchy first and
 * the fragment's own UserRepository last, so the base-class setters and the local setter never
 * touch the same field. The onboarding preferences are delivered wrapped rather than resolved.
 * Every other dependency is fetched with get during the call.
 */
package com.fendatro.statusoverview;

import com.fendatro.AppPrefs;
import com.fendatro.BaseFragment_MembersInjector;
import com.fendatro.appbase.AbstractFendaTroFragment_MembersInjector;
import com.fendatro.appbase.pickers.PickerHelper;
import com.fendatro.appbase.translation.TranslationUtil;
import com.fendatro.appbase.utils.ImageUtils;
import com.fendatro.library.logging.Analytics;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.onboarding.OnboardingPrefs;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Fills the fields inherited from AbstractFendaTroFragment and BaseFragment as well as the
 * fragment's own UserRepository field. The inherited ones are set through those classes' static
 * setters, fed from this injector's providers.
 */
public final class StatusOverviewFilterFragment_MembersInjector implements MembersInjector<StatusOverviewFilterFragment> {
  /**
   * Each provider is read during injectMembers, not at construction, so building the injector
   * requests no dependency.
   */
  private final Provider<ImageUtils> imageUtilsProvider;

  private final Provider<TranslationUtil> translationUtilProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<PickerHelper> pickerHelperProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public StatusOverviewFilterFragment_MembersInjector(Provider<ImageUtils> imageUtilsProvider,
      Provider<TranslationUtil> translationUtilProvider, Provider<Analytics> analyticsProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<Configuration> configurationProvider, Provider<PickerHelper> pickerHelperProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<UserRepository> userRepositoryProvider) {
    this.imageUtilsProvider = imageUtilsProvider;
    this.translationUtilProvider = translationUtilProvider;
    this.analyticsProvider = analyticsProvider;
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.configurationProvider = configurationProvider;
    this.pickerHelperProvider = pickerHelperProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Static factory that forwards the eight providers to the constructor in the same order.
   */
  public static MembersInjector<StatusOverviewFilterFragment> create(
      Provider<ImageUtils> imageUtilsProvider, Provider<TranslationUtil> translationUtilProvider,
      Provider<Analytics> analyticsProvider, Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<Configuration> configurationProvider, Provider<PickerHelper> pickerHelperProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<UserRepository> userRepositoryProvider) {
    return new StatusOverviewFilterFragment_MembersInjector(imageUtilsProvider, translationUtilProvider, analyticsProvider, onboardingPrefsProvider, configurationProvider, pickerHelperProvider, appPrefsProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(StatusOverviewFilterFragment instance) {
    AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, imageUtilsProvider.get());
    AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, translationUtilProvider.get());
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    // DoubleCheck.lazy wraps the provider in a Lazy that calls get only on first access and reuses
    // that value afterwards. OnboardingPrefs is therefore not resolved during injection, and the
    // fragment must read it through the Lazy.
    BaseFragment_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
    BaseFragment_MembersInjector.injectConfiguration(instance, configurationProvider.get());
    BaseFragment_MembersInjector.injectPickerHelper(instance, pickerHelperProvider.get());
    BaseFragment_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    // The fragment's own field is set last, after all inherited ones. If any earlier get throws,
    // this field stays unset.
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Public and static so another injector could set this field through the same call. It stores
   * the given value without checking for null.
   */
  public static void injectUserRepository(StatusOverviewFilterFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
