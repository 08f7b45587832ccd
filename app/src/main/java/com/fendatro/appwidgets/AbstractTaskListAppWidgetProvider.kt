/*
 * Renders a home-screen widget that lists tasks and lets a row tap start or stop live time
 * tracking. updateWidget either shows an out-of-order panel or calls showContent, which binds
 * TaskListAppWidgetService as the list adapter, installs a per-widget broadcast template for row
 * taps, and makes the content open MainActivity on the subclass's category. A row tap comes back
 * through onReceive as ACTION_START_OR_STOP with the widget id and an "item" task id. Tapping the
 * running task stops it, and tapping any other task switches to it. When the subclass opts in, a
 * scroll-to-top flag is stored in the widget options before the switch; the next showContent reads
 * it, scrolls the list to the top and removes it, so the options bundle carries state between
 * broadcasts.
 */
package com.fendatro.appwidgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews

import androidx.annotation.StringRes
import androidx.core.os.bundleOf

import com.fendatro.App
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.AbstractFendaTroApplication
import com.fendatro.library.logging.Analytics
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.util.PendingIntentCompat
import com.fendatro.projectsandtasks.ProjectsAndTasksViewModel
import com.fendatro.utils.AnalyticsEvents

import dagger.Lazy

import javax.inject.Inject

import timber.log.Timber

/**
 * Subclasses supply the list title, the title and message shown when isAllowed() is false, and the
 * analytics event name used for every start and stop tap.
 */
