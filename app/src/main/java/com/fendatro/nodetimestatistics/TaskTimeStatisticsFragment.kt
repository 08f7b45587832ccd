/*
 * Sets up the task reports screen on the shared NodeTimeStatisticsFragment. Its view model leaves
 * out projects and target durations. Its toolbar gets the task title, shows the name sort checked
 * and hides the project-structure sort.
 */
package com.fendatro.nodetimestatistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.fendatro.R
import com.fendatro.library.annotations.ScreenName

@ScreenName("TaskReports")
class TaskTimeStatisticsFragment : NodeTimeStatisticsFragment() {
    /**
     * Delegated to viewModels, so the instance is created on first access and then reused across
     * configuration changes instead of being rebuilt.
     */
    override val viewModel: NodeTimeStatisticsViewModel by viewModels {
        viewModelFactory {
            initializer {
                // Task mode shows no target and remaining durations, unlike the project screen.
                NodeTimeStatisticsViewModel(isProjectsAllowed = false, shouldShowTargetDuration = false)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base setup runs before the toolbar changes; the View it returns is ignored and
        // views.root is returned.
        super.onCreateView(inflater, container, savedInstanceState)

        views.toolbar.setTitle(R.string.tasktimestats_title)
        views.toolbar.menu.findItem(R.id.mi_sort_name).isVisible = true
        views.toolbar.menu.findItem(R.id.mi_sort_name).isChecked = true
        views.toolbar.menu.findItem(R.id.mi_sortby_projectstructure).isVisible = false
        return views.root
    }
}
