/*
 * Shows a searchable, pull-to-refresh list of geofences from GeofencesViewModel, with multi-select
 * deletion, a details screen and a map for creating new ones. LiveData observers feed applyData,
 * applyNoData and applyBusy. When the view model reports no or only demo data, applyData appends
 * the ONBOARDING_HINT sentinel, which the adapter draws as a separate view type. The adapter's
 * SelectionManager reports changes to onSelectionChanged, which starts or finishes the contextual
 * action mode; ending that mode clears the selection again. Row holders load assigned node names
 * asynchronously and drop results that arrive after the holder was rebound.
 */
package com.fendatro.geofences

import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.translation.TranslatingMenuInflater
import com.fendatro.appbase.utils.confirmAndRun
import com.fendatro.appbase.utils.getItemOrNull
import com.fendatro.appbase.utils.initSearch
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.onLongClick
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.appbase.views.SelectionManager
import com.fendatro.databinding.FragmentGeofencesBinding
import com.fendatro.databinding.ItemGeofenceBinding
import com.fendatro.databinding.ItemGeofenceOnboardingHintBinding
import com.fendatro.library.annotations.ScreenName
import com.fendatro.library.data.model.Geofence
import com.fendatro.navigation.NavigationHelper
import kotlinx.coroutines.launch

@ScreenName("Geofences")
class GeofencesFragment: BaseFragment() {


    private var _views: FragmentGeofencesBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val views: FragmentGeofencesBinding get() = _views!!

    /**
     * Non-null only while an action mode is open. It is set in onSelectionChanged and reset there,
     * in onDestroyActionMode and in onDestroyView.
     */
    private var actionMode: ActionMode? = null

    internal val viewModel: GeofencesViewModel by viewModels()

    /**
     * Created once per fragment instance, so it outlives individual view hierarchies;
     * onDestroyView detaches it.
     */
    private val listAdapter = GeofencesAdapter()

    private val actionModeCallback = ActionModeCallback()

    companion object {
        const val TYPE_REGULAR = 0
        const val TYPE_ONBOARDING_HINT = 1
        // placeholder item that is shown as onboarding hint, recognized by equality
        val ONBOARDING_HINT = Geofence(-1)

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Geofence>() {
            override fun areItemsTheSame(oldItem: Geofence, newItem: Geofence) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Geofence, newItem: Geofence) = oldItem == newItem
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentGeofencesBinding.inflate(inflater, container, false)
        .also { _views = it }
        .root

    override fun onDestroyView() {
        super.onDestroyView()
        // Finishing the mode runs onDestroyActionMode, which clears the selection before the views
        // go away.
        actionMode?.finish()
        actionMode = null
        // Detaching the adapter stops it from keeping a reference to the destroyed RecyclerView.
        views.listview.adapter = null
        _views = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Seeds the search field with the stored text, then writes every edit back, so the query
        // survives view recreation.
        views.toolbar.initSearch(viewModel.searchText)
            .onInputChanged { viewModel.searchText = it }

        views.swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }

        views.listview.layoutManager = MyLinearLayoutManager(requireContext())
        views.listview.adapter = listAdapter
        views.listview.setHasFixedSize(true)

        views.fab.onClick { createInMap() }

        // Bound to viewLifecycleOwner so callbacks stop once the views are destroyed and _views is
        // null.
        viewModel.geofences.observe(viewLifecycleOwner, ::applyData)
        viewModel.noData.observe(viewLifecycleOwner, ::applyNoData)
        viewModel.pullBusy.observe(viewLifecycleOwner, ::applyBusy)
        viewModel.pullDataFailure.handle(viewLifecycleOwner, ::reportPullDataFailure)
    }


    internal fun applyData(data: List<Geofence>) {
        // The hint is appended after the real items; for example, two demo geofences become a
        // three-item list whose last row is the hint.
        if (viewModel.hasNoOrOnlyDemoData()) {
            listAdapter.submitList(data + ONBOARDING_HINT)
        } else {
            listAdapter.submitList(data)
        }
    }

    internal fun applyNoData(noData: Boolean) {
        // The visibility chosen by the when below overrides whatever setHasNoData set when the
        // hint is shown.
        views.emptyListIndicator.setHasNoData(noData) { viewModel.hasAnyGeofences() }
        // the onboarding hint in the list takes the place of the empty state and the fab
        when (viewModel.hasNoOrOnlyDemoData()) {
            true -> {
                views.emptyListIndicator.visibility = View.GONE
                views.fab.hide()
            }

            false -> views.fab.show()
        }
    }

    internal fun applyBusy(busy: Boolean) {
        // Only clears the spinner; a true value changes nothing.
        if (!busy) views.swipeRefreshLayout.isRefreshing = false
    }

    internal fun reportPullDataFailure(ex: Throwable) {
        showToastLong(
            R.string.geofences_fetchingdatafailed_error,
            translationUtil.buildErrorMessage(ex)
        )
    }

    /**
     * Selecting the first item opens the mode with title "1". Deselecting the last item finishes
     * the mode and returns before the title is set.
     */
    internal fun onSelectionChanged(it: List<Geofence>) {
        if (actionMode == null && it.isNotEmpty()) {
            actionMode = requireActivity().startActionMode(actionModeCallback)
        }
        if (actionMode != null && it.isEmpty()) {
            actionMode?.finish()
            actionMode = null
            return
        }
        actionMode?.title = "${it.size}"
    }

    private fun showGeofenceDetails(geofence: Geofence) {
        findNavController().navigate(
            R.id.nav_dest_geofence_details,
            bundleOf("geofenceId" to geofence.id),
            NavigationHelper.fullscreenDialogTransitionAnimOptions
        )
    }

