/*
 * Shows the geofences available to one node, lets the user tick which are assigned to it, and
 * saves those assignments when the user taps done. The view model's geofence list feeds the
 * adapter; row and checkbox taps go back to the view model as assignment toggles. Avatar taps and
 * long presses drive a selection manager, which starts or ends a contextual action mode offering
 * edit and delete. The create row and edit action open the map screen, and a geofence id handed
 * back as the "savedGeofenceId" navigation result is toggled like a tap. The screen closes only
 * when the view model reports the save, or when the user cancels.
 */
package com.fendatro.geofences

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.translation.TranslatingMenuInflater
import com.fendatro.appbase.utils.confirmAndRun
import com.fendatro.appbase.utils.getItemOrNull
import com.fendatro.appbase.utils.getNavigationResultLiveData
import com.fendatro.appbase.utils.initSearch
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.onLongClick
import com.fendatro.appbase.utils.removeNavigationResult
import com.fendatro.appbase.utils.updateItem
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.appbase.views.SelectionManager
import com.fendatro.databinding.FragmentGeofencingManagementBinding
import com.fendatro.databinding.ItemGeofenceAssignBinding
import com.fendatro.geofences.GeofencingManagementViewModel.GeofenceItem
import com.fendatro.geofences.GeofencingManagementViewModel.GeofenceItem.Type
import com.fendatro.library.data.model.Geofence
import com.fendatro.navigation.NavigationHelper

class GeofencingManagementFragment : BaseFragment() {

    companion object {
        /**
         * Argument key for the node being edited; the factory below reads the same key as a
         * literal.
         */
        const val ARG_NODE_ID = "nodeId"

        /**
         * View types; getItemViewType maps every item that is not of type GEOFENCE to TYPE_CREATE.
         */
        const val TYPE_GEOFENCE = 1
        const val TYPE_CREATE = 2
    }

