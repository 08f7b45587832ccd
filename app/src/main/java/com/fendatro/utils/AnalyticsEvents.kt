/*
 * Holds the event names and parameter strings the app reports through Analytics, plus helpers that
 * build a parameter bundle for one event and pass it to logEvent. Most timer helpers send the same
 * TIMER.INTERACTION event and differ only in the action, value and origin strings in the bundle.
 * Task and project helpers send only an action. The helpers keep no state, so any caller holding
 * an Analytics instance can use them in any order. logDeepLink is the only helper whose bundle
 * keys come from its input rather than from constants.
 */
package com.fendatro.utils

import android.net.Uri

import androidx.core.os.bundleOf

import com.fendatro.library.logging.Analytics

object AnalyticsEvents {
    // PEOPLE
    const val PEOPLE_FILTER = "people_filter"
    /**
     * These filter values sit beside PEOPLE_FILTER, but logPeopleFilter sends whatever string it
     * is given under the "value" key.
     */
    const val PEOPLE_FILTER_VALUE_TEAMS = "teams"
    const val PEOPLE_FILTER_VALUE_DEPARTMENTS = "departments"
    const val PEOPLE_SEARCH_USER = "people_search_user"

    // NOTIFICATIONS
    const val ONBOARDING_REENGAGE_NOTIFICATION_SHOW = "onboarding_reengage_notification_show"
    const val ONBOARDING_REENGAGE_NOTIFICATION_OPENAPP = "onboarding_reengage_notification_openapp"
    /**
     * Its event string starts with weekly_sum rather than with the onboarding_ prefix its
     * neighbours use, so match on the string itself when reading reports.
     */
    const val ONBOARDING_REENGAGE_WEEKLY_SUMMARY_NOTIFICATION_OPENAPP = "weekly_sum_notification_open_app"
    const val RUNNING_TIMER_NOTIFICATION_HINT_INTERACTION = "runningtimernotificationhint_interaction"
    const val RUNNING_TIMER_NOTIFICATION_HINT_SHOW = "runningtimernotificationhint_show"
    /**
     * These are action values, not event names, and the dismiss text is the same string as
     * WHATSNEWCARD_ACTION_DISMISS.
     */
    const val RUNNING_TIMER_NOTIFICATION_HINT_ACTION_SHOWINSETTINGS = "show_in_settings"
    const val RUNNING_TIMER_NOTIFICATION_HINT_ACTION_DISMISS = "dismiss"

    // DASHBOARD
    const val DASHBOARD_ABSENCES_FILTER = "dashboard_absences_filter"
    /**
     * The string sent is dashboard_planningdata_filter, not a time planning name, so reports must
     * be read by that string.
     */
    const val DASHBOARD_TIMEPLANNING_FILTER = "dashboard_planningdata_filter"

    // WHATSNEWCARD
    const val WHATSNEWCARD_INTERACTION = "whatsnewcard_interaction"
    const val WHATSNEWCARD_ACTION_SEEWHATSNEW = "seewhatsnew"
    const val WHATSNEWCARD_ACTION_DISMISS = "dismiss"

    // DASHBOARD COMPLIANCE CARD
    const val DASHBOARD_COMPLIANCE_CARD_INTERACTION = "dashboard_compliance_card_interaction"
    const val DASHBOARD_COMPLIANCE_CARD_ACTION_VIEWREPORT = "viewreport"

    // RATING PROMPT
    const val RATINGPROMPT_SHOW = "ratingprompt_show"

    const val ONBOARDING_EXPLOREFEATURES_INTERACTION = "onboarding_explorefeatures_interaction"
    const val ONBOARDING_EXPLOREFEATURES_ACTION_MANAGE_GEOFENCES = "manage_geofences"
    const val ONBOARDING_EXPLOREFEATURES_ACTION_MANAGE_ABSENCE_REQUESTS = "manage_absence_requests"
    const val ONBOARDING_EXPLOREFEATURES_ACTION_START = "start"
    const val ONBOARDING_EXPLOREFEATURES_ACTION_FINISH = "finish"

