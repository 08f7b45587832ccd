/*
 * Shows one geofence: its name, its street address, a map with the fence drawn as a circle, and
 * the projects and tasks assigned to it. The geofence id comes from the fragment arguments and is
 * passed to a view model built for it. The screen redraws from that view model's LiveData.
 * Assigning, unassigning and deleting are passed on to the view model. The MapView gets each host
 * lifecycle callback by hand. Geofence drawing starts only once the map is ready, because it draws
 * on that map.
 */
package com.fendatro.geofences

import android.location.Address
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.utils.dpToPx
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.databinding.FragmentGeofenceDetailsBinding
import com.fendatro.library.data.model.Geofence
import com.fendatro.library.data.model.Node
import com.fendatro.navigation.NavigationHelper
import com.fendatro.projectsandtasks.NodePicker
import com.fendatro.projectsandtasks.ProjectsAndTasksListAdapter

class GeofenceDetailsFragment : BaseFragment() {


	companion object {
		const val ARG_GEOFENCE_ID = "geofenceId"
	}


	private val viewModel: GeofenceDetailsViewModel by viewModels {
		viewModelFactory {
			initializer {
				val application = checkNotNull(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
				// Bundle.getInt also yields 0 when the key is absent, so both a missing bundle and
				// a missing key end up as id 0.
				val geofenceId = arguments?.getInt(ARG_GEOFENCE_ID) ?: 0
				GeofenceDetailsViewModel(application, geofenceId)
			}
		}
	}


	private var _views: FragmentGeofenceDetailsBinding? = null
	/**
	 * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
	 */
	private val views get() = _views!!
	/**
	 * Assigned in onMapReady. applyGeofenceToMap uses it, so the geofence is observed only after
	 * the map is ready.
	 */
	private lateinit var map: GoogleMap
	private val paddingPx by lazy { resources.getDimensionPixelSize(R.dimen.geofence_padding) }
	private val strokeColor by lazy { MaterialColors.getColor(requireContext(), R.attr.colorPrimary, null) }
	/**
	 * Same colour as the stroke with alpha 0x80 of 0xFF, so the fill is about half transparent.
	 */
	private val fillColor by lazy { MaterialColors.compositeARGBWithAlpha(strokeColor, 0x80) }
	private val listAdapter = ListAdapter()


	inner class ListAdapter : ProjectsAndTasksListAdapter() {

		// Keeps the base row binding, then always shows the place indicator. It also turns the
		// row's menu button into a close button that unassigns the node.
		override fun bindNode(holder: ViewHolder, node: Node) {
			super.bindNode(holder, node)
			holder.views.apply {
				geofenceIndicator.setImageResource(R.drawable.ic_place_20_neutral)
				geofenceIndicator.visibility = View.VISIBLE
				btMenu.setImageResource(R.drawable.ic_close_24)
				btMenu.contentDescription = getString(R.string.geofence_unassign_node_action)
			}
		}

		override fun onMenuButtonClicked(node: Node) {
			viewModel.unassignNode(node)
		}
	}


	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_views = FragmentGeofenceDetailsBinding.inflate(inflater, container, false)
		views.mapview.onCreate(savedInstanceState)
		return views.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The map is destroyed here while the binding still exists. onDestroy runs later with
		// _views already null, so its ?. call does nothing and the map is not destroyed twice.
		_views?.mapview?.onDestroy()
		// listAdapter lives as long as the fragment, so it is detached from the RecyclerView that
		// is being thrown away.
		views.assignedNodes.adapter = null
		_views = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		views.run {
			toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
			toolbar.setOnMenuItemClickListener(::onMenuItemClicked)
			mapview.getMapAsync(::onMapReady)
			busyIndicator.busyIndicator.elevation = (99.dpToPx().toFloat())
			assignedNodes.apply {
				layoutManager = MyLinearLayoutManager(requireContext())
				adapter = listAdapter
				setHasFixedSize(false)
			}
			btAssignNode.onClick { pickNode() }
		}

		// The empty-list indicator is driven by its own LiveData, not by the size of the submitted
		// list.
		viewModel.nodes.observe(viewLifecycleOwner) { listAdapter.submitList(it) }
		viewModel.noNodesAssigned.observe(viewLifecycleOwner) { views.emptyListIndicator.setHasNoData(it) }
		viewModel.busy.observe(viewLifecycleOwner, ::showBusyIndicator)
		viewModel.geofenceDeleted.handle(viewLifecycleOwner) { findNavController().popBackStack() }
		viewModel.failure.handle(viewLifecycleOwner, ::showAlert)
	}

