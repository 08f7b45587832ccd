/*
 * Injects the eight dependencies of an existing TimetrackingViewModel: user repository,
 * configuration, app preferences, timetracking, timesheet, timetracking-item and change-request
 * repositories, and a sync scheduler. The constructor and create keep one provider per dependency.
 * injectMembers asks each provider for one value, in the same fixed order, and passes it to a
 * public static setter that writes the view model's field directly. Because the target fields are
 * assigned from outside, they must be visible to this package. Injection has to complete before
 * the view model reads any of them.
 */
package com.fendatro.timetracking;

import com.fendatro.AppPrefs;
import com.fendatro.library.api.sync.AbstractSyncScheduler;
import com.fendatro.library.managers.ChangeTimetrackingRequestRepository;
import com.fendatro.library.managers.TimesheetRepository;
import com.fendatro.library.managers.TimetrackingRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Holds providers rather than values, so nothing is resolved until injectMembers runs and each
 * call resolves everything again.
 */
public final class TimetrackingViewModel_MembersInjector implements
    MembersInjector<TimetrackingViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<TimetrackingRepository> timetrackingRepositoryProvider;

  private final Provider<TimesheetRepository> timesheetRepositoryProvider;

  /**
   * TimetrackingItemRepository has no import and so resolves to a type in this same package,
   * unlike the other repositories from the library managers package.
   */
  private final Provider<TimetrackingItemRepository> timetrackingItemRepositoryProvider;

  private final Provider<ChangeTimetrackingRequestRepository> changeTimetrackingRequestRepositoryProvider;

  /**
   * The field is typed as the abstract AbstractSyncScheduler. The concrete scheduler the view
   * model receives is decided by the binding behind this provider.
   */
  private final Provider<AbstractSyncScheduler> syncSchedulerProvider;

  /**
   * The parameters follow the same order as the fields and the injection sequence. All eight
   * generic types differ, so a swapped argument is a compile error rather than a wrong dependency.
   */
  public TimetrackingViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<Configuration> configurationProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider,
      Provider<TimetrackingItemRepository> timetrackingItemRepositoryProvider,
      Provider<ChangeTimetrackingRequestRepository> changeTimetrackingRequestRepositoryProvider,
      Provider<AbstractSyncScheduler> syncSchedulerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.configurationProvider = configurationProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.timetrackingRepositoryProvider = timetrackingRepositoryProvider;
    this.timesheetRepositoryProvider = timesheetRepositoryProvider;
    this.timetrackingItemRepositoryProvider = timetrackingItemRepositoryProvider;
    this.changeTimetrackingRequestRepositoryProvider = changeTimetrackingRequestRepositoryProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
  }

  /**
   * create is a static entry point that takes exactly the constructor's arguments in the same
   * order and just forwards them.
   */
  public static MembersInjector<TimetrackingViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<Configuration> configurationProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<TimesheetRepository> timesheetRepositoryProvider,
      Provider<TimetrackingItemRepository> timetrackingItemRepositoryProvider,
      Provider<ChangeTimetrackingRequestRepository> changeTimetrackingRequestRepositoryProvider,
      Provider<AbstractSyncScheduler> syncSchedulerProvider) {
    return new TimetrackingViewModel_MembersInjector(userRepositoryProvider, configurationProvider, appPrefsProvider, timetrackingRepositoryProvider, timesheetRepositoryProvider, timetrackingItemRepositoryProvider, changeTimetrackingRequestRepositoryProvider, syncSchedulerProvider);
  }

  /**
   * The order matters only when a provider fails. If, for example, the timesheet provider throws,
   * the user repository, configuration, preferences and timetracking repository are already set.
   * The item repository, change-request repository and scheduler are then not assigned. A call
   * that completes writes all eight fields, each with the value its provider returned during this
   * call.
   */
  @Override
  public void injectMembers(TimetrackingViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
    injectTimetrackingRepository(instance, timetrackingRepositoryProvider.get());
    injectTimesheetRepository(instance, timesheetRepositoryProvider.get());
    injectTimetrackingItemRepository(instance, timetrackingItemRepositoryProvider.get());
    injectChangeTimetrackingRequestRepository(instance, changeTimetrackingRequestRepositoryProvider.get());
    injectSyncScheduler(instance, syncSchedulerProvider.get());
  }

  public static void injectUserRepository(TimetrackingViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectConfiguration(TimetrackingViewModel instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }

  /**
   * Like the other setters, this one assigns the given value as is, with no check, so passing null
   * leaves the field null.
   */
  public static void injectAppPrefs(TimetrackingViewModel instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectTimetrackingRepository(TimetrackingViewModel instance,
      TimetrackingRepository timetrackingRepository) {
    instance.timetrackingRepository = timetrackingRepository;
  }

  public static void injectTimesheetRepository(TimetrackingViewModel instance,
      TimesheetRepository timesheetRepository) {
    instance.timesheetRepository = timesheetRepository;
  }

  public static void injectTimetrackingItemRepository(TimetrackingViewModel instance,
      TimetrackingItemRepository timetrackingItemRepository) {
    instance.timetrackingItemRepository = timetrackingItemRepository;
  }

  public static void injectChangeTimetrackingRequestRepository(TimetrackingViewModel instance,
      ChangeTimetrackingRequestRepository changeTimetrackingRequestRepository) {
    instance.changeTimetrackingRequestRepository = changeTimetrackingRequestRepository;
  }

  /**
   * The setters are public and static, so code holding a view model can give it a different
   * scheduler or repository without building a provider.
   */
  public static void injectSyncScheduler(TimetrackingViewModel instance,
      AbstractSyncScheduler syncScheduler) {
    instance.syncScheduler = syncScheduler;
  }
}
