/*
 * Shows a bottom-sheet menu for one project or task node, whose ID createInstance stores in the
 * arguments together with the menu resource. The view model is taken from the parent fragment, so
 * this sheet must be a child of an AbstractNodesListFragment or the cast fails. onViewCreated
 * looks up the node, fills a header row from the node's data and the view model's settings, and
 * passes that row to buildMenu as the list adapter. For projects, the child count is filled in
 * later by a coroutine. The binding exists only between onCreateView and onDestroyView.
 */
package com.fendatro.projectsandtasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendatro.R
import com.fendatro.appbase.bottomsheets.AbstractBottomSheetMenuFragment
import com.fendatro.appbase.utils.setTextOrHide
import com.fendatro.databinding.FragmentNodeBottomsheetBinding
import com.fendatro.databinding.ItemBottomsheetNodeHeaderBinding
import com.fendatro.library.data.model.Node

import kotlinx.coroutines.launch

class NodeBottomsheetFragment: AbstractBottomSheetMenuFragment() {

    private var _views: FragmentNodeBottomsheetBinding? = null
    /**
     * Throws IllegalStateException if read while _views is null, that is, before onCreateView or
     * after onDestroyView.
     */
    private val views: FragmentNodeBottomsheetBinding
        get() = checkNotNull(_views)

    private val viewModel: ProjectsAndTasksViewModel
        get() = (parentFragment as AbstractNodesListFragment).viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _views = FragmentNodeBottomsheetBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing ID argument falls back to 0. If the repository returns no node, the method
        // returns early and no adapter is set.
        val node = viewModel.projectsAndTasksRepository.getNode(arguments?.getInt(ARG_NODE_ID) ?: 0) ?: return
        val headerView = ItemBottomsheetNodeHeaderBinding.inflate(layoutInflater, views.listview, false)
        headerView.apply {
            // Both views start hidden: childCount appears only when the count arrives, and
            // geofenceIndicator is set again below.
            childCount.isVisible = false
            geofenceIndicator.isVisible = false
            icon.setImageResource(Node.getIcon(node))
            title.text = node.getName(viewModel.isShowNodeNumbers)
            projectpath.setTextOrHide(node.ancestorPath)
            // Overrides setTextOrHide, which may have made the path visible.
            if (!viewModel.shouldShowProjectPathOfNodes()) {
                projectpath.visibility = View.GONE
            }
            client.setTextOrHide(node.clientName)
            notes.setTextOrHide(node.notes)

            val isGeofenced = viewModel.isGeofenced(node)
            geofenceIndicator.isVisible = isGeofenced
            geofenceIndicator.isEnabled = viewModel.hasActiveGeofences(node)
        }

        if (node.isProject) {
            setSubItemsCount(node, headerView)
        }

        views.listview.adapter = buildMenu(headerView.root)
    }

    override fun onStart() {
        super.onStart()

        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // Start expanded.
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun setSubItemsCount(node: Node, header: ItemBottomsheetNodeHeaderBinding) {
        // The count stays hidden until getChildCount returns inside this coroutine.
        lifecycleScope.launch {
            header.childCount.text = viewModel.getChildCount(node).toString()
            header.childCount.isVisible = true
        }
    }

    companion object {
        private const val ARG_NODE_ID = "nodeId"

        /**
         * Besides the node ID, the menu resource is passed under ARG_MENU_RES.
         */
        fun createInstance(nodeId: Int) = NodeBottomsheetFragment().apply {
            arguments = bundleOf(
                ARG_NODE_ID to nodeId,
                ARG_MENU_RES to R.menu.menu_projects_and_tasks_item
            )
        }
    }
}
