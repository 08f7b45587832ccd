/*
 * Builds AppStartsTracker instances for Dagger from six providers of its collaborators. The first
 * four dependencies are resolved on every get(). The review prompter and the notification hinter
 * are handed over as Lazy wrappers, so those two objects are not created until AppStartsTracker
 * first asks for them. create() makes the factory, get() resolves the providers, and newInstance()
 * does the construction. Callers that already hold the objects can call newInstance() and skip the
 * providers entirely.
 */
package com.fendatro.onboarding;

import com.fendatro.library.managers.LiveTimeTracker;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppStartsTracker_Factory implements Factory<AppStartsTracker> {
  private final Provider<Reengager> reengagerProvider;

  private final Provider<WeeklySummaryReengager> weeklySummaryReengagerProvider;

  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  private final Provider<LiveTimeTracker> liveTimeTrackerProvider;

  private final Provider<InAppReviewPrompter> inAppReviewPrompterProvider;

  private final Provider<RunningTimerNotificationHinter> runningTimerNotificationHinterProvider;

  public AppStartsTracker_Factory(Provider<Reengager> reengagerProvider,
      Provider<WeeklySummaryReengager> weeklySummaryReengagerProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider,
      Provider<InAppReviewPrompter> inAppReviewPrompterProvider,
      Provider<RunningTimerNotificationHinter> runningTimerNotificationHinterProvider) {
    this.reengagerProvider = reengagerProvider;
    this.weeklySummaryReengagerProvider = weeklySummaryReengagerProvider;
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.liveTimeTrackerProvider = liveTimeTrackerProvider;
    this.inAppReviewPrompterProvider = inAppReviewPrompterProvider;
    this.runningTimerNotificationHinterProvider = runningTimerNotificationHinterProvider;
  }

  @Override
  public AppStartsTracker get() {
    // Each call resolves the four eager providers in argument order and wraps the last two
    // providers in fresh DoubleCheck lazies. A new AppStartsTracker is built every time, so if
    // only one tracker should exist, that guarantee has to come from how this factory is bound,
    // not from the factory itself.
    return newInstance(reengagerProvider.get(), weeklySummaryReengagerProvider.get(), onboardingPrefsProvider.get(), liveTimeTrackerProvider.get(), DoubleCheck.lazy(inAppReviewPrompterProvider), DoubleCheck.lazy(runningTimerNotificationHinterProvider));
  }

  public static AppStartsTracker_Factory create(Provider<Reengager> reengagerProvider,
      Provider<WeeklySummaryReengager> weeklySummaryReengagerProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<LiveTimeTracker> liveTimeTrackerProvider,
      Provider<InAppReviewPrompter> inAppReviewPrompterProvider,
      Provider<RunningTimerNotificationHinter> runningTimerNotificationHinterProvider) {
    return new AppStartsTracker_Factory(reengagerProvider, weeklySummaryReengagerProvider, onboardingPrefsProvider, liveTimeTrackerProvider, inAppReviewPrompterProvider, runningTimerNotificationHinterProvider);
  }

  public static AppStartsTracker newInstance(Reengager reengager,
      WeeklySummaryReengager weeklySummaryReengager, OnboardingPrefs onboardingPrefs,
      LiveTimeTracker liveTimeTracker, Lazy<InAppReviewPrompter> inAppReviewPrompterLazy,
      Lazy<RunningTimerNotificationHinter> runningTimerNotificationHinterLazy) {
    // Constructs the tracker directly, with no provider lookups. The prompter and hinter arrive as
    // Lazy so that the tracker, not the caller, decides when or whether they are created.
    return new AppStartsTracker(reengager, weeklySummaryReengager, onboardingPrefs, liveTimeTracker, inAppReviewPrompterLazy, runningTimerNotificationHinterLazy);
  }
}
