/*
 * Runs the login background job on top of a shared base worker and adds app-specific steps. doWork
 * passes the job to the base worker, then refreshes navigation items whatever result it returns.
 * The initialSync override pulls reference data, activates any pending trial signup, pulls
 * permission deltas before the main deltas, then records the sync time and schedules
 * re-engagement.
 */
package com.fendatro.sync

import android.content.Context
import androidx.work.WorkerParameters
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.appbase.login.AbstractLoginWorker
import com.fendatro.library.data.model.User
import com.fendatro.library.managers.TrialAccountRepository
import com.fendatro.library.util.CanonicalTime
import com.fendatro.navigation.NavigationItemRepository
import com.fendatro.onboarding.AppStartsTracker
import com.fendatro.signup.SignupPrefs
import com.fendatro.utils.Notifier
import dagger.Lazy
import javax.inject.Inject
import timber.log.Timber

class LoginWorker(context: Context, workerParams: WorkerParameters) :
    AbstractLoginWorker(context, workerParams) {

    init {
        // Fills the @Inject fields at construction, so any use of them before this runs would
        // throw UninitializedPropertyAccessException.
        App.appComponent.inject(this)
    }

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var notifier: Notifier

    @Inject
    lateinit var appStartsTracker: AppStartsTracker

    @Inject
    lateinit var navigationItemRepository: NavigationItemRepository

    /**
     * Lazy delays creating the repository until get() is called, which happens only on the
     * pending-signup paths below.
     */
    @Inject
    lateinit var trialAccountRepository: Lazy<TrialAccountRepository>

    override suspend fun doWork(): Result {
        val result = super.doWork()
        // Runs even when the base result is a failure; an exception thrown from super.doWork()
        // skips it.
        navigationItemRepository.refresh()
        return result
    }

    override suspend fun initialSync(user: User) {
        pullCountriesIfNeeded()
        // Throws if activation fails, so none of the later sync steps run.
        activateDemoAccountIfNeeded()
        timeZoneRepository.pullTimeZones()
        pullServerTime()

        userDefinedFieldRepository.pullUserDefinedFieldDefinitions()

        configuration.pullGeneralSettingSetDefinitions()
        translator.get().pullTranslationsAndLanguages()

        // permissions first
        pullDelta(PermissionSyncHelper(user))

        // now sync all the other delta objects
        pullDelta(MainSyncHelper(user))

        // Reached only when every earlier pull returned without throwing.
        libraryPrefs.setExtendedSyncLastDone(CanonicalTime.now())

        appStartsTracker.scheduleReengagersIfNeeded()
    }

    private suspend fun pullCountriesIfNeeded() {
        if (SignupPrefs.isSignupPending(applicationContext)) {
            trialAccountRepository.get().pullCountries()
        }
    }

    private suspend fun activateDemoAccountIfNeeded() {
        SignupPrefs.getPendingSignupHash(applicationContext)?.let {
            val success = trialAccountRepository.get().activateTrialAccount(it)
            if (!success) throw RuntimeException("Activating demo account failed")
            Timber.d("Activating demo account succeeded")
        }
    }
}