    private fun createInMap() {
        findNavController().navigate(
            R.id.nav_dest_geofences_map,
            bundleOf("mode" to GeofencesMapViewModel.Mode.CREATE),
            NavigationHelper.fullscreenDialogTransitionAnimOptions
        )
    }

    private fun confirmDeleteGeofences(geofences: List<Geofence>) {
        // The same count is used both as the format argument of the title and in the appended
        // message line.
        val nodesCount = viewModel.getAssignedNodesCount(geofences)

        // The plural form is picked by the number of geofences, not by the node count.
        val title = resources.getQuantityString(
            R.plurals.geofencing_confirmdelete_title,
            geofences.size,
            nodesCount
        )
        val message = resources.getQuantityString(
            R.plurals.geofencing_confirmdelete_message,
            geofences.size
        ) + "\n" + getString(R.string.geofencing_assigned_projects_and_tasks_message, nodesCount)
        // After deletion the action mode is finished, which in turn clears the selection.
        confirmAndRun(
            title,
            message,
            positiveButtonTextResId = R.string.action_delete,
            onConfirm = {
                viewModel.deleteGeofences(geofences)
                actionMode?.finish()
            }
        )
    }


    inner class ActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {

            TranslatingMenuInflater(requireContext(), mode.menuInflater).inflate(R.menu.menu_geofences_actionmode, menu)

            return true
        }

        /**
         * Returning false tells the framework the menu was not changed.
         */
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = when (item.itemId) {
            R.id.mi_delete -> run {
                // The deletion list is the selection at the moment of the click, not at the moment
                // of confirmation.
                confirmDeleteGeofences(listAdapter.selectionManager.selectedItems)
                true
            }
            else -> false
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            // Resetting the field lets the next non-empty selection open a fresh action mode.
            listAdapter.selectionManager.clearSelection()
            actionMode = null
        }
    }


    inner class GeofencesAdapter: ListAdapter<Geofence, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

        /**
         * The manager gets the adapter, a position-to-item lookup and the fragment callback that
         * drives the action mode.
         */
        val selectionManager = SelectionManager<Geofence>(
            this,
            this::getItemOrNull,
            this@GeofencesFragment::onSelectionChanged
        )

        override fun getItemViewType(position: Int): Int {
            // The hint is recognized by equality with the sentinel, not by its position in the
            // list.
            return if (getItemOrNull(position) == ONBOARDING_HINT) TYPE_ONBOARDING_HINT
            else TYPE_REGULAR
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Any view type other than TYPE_REGULAR gets the hint layout.
            return if (viewType == TYPE_REGULAR) {
                val view = layoutInflater.inflate(R.layout.item_geofence, parent, false)
                GeofenceViewHolder(view)
            } else {
                val view =
                    layoutInflater.inflate(R.layout.item_geofence_onboarding_hint, parent, false)
                OnboardingHintViewHolder(view)
            }
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            val itemViewType = getItemViewType(position)
            // Hint rows need no binding, because their only listener is set when the holder is
            // created.
            if (itemViewType == TYPE_REGULAR) getItemOrNull(position)?.let {
                (holder as GeofenceViewHolder).bind(it)
            }
        }


        inner class GeofenceViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

            /**
             * Listeners are installed once per holder and look up the item through
             * bindingAdapterPosition at click time, so they follow rebinding.
             */
            internal val views = ItemGeofenceBinding.bind(itemView).apply {

                itemView.onClick { getItemOrNull(bindingAdapterPosition)?.let(::showGeofenceDetails) }
                itemView.onLongClick { selectionManager.toggleSelection(bindingAdapterPosition) }
                avatar.onClick { selectionManager.toggleSelection(bindingAdapterPosition) }
            }

            /**
             * Records which geofence the holder currently shows, so late async results can be
             * compared against it.
             */
            internal var boundGeofenceId: Int? = null

            internal fun bind(geofence: Geofence) {
                boundGeofenceId = geofence.id

                val selected = selectionManager.isSelected(geofence)

                itemView.isActivated = selected
                // Selection is shown both through the activated state and through a different
                // avatar.
                views.avatar.setImageResource(if (selected) R.drawable.avatar_selected else R.drawable.avatar_geofence)

                views.name.text = geofence.name
                setAssignedNodesInformation(geofence)
            }

            private fun setAssignedNodesInformation(geofence: Geofence) {
                // This placeholder stays until the node names arrive.
                views.nodes.text = "..."

                // Runs in the fragment's lifecycleScope, so the coroutine can outlive a single
                // bind call.
                lifecycleScope.launch {
                    val nodeNames = viewModel.getNodeNames(geofence)
                    // the holder may have been rebound to another geofence in the meantime
                    if (boundGeofenceId == null || boundGeofenceId != geofence.id) return@launch

                    // For example, three names show the first name with the count 2; an empty list
                    // clears the text.
                    when (nodeNames.size) {
                        0 -> views.nodes.text = null
                        1 -> views.nodes.text = nodeNames.first()
                        else -> views.nodes.text = getString(
                            R.string.general_appbar_picker_multiple_label,
                            nodeNames.first(),
                            nodeNames.size - 1
                        )
                    }
                }
            }
        }
    }

    inner class OnboardingHintViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val views = ItemGeofenceOnboardingHintBinding.bind(itemView).apply {
            // Opens the map in create mode, the same action as the fab, which is hidden while this
            // hint is shown.
            btAddFirst.onClick { createInMap() }
        }
    }
}