    // TIMESHEETREPORTS_TOTALS
    const val TIMESHEETREPORTS_TOTALS = "timesheetreport_totals"
    const val TIMESHEETREPORTS_TOTALS_ACTION_SHOW = "show"
    const val TIMESHEETREPORTS_TOTALS_ACTION_HIDE = "hide"

    // GEOFENCES
    const val GEOFENCE_CREATE = "geofence_create"

    // WIDGET
    const val WIDGET_TODOTASKS_INTERACTION = "widget_todotasks_interaction"
    const val WIDGET_RECENTTASKS_INTERACTION = "widget_recenttasks_interaction"
    const val WIDGET_FAVORITETASKS_INTERACTION = "widget_favoritetasks_interaction"
    const val WIDGET_LIVETIMETRACKING_INTERACTION = "widget_livetimetracking_interaction"

    // HIGH LEVEL EVENTS
    const val DEEPLINK_INVOCATION = "deeplink_invocation"

    /**
     * As an extension declared inside the object, this can only be called where AnalyticsEvents is
     * a receiver in scope, for example inside with(AnalyticsEvents) { }. Unlike the other helpers,
     * it does not take the Analytics instance as a parameter.
     */
    fun Analytics.logPeopleFilter(value: String) {
        logEvent(PEOPLE_FILTER, bundleOf("value" to value))
    }

    /**
     * Groups the timer event name with the origin strings callers pass to the timer helpers,
     * although those helpers accept any String as the origin.
     */
    object TIMER {
        // ACTION LOGGING: TIMETRACKINGS
        const val INTERACTION = "timer_interaction"
        const val ORIGIN_SHARE = "share"
        const val ORIGIN_SHORTCUT = "shortcut"
        const val ORIGIN_NFC = "nfc"
        const val ORIGIN_DASHBOARD_CARD = "dashboard_livetimetracking_card"
        const val ORIGIN_DASHBOARD_RECENT_TASKS = "dashboard_recent_tasks"
        const val ORIGIN_DASHBOARD_TASKPICKER = "dashboard_livetimetracking_taskpicker"
        const val ORIGIN_PROJECTS_AND_TASKS = "projects_and_tasks"
        const val ORIGIN_USER_PROFILE = "user_profile"
        const val ORIGIN_TIMETRACKINGS = "timetrackings"
        const val ORIGIN_PEOPLE = "people"
        const val ORIGIN_WIDGET = "widget"
    }

    /**
     * Live helpers send value "live" and logged-entry helpers send "post", so reports can split
     * the two by that key. For example, origin ORIGIN_NFC yields action=start, value=live,
     * origin=nfc.
     */
    fun logLiveTimetrackingStart(analytics: Analytics, origin: String) {
        analytics.logEvent(
            eventName = TIMER.INTERACTION,
            parameters = bundleOf(
                "action" to "start",
                "value" to "live",
                "origin" to origin
            )
        )
    }

    fun logLiveTimetrackingStop(analytics: Analytics, origin: String) {
        analytics.logEvent(
            eventName = TIMER.INTERACTION,
            parameters = bundleOf(
                "action" to "stop",
                "value" to "live",
                "origin" to origin
            )
        )
    }

    /**
     * This helper has no origin parameter, so the bundle always carries ORIGIN_DASHBOARD_CARD
     * whoever calls it.
     */
    fun logLiveTimetrackingUpdate(analytics: Analytics) {
        analytics.logEvent(
            eventName = TIMER.INTERACTION,
            parameters = bundleOf(
                "action" to "update",
                "value" to "live",
                "origin" to TIMER.ORIGIN_DASHBOARD_CARD
            )
        )
    }

    /**
     * The logged-entry helpers all send value "post" and differ only in their action string:
     * create, delete, update, insert or split.
     */
    fun logTimetrackingCreate(analytics: Analytics, origin: String) {
        analytics.logEvent(
            eventName = TIMER.INTERACTION,
            parameters = bundleOf(
                "action" to "create",
                "value" to "post",
                "origin" to origin
            )
        )
    }

