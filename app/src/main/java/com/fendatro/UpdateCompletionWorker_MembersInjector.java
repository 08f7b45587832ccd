/*
 * Injects six dependencies into an UpdateCompletionWorker. injectMembers fetches each value
 * eagerly from its stored provider. The first five are fields declared on the base update worker
 * and are set through that base class's injector, and only appMigrator is written by this class.
 * Because get is called for each field, every injection asks each provider again.
 */
package com.fendatro;

import android.content.Intent;

import com.fendatro.appbase.utils.AppBaseNotifier;
import com.fendatro.library.managers.Translator;
import com.fendatro.library.persistence.MultiAggregator;
import com.fendatro.library.util.LibraryPrefs;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UpdateCompletionWorker_MembersInjector implements MembersInjector<UpdateCompletionWorker> {
  private final Provider<LibraryPrefs> libraryPrefsProvider;

  private final Provider<Translator> translatorProvider;

  private final Provider<MultiAggregator> aggregatorProvider;

  private final Provider<Intent> launchIntentProvider;

  private final Provider<AppBaseNotifier> appBaseNotifierProvider;

  private final Provider<AppMigrator> appMigratorProvider;

  /**
   * Parameter order matches create and the field list; all six provider types differ, so a
   * positional mismatch fails to compile.
   */
  public UpdateCompletionWorker_MembersInjector(
      Provider<LibraryPrefs> libraryPrefsProvider,
      Provider<Translator> translatorProvider,
      Provider<MultiAggregator> aggregatorProvider,
      Provider<Intent> launchIntentProvider,
      Provider<AppBaseNotifier> appBaseNotifierProvider,
      Provider<AppMigrator> appMigratorProvider) {
    this.libraryPrefsProvider = libraryPrefsProvider;
    this.translatorProvider = translatorProvider;
    this.aggregatorProvider = aggregatorProvider;
    this.launchIntentProvider = launchIntentProvider;
    this.appBaseNotifierProvider = appBaseNotifierProvider;
    this.appMigratorProvider = appMigratorProvider;
  }

  public static MembersInjector<UpdateCompletionWorker> create(
      Provider<LibraryPrefs> libraryPrefsProvider,
      Provider<Translator> translatorProvider,
      Provider<MultiAggregator> aggregatorProvider,
      Provider<Intent> launchIntentProvider,
      Provider<AppBaseNotifier> appBaseNotifierProvider,
      Provider<AppMigrator> appMigratorProvider) {
    return new UpdateCompletionWorker_MembersInjector(libraryPrefsProvider, translatorProvider, aggregatorProvider, launchIntentProvider, appBaseNotifierProvider, appMigratorProvider);
  }

  /**
   * Base fields are filled before appMigrator, so by the time appMigrator is set the inherited
   * dependencies are already present; if one of their providers throws, appMigrator is not set at
   * all.
   */
  @Override
  public void injectMembers(UpdateCompletionWorker instance) {
    com.fendatro.appbase.BaseUpdateCompletionWorker_MembersInjector.injectLibraryPrefs(instance, libraryPrefsProvider.get());
    com.fendatro.appbase.BaseUpdateCompletionWorker_MembersInjector.injectTranslator(instance, translatorProvider.get());
    com.fendatro.appbase.BaseUpdateCompletionWorker_MembersInjector.injectAggregator(instance, aggregatorProvider.get());
    // Unlike the activity injector, this one fetches the launch intent eagerly with get rather
    // than wrapping it in a lazy handle, so its provider runs during injection.
    com.fendatro.appbase.BaseUpdateCompletionWorker_MembersInjector.injectLaunchIntent(instance, launchIntentProvider.get());
    com.fendatro.appbase.BaseUpdateCompletionWorker_MembersInjector.injectAppBaseNotifier(instance, appBaseNotifierProvider.get());
    injectAppMigrator(instance, appMigratorProvider.get());
  }

  /**
   * Direct field write, so appMigrator must stay non-private and reachable from com.fendatro. The
   * argument is stored without a null check.
   */
  public static void injectAppMigrator(UpdateCompletionWorker instance, AppMigrator appMigrator) {
    instance.appMigrator = appMigrator;
  }
}
