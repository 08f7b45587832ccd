/*
 * Sets up the project reports screen on top of NodeTimeStatisticsFragment. Its view model allows
 * projects and shows target durations. Its toolbar gets the project title, hides the name sort and
 * shows the project-structure sort, checked.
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

@ScreenName("ProjectReports")
class ProjectTimeStatisticsFragment : NodeTimeStatisticsFragment() {
    /**
     * Projects mode with target and remaining durations shown; the factory only runs when no view
     * model exists yet for this fragment.
     */
    override val viewModel: NodeTimeStatisticsViewModel by viewModels {
        viewModelFactory {
            initializer {
                NodeTimeStatisticsViewModel(isProjectsAllowed = true, shouldShowTargetDuration = true)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Called before the toolbar edits below so that the base setup runs first; the View it
        // returns is dropped and views.root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)

        views.toolbar.setTitle(R.string.projecttimestats_title)
        views.toolbar.menu.findItem(R.id.mi_sort_name).isVisible = false
        // This screen puts project-structure sorting in place of name sorting and starts with it
        // checked; the task screen makes the opposite choice.
        views.toolbar.menu.findItem(R.id.mi_sortby_projectstructure).isVisible = true
        views.toolbar.menu.findItem(R.id.mi_sortby_projectstructure).isChecked = true
        return views.root
    }
}
