/*
 * Fills every injected field of a DashboardNotificationFragment, including those it inherits. The
 * first two values go through the AbstractFendaTroFragment injector's setters and the next five
 * through BaseFragment's. The notification appearances value is set last through this class's own
 * setter. Every provider except the onboarding one is read once per injection.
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
import com.fendatro.notifications.NotificationAppearances;
import com.fendatro.onboarding.OnboardingPrefs;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class DashboardNotificationFragment_MembersInjector implements
    MembersInjector<DashboardNotificationFragment> {
  private final Provider<ImageUtils> imageUtilsProvider;

  private final Provider<TranslationUtil> translationUtilProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<PickerHelper> pickerHelperProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<NotificationAppearances> notificationAppearancesProvider;

  /**
   * Arguments are stored unchanged; none is checked for null here, so a null provider fails only
   * when injectMembers calls it.
   */
  public DashboardNotificationFragment_MembersInjector(Provider<ImageUtils> imageUtilsProvider,
      Provider<TranslationUtil> translationUtilProvider, Provider<Analytics> analyticsProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<Configuration> configurationProvider, Provider<PickerHelper> pickerHelperProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<NotificationAppearances> notificationAppearancesProvider) {
    this.imageUtilsProvider = imageUtilsProvider;
    this.translationUtilProvider = translationUtilProvider;
    this.analyticsProvider = analyticsProvider;
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.configurationProvider = configurationProvider;
    this.pickerHelperProvider = pickerHelperProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.notificationAppearancesProvider = notificationAppearancesProvider;
  }

  public static MembersInjector<DashboardNotificationFragment> create(
      Provider<ImageUtils> imageUtilsProvider, Provider<TranslationUtil> translationUtilProvider,
      Provider<Analytics> analyticsProvider, Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<Configuration> configurationProvider, Provider<PickerHelper> pickerHelperProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<NotificationAppearances> notificationAppearancesProvider) {
    return new DashboardNotificationFragment_MembersInjector(imageUtilsProvider, translationUtilProvider, analyticsProvider, onboardingPrefsProvider, configurationProvider, pickerHelperProvider, appPrefsProvider, notificationAppearancesProvider);
  }

  @Override
  public void injectMembers(DashboardNotificationFragment instance) {
    // Order matters only when something fails: fields are written one at a time, so an exception
    // from a later provider leaves the earlier fields set and the later ones at their previous
    // values.
    AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, imageUtilsProvider.get());
    AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, translationUtilProvider.get());
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    // Wrapped in DoubleCheck.lazy, so onboarding prefs is resolved on first use rather than here,
    // and the fragment keeps a Lazy handle instead of the value.
    BaseFragment_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
    BaseFragment_MembersInjector.injectConfiguration(instance, configurationProvider.get());
    BaseFragment_MembersInjector.injectPickerHelper(instance, pickerHelperProvider.get());
    BaseFragment_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    // The one value set through this class's own setter, fetched last, after all the setters from
    // the AbstractFendaTroFragment and BaseFragment injectors have run.
    injectNotificationAppearances(instance, notificationAppearancesProvider.get());
  }

  /**
   * Public static, so the notification appearances field can be set on its own; the direct
   * assignment requires that field to be visible from this package.
   */
  public static void injectNotificationAppearances(DashboardNotificationFragment instance,
      NotificationAppearances notificationAppearances) {
    instance.notificationAppearances = notificationAppearances;
  }
}
