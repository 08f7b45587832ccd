/*
 * Dashboard variant of the notification view model: it sets a limit of 5 and keeps its filter
 * selection under its own key, restoring it at construction and saving each new selection.
 */
package com.fendatro.dashboard

import android.app.Application
import com.fendatro.notifications.NotificationFilter
import com.fendatro.notifications.NotificationViewModel

class DashboardNotificationViewModel(application: Application) :
    NotificationViewModel(application) {

    init {
        setLimit(MAX_NOTIFICATIONS_TO_SHOW)
        applyFilters(loadDashboardFilters())
    }

    override fun setFilters(selectedFilters: List<NotificationFilter>) {
        // Saving before applying means a later instance's init reads this same selection.
        saveDashboardFilters(selectedFilters)
        applyFilters(selectedFilters)
    }

    private fun saveDashboardFilters(filters: List<NotificationFilter>) {
        saveFilters(KEY, filters)
    }

    private fun loadDashboardFilters(): List<NotificationFilter> {
        return loadFilters(KEY)
    }

    private companion object {
        const val KEY = "DASHBOARD_NOTIFICATIONS_FILTERS"
        const val MAX_NOTIFICATIONS_TO_SHOW = 5L
    }

}