abstract class AbstractTaskListAppWidgetProvider(
    @StringRes private val titleId: Int,
    @StringRes private val notAllowedTitleId: Int,
    @StringRes private val notAllowedMessageId: Int,
    private val analyticsEvent: String
) : AbstractLiveTimetrackingAppWidgetProvider() {

    companion object {
        private const val ACTION_START_OR_STOP = "com.fendatro.START_OR_STOP"

        /**
         * Widget-option flag written by startOrStopTimetracking and consumed by the next
         * showContent for the same widget id.
         */
        const val KEY_SCROLL_TO_TOP_PENDING = "scrollToTopPending"
    }

    @Inject
    lateinit var analytics: Analytics

    /**
     * Also serves as the marker that injection has happened, because injectIfNeeded checks only
     * this field.
     */
    @Inject
    lateinit var projectsAndTasksRepository: Lazy<ProjectsAndTasksRepository>

    abstract val category: ProjectsAndTasksViewModel.Category
    protected open val shouldScrollToTopAfterSwitchTask = false

    /**
     * The framework, not Dagger, creates receivers, so fields are injected on first use; checking
     * one lateinit field avoids injecting again on later broadcasts.
     */
    private fun injectIfNeeded() {
        if (!this::projectsAndTasksRepository.isInitialized) {
            App.getAppComponent().inject(this)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        Timber.v("onReceive %s", intent)
        // Must run before the dispatch, because both handlers below read injected fields.
        injectIfNeeded()
        when (intent.action) {
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> updateWidgets(context, intent)
            ACTION_START_OR_STOP -> startOrStopTimetracking(intent)
            else -> super.onReceive(context, intent)
        }
    }

    private fun startOrStopTimetracking(intent: Intent) {
        // Missing extras fall back to 0; if getTask yields null for the id, the tap does nothing.
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
        val taskId = intent.getIntExtra("item", 0)

        projectsAndTasksRepository.get().getTask(taskId)?.let {
            // Tapping the task that is already running stops it; any other task is switched to and
            // logged as a start.
            if (it == liveTimeTracker.get().currentlyRunningTask) {
                stopRunningTask()
                logAction("stop")
                AnalyticsEvents.logLiveTimetrackingStop(analytics, "widget")
            } else {
                // The flag is written before switchToTask so that it is already in the options
                // when the widget is next rendered.
                if (shouldScrollToTopAfterSwitchTask) {
                    val appWidgetManager = AppWidgetManager.getInstance(appContext)
                    val options = Bundle(appWidgetManager.getAppWidgetOptions(appWidgetId)).apply {
                        putBoolean(KEY_SCROLL_TO_TOP_PENDING, true)
                    }
                    appWidgetManager.updateAppWidgetOptions(appWidgetId, options)
                }

                switchToTask(it)
                logAction("start")
                AnalyticsEvents.logLiveTimetrackingStart(analytics, "widget")
            }
        }
    }

    private fun logAction(action: String) {
        // Each log uses the subclass's event name with an "action" of "start" or "stop", alongside
        // the separate live-timetracking event.
        analytics.logEvent(analyticsEvent, bundleOf(
            "action" to action
        ))
    }

    override fun getRemoteViews(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int): RemoteViews {
        return RemoteViews(context.packageName, R.layout.appwidget_tasklist)
    }

    /**
     * The first matching condition wins, in this order: no logged-in user, live tracking off,
     * maintenance, not allowed, expired trial. For example, a logged-out user sees the no-user
     * panel even during maintenance.
     */
    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val views = getRemoteViews(context, appWidgetManager, appWidgetId)

        if (userRepository.get().loggedInUser == null) {
            showOutOfOrder(
                context,
                views,
                context.getText(R.string.appwidget_nouser_title),
                context.getText(R.string.appwidget_nouser_message)
            )
        } else if (!configuration.get().isLiveTimetrackingEnabled) {
            showOutOfOrder(
                context,
                views,
                context.getText(R.string.appwidget_nolivetimetracking_title),
                context.getText(R.string.appwidget_nolivetimetracking_message)
            )
        } else if (AbstractFendaTroApplication.isMaintenanceModeActive) {
            // Maintenance uses the same string for both title and message.
            showOutOfOrder(
                    context,
                    views,
                    context.getText(R.string.maintenance_completingupdate_message),
                    context.getText(R.string.maintenance_completingupdate_message)
            )
        } else if (!isAllowed()) {
            showOutOfOrder(
                context,
                views,
                context.getText(notAllowedTitleId),
                context.getText(notAllowedMessageId)
            )
        } else if (isExpiredTrialAccount) {
            // An expired trial shows only a title, with an empty message.
            showOutOfOrder(
                    context,
                    views,
                    context.getText(R.string.freetrial_expired_message),
                    ""
            )
        } else {
            showContent(context, appWidgetManager, appWidgetId, views)
        }
        // Both calls run whichever panel was chosen; notifyAppWidgetViewDataChanged makes the list
        // adapter reload its rows.
        appWidgetManager.updateAppWidget(appWidgetId, views)
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listview)
    }

    abstract fun isAllowed(): Boolean

    private fun showContent(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        views: RemoteViews
    ) {
        views.setViewVisibility(R.id.content_layout, View.VISIBLE)
        views.setViewVisibility(R.id.out_of_order, View.GONE)
        views.setTextViewText(R.id.title, context.getText(titleId))
        views.setTextViewText(R.id.empty_list_indicator, context.getText(R.string.general_nodataavailable_message))

        val serviceIntent = Intent(context, TaskListAppWidgetService::class.java)
        // The category crosses to the service as its enum name string.
        serviceIntent.putExtra("category", category.name)
        // unique data so the system does not reuse the adapter intent of another widget
        val intentAsUriString = serviceIntent.toUri(Intent.URI_INTENT_SCHEME)
        // The URI is built after the category extra is added, so it encodes that extra, and
        // intents for different categories do not compare equal, because intent equality considers
        // the data.
        serviceIntent.data = Uri.parse(intentAsUriString)
        views.setRemoteAdapter(R.id.listview, serviceIntent)
        views.setEmptyView(R.id.listview, R.id.empty_list_indicator)

        // javaClass is the concrete subclass, so row taps return to the same provider type that
        // rendered the widget.
        val startOrStopIntent = Intent(context, javaClass)
        startOrStopIntent.action = ACTION_START_OR_STOP
        startOrStopIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // Request code appWidgetId gives each widget its own PendingIntent, FLAG_UPDATE_CURRENT
        // refreshes its extras, and the template must be mutable so the per-row fill-in intent can
        // add its extras.
        views.setPendingIntentTemplate(
            R.id.listview,
            PendingIntent.getBroadcast(
                context,
                appWidgetId,
                startOrStopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntentCompat.FLAG_MUTABLE
            )
        )

        views.setViewVisibility(R.id.busy_indicator, View.GONE)
        views.setOnClickPendingIntent(R.id.content_layout, getAppIntentIntent(context, category))

        // The options are read into a copy so the flag can be removed before they are written
        // back.
        val options = Bundle(appWidgetManager.getAppWidgetOptions(appWidgetId))
        if (options.getBoolean(KEY_SCROLL_TO_TOP_PENDING)) {
            views.setScrollPosition(R.id.listview, 0)
            options.remove(KEY_SCROLL_TO_TOP_PENDING)
            appWidgetManager.updateAppWidgetOptions(appWidgetId, options)
        }
    }

    private fun showOutOfOrder(context: Context, views: RemoteViews, title: CharSequence, message: CharSequence) {
        views.setViewVisibility(R.id.content_layout, View.GONE)
        views.setViewVisibility(R.id.out_of_order, View.VISIBLE)
        views.setTextViewText(R.id.out_of_order_title, title)
        views.setTextViewText(R.id.out_of_order_message, message)
        // Tapping any out-of-order panel opens the intent from getDashboardIntent.
        views.setOnClickPendingIntent(R.id.out_of_order, getDashboardIntent(context))
    }

    /**
     * Request code is the category ordinal, so each category keeps a distinct PendingIntent; for
     * example, FAVORITES and RECENT widgets do not overwrite each other's extras.
     */
    private fun getAppIntentIntent(context: Context, selectedTab: ProjectsAndTasksViewModel.Category): PendingIntent {
        val startActivityIntent = Intent(context, MainActivity::class.java)
        startActivityIntent.action = "com.fendatro.BROWSE_PROJECTS_AND_TASKS"
        startActivityIntent.putExtra("showCategory", selectedTab)
        startActivityIntent.putExtra("allowStartingTasks", true)

        return PendingIntent.getActivity(
                context,
                selectedTab.ordinal,
                startActivityIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
