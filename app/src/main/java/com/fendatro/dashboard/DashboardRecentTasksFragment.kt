/*
 * Shows the dashboard's short list of recent tasks, using the node-list fragment's behaviour with
 * a plain list and a dashboard item layout. Its view model is built by a factory that reads the
 * Application from the creation extras. After the view is created, the fragment sets a limit of 5
 * and wires the More button to another screen.
 */
package com.fendatro.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import com.fendatro.App
import com.fendatro.R
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentDashboardRecenttasksBinding
import com.fendatro.databinding.LayoutNodesListBinding
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.navigation.NavigationItemRepository
import com.fendatro.projectsandtasks.AbstractNodesListFragment
import com.fendatro.projectsandtasks.ProjectsAndTasksViewModel
import javax.inject.Inject

@SuppressScreenViewEvent
class DashboardRecentTasksFragment : AbstractNodesListFragment() {

    /**
     * The binding is held only between onCreateView and onDestroyView; reading views outside that
     * window throws.
     */
    private var _views: FragmentDashboardRecenttasksBinding? = null
    private val views get() = _views!!

    @Inject
    lateinit var navigationItemRepository: NavigationItemRepository

    override val viewModel by viewModels<DashboardRecentTasksViewModel> {
        viewModelFactory { initializer {
            // checkNotNull fails at once if the creation extras carry no Application.
            DashboardRecentTasksViewModel(application = checkNotNull(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]))
        } }
    }

    override val showGrid: Boolean = false

    override val itemLayoutRes: Int = R.layout.item_tasks_dashboard

    init {
        // Injection runs at construction, so navigationItemRepository is set before any lifecycle
        // callback reads it.
        App.appComponent.inject(this)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _views = FragmentDashboardRecenttasksBinding.inflate(inflater, container, false).also {
            // The inner list layout is bound from the included view, so the inherited
            // nodeslistViews points into this screen's layout.
            _nodeslistViews = LayoutNodesListBinding.bind(it.nodeslist)
        }
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both bindings are cleared to drop view references once the view is gone.
        _nodeslistViews = null
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With nested scrolling off and no fixed size, the list's height can follow its item
        // count.
        nodeslistViews.listview.isNestedScrollingEnabled = false
        nodeslistViews.listview.setHasFixedSize(false)
        (views.btMore).onClick {
            navigateToMoreTasks()
        }
        viewModel.setLimit(5L)
    }

    private fun navigateToMoreTasks() {
        // Projects-and-tasks opens on RECENT; tasks is the fallback and opens on ETT. If neither
        // is allowed, the click does nothing.
        if (navigationItemRepository.isNavigationAllowed(R.id.nav_dest_projects_and_tasks)) {
            findNavController().navigate(
                R.id.nav_action_dashboard_to_projectsandtasks_recent, bundleOf(
                    "showCategory" to ProjectsAndTasksViewModel.Category.RECENT,
                    "allowStartingTasks" to true,
                    "liveTrackableTasksOnly" to true,
                )
            )
        } else if (navigationItemRepository.isNavigationAllowed(R.id.nav_dest_tasks)) {
            findNavController().navigate(
                R.id.nav_action_dashboard_to_tasks, bundleOf(
                    "showCategory" to ProjectsAndTasksViewModel.Category.ETT,
                    "allowStartingTasks" to true,
                    "liveTrackableTasksOnly" to true,
                )
            )
        }
    }
}
