/*
 * Shows the shared projects-and-tasks screen with a tasks toolbar title, tagged with a screen
 * name.
 */
package com.fendatro.projectsandtasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fendatro.R
import com.fendatro.library.annotations.ScreenName

@ScreenName("Tasks")
class TasksFragment : ProjectsAndTasksFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs first, so the views it sets up exist before the toolbar title is set.
        super.onCreateView(inflater, container, savedInstanceState)
        views.toolbar.setTitle(R.string.projectstasks_tasks_title)
        return views.root
    }
}
