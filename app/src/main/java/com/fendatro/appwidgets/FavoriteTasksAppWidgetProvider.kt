/*
 * Configures the task-list widget to show favorite tasks, with its own titles and analytics event
 * name.
 */
package com.fendatro.appwidgets

import com.fendatro.R
import com.fendatro.projectsandtasks.ProjectsAndTasksViewModel

class FavoriteTasksAppWidgetProvider : AbstractTaskListAppWidgetProvider(
        titleId = R.string.projectstasks_favorites_label,
        notAllowedTitleId = R.string.appwidget_favoritetasks_label,
        notAllowedMessageId = R.string.appwidget_favoritetasks_notallowed_message,
        analyticsEvent = "widget_favoritetasks_interaction"
) {
    /**
     * Favorites need all three settings; turning any one off shows the not-allowed panel instead
     * of the list.
     */
    override fun isAllowed(): Boolean {
        return configuration.get().isLiveTimetrackingEnabled &&
                configuration.get().isNavigationToTaskListAllowed &&
                configuration.get().shouldShowFavorites()
    }

    override val category = ProjectsAndTasksViewModel.Category.FAVORITES
}
