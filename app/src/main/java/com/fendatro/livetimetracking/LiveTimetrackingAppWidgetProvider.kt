/*
 * Drives a home-screen widget and an ongoing notification that both show live time tracking: the
 * running task, its timer and the buttons to stop, take a break, resume or pick a task. Button
 * taps come back to this provider as broadcasts, and onReceive turns them into tracker calls plus
 * analytics events. Widget refreshes go through updateWidget, which gets a layout from
 * getRemoteViews based on widget height and the tracking state, wires the click intents, and then
 * fills in either the out-of-order panel or the content panel. The notification reuses
 * showTimetracking on its own layout, with the pick and stop buttons turned off.
 */
package com.fendatro.livetimetracking

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews

import androidx.core.os.bundleOf

import com.fendatro.App
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.AbstractFendaTroApplication
import com.fendatro.appbase.utils.LiveTimetrackingState
import com.fendatro.appwidgets.AbstractLiveTimetrackingAppWidgetProvider
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.data.model.getTaskName
import com.fendatro.library.logging.Analytics
import com.fendatro.library.managers.TimetrackingRepository
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.TimeZoneUtils
import com.fendatro.utils.AnalyticsEvents
import com.fendatro.utils.Notifier

import javax.inject.Inject

import timber.log.Timber

class LiveTimetrackingAppWidgetProvider : AbstractLiveTimetrackingAppWidgetProvider() {

    /**
     * Field-injected, not constructor-injected; injectIfNeeded must run before any use, which is
     * why onReceive calls it first.
     */
    @Inject
    lateinit var analytics: Analytics

    /**
     * Injects only while analytics is still unset, so several broadcasts handled by the same
     * instance do not repeat the injection.
     */
    private fun injectIfNeeded() {
        if (!this::analytics.isInitialized) {
            App.getAppComponent().inject(this)
        }
    }

