/*
 * Drives the dashboard screen by merging two busy signals into one refreshing flag and building
 * the ordered list of dashboard sections. refresh() first refreshes the registered refreshables,
 * then marks the sync as busy, records the current sync result as stale, triggers a sync and
 * observes results until a new one from the main sync worker arrives. sections combines the
 * repository's active sections with the account and adds extra cards based on prefs.
 */
package com.fendatro.dashboard

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.dashboard.DashboardSectionRepository.DashboardSection
import com.fendatro.library.api.sync.SyncResult
import com.fendatro.library.logging.Analytics
import com.fendatro.library.managers.NfcTransponderRepository
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.MoreTransformations
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.Day
import com.fendatro.onboarding.OnboardingPrefs
import com.fendatro.sync.SyncScheduler
import dagger.Lazy
import javax.inject.Inject

class DashboardViewModel constructor(application: Application) :
    RefreshableViewModel(application) {

    @Inject
    lateinit var analytics: Analytics
    @Inject
    lateinit var appPrefs: AppPrefs
    @Inject
    lateinit var configuration: Configuration
    @Inject
    lateinit var dashboardSectionRepository: DashboardSectionRepository
    @Inject
    lateinit var onboardingPrefs: OnboardingPrefs
    @Inject
    lateinit var syncScheduler: SyncScheduler
    @Inject
    lateinit var nfcTransponderRepository: Lazy<NfcTransponderRepository>
    @Inject
    lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository
    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Holds the sync result that was current when refresh() started. observeForever delivers that
     * value at once, and it must not end the busy state.
     */
    private var staleSyncResult: SyncResult? = null

    private val syncResultObserver = object : Observer<SyncResult?> {
        override fun onChanged(syncResult: SyncResult?) {
            // The identity check ignores the stale object. Results from other workers are skipped
            // and observing continues.
            if (syncResult !== staleSyncResult && syncResult?.workerName == "main-sync-work") {
                syncScheduler.syncResult.removeObserver(this)
                _syncBusy.value = false
            }
        }
    }

    /**
     * Injection has to run here, before the user and account initializers below, because those
     * read the injected repositories.
     */
    init {
        App.appComponent.inject(this)
    }

    val user = userRepository.getUserLiveData(userRepository.loggedInUserId)
    val account = userRepository.accountLiveData

    val appVersionExpirationDay: LiveData<Day?>
        get() = configuration.appVersionExpirationDayLiveData

    override fun onCleared() {
        super.onCleared()
        // The observer is registered with observeForever and references this view model, so it is
        // removed here in case the view model is cleared before a fresh result arrives.
        syncScheduler.syncResult.removeObserver(syncResultObserver)
    }

    fun refresh() {
        refreshRefreshables()
        _syncBusy.value = true
        // This is captured before triggering the sync and before observing, so the replayed
        // current value is recognised as old.
        staleSyncResult = syncScheduler.syncResult.value
        syncScheduler.triggerSync()
        syncScheduler.syncResult.observeForever(syncResultObserver)
    }

    private val _syncBusy: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * The flag is true if the sync is busy or any refreshable is refreshing, e.g. false with a
     * count of 2 gives true. Each read of this property builds a new combined LiveData.
     */
    val refreshing: LiveData<Boolean>
        get() = MoreTransformations.combineLatest(_syncBusy, busyRefreshablesCount) { b, integer ->
            b == true || null != integer && integer > 0
        }

    /**
     * The prefs are not observed. They are read inside the combine function, so changes to them
     * show only on the next combination. The list!! call throws if the section list is null.
     */
    val sections: LiveData<List<DashboardSection>>
        get() = MoreTransformations.combineLatest(
            dashboardSectionRepository.activeSections,
            account,
        ) { list, account ->
            val l = list!!.toMutableList()
            // Each add at index 0 pushes earlier inserts down, so the final order is TRIAL_BANNER,
            // WHATSNEW, EXPLORE_FEATURES, the active sections, then CONFIGURE.
            if (onboardingPrefs.isActiveTrialAccount && !onboardingPrefs.isExploreFeaturesCardDismissed) {
                l.add(0, DashboardSection.EXPLORE_FEATURES)
            }
            if (appPrefs.shouldShowWhatsNew()) {
                l.add(0, DashboardSection.WHATSNEW)
            }
            if (account?.isNotActivated == true) {
                l.add(0, DashboardSection.TRIAL_BANNER)
            }
            l.add(DashboardSection.CONFIGURE)
            l.toList()
        }.distinctUntilChanged()

}
