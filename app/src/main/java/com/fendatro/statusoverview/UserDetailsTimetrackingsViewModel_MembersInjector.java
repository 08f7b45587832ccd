/*
 * Supplies a UserDetailsTimetrackingsViewModel with four dependencies: the timetracking and
 * change-request repositories, configuration and app preferences. Providers are stored at
 * construction. Each is asked for a value once per injectMembers call, in the order the fields are
 * declared, and the result is passed to a public static setter that assigns the matching field.
 */
package com.fendatro.statusoverview;

import com.fendatro.AppPrefs;
import com.fendatro.library.managers.ChangeTimetrackingRequestRepository;
import com.fendatro.library.managers.TimetrackingRepository;
import com.fendatro.library.util.Configuration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UserDetailsTimetrackingsViewModel_MembersInjector implements MembersInjector<UserDetailsTimetrackingsViewModel> {
  private final Provider<TimetrackingRepository> timetrackingRepositoryProvider;

  /**
   * The change-request repository is the one dependency here that no other injector in this
   * package uses.
   */
  private final Provider<ChangeTimetrackingRequestRepository> changeTimetrackingRequestRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  public UserDetailsTimetrackingsViewModel_MembersInjector(
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<ChangeTimetrackingRequestRepository> changeTimetrackingRequestRepositoryProvider,
      Provider<Configuration> configurationProvider, Provider<AppPrefs> appPrefsProvider) {
    this.timetrackingRepositoryProvider = timetrackingRepositoryProvider;
    this.changeTimetrackingRequestRepositoryProvider = changeTimetrackingRequestRepositoryProvider;
    this.configurationProvider = configurationProvider;
    this.appPrefsProvider = appPrefsProvider;
  }

  /**
   * Static factory that forwards the four providers unchanged to the constructor.
   */
  public static MembersInjector<UserDetailsTimetrackingsViewModel> create(
      Provider<TimetrackingRepository> timetrackingRepositoryProvider,
      Provider<ChangeTimetrackingRequestRepository> changeTimetrackingRequestRepositoryProvider,
      Provider<Configuration> configurationProvider, Provider<AppPrefs> appPrefsProvider) {
    return new UserDetailsTimetrackingsViewModel_MembersInjector(timetrackingRepositoryProvider, changeTimetrackingRequestRepositoryProvider, configurationProvider, appPrefsProvider);
  }

  /**
   * Injects the timetracking repository first and the app preferences last. A failing get stops
   * injection with the earlier fields set and the later ones left as they were.
   */
  @Override
  public void injectMembers(UserDetailsTimetrackingsViewModel instance) {
    injectTimetrackingRepository(instance, timetrackingRepositoryProvider.get());
    injectChangeTimetrackingRequestRepository(instance, changeTimetrackingRequestRepositoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
  }

  public static void injectTimetrackingRepository(UserDetailsTimetrackingsViewModel instance,
      TimetrackingRepository timetrackingRepository) {
    instance.timetrackingRepository = timetrackingRepository;
  }

  /**
   * Like the other setters, it stores the argument directly with no validation, so passing null
   * leaves the view model with a null repository.
   */
  public static void injectChangeTimetrackingRequestRepository(
      UserDetailsTimetrackingsViewModel instance,
      ChangeTimetrackingRequestRepository changeTimetrackingRequestRepository) {
    instance.changeTimetrackingRequestRepository = changeTimetrackingRequestRepository;
  }

  public static void injectConfiguration(UserDetailsTimetrackingsViewModel instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }

  /**
   * This is the last field in the sequence. Calling this setter alone replaces only the
   * preferences and touches no other field.
   */
  public static void injectAppPrefs(UserDetailsTimetrackingsViewModel instance,
      AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }
}
