package com.fendatro.appwidgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.fendatro.library.dagger.AppScope
import com.fendatro.livetimetracking.LiveTimetrackingAppWidgetProvider

import javax.inject.Inject

@AppScope
class AppWidgetHelper @Inject constructor(context: Context) {
    /**
     * Only the application context is kept, since this app-scoped object can outlive any Activity
     * that injects it.
     */
    private val context: Context = context.applicationContext
    private val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context.applicationContext)

    /**
     * Sends an update broadcast to the live timetracking widgets and to all task list widgets.
     */
    fun updateWidgets() {
        // This broadcast is sent even when no live timetracking widgets are placed, unlike the
        // task-list updates below.
        updateLiveTrackingAppWidgetAndNotification()
        updateAppWidget(FavoriteTasksAppWidgetProvider::class.java)
        updateAppWidget(TodoTasksAppWidgetProvider::class.java)
        updateAppWidget(RecentTasksAppWidgetProvider::class.java)
    }

    private fun updateLiveTrackingAppWidgetAndNotification() {
        val existingProvider = ComponentName(context.packageName, LiveTimetrackingAppWidgetProvider::class.java.name)
        val widgetIds = appWidgetManager.getAppWidgetIds(existingProvider)
        triggerUpdate(LiveTimetrackingAppWidgetProvider::class.java!!, widgetIds!!)
    }

    private fun updateAppWidget(providerClass: Class<out AppWidgetProvider>) {
        val existingProvider = ComponentName(context.packageName, providerClass.name)
        val widgetIds = appWidgetManager.getAppWidgetIds(existingProvider)

        // A provider with no placed widgets gets no broadcast.
        if (widgetIds!!.isEmpty()) {
            return
        }

        triggerUpdate(providerClass, widgetIds)
    }

    private fun triggerUpdate(clazz: Class<out AppWidgetProvider>, widgetIds: IntArray) {
        // The explicit component means only that provider receives the update.
        val broadcast = Intent(context, clazz)
            .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)

        context.sendBroadcast(broadcast)
    }

}
