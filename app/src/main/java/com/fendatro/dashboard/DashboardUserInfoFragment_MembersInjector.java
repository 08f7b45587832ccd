/*
 * Supplies a DashboardUserInfoFragment with nine dependencies: seven go into fields it inherits
 * and two into fields it declares itself. injectMembers resolves each stored provider in turn.
 * Values for inherited fields are routed through the static setters of
 * AbstractFendaTroFragment_MembersInjector (image and translation helpers) and
 * BaseFragment_MembersInjector (analytics, onboarding prefs, configuration, picker helper and app
 * prefs). It then writes userRepository and timesheetRepository with its own setters. The
 * providers are fixed at construction, and create only wraps the constructor.
 */
package com.fendatro.dashboard;

import com.fendatro.AppPrefs;
import com.fendatro.BaseFragment_MembersInjector;
import com.fendatro.appbase.AbstractFendaTroFragment_MembersInjector;
import com.fendatro.appbase.pickers.PickerHelper;
import com.fendatro.appbase.translation.TranslationUtil;
import com.fendatro.appbase.utils.ImageUtils;
import com.fendatro.library.logging.Analytics;
import com.fendatro.library.managers.TimesheetRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.onboarding.OnboardingPrefs;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class DashboardUserInfoFragment_MembersInjector implements
    MembersInjector<DashboardUserInfoFragment> {
  private final Provider<ImageUtils> imageUtilsProvider;

  private final Provider<TranslationUtil> translationUtilProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<PickerHelper> pickerHelperProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TimesheetRepository> timesheetRepositoryProvider;

  public DashboardUserInfoFragment_MembersInjector(Provider<ImageUtils> imageUtilsProvider,
      Provider<TranslationUtil> translationUtilProvider, Provider<Analytics> analyticsProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<Configuration> configurationProvider, Provider<PickerHelper> pickerHelperProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider) {
    this.imageUtilsProvider = imageUtilsProvider;
    this.translationUtilProvider = translationUtilProvider;
    this.analyticsProvider = analyticsProvider;
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.configurationProvider = configurationProvider;
    this.pickerHelperProvider = pickerHelperProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.timesheetRepositoryProvider = timesheetRepositoryProvider;
  }

  /**
   * A static entry point that returns the injector under its MembersInjector interface type. It
   * does nothing beyond calling the constructor.
   */
  public static MembersInjector<DashboardUserInfoFragment> create(
      Provider<ImageUtils> imageUtilsProvider, Provider<TranslationUtil> translationUtilProvider,
      Provider<Analytics> analyticsProvider, Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<Configuration> configurationProvider, Provider<PickerHelper> pickerHelperProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider) {
    return new DashboardUserInfoFragment_MembersInjector(imageUtilsProvider, translationUtilProvider, analyticsProvider, onboardingPrefsProvider, configurationProvider, pickerHelperProvider, appPrefsProvider, userRepositoryProvider, timesheetRepositoryProvider);
  }

  @Override
  public void injectMembers(DashboardUserInfoFragment instance) {
    // Inherited fields are filled first, through the base classes' own setters, and the fragment's
    // two own fields come last. A provider that throws partway through leaves the earlier fields
    // set and the later ones untouched.
    AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, imageUtilsProvider.get());
    AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, translationUtilProvider.get());
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    // Only onboarding prefs arrive as a DoubleCheck.lazy wrapper. The provider is not called here:
    // it runs on the fragment's first get() on the wrapper, and that result is cached for later
    // calls. Every other dependency is resolved at once.
    BaseFragment_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
    BaseFragment_MembersInjector.injectConfiguration(instance, configurationProvider.get());
    BaseFragment_MembersInjector.injectPickerHelper(instance, pickerHelperProvider.get());
    BaseFragment_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    // These two values come from providers this injector receives directly rather than from a base
    // class injector.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectTimesheetRepository(instance, timesheetRepositoryProvider.get());
  }

  public static void injectUserRepository(DashboardUserInfoFragment instance,
      UserRepository userRepository) {
    // The field is assigned directly, so it must not be private in DashboardUserInfoFragment. Null
    // is stored without a check.
    instance.userRepository = userRepository;
  }

  public static void injectTimesheetRepository(DashboardUserInfoFragment instance,
      TimesheetRepository timesheetRepository) {
    // Like injectUserRepository, this is a single unchecked field write that other code can call
    // with a value it already holds.
    instance.timesheetRepository = timesheetRepository;
  }
}
