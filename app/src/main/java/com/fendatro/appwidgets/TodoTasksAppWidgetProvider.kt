package com.fendatro.appwidgets

import com.fendatro.R
import com.fendatro.projectsandtasks.ProjectsAndTasksViewModel

/**
 * Provides a widget that shows the todo tasks to start or stop a task
 */
class TodoTasksAppWidgetProvider : AbstractTaskListAppWidgetProvider(
    titleId = R.string.projectstasks_todos_label,
    notAllowedTitleId = R.string.appwidget_todotasks_label,
    notAllowedMessageId = R.string.appwidget_todotasks_notallowed_message,
    analyticsEvent = "widget_todotasks_interaction"
) {

    override val category : ProjectsAndTasksViewModel.Category = ProjectsAndTasksViewModel.Category.TODO

    /**
     * All three flags must be true. If any one is false, the widget is not allowed.
     */
    override fun isAllowed(): Boolean {
        return configuration.get().isLiveTimetrackingEnabled &&                    // live-timetracking needs to be enabled
                configuration.get().isNavigationToTaskListAllowed &&            // navigation to the task list needs to be allowed
                configuration.get().shouldShowTodos()                            // todos need to be enabled for customer
    }
}
