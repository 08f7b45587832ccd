/*
 * Base class for home-screen widgets that start and stop live time tracking. Subclasses supply the
 * widget layout and the per-widget refresh, while this class runs task switches through
 * LiveTimeTracker on a background coroutine scope. A single callback marks every widget of the
 * concrete provider as busy when a switch starts, asks AppWidgetHelper to refresh the widgets when
 * it finishes, and posts a notification when it fails. The injected fields must be set before any
 * method here runs, because each is lateinit and throws if read too early.
 */
package com.fendatro.appwidgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews

import com.fendatro.AppPrefs
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.managers.LiveTimeTracker
import com.fendatro.library.managers.TimetrackingRepository
import com.fendatro.library.managers.Translator
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.CoroutineDispatchers
import com.fendatro.onboarding.OnboardingPrefs
import com.fendatro.shortcuts.ShortcutManager
import com.fendatro.sync.SyncScheduler
import com.fendatro.utils.Notifier

import dagger.Lazy

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import timber.log.Timber

abstract class AbstractLiveTimetrackingAppWidgetProvider : AppWidgetProvider() {
    companion object {
        /**
         * showBusyIndicator stores true under this key in the widget's options bundle.
         */
        const val KEY_BUSY = "busy"
    }

    /**
     * Every dependency except the context is wrapped in Lazy, so it is created only on the first
     * get() call.
     */
    @Inject
    lateinit var appContext: Context

    @Inject
    lateinit var appPrefs: Lazy<AppPrefs>

    @Inject
    lateinit var configuration: Lazy<Configuration>

    @Inject
    lateinit var timetrackingRepository: Lazy<TimetrackingRepository>

    @Inject
    lateinit var liveTimeTracker: Lazy<LiveTimeTracker>

    @Inject
    lateinit var userRepository: Lazy<UserRepository>

    @Inject
    lateinit var translator: Lazy<Translator>

    @Inject
    lateinit var notifier: Lazy<Notifier>

    @Inject
    lateinit var appWidgetHelper: Lazy<AppWidgetHelper>

    @Inject
    lateinit var onboardingPrefs: Lazy<OnboardingPrefs>

    @Inject
    lateinit var syncScheduler: Lazy<SyncScheduler>

    @Inject
    lateinit var shortcutManager: Lazy<ShortcutManager>

    /**
     * SupervisorJob keeps a failure in one launched switch from cancelling the other coroutines in
     * the scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(CoroutineDispatchers.IO + job)

    /**
     * Called when a widget is removed.
     *
     * @param context The App context.
     * @param appWidgetIds An array of widget ids.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        // job.complete() does not cancel switches that are already running; the job only finishes
        // once they end.
        super.onDeleted(context, appWidgetIds)
        // Complete the job associated with this AppWidgetProvider.
        job.complete()
    }

    protected fun showBusyIndicator(appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // partiallyUpdateAppWidget changes only the busy indicator's visibility and keeps the rest
        // of the widget's current views.
        val views = getRemoteViews(appContext, appWidgetManager, appWidgetId)
        views.setViewVisibility(R.id.busy_indicator, View.VISIBLE)
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
        // The existing options are copied into the new bundle so that updateAppWidgetOptions keeps
        // them and only adds the busy flag.
        val extras = Bundle(appWidgetManager.getAppWidgetOptions(appWidgetId))
        extras.putBoolean(KEY_BUSY, true)
        appWidgetManager.updateAppWidgetOptions(appWidgetId, extras)
    }

    /**
     * stopRunningTask and switchToTask share this callback, so both paths show the busy state,
     * refresh the widgets and report failures in the same way.
     */
    private val switchTaskCallback: LiveTimeTracker.SwitchTaskCallback = object : LiveTimeTracker.SwitchTaskCallback {
        override fun onSwitchTaskSucceeded(timetracking: Timetracking) {
            super.onSwitchTaskSucceeded(timetracking)
        }

        override fun onSwitchTaskStarted() {
            Timber.v("switchTaskStarted")
            // Each widget is handled separately, so one failing widget still lets the others show
            // the indicator.
            withAllWidgets(block = ::showBusyIndicator)
        }

        override fun onSwitchTaskFinished() {
            Timber.v("switchTaskFinished")
            appWidgetHelper.get().updateWidgets()
            onboardingPrefs.get().isLivetrackingHintEnabled = false
        }

        override fun onSwitchTaskFailed(throwable: Throwable) {
            Timber.v("switchTaskFailed")
            notifier.get().showSwitchTaskFailedNotification(throwable)
        }
    }

    protected fun stopRunningTask() {
        Timber.v("stopRunningTask")
        // null is passed because no target task exists, unlike switchToTask, which checks access
        // for the task it will start.
        if (liveTimeTracker.get().hasNeededLocationAccess(null)) {
            scope.launch {
                liveTimeTracker.get().stopRunningTask(switchTaskCallback)
            }
        } else {
            notifier.get().showMissingLocationAccessNotification()
        }
    }

    protected fun switchToTask(task: Node) {
        Timber.v("switchToTask")
        if (liveTimeTracker.get().hasNeededLocationAccess(task)) {
            scope.launch {
                liveTimeTracker.get().startTask(task, switchTaskCallback)
            }
        } else {
            notifier.get().showMissingLocationAccessNotification()
        }
    }

    protected fun updateWidgets(context: Context, intent: Intent) {
        // If the intent has no id array, nothing is updated.
        val appWidgetManager = AppWidgetManager.getInstance(context) ?: return
        val appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
        // The language is applied before any widget is built, so their strings come out in the
        // user's language.
        applyUserLanguage(context)
        appWidgetIds?.forEach { appWidgetId ->
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    protected fun getDashboardIntent(context: Context): PendingIntent {
        val intent = Intent(context, MainActivity::class.java)
        intent.action = "com.fendatro.SHOW_DASHBOARD"
        // The request code is fixed at 0, so repeated calls yield an equivalent PendingIntent for
        // the same intent.
        return PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_IMMUTABLE)
    }

    protected fun getSelfIntent(context: Context, action: String): PendingIntent {
        // javaClass resolves to the concrete subclass, so the broadcast comes back to that
        // provider. The action takes part in intent matching, so two different actions give two
        // distinct PendingIntents despite the shared request code 0.
        val intent = Intent(context, javaClass)
        intent.action = action
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    protected abstract fun getRemoteViews(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int): RemoteViews

    protected abstract fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int)

    protected fun withAllWidgets(block: (AppWidgetManager, Int) -> Unit) {
        val appWidgetManager = AppWidgetManager.getInstance(appContext) ?: return
        // Ids are looked up by the runtime class name, so only widgets of this concrete provider
        // are visited.
        val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(appContext.packageName, javaClass.name))
        appWidgetIds?.forEach {
            try {
                block(appWidgetManager, it)
            } catch (exception: Exception) {
                Timber.e(exception)
            }
        }
    }

    protected val isExpiredTrialAccount: Boolean get() {
        // When there is no account, the result is false.
        return userRepository.get().account?.isExpiredTrialAccount() ?: false
    }

    private fun applyUserLanguage(context: Context) {
        // With no logged-in user, the locale stays unchanged.
        val user = userRepository.get().loggedInUser ?: return
        // "en-US" is used when the translator returns no language or no code for the user's
        // languageId.
        val locale = Locale.forLanguageTag(translator.get().getLanguage(user.languageId)?.code ?: "en-US")
        Locale.setDefault(locale)

        val configuration = android.content.res.Configuration()
        configuration.locale = locale
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
    }
}
