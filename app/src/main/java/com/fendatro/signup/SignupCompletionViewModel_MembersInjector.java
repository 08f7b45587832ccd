/*
 * Fills the three repository fields of a SignupCompletionViewModel after it has been created.
 * injectMembers takes one value from each provider, in the order trial account, user, sync object,
 * and passes it to a static setter that assigns the field directly; the view model's fields stay
 * unset until this has run.
 */
package com.fendatro.signup;

import com.fendatro.library.managers.SyncObjectRepository;
import com.fendatro.library.managers.TrialAccountRepository;
import com.fendatro.library.managers.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SignupCompletionViewModel_MembersInjector implements
    MembersInjector<SignupCompletionViewModel> {
  private final Provider<TrialAccountRepository> trialAccountRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SyncObjectRepository> syncObjectRepositoryProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers.
   */
  public SignupCompletionViewModel_MembersInjector(
      Provider<TrialAccountRepository> trialAccountRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SyncObjectRepository> syncObjectRepositoryProvider) {
    this.trialAccountRepositoryProvider = trialAccountRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.syncObjectRepositoryProvider = syncObjectRepositoryProvider;
  }

  public static MembersInjector<SignupCompletionViewModel> create(
      Provider<TrialAccountRepository> trialAccountRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SyncObjectRepository> syncObjectRepositoryProvider) {
    return new SignupCompletionViewModel_MembersInjector(trialAccountRepositoryProvider, userRepositoryProvider, syncObjectRepositoryProvider);
  }

  @Override
  public void injectMembers(SignupCompletionViewModel instance) {
    // Each call asks every provider again, so injecting the same instance twice replaces the
    // fields with whatever the providers return the second time.
    injectTrialAccountRepository(instance, trialAccountRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSyncObjectRepository(instance, syncObjectRepositoryProvider.get());
  }

  /**
   * The setters assign without checks and can be called one by one.
   */
  public static void injectTrialAccountRepository(SignupCompletionViewModel instance,
      TrialAccountRepository trialAccountRepository) {
    instance.trialAccountRepository = trialAccountRepository;
  }

  public static void injectUserRepository(SignupCompletionViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSyncObjectRepository(SignupCompletionViewModel instance,
      SyncObjectRepository syncObjectRepository) {
    instance.syncObjectRepository = syncObjectRepository;
  }
}
