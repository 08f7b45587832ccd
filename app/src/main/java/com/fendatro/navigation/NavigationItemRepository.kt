/*
 * Builds a fixed table of navigation items, each paired with a permission check against
 * Configuration, and publishes the currently allowed subset as LiveData for a bottom bar and an
 * overflow list. refresh() walks MENU_ITEMS in order, keeps the items whose check passes and posts
 * copies to allowedItems. combineLatest merges that list with the message and notification flags
 * and the new-feature ids from AppPrefs, and two map transformations split the result at index
 * four. createItems() has to fill the table before the first refresh(), and configuration changes
 * or clearing a new-feature marker trigger refresh() again.
 */
package com.fendatro.navigation

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseArray
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.Nullable
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.fendatro.AppPrefs
import com.fendatro.R
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.mvvm.MoreTransformations
import com.fendatro.library.util.Configuration
import com.fendatro.messages.MessageRepository
import com.fendatro.notifications.NotificationRepository
import timber.log.Timber
import java.util.concurrent.Callable
import javax.inject.Inject

/**
 * messageRepository and notificationRepository have no val, so they are read only while init wires
 * up their LiveData and are not kept as properties.
 */
@AppScope
class NavigationItemRepository @Inject constructor(
        private val context: Context,
        private val configuration: Configuration,
        private val appPrefs: AppPrefs,
        messageRepository: MessageRepository,
        notificationRepository: NotificationRepository
) {
    companion object {
        /**
         * The order of this list is the display order, so the first four allowed ids go to the
         * bottom bar. nav_dest_more is not in it and so never counts as an allowed item. Each
         * feature and its teaser id are listed together, and their permitters decide which one, if
         * either, shows.
         */
        @IdRes
        private val MENU_ITEMS = listOf(
                R.id.nav_dest_dashboard,
                R.id.nav_dest_timetrackings,
                R.id.nav_dest_statusoverview,
                R.id.nav_dest_statusoverview_teaser,
                R.id.nav_dest_absence_calendars,
                R.id.nav_dest_working_time_statistics,
                R.id.nav_dest_working_time_statistics_teaser,
                R.id.nav_dest_projects_and_tasks,
                R.id.nav_dest_tasks,
                R.id.nav_dest_notifications,
                R.id.nav_dest_timesheet_report,
                R.id.nav_dest_timesheet_report_single_user,
                R.id.nav_dest_planning_data,
                R.id.nav_dest_requests,
                R.id.nav_dest_requests_teaser,
                R.id.nav_dest_messages,
                R.id.nav_dest_task_time_statistics,
                R.id.nav_dest_task_time_statistics_teaser,
                R.id.nav_dest_project_time_statistics,
                R.id.nav_dest_compliance_report,
                R.id.nav_dest_nfctags,
                R.id.nav_dest_geofences,
                R.id.nav_dest_geofences_teaser,
                R.id.nav_dest_settings,
                R.id.nav_dest_about,
                R.id.nav_dest_help
        )
    }

    /**
     * Filled once by createItems() and keyed by destination id; permitters uses the same keys.
     */
    private val items: SparseArray<NavigationItem> = SparseArray()
    private val permitters: SparseArray<Callable<Boolean>> = SparseArray()

    private val itemsByActivityName: HashMap<String, NavigationItem> = hashMapOf()

    /**
     * Holds copies of the allowed items in MENU_ITEMS order; refresh() writes it with postValue
     * and clear() with setValue.
     */
    private val allowedItems = MutableLiveData<List<NavigationItem>>()

    private val bottomNavigationItems: LiveData<List<NavigationItem>>
    private val moreNavigationItems: LiveData<List<NavigationItem>>

    init {
        val props = MoreTransformations.combineLatest(
                allowedItems,
                messageRepository.hasNewMessages,
                notificationRepository.hasNewNotifications,
                { items: List<NavigationItem>?, hasNewMessages: Boolean?, hasNewNotifications: Boolean? ->
                    val newFeatures = appPrefs.newFeatures
                    // copy() gives each emission its own objects, so setting flags below never
                    // changes the entries stored in items. A null list from combineLatest ends as
                    // an empty list, and null flags count as false.
                    items?.map {
                        it.copy(isNewFeature = newFeatures.contains(it.id))
                    }?.onEach {
                        // Only the notifications and messages entries get hasNewData set here; the
                        // others keep false from the table entry.
                        when (it.id) {
                            R.id.nav_dest_notifications -> {
                                it.hasNewData = hasNewNotifications ?: false
                            }

                            R.id.nav_dest_messages -> {
                                it.hasNewData = hasNewMessages ?: false
                            }
                        }
                    } ?: emptyList<NavigationItem>()
                }).distinctUntilChanged()

        // More than five items: show the first four and put the rest behind the "more" item
        bottomNavigationItems = props.map {
            // For example, with seven allowed items the bar shows items 0 to 3 plus the more
            // entry. That entry's hasNewData is true if any of items 4 to 6 has new data. With
            // five or fewer, every item is shown and there is no more entry.
            if (it.size <= 5) {
                it
            } else {
                val hasNewData = it.subList(4, it.size).any { item -> item.hasNewData }

                // items here is the SparseArray, not the lambda argument. The more entry is
                // created in createItems(), which runs before any value reaches this lambda.
                it.subList(0, 4).plus(items[R.id.nav_dest_more].copy(hasNewData = hasNewData))
            }
        }

        // Returns the entries from index four onward, and an empty list when there are four or
        // fewer. toList() copies the sublist, so it is not a view into the shared list.
        moreNavigationItems = props.map {
            if (it.size <= 4) {
                listOf()
            } else {
                it.subList(4, it.size).toList()
            }
        }

        // createItems() must run first, because refresh() looks up items and permitters by id and
        // would otherwise post an empty list.
        createItems()
        refresh()

        // Permitters read Configuration when called, so a change shows up only after this re-run
        // of refresh().
        configuration.addOnConfigurationChangeListener {
            refresh()
        }
    }

    fun getBottomNavigationItems(): LiveData<List<NavigationItem>> {
        return bottomNavigationItems
    }

    fun getMoreNavigationItems(): LiveData<List<NavigationItem>> {
        return moreNavigationItems
    }

    @Nullable
    fun getNavigationItem(activityName: String): NavigationItem? {
        return itemsByActivityName[activityName]
    }

    /**
     * Returns the stored table entry itself, not a copy, and does no permission check. Unknown ids
     * give null.
     */
    @Nullable
    fun getNavigationItem(@IdRes id: Int): NavigationItem? {
        return items[id]
    }

    /**
     * postValue lets this run on any thread. If it is called several times before the main thread
     * takes the value, LiveData delivers only the latest list.
     */
    fun refresh() {
        val allowed: List<NavigationItem>

        val itemIds = MENU_ITEMS

        allowed = itemIds.mapNotNull { getItemIfAllowed(it) }.toList()

        allowedItems.postValue(allowed)
    }

    /**
     * setValue must be called on the main thread. The empty list empties both the bottom and the
     * more lists.
     */
    fun clear() {
        allowedItems.value = listOf()
    }

    /**
     * Returns a fresh copy only when the id is in the table and its permitter allows it; in every
     * other case it returns null, so mapNotNull drops it.
     */
    private fun getItemIfAllowed(@IdRes itemId: Int): NavigationItem? {
        var result = items[itemId]
        if (result != null) {
            if (!isNavigationAllowed(itemId)) {
                result = null
            }
            if (result != null) {
                return result.copy()
            }
        }
        return null
    }

    /**
     * An id with no registered permitter counts as not allowed. A permitter that throws is logged
     * and also treated as not allowed.
     */
    fun isNavigationAllowed(@IdRes dstId: Int): Boolean {
        try {
            return permitters[dstId]?.call() ?: false
        } catch (e: Exception) {
            Timber.e(e)
        }

        return false
    }

    /**
     * Prefs are written and the lists re-emitted only when the id was actually marked, so repeated
     * calls add no extra emissions.
     */
    fun removeNewFeatureIndicatorIfNeeded(@IdRes itemId: Int) {
        val newFeatures = appPrefs.newFeatures
        if (newFeatures.contains(itemId)) {
            appPrefs.newFeatures = newFeatures.minus(itemId)
            refresh()
        }
    }

    /**
     * Paired checks keep variants apart. Tasks shows only without project time tracking, where
     * projects and tasks needs it, and the two timesheet report ids depend on opposite values of
     * hasAccessToTimesheetsOfOthers. Help's permitter returns false, so it never appears in the
     * allowed list.
     */
    private fun createItems() {
        createItem(R.id.nav_dest_dashboard, R.string.navigation_dashboard_label, R.drawable.ic_dashboard_24, { true })

        createItem(R.id.nav_dest_timetrackings, R.string.navigation_timetracking_label, R.drawable.ic_timer_24, {
            configuration.shouldShowTimetracking()
        })

        createItem(R.id.nav_dest_projects_and_tasks, R.string.navigation_projectsandtasks_label, R.drawable.ic_folder_24, {
            configuration.isProjectTimetrackingEnabled() && configuration.isNavigationToTaskListAllowed()
        })

        createItem(R.id.nav_dest_tasks, R.string.navigation_tasks_label, R.drawable.ic_assignment_24, {
            configuration.isTimetrackingEnabled() && !configuration.isProjectTimetrackingEnabled() && configuration.isNavigationToTaskListAllowed()
        })

        createItem(R.id.nav_dest_geofences, R.string.navigation_geofences_label, R.drawable.ic_place_24, {
            configuration.isManageGeofencesEnabled()
        })

        createItem(R.id.nav_dest_geofences_teaser, R.string.navigation_geofences_label, R.drawable.ic_place_24, {
            configuration.shouldTeaseGeofences()
        }, isTeaser = true)

        createItem(R.id.nav_dest_planning_data, R.string.navigation_timeplanning_label, R.drawable.ic_calendar_clock_24, {
            configuration.isTimePlanningEnabled()
        })

        createItem(R.id.nav_dest_timesheet_report, R.string.navigation_timesheetreport_label, R.drawable.ic_timesheet_report_24, {
            configuration.isTimesheetReportsEnabled() && configuration.hasAccessToTimesheetsOfOthers()
        })

        createItem(R.id.nav_dest_timesheet_report_single_user, R.string.navigation_timesheetreport_label, R.drawable.ic_timesheet_report_24, {
            configuration.isTimesheetReportsEnabled() && !configuration.hasAccessToTimesheetsOfOthers()
        })

        createItem(R.id.nav_dest_working_time_statistics, R.string.navigation_workingtimestats_label, R.drawable.ic_workingtime_24, {
            configuration.isWorkingTimeStatisticsEnabled()
        })

        createItem(R.id.nav_dest_working_time_statistics_teaser, R.string.navigation_workingtimestats_label, R.drawable.ic_workingtime_24, {
            configuration.shouldTeaseWorkingTimeStatistics()
        }, isTeaser = true)

        createItem(R.id.nav_dest_task_time_statistics, R.string.navigation_tasktimestats_label, R.drawable.ic_tasktime_24, {
            configuration.isTaskTimeStatisticsEnabled()
        })

        createItem(R.id.nav_dest_task_time_statistics_teaser, R.string.navigation_tasktimestats_label, R.drawable.ic_tasktime_24, {
            configuration.shouldTeaseTaskTimeStatistics()
        }, isTeaser = true)

        createItem(R.id.nav_dest_project_time_statistics, R.string.navigation_projecttimestats_label, R.drawable.ic_projecttime_24, {
            configuration.isProjectTimeStatisticsEnabled()
        })

        createItem(R.id.nav_dest_absence_calendars, R.string.navigation_absences_label, R.drawable.ic_leavemanagement_holidayplanner_24, {
            configuration.isLeaveManagementEnabled()
        })

        createItem(R.id.nav_dest_requests, R.string.requests_title, R.drawable.ic_flag_24, {
            configuration.shouldShowManageRequests()
        })

        createItem(R.id.nav_dest_requests_teaser, R.string.requests_title, R.drawable.ic_flag_24, {
            configuration.shouldTeaseManageRequests()
        }, isTeaser = true)

        createItem(R.id.nav_dest_nfctags, R.string.navigation_nfctags_label, R.drawable.ic_nfc_48, {
            configuration.isNfcTagConfigurationAllowed()
        })

        createItem(R.id.nav_dest_statusoverview, R.string.navigation_statusoverview_label, R.drawable.ic_people_24, {
            configuration.shouldShowStatusOverview()
        })

        createItem(R.id.nav_dest_statusoverview_teaser, R.string.navigation_statusoverview_label, R.drawable.ic_people_24, {
            configuration.shouldTeaseStatusOverview()
        }, isTeaser = true)

        createItem(R.id.nav_dest_compliance_report, R.string.navigation_compliancereport_label, R.drawable.ic_gavel_24, {
            configuration.isComplianceReportEnabled()
        })

        createItem(R.id.nav_dest_notifications, R.string.navigation_notifications_label, R.drawable.ic_notifications_24, { true })

        createItem(R.id.nav_dest_messages, R.string.navigation_messages_label, R.drawable.ic_message_24, {
            configuration.isMessagesEnabled()
        })

        createItem(R.id.nav_dest_settings, R.string.navigation_settings_label, R.drawable.ic_settings_24, { true })

        createItem(R.id.nav_dest_about, R.string.navigation_about_label, R.drawable.ic_info_24, { true })

        createItem(R.id.nav_dest_help, R.string.navigation_help_label, R.drawable.ic_help_24, { false })

        createItem(R.id.nav_dest_more, R.string.navigation_more_label, R.drawable.ic_more_horiz_24, { true })
    }

    /**
     * The icon is resolved once against the injected context, and getDrawable may give null, hence
     * Drawable?. Registering the same id twice replaces both the item and its permitter.
     */
    private fun createItem(@IdRes itemId: Int, @StringRes titleRes: Int, @DrawableRes iconRes: Int, permitter: Callable<Boolean>, isTeaser: Boolean = false) {
        val item = NavigationItem(itemId, titleRes, ContextCompat.getDrawable(context, iconRes), isTeaser)
        items.put(itemId, item)
        permitters.put(itemId, permitter)
    }

    data class NavigationItem(
            @IdRes val id: Int,
            @StringRes val titleRes: Int,
            val icon: Drawable?,
            val isTeaser: Boolean = false,
            @Volatile var isNewFeature: Boolean = false,
            @Volatile var hasNewData: Boolean = false
    ) {
        /**
         * Equality looks only at id and the two flags; titleRes, icon and isTeaser are ignored.
         * distinctUntilChanged depends on this, so two items differing only in icon count as
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is NavigationItem) return false

            if (id == other.id) {
                if (isNewFeature == other.isNewFeature) {
                    if (hasNewData == other.hasNewData) {
                        return true
                    }
                }
            }

            return false
        }

        /**
         * Only id is used, which stays consistent with equals because equal items always share an
         * id.
         */
        override fun hashCode(): Int {
            return id
        }

        override fun toString(): String {
            return "NavigationItem(id=$id, titleRes=$titleRes, icon=$icon, isTeaser=$isTeaser, isNewFeature=$isNewFeature, hasNewData=$hasNewData)"
        }
    }
}
