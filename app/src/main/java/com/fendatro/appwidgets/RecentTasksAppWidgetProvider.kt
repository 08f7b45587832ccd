/*
 * Configures the task-list widget to show recent tasks, with its own titles and analytics event
 * name.
 */
package com.fendatro.appwidgets

import com.fendatro.R
import com.fendatro.projectsandtasks.ProjectsAndTasksViewModel

class RecentTasksAppWidgetProvider : AbstractTaskListAppWidgetProvider(
        titleId = R.string.dashboard_recenttasks_title,
        notAllowedTitleId = R.string.appwidget_recenttasks_label,
        notAllowedMessageId = R.string.appwidget_recenttasks_notallowed_message,
        analyticsEvent = "widget_recenttasks_interaction"
) {
    override fun isAllowed(): Boolean {
        // Unlike favorites, this only needs live tracking and task-list navigation.
        return configuration.get().isLiveTimetrackingEnabled &&
                configuration.get().isNavigationToTaskListAllowed
    }

    /**
     * After a tap switches tasks, the list scrolls back to the top on the next render.
     */
    override val shouldScrollToTopAfterSwitchTask = true
    override val category = ProjectsAndTasksViewModel.Category.RECENT
}
