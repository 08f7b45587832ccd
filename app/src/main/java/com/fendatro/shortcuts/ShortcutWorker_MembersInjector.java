/*
 * Fills the injectable fields of a ShortcutWorker that already exists, from nine providers.
 * injectMembers takes one value from each provider and passes it to the matching static inject
 * method, which writes straight into the worker's field. The fields are therefore usable only
 * after injectMembers has run on the instance, and they must stay visible to this package, since
 * they are assigned directly rather than through setters.
 */
package com.fendatro.shortcuts;

import com.fendatro.App;
import com.fendatro.appbase.utils.AppBaseNotifier;
import com.fendatro.library.logging.Analytics;
import com.fendatro.library.managers.LiveTimeTracker;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.onboarding.OnboardingPrefs;
import com.fendatro.utils.Notifier;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ShortcutWorker_MembersInjector implements MembersInjector<ShortcutWorker> {
  /**
   * Each provider stays unresolved until injectMembers, so building the injector looks nothing up.
   */
  private final Provider<App> appProvider;

  private final Provider<LiveTimeTracker> liveTimeTrackerProvider;

  private final Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

  private final Provider<ShortcutManager> shortcutManagerProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<Notifier> notifierProvider;

  private final Provider<AppBaseNotifier> appBaseNotifierProvider;

  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  private final Provider<Analytics> analyticsProvider;

  public ShortcutWorker_MembersInjector(Provider<App> appProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<ShortcutManager> shortcutManagerProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<Notifier> notifierProvider,
      Provider<AppBaseNotifier> appBaseNotifierProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider, Provider<Analytics> analyticsProvider) {
    this.appProvider = appProvider;
    this.liveTimeTrackerProvider = liveTimeTrackerProvider;
    this.projectsAndTasksRepositoryProvider = projectsAndTasksRepositoryProvider;
    this.shortcutManagerProvider = shortcutManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.notifierProvider = notifierProvider;
    this.appBaseNotifierProvider = appBaseNotifierProvider;
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static entry that only forwards to the constructor; the argument order is the order in which
   * injectMembers later sets the fields.
   */
  public static MembersInjector<ShortcutWorker> create(Provider<App> appProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider,
      Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider,
      Provider<ShortcutManager> shortcutManagerProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<Notifier> notifierProvider,
      Provider<AppBaseNotifier> appBaseNotifierProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider, Provider<Analytics> analyticsProvider) {
    return new ShortcutWorker_MembersInjector(appProvider, liveTimeTrackerProvider, projectsAndTasksRepositoryProvider, shortcutManagerProvider, userRepositoryProvider, notifierProvider, appBaseNotifierProvider, onboardingPrefsProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ShortcutWorker instance) {
    // Fields are set in this fixed order, with one provider call each; a provider that throws
    // stops the run and leaves the later fields unset.
    injectApp(instance, appProvider.get());
    injectLiveTimeTracker(instance, liveTimeTrackerProvider.get());
    injectProjectsAndTasksRepository(instance, projectsAndTasksRepositoryProvider.get());
    injectShortcutManager(instance, shortcutManagerProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectNotifier(instance, notifierProvider.get());
    injectAppBaseNotifier(instance, appBaseNotifierProvider.get());
    injectOnboardingPrefs(instance, onboardingPrefsProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Each static inject method sets one field and nothing else, so it can also be called on its
   * own, for example by an injector for a subclass, as SignupCompletionActivity_MembersInjector
   * does for its base class.
   */
  public static void injectApp(ShortcutWorker instance, App app) {
    instance.app = app;
  }

  public static void injectLiveTimeTracker(ShortcutWorker instance,
      LiveTimeTracker liveTimeTracker) {
    instance.liveTimeTracker = liveTimeTracker;
  }

  public static void injectProjectsAndTasksRepository(ShortcutWorker instance,
      ProjectsAndTasksRepository projectsAndTasksRepository) {
    instance.projectsAndTasksRepository = projectsAndTasksRepository;
  }

  public static void injectShortcutManager(ShortcutWorker instance,
      ShortcutManager shortcutManager) {
    instance.shortcutManager = shortcutManager;
  }

  public static void injectUserRepository(ShortcutWorker instance, UserRepository userRepository) {
    // The assignment has no null check, so a null from the provider is stored as it is.
    instance.userRepository = userRepository;
  }

  /**
   * notifier and appBaseNotifier are separate fields of different types, filled from separate
   * providers.
   */
  public static void injectNotifier(ShortcutWorker instance, Notifier notifier) {
    instance.notifier = notifier;
  }

  public static void injectAppBaseNotifier(ShortcutWorker instance,
      AppBaseNotifier appBaseNotifier) {
    instance.appBaseNotifier = appBaseNotifier;
  }

  public static void injectOnboardingPrefs(ShortcutWorker instance,
      OnboardingPrefs onboardingPrefs) {
    instance.onboardingPrefs = onboardingPrefs;
  }

  public static void injectAnalytics(ShortcutWorker instance, Analytics analytics) {
    // Last field set in injectMembers; once that method returns, every field listed here holds a
    // value from its provider.
    instance.analytics = analytics;
  }
}