    fun logTimetrackingDelete(analytics: Analytics, origin: String) {
        analytics.logEvent(
            eventName = TIMER.INTERACTION,
            parameters = bundleOf(
                "action" to "delete",
                "value" to "post",
                "origin" to origin
            )
        )
    }

    /**
     * The origin is fixed here too, this time to ORIGIN_TIMETRACKINGS.
     */
    fun logTimetrackingUpdate(analytics: Analytics) {
        analytics.logEvent(
            eventName = TIMER.INTERACTION,
            parameters = bundleOf(
                "action" to "update",
                "value" to "post",
                "origin" to TIMER.ORIGIN_TIMETRACKINGS
            )
        )
    }

    fun logTimetrackingInsert(analytics: Analytics, origin: String) {
        analytics.logEvent(
            eventName = TIMER.INTERACTION,
            parameters = bundleOf(
                "action" to "insert",
                "value" to "post",
                "origin" to origin
            )
        )
    }

    fun logTimetrackingSplit(analytics: Analytics, origin: String) {
        analytics.logEvent(
            eventName = TIMER.INTERACTION,
            parameters = bundleOf(
                "action" to "split",
                "value" to "post",
                "origin" to origin
            )
        )
    }

    // TASKS
    object TASK {
        /**
         * Task events carry only an "action" key, with no value or origin, unlike
         * TIMER.INTERACTION.
         */
        const val INTERACTION = "mobile_task_interaction"
    }
    fun logTaskCreate(analytics: Analytics) {
        analytics.logEvent(TASK.INTERACTION, bundleOf("action" to "create"))
    }

    fun logTaskEdit(analytics: Analytics) {
        analytics.logEvent(TASK.INTERACTION, bundleOf("action" to "edit"))
    }

    fun logTaskArchive(analytics: Analytics) {
        analytics.logEvent(TASK.INTERACTION, bundleOf("action" to "archive"))
    }

    fun logTaskShare(analytics: Analytics) {
        analytics.logEvent(TASK.INTERACTION, bundleOf("action" to "share"))
    }

    // PROJECTS
    object PROJECT {
        const val INTERACTION = "mobile_project_interaction"
    }

    /**
     * Project helpers reuse the same four action strings as the task helpers, so only the event
     * name tells a task edit from a project edit.
     */
    fun logProjectCreate(analytics: Analytics) {
        analytics.logEvent(PROJECT.INTERACTION, bundleOf("action" to "create"))
    }

    fun logProjectEdit(analytics: Analytics) {
        analytics.logEvent(PROJECT.INTERACTION, bundleOf("action" to "edit"))
    }

    fun logProjectArchive(analytics: Analytics) {
        analytics.logEvent(PROJECT.INTERACTION, bundleOf("action" to "archive"))
    }

    fun logProjectShare(analytics: Analytics) {
        analytics.logEvent(PROJECT.INTERACTION, bundleOf("action" to "share"))
    }

    /**
     * Sends the whole URI string under "value" and, for hierarchical URIs, adds each query
     * parameter under its own name. For example, a query of id=5&tab=notes adds id=5 and tab=notes
     * beside the full string.
     */
    fun logDeepLink(analytics: Analytics, uri: Uri) {
        val params = bundleOf("value" to uri.toString())
        // Android's Uri throws UnsupportedOperationException for query lookups on opaque URIs such
        // as mailto: ones, so those URIs are logged with "value" alone.
        if (uri.isHierarchical) {
            uri.queryParameterNames.forEach {
                // The names come from a set, so each name is handled once. A repeated parameter
                // reports only its first value, and a parameter named "value" overwrites the full
                // URI string put above.
                params.putString(it, uri.getQueryParameter(it))
            }
        }
        analytics.logEvent(
            eventName = DEEPLINK_INVOCATION,
            parameters = params
        )
    }
}
