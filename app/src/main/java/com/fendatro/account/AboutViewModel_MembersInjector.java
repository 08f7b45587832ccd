/*
 * Fills the eight dependency fields of an AboutViewModel that already exists, following Dagger's
 * MembersInjector contract. The providers are handed in once, through create or the constructor,
 * and kept. Each injectMembers call then asks every provider for a value with get and passes it to
 * a matching static inject method that writes one field. Those static methods can also be called
 * on their own to set a single field. Nothing here builds the view model itself, so the instance
 * must be made elsewhere and injected before any code reads these fields.
 */
package com.fendatro.account;

import com.fendatro.AppPrefs;
import com.fendatro.appbase.AppBasePrefs;
import com.fendatro.library.api.oauth.Environment;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Configuration;
import com.fendatro.library.util.LibraryPrefs;
import com.fendatro.onboarding.OnboardingPrefs;
import com.fendatro.sync.SyncScheduler;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AboutViewModel_MembersInjector implements MembersInjector<AboutViewModel> {
  /**
   * Each provider is only stored. No dependency is fetched until injectMembers runs, so building
   * this injector does nothing beyond holding the references.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LibraryPrefs> libraryPrefsProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<AppBasePrefs> appBasePrefsProvider;

  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<Environment> environmentProvider;

  public AboutViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<LibraryPrefs> libraryPrefsProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<AppBasePrefs> appBasePrefsProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<SyncScheduler> syncSchedulerProvider, Provider<Configuration> configurationProvider,
      Provider<Environment> environmentProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.libraryPrefsProvider = libraryPrefsProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.appBasePrefsProvider = appBasePrefsProvider;
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.configurationProvider = configurationProvider;
    this.environmentProvider = environmentProvider;
  }

  /**
   * Forwards its providers to the constructor in the same order. Each parameter has its own
   * distinct type, so a swapped argument fails to compile instead of wiring a field to the wrong
   * object.
   */
  public static MembersInjector<AboutViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<LibraryPrefs> libraryPrefsProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<AppBasePrefs> appBasePrefsProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<SyncScheduler> syncSchedulerProvider, Provider<Configuration> configurationProvider,
      Provider<Environment> environmentProvider) {
    return new AboutViewModel_MembersInjector(userRepositoryProvider, libraryPrefsProvider, appPrefsProvider, appBasePrefsProvider, onboardingPrefsProvider, syncSchedulerProvider, configurationProvider, environmentProvider);
  }

  /**
   * Calls get on every provider each time it runs, so two injected instances may receive the same
   * objects or different ones, depending on how each binding is scoped. No field is wrapped in
   * Lazy here, so all eight dependencies are obtained at once, in the listed order. If one get
   * throws, the fields after it stay unset.
   */
  @Override
  public void injectMembers(AboutViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectLibraryPrefs(instance, libraryPrefsProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
    injectAppBasePrefs(instance, appBasePrefsProvider.get());
    injectOnboardingPrefs(instance, onboardingPrefsProvider.get());
    injectSyncScheduler(instance, syncSchedulerProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectEnvironment(instance, environmentProvider.get());
  }

  /**
   * Assigns the field directly, so AboutViewModel must declare userRepository as non-private and
   * reachable from this package. A null argument is stored as it is, because no check is made. The
   * setters below follow the same rule for their own fields.
   */
  public static void injectUserRepository(AboutViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectLibraryPrefs(AboutViewModel instance, LibraryPrefs libraryPrefs) {
    instance.libraryPrefs = libraryPrefs;
  }

  public static void injectAppPrefs(AboutViewModel instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectAppBasePrefs(AboutViewModel instance, AppBasePrefs appBasePrefs) {
    instance.appBasePrefs = appBasePrefs;
  }

  public static void injectOnboardingPrefs(AboutViewModel instance,
      OnboardingPrefs onboardingPrefs) {
    instance.onboardingPrefs = onboardingPrefs;
  }

  public static void injectSyncScheduler(AboutViewModel instance, SyncScheduler syncScheduler) {
    instance.syncScheduler = syncScheduler;
  }

  public static void injectConfiguration(AboutViewModel instance, Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectEnvironment(AboutViewModel instance, Environment environment) {
    instance.environment = environment;
  }
}