    /**
     * Each custom action (stop, break, restart, resume) is sent by the widget's own buttons
     * through getSelfIntent. Any action not handled here falls through to the base provider.
     */
    override fun onReceive(context: Context, intent: Intent) {
        Timber.v("onReceive %s", intent)
        injectIfNeeded()

        when (intent.action) {
            ACTION_STOP -> {
                stopRunningTask()
                logAction("stop")
                AnalyticsEvents.logLiveTimetrackingStop(analytics, "widget")
            }
            ACTION_BREAK -> {
                // Exits before logging, so a second break tap while already on break records no
                // analytics event.
                if (liveTimeTracker.get().isOnBreak) {
                    return // do nothing
                }
                val breakTask = liveTimeTracker.get().breakTask
                // With no break task available, nothing is switched, but the interaction and start
                // event are still logged below.
                if (breakTask != null) {
                    switchToTask(breakTask)
                }
                logAction("break")
                AnalyticsEvents.logLiveTimetrackingStart(analytics, "widget")
            }
            // Restart (shown when nothing is running) and resume (shown during a break) do the
            // same thing: switch back to the previous work task.
            ACTION_RESTART, ACTION_RESUME -> {
                val previousWorkTask = liveTimeTracker.get().previousWorkTask
                if (previousWorkTask != null) {
                    switchToTask(previousWorkTask)
                }
                logAction("start")
                AnalyticsEvents.logLiveTimetrackingStart(analytics, "widget")
            }
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                // make sure that the live-timetracking-notification is up-to-date
                updateWidgets(context, intent)
                // Runs after the widgets are redrawn, so the notification shows the same tracker
                // state the widgets were just given.
                updateRunningTaskNotification(context)
            }
            else -> {
                super.onReceive(context, intent)
            }
        }
    }

    /**
     * Size changes can move the widget across the 124 height threshold in getRemoteViews, so the
     * layout is rebuilt for this one widget.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        updateWidget(context, appWidgetManager, appWidgetId)
    }

    private fun logAction(action: String) {
        analytics.logEvent(
            "widget_livetimetracking_interaction",
            bundleOf("action" to action)
        )
    }

    /**
     * Cancels the ongoing notification if any precondition fails (no logged-in user, live tracking
     * off, notification pref off, expired trial) or if nothing is running. Otherwise it builds the
     * notification's content with the same code the widget uses.
     */
    private fun updateRunningTaskNotification(context: Context) {
        if (!userRepository.get().isUserLoggedIn || !configuration.get()
                .isLiveTimetrackingEnabled || !appPrefs.get()
                .isRunningTaskNotificationEnabled || isExpiredTrialAccount
        ) {
            notifier.get().cancel(Notifier.ONGOING_TIMETRACKING_NOTIFICATION_ID)
            return
        }
        val currentTimetracking = liveTimeTracker.get().currentTimetracking
        if (currentTimetracking == null) {
            notifier.get().cancel(Notifier.ONGOING_TIMETRACKING_NOTIFICATION_ID)
        } else {
            val remoteViews =
                RemoteViews(context.packageName, R.layout.notification_livetimetracking)
            // Both flags are false, so the notification never shows the pick-task, stop or resume
            // buttons. Only the break button can appear, and only when the current task is not the
            // break task.
            showTimetracking(
                context,
                remoteViews,
                currentTimetracking,
                isPickTaskAllowed = false,
                isStopAllowed = false
            )
            notifier.get().showRunningTaskNotification(remoteViews, currentTimetracking)
        }
    }

    /**
     * The task-level flags are checked before the entry-level ones and win over them. For example,
     * isTaskNonWorking == true gives UNPAID_NONWORKING even if isPaidNonWorking is true. Null task
     * flags fall through to the entry flags, and with no running entry the state is OFFLINE.
     */
    private val currentState: LiveTimetrackingState
        get() {
            val currentTimetracking = liveTimeTracker.get().currentTimetracking
            return if (currentTimetracking != null) {
                when {
                    currentTimetracking.isTaskNonWorking == true -> LiveTimetrackingState.UNPAID_NONWORKING
                    currentTimetracking.isTaskPaidNonWorking == true -> LiveTimetrackingState.PAID_NONWORKING
                    currentTimetracking.isNonWorking -> LiveTimetrackingState.UNPAID_NONWORKING
                    currentTimetracking.isPaidNonWorking -> LiveTimetrackingState.PAID_NONWORKING
                    else -> LiveTimetrackingState.PAID_WORKING
                }
            } else {
                LiveTimetrackingState.OFFLINE
            }
        }

    /**
     * Returns a bare layout with only its button labels set. updateWidget adds the click intents
     * and the content.
     */
    override fun getRemoteViews(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ): RemoteViews {
        val packageName = context.packageName

        // in portrait-mode we get the height from MAX, hence we calculate with max-height
        val widgetHeight = getWidgetSize(context, appWidgetManager, appWidgetId).second

        // Any out-of-order condition forces the regular offline layout whatever the widget size,
        // so the out-of-order panel is always in a full-size layout.
        if (isOutOfOrder) {
            return RemoteViews(packageName, layoutsRegular[LiveTimetrackingState.OFFLINE]!!)
        }

        // Example: a portrait height of 110 dp picks the small layout for the current state, and
        // 180 dp picks the regular one. Labels are set only on the regular layouts, so the small
        // ones must carry their own text or have no such buttons.
        val remoteViews: RemoteViews = when {
            (widgetHeight < 124) -> { // widget-height < 2 -> only smaller layout
                val layout = layoutsSmall[currentState] ?: R.layout.appwidget_livetimetracking_small_offline
                RemoteViews(packageName, layout)
            }

            else -> {
                // Every state has an entry in layoutsRegular, so the fallback only guards against
                // a state added later. It relies on the OFFLINE entry being present.
                val layout = layoutsRegular.getOrElse(currentState) {
                    layoutsRegular[LiveTimetrackingState.OFFLINE]!!
                }
                RemoteViews(packageName, layout).apply {
                    setTextViewText(R.id.bt_pick_task, context.getText(R.string.livetimetracking_tasks_label))
                    setTextViewText(R.id.bt_stop, context.getText(R.string.livetimetracking_stop_label))
                    setTextViewText(R.id.bt_restart, context.getText(R.string.livetimetracking_start_label))
                    setTextViewText(R.id.bt_break, context.getText(R.string.livetimetracking_break_label))
                    setTextViewText(R.id.bt_resume, context.getText(R.string.livetimetracking_start_label))
                }
            }
        }
        return remoteViews
    }

    /**
     * Click intents are attached first. showOutOfOrder then attaches its own dashboard intent to
     * the out-of-order panel, and the busy indicator is hidden only after all content is set.
     */
    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // Construct the RemoteViews object
        val views = getRemoteViews(context, appWidgetManager, appWidgetId)

        // onclick listeners
        views.setOnClickPendingIntent(R.id.content, getDashboardIntent(context))
        views.setOnClickPendingIntent(R.id.bt_pick_task, getPickTaskIntent(context))
        views.setOnClickPendingIntent(R.id.bt_stop, getSelfIntent(context, ACTION_STOP))
        views.setOnClickPendingIntent(R.id.bt_restart, getSelfIntent(context, ACTION_RESTART))
        views.setOnClickPendingIntent(R.id.bt_break, getSelfIntent(context, ACTION_BREAK))
        views.setOnClickPendingIntent(R.id.bt_resume, getSelfIntent(context, ACTION_RESUME))
        // Conditions are checked in order and the first match wins. A missing user is reported
        // before disabled tracking, maintenance or an expired trial, so only one message is ever
        // shown.
        when {
            (userRepository.get().loggedInUser == null) -> {
                showOutOfOrder(
                    views,
                    context.getText(R.string.appwidget_nouser_title),
                    context.getText(R.string.appwidget_nouser_message)
                )
            }

          !configuration.get()
                .isLiveTimetrackingEnabled -> {
                showOutOfOrder(
                    views,
                    context.getText(R.string.appwidget_livetimetracking_label),
                    context.getText(R.string.appwidget_nolivetimetracking_message)
                )
            }

            AbstractFendaTroApplication.isMaintenanceModeActive() -> {
                showOutOfOrder(
                    views,
                    context.getText(R.string.maintenance_completingupdate_message),
                    context.getText(R.string.maintenance_completingupdate_message)
                )
            }

            isExpiredTrialAccount -> {
                showOutOfOrder(
                    views,
                    context.getText(R.string.freetrial_expired_message),
                    ""
                )
            }

            else -> {
                showContent(context, views)
            }
        }

        // indicate that we're done painting the new widget-layout
        views.setViewVisibility(R.id.busy_indicator, View.GONE)

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * Switches from the out-of-order panel to the content panel, then shows either the idle prompt
     * or the running entry. The pick and stop permissions come from the configuration on every
     * refresh.
     */
    private fun showContent(context: Context, views: RemoteViews) {

        views.setViewVisibility(R.id.content_layout, View.VISIBLE)
        views.setViewVisibility(R.id.out_of_order, View.GONE)

        val currentTimetracking = liveTimeTracker.get().currentTimetracking
        val isPickTaskAllowed = configuration.get().isNavigationToTaskListAllowed
        val isStopAllowed = configuration.get().isManualStopTimerAllowed
        if (currentTimetracking == null) {
            val noTrackingTitle =
                context.getString(R.string.livetimetracking_norunningtask_label)
            // The hint text depends on whether NFC starting is allowed, so only devices configured
            // for NFC are told about it.
            val noTrackingMessage = context.getText(
                if (configuration.get().isNfcAllowed) R.string.livetimetracking_howtostarttaskincludingnfc_message else R.string.livetimetracking_howtostarttaskwithoutnfc_message
            )
            showNoRunningTask(views, noTrackingTitle, noTrackingMessage, isPickTaskAllowed)
        } else {
            showTimetracking(context, views, currentTimetracking, isPickTaskAllowed, isStopAllowed)
        }
    }

    /**
     * With nothing running, stop and resume are hidden, and restart follows the same permission as
     * pick-task. The chronometer is given base 0 and stopped, so the duration view does not keep
     * counting.
     */
    private fun showNoRunningTask(
        views: RemoteViews,
        title: CharSequence,
        description: CharSequence,
        isPickTaskAllowed: Boolean
    ) {
        views.setViewVisibility(R.id.no_tracking_section, View.VISIBLE)
        views.setViewVisibility(R.id.active_tracking_section, View.INVISIBLE)
        views.setTextViewText(R.id.no_tracking_title, title)
        views.setTextViewText(R.id.no_tracking_description, description)
        views.setChronometer(R.id.duration, 0, null, false)
        views.setViewVisibility(R.id.bt_pick_task, if (isPickTaskAllowed) View.VISIBLE else View.GONE)
        views.setViewVisibility(R.id.bt_stop, View.GONE)
        views.setViewVisibility(R.id.bt_restart, if (isPickTaskAllowed) View.VISIBLE else View.GONE)
        views.setViewVisibility(R.id.bt_break, View.VISIBLE)
        views.setViewVisibility(R.id.bt_resume, View.GONE)
    }

    /**
     * The active section is made visible and the idle section INVISIBLE rather than GONE, which
     * keeps the layout's space stable. The chronometer runs from the base computed by
     * TimetrackingRepository, so the widget counts time without further updates.
     */
    private fun showTimetracking(
        context: Context,
        views: RemoteViews,
        timetracking: TimetrackingDetail,
        isPickTaskAllowed: Boolean,
        isStopAllowed: Boolean
    ) {
        val startTime = DateUtils.formatOptionalDateTime(
            context,
            timetracking.startTime,
            TimeZoneUtils.getDateTimeZone(timetracking.startTimeTimeZone)
        )
        val sinceLabel = context.getString(R.string.livetimetracking_since_label, startTime)
        // A value of 0 clears the end drawable, so the cloud-off icon appears only while the entry
        // has unsynced changes.
        val dirtyFlag = if (timetracking.isDirty) R.drawable.ic_cloud_off_20 else 0
        val base = TimetrackingRepository.calculateChronometerBase(timetracking)
        views.setViewVisibility(R.id.no_tracking_section, View.INVISIBLE)
        views.setViewVisibility(R.id.active_tracking_section, View.VISIBLE)
        views.setTextViewText(R.id.task_name, timetracking.getTaskName(context))
        views.setTextViewCompoundDrawables(R.id.task_name, 0, 0, dirtyFlag, 0)
        views.setTextViewText(R.id.project, timetracking.projectPath)
        // An empty project or client is hidden as INVISIBLE, so the rows below keep their
        // position.
        views.setViewVisibility(
            R.id.project,
            if (!timetracking.projectPath.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
        )
        views.setTextViewText(R.id.client, timetracking.clientName)
        views.setViewVisibility(
            R.id.client,
            if (!timetracking.clientName.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
        )
        views.setTextViewText(R.id.started_at, sinceLabel)
        views.setChronometer(R.id.duration, base, null, true)
        views.setViewVisibility(R.id.bt_pick_task, if (isPickTaskAllowed) View.VISIBLE else View.GONE)
        views.setViewVisibility(R.id.bt_stop, if (isStopAllowed) View.VISIBLE else View.GONE)
        views.setViewVisibility(R.id.bt_restart, View.GONE)
        // During a break the break button is hidden, and resume is shown only if picking tasks is
        // allowed. For example, with a break running and pick-task disabled, neither break nor
        // resume is visible.
        views.setViewVisibility(R.id.bt_break, if (timetracking.isBreakTask) View.GONE else View.VISIBLE)
        views.setViewVisibility(
            R.id.bt_resume,
            if (timetracking.isBreakTask && isPickTaskAllowed) View.VISIBLE else View.GONE
        )
    }

    /**
     * Hides the content panel entirely. Tapping anywhere on the message opens the dashboard, using
     * appContext rather than a caller's context.
     */
    private fun showOutOfOrder(views: RemoteViews, title: CharSequence, message: CharSequence) {
        views.setViewVisibility(R.id.content_layout, View.GONE)
        views.setViewVisibility(R.id.out_of_order, View.VISIBLE)
        views.setTextViewText(R.id.out_of_order_title, title)
        views.setTextViewText(R.id.out_of_order_message, message)
        views.setOnClickPendingIntent(R.id.out_of_order, getDashboardIntent(appContext))
    }

    /**
     * Opens MainActivity with the PICK_TASK action. FLAG_IMMUTABLE keeps the receiving side from
     * changing the intent's contents.
     */
    private fun getPickTaskIntent(context: Context): PendingIntent {
        val pickTaskIntent = Intent(context, MainActivity::class.java)
        pickTaskIntent.action = "com.fendatro.PICK_TASK"
        return PendingIntent.getActivity(
            context,
            0,
            pickTaskIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Mirrors the out-of-order conditions in updateWidget and is used to choose the offline layout
     * before the content is filled in.
     */
    private val isOutOfOrder: Boolean
        get() = !userRepository.get().isUserLoggedIn || !configuration.get()
            .isLiveTimetrackingEnabled || AbstractFendaTroApplication.isMaintenanceModeActive() || isExpiredTrialAccount

    /**
     * @param context context used to determine the orientation
     * @param appWidgetManager interface to the system's widget-management
     * @param appWidgetId id of the widget to query
     * @return dimensions of the given widget, width is the first member, height is the second
     */
    private fun getWidgetSize(context: Context, appWidgetManager: AppWidgetManager,
        appWidgetId: Int): Pair<Int, Int> {
        // The option bundle holds min and max sizes in dp. Which one applies depends on
        // orientation.
        val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
        val orientation = context.applicationContext.resources.configuration.orientation
        val portrait = orientation == Configuration.ORIENTATION_PORTRAIT
        Timber.v(
            "orientation: %s, widget-widths: %d,%d; widget-heights: %d, %d",
            if (portrait) "portrait" else "landscape",
            options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH),
            options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH),
            options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT),
            options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
        )
        val width: Int
        val height: Int
        // Example: with min/max width 250/320 and min/max height 110/150, portrait gives (250,
        // 150) and the regular layout, while landscape gives (320, 110) and the small one.
        if (portrait) {
            width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
        } else {
            width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
            height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        }
        return width to height
    }

    companion object {
        /**
         * These action strings only need to match between getSelfIntent's callers in updateWidget
         * and the branches of onReceive.
         */
        private const val ACTION_BREAK = "com.fendatro.BREAK"
        private const val ACTION_RESTART = "com.fendatro.RESTART"
        private const val ACTION_RESUME = "com.fendatro.RESUME"
        private const val ACTION_STOP = "com.fendatro.STOP"

        /**
         * Each state has its own layout resource, and OFFLINE is the fallback that getRemoteViews
         * relies on.
         */
        private val layoutsRegular = mapOf(
            LiveTimetrackingState.PAID_WORKING to R.layout.appwidget_livetimetracking_regular_paidworking,
            LiveTimetrackingState.PAID_NONWORKING to R.layout.appwidget_livetimetracking_regular_paidnonworking,
            LiveTimetrackingState.UNPAID_NONWORKING to R.layout.appwidget_livetimetracking_regular_unpaidnonworking,
            LiveTimetrackingState.OFFLINE to R.layout.appwidget_livetimetracking_regular_offline
        )

        /**
         * The small layouts for heights under 124. A missing state falls back to the small offline
         * layout.
         */
        private val layoutsSmall = mapOf(
            LiveTimetrackingState.PAID_WORKING to R.layout.appwidget_livetimetracking_small_paidworking,
            LiveTimetrackingState.PAID_NONWORKING to R.layout.appwidget_livetimetracking_small_paidnonworking,
            LiveTimetrackingState.UNPAID_NONWORKING to R.layout.appwidget_livetimetracking_small_unpaidnonworking,
            LiveTimetrackingState.OFFLINE to R.layout.appwidget_livetimetracking_small_offline
        )
    }
}