	private fun onMapReady(googleMap: GoogleMap) {
		map = googleMap.apply { applyStyle(requireContext()) }
		map.uiSettings.run {
			// The map is a static preview. With every gesture off, a tap only reaches the click
			// listener, which opens the editor.
			setAllGesturesEnabled(false)
			isZoomControlsEnabled = false
			isCompassEnabled = false
			isMyLocationButtonEnabled = false
		}
		map.setOnMapClickListener { startEditing() }
		// A null emission is skipped, so the last drawn geofence and name stay on screen.
		viewModel.geofence.observe(viewLifecycleOwner) { geofence ->
			if (geofence != null) applyGeofence(geofence)
		}
		viewModel.address.observe(viewLifecycleOwner, ::applyAddress)
	}

	private fun onMenuItemClicked(item: MenuItem): Boolean {
		return when (item.itemId) {
			R.id.mi_edit -> {
				startEditing()
				true
			}
			R.id.mi_delete -> {
				confirmDeleteGeofence()
				true
			}
			else -> false
		}
	}

	private fun applyGeofence(geofence: Geofence) {
		views.name.text = geofence.name
		applyGeofenceToMap(geofence)
	}

	private fun applyAddress(address: Address?) {
		// Joins every address line with ", ", so lines "A" and "B" give "A, B". With no lines,
		// maxAddressLineIndex is -1 and the range is empty. That yields "" and a visible but blank
		// view. A null address hides the view.
		val addressString = address?.let { a ->
			(0..a.maxAddressLineIndex)
				.map { i -> a.getAddressLine(i) }
				.joinToString(", ")
		}
		views.address.post {
			views.address.apply {
				visibility = if (addressString != null) View.VISIBLE else View.GONE
				text = addressString
			}
		}
	}

	private fun applyGeofenceToMap(geofence: Geofence) {
		// Clears the previous circle first, so each new geofence emission replaces the drawing
		// instead of stacking circles.
		map.clear()
		map.addCircle(CircleOptions()
			.center(geofence.position)
			.radius(geofence.radius)
			.strokeWidth(4F)
			.strokeColor(strokeColor)
			.fillColor(fillColor)
		)
		map.zoomInOn(geofence, paddingPx)
	}

	private fun pickNode() {
		NodePicker.pickProjectOrTask(this, true) { node -> viewModel.assignNode(node) }
	}

	private fun startEditing() {
		// Does nothing until the geofence has loaded. The id is passed under the same key this
		// fragment reads, together with UPDATE mode.
		viewModel.geofence.value?.let { geofence ->
			val args = bundleOf(
				"mode" to GeofencesMapViewModel.Mode.UPDATE,
				ARG_GEOFENCE_ID to geofence.id
			)
			findNavController().navigate(
				R.id.nav_dest_geofences_map,
				args,
				NavigationHelper.fullscreenDialogTransitionAnimOptions)
		}
	}

	private fun confirmDeleteGeofence() {
		val title = getString(R.string.geofencing_confirmdelete_single_title)
		// Adds the number of assigned projects and tasks to the message, so the dialog shows how
		// many are linked to this geofence.
		val message = getString(R.string.geofencing_confirmdelete_single_message) + '\n' +
				getString(R.string.geofencing_assigned_projects_and_tasks_message, viewModel.assignedNodesCount)
		val dialog = MaterialAlertDialogBuilder(requireContext())
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(R.string.action_delete) { _, _ -> viewModel.deleteGeofence() }
			.setNegativeButton(R.string.action_cancel, null)
			.create()
		showSingularDialog(dialog)
	}


	//region MapView Lifecycle
	override fun onStart() {
		// The MapView needs each lifecycle event passed on. The ?. calls skip this while no view
		// exists.
		super.onStart()
		_views?.mapview?.onStart()
	}

	override fun onResume() {
		super.onResume()
		_views?.mapview?.onResume()
	}

	override fun onPause() {
		super.onPause()
		_views?.mapview?.onPause()
	}

	override fun onStop() {
		super.onStop()
		_views?.mapview?.onStop()
	}

	override fun onDestroy() {
		super.onDestroy()
		_views?.mapview?.onDestroy()
	}

	@Deprecated("Deprecated in Java")
	override fun onLowMemory() {
		super.onLowMemory()
		_views?.mapview?.onLowMemory()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// The map state saved here comes back as savedInstanceState to mapview.onCreate in
		// onCreateView.
		_views?.mapview?.onSaveInstanceState(outState)
	}
	//endregion
}