    private val viewModel: GeofencingManagementViewModel by viewModels {
        viewModelFactory {
            initializer {
                val app = checkNotNull(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                // Falls back to node id 0 when the fragment has no arguments.
                var nodeId = arguments?.getInt("nodeId") ?: 0
                GeofencingManagementViewModel(app, nodeId)
            }
        }
    }
    private val actionModeCallback: ActionModeCallback = ActionModeCallback()
    private val listAdapter = ItemListAdapter()
    /**
     * Non-null only while the contextual bar is showing; onDestroyActionMode and onDestroyView
     * reset it to null.
     */
    private var actionMode: ActionMode? = null

    /**
     * Checkbox tint for direct assignments: colorOnSurfaceVariant when unchecked, colorSecondary
     * when checked, 0 if an attribute is missing. It is lazy because requireContext only works
     * once the fragment is attached.
     */
    private val tintDefault by lazy {
        ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ),
            intArrayOf(
                MaterialColors.getColor(requireContext(), R.attr.colorOnSurfaceVariant, 0),
                MaterialColors.getColor(requireContext(), R.attr.colorSecondary, 0)
            )
        )
    }
    // Same colour in both states, so inherited assignments look muted
    private val tintInherited by lazy {
        ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ),
            intArrayOf(
                MaterialColors.getColor(requireContext(), R.attr.colorOutline, 0),
                MaterialColors.getColor(requireContext(), R.attr.colorOutline, 0),
            )
        )
    }
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val views: FragmentGeofencingManagementBinding get() = _views!!
    private var _views: FragmentGeofencingManagementBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _views = FragmentGeofencingManagementBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Finishing here runs onDestroyActionMode, which clears the selection before the binding
        // is dropped.
        actionMode?.finish()
        actionMode = null
        // The adapter is a fragment field that outlives the view, so it is detached from the old
        // RecyclerView.
        views.listview.adapter = null
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back press and the toolbar's navigation icon both go through cancel, so unsaved changes
        // are never dropped without a prompt.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            cancel()
        }
        views.toolbar.setNavigationOnClickListener {
            cancel()
        }
        views.toolbar.setOnMenuItemClickListener(::onMenuItemClicked)
        // The search text lives in the view model, so a recreated view starts with the text the
        // user typed earlier.
        views.toolbar.initSearch(viewModel.searchText).onInputChanged { viewModel.searchText = it }

        views.listview.layoutManager = MyLinearLayoutManager(requireContext())
        views.listview.setHasFixedSize(true)
        views.listview.adapter = listAdapter

        viewModel.geofences.observe(viewLifecycleOwner) { geofenceItems ->
            listAdapter.submitList(geofenceItems)
        }
        viewModel.nodePath.observe(viewLifecycleOwner) { path ->
            views.breadcrumbs.setPath(path = path)
        }
        // Closing waits for this event, so the screen stays open and shows an alert if the save
        // fails.
        viewModel.geofenceToNodesSaved.handle(viewLifecycleOwner) {
            dismiss()
        }
        viewModel.failure.handle(viewLifecycleOwner) {
            showAlert(it)
        }

        // The result is removed as soon as it arrives, so observing again later does not toggle
        // the same geofence a second time.
        getNavigationResultLiveData<Int>("savedGeofenceId")?.observe(viewLifecycleOwner) { geofenceId ->
            removeNavigationResult("savedGeofenceId")
            viewModel.toggleAssignment(geofenceId)
        }
    }

    /**
     * Asks for confirmation only when the view model reports changes; otherwise it pops straight
     * back.
     */
    private fun cancel() {
        if (viewModel.isModified()) {
            confirmAndRun(
                null,
                R.string.timetracking_confirmdiscard_message,
                R.string.action_discard,
                R.string.action_keepediting
            ) {
                dismiss()
            }
        } else {
            dismiss()
        }
    }
    private fun dismiss(): Boolean {
        return findNavController().popBackStack()
    }

    /**
     * Done only starts the save; dismissal happens in the geofenceToNodesSaved handler.
     */
    private fun onMenuItemClicked(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_done -> {
                viewModel.saveGeofenceToNodes()
                return true
            }
        }
        return false
    }

    /**
     * The first selected item starts the action mode, and an empty selection finishes it. Example:
     * selecting one row starts the mode, whose title then reads "1" with edit enabled.
     */
    fun onSelectionChanged(selected: List<GeofenceItem>) {
        if(actionMode == null && selected.isNotEmpty()) {
            actionMode = requireActivity().startActionMode(actionModeCallback)
        }
        if(actionMode != null && selected.isEmpty()) {
            actionMode?.finish()
        }
        actionMode?.run { actionModeCallback.onSelectionChanged(selected) }
    }

    /**
     * A null geofence opens the map in create mode and asks for a result; otherwise the map
     * updates the geofence with the given id.
     */
    private fun editOrCreateInMap(geofence: Geofence?) {
        findNavController().navigate(
            R.id.nav_dest_geofences_map,
            if (geofence == null)
                bundleOf(
                    "mode" to GeofencesMapViewModel.Mode.CREATE,
                    "resultWanted" to true
                )
            else
                bundleOf(
                    "mode" to GeofencesMapViewModel.Mode.UPDATE,
                    "geofenceId" to geofence.id
                ),
            NavigationHelper.fullscreenDialogTransitionAnimOptions
        )
    }

    /**
     * Both plurals are chosen by the number of geofences, while the count of nodes that use them
     * fills the placeholders. Example: deleting 2 geofences used by 3 nodes picks the plural for 2
     * and inserts 3.
     */
    private fun confirmDeleteGeofences(items: List<GeofenceItem>) {
        val affectedNodeCount = viewModel.getAssignedNodesCount(items)
        val title = resources.getQuantityString(R.plurals.geofencing_confirmdelete_title, items.size, affectedNodeCount)
        val message = resources.getQuantityString(R.plurals.geofencing_confirmdelete_message, items.size) + "\n" +
                getString(R.string.geofencing_assigned_projects_and_tasks_message, affectedNodeCount)
        showSingularDialog(
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.action_delete) { _, _ ->
                    viewModel.deleteGeofences(items)
                    // Ends the contextual bar after deletion, which clears the selection.
                    actionMode?.finish()
                }
                .setNegativeButton(R.string.action_cancel, null)
                .create()
        )
    }

    inner class ItemListAdapter : ListAdapter<GeofenceItem, RecyclerView.ViewHolder>(GeofenceItem.DIFF_CALLBACK) {
        /**
         * Selection changes are forwarded to the fragment so it can start, update or end the
         * action mode.
         */
        val selectionManager = SelectionManager(adapter = this, getItemByPosition = this::getItemOrNull) { onSelectionChanged(it) }

        override fun getItemViewType(position: Int): Int {
            // A position with no item also falls through to the create row type.
            return if(getItemOrNull(position)?.type == Type.GEOFENCE) TYPE_GEOFENCE else TYPE_CREATE
        }

        private fun inflate(group: ViewGroup, layout: Int): View {
            return LayoutInflater.from(group.context).inflate(layout, group, false)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == TYPE_CREATE)
                CreateGeofenceViewHolder(inflate(parent, R.layout.item_geofence_create))
            else
                GeofenceViewHolder(inflate(parent, R.layout.item_geofence_assign))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getItemOrNull(position)
            // Create rows need no binding, because their click handler is set once in the holder.
            if (item != null && getItemViewType(position) == TYPE_GEOFENCE) {
                (holder as GeofenceViewHolder).bind(item)
            }
        }

        inner class CreateGeofenceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            init {
                itemView.onClick { editOrCreateInMap(null) }
            }
        }

        /**
         * The avatar and a long press toggle selection, while a tap on the row or checkbox toggles
         * assignment. Each handler reads bindingAdapterPosition when it fires, so it follows the
         * row's current position.
         */
        inner class GeofenceViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            private val views: ItemGeofenceAssignBinding
            init {
                views = ItemGeofenceAssignBinding.bind(itemView)
                views.avatar.onClick { selectionManager.toggleSelection(bindingAdapterPosition) }
                itemView.onLongClick { selectionManager.toggleSelection(bindingAdapterPosition) }
                itemView.onClick { toggleAssignment() }
                views.checkbox.onClick { toggleAssignment() }
            }

            internal fun bind(item: GeofenceItem) {
                val isSelected = selectionManager.isSelected(item)
                itemView.isActivated = isSelected
                views.name.text = item.name
                // A geofence shows as checked when assigned directly or inherited, and inherited
                // ones get the muted tint.
                views.checkbox.isChecked = item.isAssigned || item.isInherited
                CompoundButtonCompat.setButtonTintList(views.checkbox, if (item.isInherited) tintInherited else tintDefault)
                views.avatar.setImageResource(if (isSelected) R.drawable.avatar_selected else R.drawable.avatar_geofence)
            }

            /**
             * Does nothing when the row's item has no geofence.
             */
            private fun toggleAssignment() = listAdapter.getItemOrNull(bindingAdapterPosition)?.geofence?.let {
                viewModel.toggleAssignment(it)
            }
        }
    }

    inner class ActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            TranslatingMenuInflater(requireContext(), mode.menuInflater).inflate(R.menu.menu_geofencingmanagement_actionmode, menu)
            return true
        }

        /**
         * Returning false tells the framework the menu was not changed here; the edit item's
         * enabled state is set in onSelectionChanged instead.
         */
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return when (item.itemId) {
                R.id.mi_edit -> {
                    // The edit item is enabled only when exactly one item is selected, so the
                    // first selected item is the only one. It is passed through viewModel.refresh,
                    // and the result opens in the map in update mode.
                    val geofence = listAdapter.selectionManager.selectedItems.first().geofence!!
                    editOrCreateInMap(viewModel.refresh(geofence)!!)
                    true
                }
                R.id.mi_delete -> {
                    confirmDeleteGeofences(listAdapter.selectionManager.selectedItems)
                    true
                }
                else -> false
            }
        }

        /**
         * Runs however the mode ends, whether from the close button, an emptied selection, a
         * finished delete or onDestroyView. It clears the selection so rows lose their highlight.
         */
        override fun onDestroyActionMode(mode: ActionMode) {
            actionMode = null
            listAdapter.selectionManager.clearSelection()
        }

        fun onSelectionChanged(selected: List<GeofenceItem>) {
            // The title is the selection count, e.g. "3", and edit stays disabled unless the count
            // is 1.
            actionMode?.title = selected.size.toString()
            actionMode?.menu?.updateItem(R.id.mi_edit, enabled = selected.size == 1)
        }
    }
}
