/*
 * Keeps two ordered lists of dashboard sections, the ones the configuration allows and the ones
 * the user shows, stored in AppPrefs as enum names and published through LiveData. refresh
 * rebuilds both from Configuration, reconciles the stored active list, writes both back and posts
 * them. It runs on construction, after every finished sync and after setActiveSections saves a new
 * choice. While maintenance mode is on or no user is logged in it does nothing, so the LiveData
 * keep their last values.
 */
package com.fendatro.dashboard

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fendatro.AppPrefs
import com.fendatro.R
import com.fendatro.appbase.AbstractFendaTroApplication
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.util.Configuration
import com.fendatro.onboarding.DashboardUserInfoTeaserFragment
import com.fendatro.sync.SyncScheduler
import javax.inject.Inject

@AppScope
class DashboardSectionRepository @Inject constructor(
    val configuration: Configuration,
    val appPrefs: AppPrefs,
    val userRepository: UserRepository,
    syncScheduler: SyncScheduler
) {
    private val _allowedSections = MutableLiveData<List<DashboardSection>>()
    private val _activeSections = MutableLiveData<List<DashboardSection>>()

    init {
        refresh()
        // Refreshes again whenever a sync reports done, so the lists follow any configuration
        // change a sync brings in.
        syncScheduler.syncResult.observeForever {
            if (it.isDone()) {
                refresh()
            }
        }
    }

    val allowedSections: LiveData<List<DashboardSection>>
        get() = _allowedSections

    val activeSections: LiveData<List<DashboardSection>>
        get() = _activeSections

    fun refresh() {
        if (!AbstractFendaTroApplication.isMaintenanceModeActive() && userRepository.isUserLoggedIn()) {
            val allowedSections = getAllowedSections(configuration)
            // When nothing was stored yet, the current allowed list counts as previously allowed,
            // so no section is treated as newly allowed on the first run.
            val previouslyAllowedSections = when {
                appPrefs.contains(DASHBOARD_ALLOWED_SECTIONS_KEY) -> loadFromPrefs(DASHBOARD_ALLOWED_SECTIONS_KEY)
                else -> allowedSections
            }
            // An empty stored list becomes all allowed sections in configuration order; otherwise
            // sections no longer allowed are dropped and the user's order is kept. Example:
            // previously allowed [A, B], now allowed [A, B, C], active [B] gives [B], then C is
            // new and not active, so the result is [C, B]; A stays hidden because it was already
            // allowed before.
            val activeSections = loadFromPrefs(DASHBOARD_ACTIVE_SECTIONS_KEY).toMutableList().apply {
                if (isEmpty()) {
                    addAll(allowedSections)
                } else {
                    retainAll(allowedSections)
                }
                // newly allowed sections are put in front of the active ones
                allowedSections.minus(previouslyAllowedSections.toSet()).minus(toSet()).takeIf { it.isNotEmpty() }?.let {
                    addAll(0, it)
                }
            }
            // The allowed list is stored so that the next refresh can tell which sections have
            // become newly allowed.
            writeToPrefs(DASHBOARD_ALLOWED_SECTIONS_KEY, allowedSections)
            writeToPrefs(DASHBOARD_ACTIVE_SECTIONS_KEY, activeSections)

            // postValue lets refresh run off the main thread; if several posts arrive before the
            // main thread runs, observers see only the latest value.
            _allowedSections.postValue(allowedSections)
            _activeSections.postValue(activeSections)
        }
    }

    /**
     * The choice is saved as given and then passed through refresh, which drops sections that are
     * not allowed and turns an empty list back into all allowed sections. In maintenance mode or
     * when logged out, it is only saved.
     */
    fun setActiveSections(sections: List<DashboardSection>) {
        writeToPrefs(DASHBOARD_ACTIVE_SECTIONS_KEY, sections)
        refresh()
    }

    /**
     * Stored names that match no enum constant are skipped instead of throwing, so unknown entries
     * simply vanish from the list.
     */
    private fun loadFromPrefs(key: String) = appPrefs.getStrings(key).map { runCatching { DashboardSection.valueOf(it) }.getOrNull() }.filterNotNull().toList()
    private fun writeToPrefs(key: String, sections: List<DashboardSection>) = appPrefs.setStrings(key, sections.map { it.name }.toList())

    /**
     * Declaration order here is not the display order, which comes from the stored lists.
     * EXPLORE_FEATURES, WHATSNEW, TRIAL_BANNER and CONFIGURE have 0 as title and icon and are
     * never added by getAllowedSections. CONFIGURE has no fragment class.
     */
    enum class DashboardSection(@IdRes val id: Int, @StringRes val titleResId: Int, @DrawableRes val iconResId: Int, val fragmentClass: Class<out Fragment>?) {
        LIVE_TIME_TRACKING(R.id.dashboard_livetimetracking, R.string.dashboard_configuration_livetimetracking_label, R.drawable.ic_play_circle_outline_24, DashboardLiveTimetrackingFragment::class.java),
        PLANNING_DATA(R.id.dashboard_timeplanning, R.string.dashboard_configuration_timeplanning_label, R.drawable.ic_calendar_clock_24, DashboardTimePlanningFragment::class.java),
        ABSENCES(R.id.dashboard_absences, R.string.dashboard_configuration_absences_label, R.drawable.ic_leavemanagement_list_24, DashboardAbsencesFragment::class.java),
        MESSAGES(R.id.dashboard_messages, R.string.dashboard_configuration_messages_label, R.drawable.ic_message_24, DashboardMessageFragment::class.java),
        NOTIFICATIONS(R.id.dashboard_notifications, R.string.dashboard_configuration_notifications_label, R.drawable.ic_notifications_24, DashboardNotificationFragment::class.java),
        USERINFO(R.id.dashboard_userinfo, R.string.dashboard_configuration_userinfo_label, R.drawable.ic_info_24, DashboardUserInfoFragment::class.java),
        USERINFO_TEASER(R.id.dashboard_userinfo_teaser, R.string.dashboard_configuration_userinfo_label, R.drawable.ic_info_24, DashboardUserInfoTeaserFragment::class.java),
        RECENT_TASKS(R.id.dashboard_recenttasks, R.string.dashboard_configuration_recenttasks_label, R.drawable.ic_assignment_24, DashboardRecentTasksFragment::class.java),
        COMPLIANCE(R.id.dashboard_compliance, R.string.dashboard_configuration_compliance_label, R.drawable.ic_gavel_24, DashboardComplianceFragment::class.java),
        TEAMTRACKING(R.id.dashboard_teamtracking, R.string.dashboard_configuration_teamtracking_label, R.drawable.ic_people_24, DashboardTeamtrackingFragment::class.java),

        EXPLORE_FEATURES(R.id.dashboard_explorefeatures, 0, 0, DashboardExploreFeaturesFragment::class.java),
        WHATSNEW(R.id.dashboard_whatsnew, 0, 0, DashboardWhatsNewFragment::class.java),
        TRIAL_BANNER(R.id.dashboard_trialbanner, 0, 0, DashboardTrialBannerFragment::class.java),

        CONFIGURE(0, 0, 0, null)
    }

    companion object {
        private const val DASHBOARD_ALLOWED_SECTIONS_KEY = "DASHBOARD_ALLOWED_SECTIONS"
        private const val DASHBOARD_ACTIVE_SECTIONS_KEY = "DASHBOARD_ACTIVE_SECTIONS"

        /**
         * The order of the adds is the default order of the active list. NOTIFICATIONS is added
         * unconditionally, so the result is never empty. RECENT_TASKS needs both live time
         * tracking and task list navigation.
         */
        fun getAllowedSections(configuration: Configuration): List<DashboardSection> = buildList {
            if (configuration.isLiveTimetrackingEnabled) add(DashboardSection.LIVE_TIME_TRACKING)
            if (configuration.isLiveTimetrackingEnabled && configuration.isNavigationToTaskListAllowed) add(DashboardSection.RECENT_TASKS)
            if (configuration.shouldShowUserInfoSummary()) add(DashboardSection.USERINFO)
            if (configuration.shouldTeaseWorkingTimeStatistics()) add(DashboardSection.USERINFO_TEASER)
            if (configuration.isComplianceReportEnabled) add(DashboardSection.COMPLIANCE)
            if (configuration.shouldShowTeamTracking()) add(DashboardSection.TEAMTRACKING)
            if (configuration.isLeaveManagementEnabled) add(DashboardSection.ABSENCES)
            if (configuration.isTimePlanningEnabled) add(DashboardSection.PLANNING_DATA)
            add(DashboardSection.NOTIFICATIONS)
            if (configuration.isMessagesEnabled) add(DashboardSection.MESSAGES)
        }
    }
}
