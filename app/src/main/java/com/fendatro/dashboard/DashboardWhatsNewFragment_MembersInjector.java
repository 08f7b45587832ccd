/*
 * Supplies a DashboardWhatsNewFragment with eight dependencies. Seven inherited fields are set
 * through the AbstractFendaTroFragment and BaseFragment injectors. The fragment's one own field,
 * dashboardSectionRepository, is then written by a local static setter. The providers are stored
 * at construction and each is queried once per injectMembers call, so injecting two fragments
 * queries every provider twice. Whether the two fragments share objects is decided by the
 * providers, not here.
 */
package com.fendatro.dashboard;

import com.fendatro.AppPrefs;
import com.fendatro.BaseFragment_MembersInjector;
import com.fendatro.appbase.AbstractFendaTroFragment_MembersInjector;
import com.fendatro.appbase.pickers.PickerHelper;
import com.fendatro.appbase.translation.TranslationUtil;
import com.fendatro.appbase.utils.ImageUtils;
import com.fendatro.library.logging.Analytics;
import com.fendatro.library.util.Configuration;
import com.fendatro.onboarding.OnboardingPrefs;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class DashboardWhatsNewFragment_MembersInjector implements
    MembersInjector<DashboardWhatsNewFragment> {
  private final Provider<ImageUtils> imageUtilsProvider;

  private final Provider<TranslationUtil> translationUtilProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<PickerHelper> pickerHelperProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<DashboardSectionRepository> dashboardSectionRepositoryProvider;

  public DashboardWhatsNewFragment_MembersInjector(Provider<ImageUtils> imageUtilsProvider,
      Provider<TranslationUtil> translationUtilProvider, Provider<Analytics> analyticsProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<Configuration> configurationProvider, Provider<PickerHelper> pickerHelperProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<DashboardSectionRepository> dashboardSectionRepositoryProvider) {
    this.imageUtilsProvider = imageUtilsProvider;
    this.translationUtilProvider = translationUtilProvider;
    this.analyticsProvider = analyticsProvider;
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.configurationProvider = configurationProvider;
    this.pickerHelperProvider = pickerHelperProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.dashboardSectionRepositoryProvider = dashboardSectionRepositoryProvider;
  }

  public static MembersInjector<DashboardWhatsNewFragment> create(
      Provider<ImageUtils> imageUtilsProvider, Provider<TranslationUtil> translationUtilProvider,
      Provider<Analytics> analyticsProvider, Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<Configuration> configurationProvider, Provider<PickerHelper> pickerHelperProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<DashboardSectionRepository> dashboardSectionRepositoryProvider) {
    return new DashboardWhatsNewFragment_MembersInjector(imageUtilsProvider, translationUtilProvider, analyticsProvider, onboardingPrefsProvider, configurationProvider, pickerHelperProvider, appPrefsProvider, dashboardSectionRepositoryProvider);
  }

  @Override
  public void injectMembers(DashboardWhatsNewFragment instance) {
    // The base class fields are set first. The DashboardSectionRepository is taken last, after all
    // seven inherited fields are in place.
    AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, imageUtilsProvider.get());
    AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, translationUtilProvider.get());
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    // Onboarding prefs are left unresolved here. The lazy wrapper calls the provider only when the
    // fragment first reads it, then keeps that value for later reads.
    BaseFragment_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
    BaseFragment_MembersInjector.injectConfiguration(instance, configurationProvider.get());
    BaseFragment_MembersInjector.injectPickerHelper(instance, pickerHelperProvider.get());
    BaseFragment_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    // This is the only dependency that belongs to this fragment class itself. A failure in any
    // earlier provider means it is never set.
    injectDashboardSectionRepository(instance, dashboardSectionRepositoryProvider.get());
  }

  public static void injectDashboardSectionRepository(DashboardWhatsNewFragment instance,
      DashboardSectionRepository dashboardSectionRepository) {
    // The field is written directly, so it must be reachable from this package. The value is
    // stored without a null check.
    instance.dashboardSectionRepository = dashboardSectionRepository;
  }
}
