package com.fendatro.dashboard

import android.app.Application
import com.fendatro.projectsandtasks.ProjectsAndTasksViewModel

/**
 * Always browses RECENT, allows starting tasks and shows only live-trackable ones, matching what
 * the More button passes on.
 */
class DashboardRecentTasksViewModel(application: Application) : ProjectsAndTasksViewModel(
    application = application,
    action = "browse",
    initialCategory = Category.RECENT,
    allowStartingTasks = true,
    showLiveTrackableTasksOnly = true,
) {
    /**
     * The dashboard Recent Tasks ViewModel supports only one category - RECENT
     */
    override fun determineAllowedCategories() = listOf(Category.RECENT)


    /**
     * RECENT is always the current category, so there is nothing to save.
     */
    override fun saveCurrentCategory() = Unit
}
