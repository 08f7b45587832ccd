/*
 * Sets the TrialAccountRepository field of a SignupViewModel that already exists. injectMembers
 * asks the provider for a repository on every call and passes it to the static setter, which can
 * also be called directly with any instance.
 */
package com.fendatro.signup;

import com.fendatro.library.managers.TrialAccountRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SignupViewModel_MembersInjector implements MembersInjector<SignupViewModel> {
  private final Provider<TrialAccountRepository> trialAccountRepositoryProvider;

  public SignupViewModel_MembersInjector(
      Provider<TrialAccountRepository> trialAccountRepositoryProvider) {
    this.trialAccountRepositoryProvider = trialAccountRepositoryProvider;
  }

  public static MembersInjector<SignupViewModel> create(
      Provider<TrialAccountRepository> trialAccountRepositoryProvider) {
    return new SignupViewModel_MembersInjector(trialAccountRepositoryProvider);
  }

  @Override
  public void injectMembers(SignupViewModel instance) {
    // The provider is read here, not in the constructor, so no repository is requested until a
    // view model is injected.
    injectTrialAccountRepository(instance, trialAccountRepositoryProvider.get());
  }

  public static void injectTrialAccountRepository(SignupViewModel instance,
      TrialAccountRepository trialAccountRepository) {
    instance.trialAccountRepository = trialAccountRepository;
  }
}
