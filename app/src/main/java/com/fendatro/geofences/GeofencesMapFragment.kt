/*
 * Shows saved geofences on a Google map and lets the user select, delete, create or edit them,
 * with the geofence taken from the camera target and on-screen circle. The view model's mode,
 * geofence list, selection, active set and location drive everything through LiveData observers,
 * which are attached only after the map is ready because they use the map, cluster manager and
 * renderer. A cluster manager with a custom renderer draws each unclustered geofence as a title
 * marker plus a radius circle, tracked in a geofence-to-circle map. In edit mode, every camera
 * stop writes the camera target and a screen-derived radius back to the view model. The MapView
 * lifecycle calls are forwarded from the fragment's own callbacks.
 */
package com.fendatro.geofences

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.location.Location
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.NonHierarchicalViewBasedAlgorithm
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.translation.TranslatingMenuInflater
import com.fendatro.appbase.utils.confirmAndRun
import com.fendatro.appbase.utils.doOnApplyWindowInsets
import com.fendatro.appbase.utils.hideKeyboard
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.setNavigationResult
import com.fendatro.appbase.utils.updateItem
import com.fendatro.databinding.FragmentGeofencesMapBinding
import com.fendatro.geofences.GeofencesMapViewModel.Mode
import com.fendatro.library.data.model.Geofence
import com.fendatro.library.location.LocationTracker
import com.fendatro.library.util.LatLngUtils
import java.util.Collections
import java.util.HashSet

class GeofencesMapFragment : BaseFragment() {

    companion object {
        /**
         * Argument keys read by the view model factory and the save handler; SAVED_GEOFENCE_ID is
         * the key of the navigation result carrying the saved id.
         */
        const val ARG_MODE = "mode"
        const val ARG_RESULT_WANTED = "resultWanted"
        const val ARG_GEOFENCE_ID = "geofenceId"
        const val ARG_NODE_ID = "nodeId"
        const val SAVED_GEOFENCE_ID = "savedGeofenceId"

        private const val DEFAULT_ZOOM_LEVEL = 14.0f
        private const val RC_LOCATION = 101
    }

    /**
     * Non-null only between onCreateView and onDestroyView; views throws outside that window, so
     * callbacks that may run later use _views with safe calls.
     */
    private var _views: FragmentGeofencesMapBinding? = null
    private val views get() = _views!!

    private val viewModel: GeofencesMapViewModel by viewModels {
        viewModelFactory {
            initializer {
                val application = checkNotNull(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                // Missing arguments fall back to Mode.VIEW_ALL and ids of 0, because Bundle.getInt
                // returns 0 for an absent key and a null bundle yields 0 through the elvis
                // operator.
                val mode = arguments?.getSerializable(ARG_MODE) as? Mode ?: Mode.VIEW_ALL
                val geofenceId = arguments?.getInt(ARG_GEOFENCE_ID) ?: 0
                val nodeId = arguments?.getInt(ARG_NODE_ID) ?: 0
                GeofencesMapViewModel(application, mode, geofenceId, nodeId)
            }
        }
    }

    private val paddingPx by lazy { resources.getDimensionPixelSize(R.dimen.geofence_padding) }
    private val colorActive by lazy { MaterialColors.getColor(requireContext(), R.attr.colorSuccess, 0) }
    private val colorInactive by lazy { MaterialColors.getColor(requireContext(), R.attr.colorOnSurface, 0) }
    /**
     * The alpha is scaled against the colour's own alpha, so an opaque colour gets about half
     * opacity here and about one eighth (32/255) for inactive fills.
     */
    private val fillColorActive by lazy { MaterialColors.compositeARGBWithAlpha(colorActive, 128) }
    private val fillColorInactive by lazy { MaterialColors.compositeARGBWithAlpha(colorInactive, 32) }
    private val iconGenerator by lazy { IconGenerator(requireContext()) }

    /**
     * Holds a circle only for geofences currently drawn as single markers; clustered geofences
     * have their circles removed and their entries dropped.
     */
    private val geofencesToCircles = HashMap<Geofence, Circle>()
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created.
     */
    private val autoCompleteLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result?.data?.let {
            if (result.resultCode == Activity.RESULT_OK) {
                val place = Autocomplete.getPlaceFromIntent(it)
                val location = place.location
                if (location != null) {
                    // A typed name is kept; only an empty name is prefilled with the place's
                    // display name and address.
                    if (views.name.text.isNullOrEmpty()) {
                        views.name.setText("${place.displayName}, ${place.formattedAddress}")
                    }
                    map.animateCamera(CameraUpdateFactory.newLatLng(location))
                    // Tells the view model the camera moved as if by gesture, since animateCamera
                    // does not trigger the REASON_GESTURE branch of the move listener.
                    viewModel.onCameraMovedByUser()
                }
            } else if (result.resultCode == AutocompleteActivity.RESULT_ERROR) {
                val status = Autocomplete.getStatusFromIntent(it)
                showToastLong(status.statusMessage!!)
            }
        }
    }
    private lateinit var map: GoogleMap
    private lateinit var clusterManager: ClusterManager<Geofence>
    private lateinit var geofenceRenderer: GeofenceRenderer
    private var locationMarker: Marker? = null
    private var actionMode: ActionMode? = null
    /**
     * False while an edit-mode view waits for its one-time zoom onto the edited geofence; until
     * then camera stops do not overwrite the geofence.
     */
    private var hasZoomedInOnInitialGeofence = false
    /**
     * Bounds from the view model move the camera only until the user pans or edit mode starts;
     * only onMapReady sets this back to true.
     */
    private var shouldApplyBounds = false

    inner class ActionModeCallback : ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            TranslatingMenuInflater(requireContext(), mode.menuInflater)
                .inflate(R.menu.menu_geofencingmap_actionmode, menu)
            return true
        }

        /**
         * Returning true marks the item as handled; unknown ids fall through to false.
         */
        override fun onActionItemClicked(mode: ActionMode, menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                R.id.mi_edit -> {
                    viewModel.enterEditMode()
                    true
                }

                R.id.mi_delete -> {
                    confirmDeleteGeofences(viewModel.selectedItems.value!!)
                    true
                }

                else -> false
            }
        }

        /**
         * The title is just the selection count, and Edit is enabled only when exactly one
         * geofence is selected, e.g. 1 gives enabled and 2 gives disabled.
         */
        fun onSelectionChanged(selected: List<Geofence>) {
            actionMode?.title = "${selected.size}"
            actionMode?.menu?.updateItem(R.id.mi_edit, enabled = selected.size == 1)
        }

        /**
         * Closing the action mode by any route, including the system back or done button, also
         * clears the view model's selection.
         */
        override fun onDestroyActionMode(mode: ActionMode) {
            actionMode = null
            viewModel.clearSelection()
        }

        /**
         * Returning false reports that the menu was not changed; enablement is updated in
         * onSelectionChanged instead.
         */
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }
    }

    private var actionModeCallback = ActionModeCallback()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _views = FragmentGeofencesMapBinding.inflate(inflater, container, false)
        // The form sheet starts expanded so its full height counts in the inset padding below.
        BottomSheetBehavior.from(views.formCard).state = BottomSheetBehavior.STATE_EXPANDED
        // MapView needs onCreate with the saved state before getMapAsync and the other forwarded
        // lifecycle calls.
        views.mapview.onCreate(savedInstanceState)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _views?.mapview?.onDestroy()
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        views.toolbar.setNavigationOnClickListener { cancel() }
        // Created disabled and switched on only in edit mode, so back in edit mode discards edits
        // first and otherwise pops normally.
        val backCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false) {
            cancel()
        }
        viewModel.mode.observe(viewLifecycleOwner) { backCallback.isEnabled = viewModel.isInEditMode() }
        views.toolbar.setOnMenuItemClickListener(::onMenuItemClicked)
        views.fab.onClick { enterCreateMode() }
        views.btSave.onClick { saveGeofence() }
        views.btCancel.onClick { cancelEditing() }
        views.mapview.getMapAsync(::onMapReady)
        // Pads the map below the app bar and above the system bars plus the visible form, so the
        // camera target sits in the middle of the uncovered area.
        views.mapview.doOnApplyWindowInsets { _, windowInsets, _ ->
            if (::map.isInitialized) {
                val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val bottomInset = systemInsets.bottom + if (views.formCard.isVisible) {
                    views.form.height
                } else {
                    0
                }
                map.setPadding(0, views.appbar.height, 0, bottomInset)

                // The first insets pass after entering edit mode, posted from applyMode, zooms
                // onto the edited geofence once the padding reflects the form height.
                if (viewModel.isInEditMode() && !hasZoomedInOnInitialGeofence) {
                    map.zoomInOn(viewModel.geofence, paddingPx)
                    hasZoomedInOnInitialGeofence = true
                }
            }
            windowInsets
        }
        // The circle overlay gets the same top and bottom padding as the map, keeping its centre
        // on the camera target that defines the geofence centre.
        views.circle.doOnApplyWindowInsets { _, windowInsets, _ ->
            val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val bottomInset = systemInsets.bottom + if (views.formCard.isVisible) {
                views.form.height
            } else {
                0
            }
            with(views.circle) {
                setPadding(paddingLeft, views.appbar.height, paddingRight, bottomInset)
            }
            windowInsets
        }

        viewModel.busy.observe(viewLifecycleOwner) {
            showBusyIndicator(it)
        }
        viewModel.name.bind(viewLifecycleOwner, views.name)
        viewModel.validationResults.observe(viewLifecycleOwner, ::applyValidationResults)
        viewModel.saved.handle(viewLifecycleOwner, ::handleSaved)
        viewModel.failure.handle(viewLifecycleOwner, ::showAlert)
        viewModel.done.handle(viewLifecycleOwner) { dismiss() }
    }

    /**
     * Observers are attached here rather than in onViewCreated because their handlers touch the
     * lateinit map, cluster manager and renderer.
     */
    private fun onMapReady(googleMap: GoogleMap) {
        shouldApplyBounds = true
        map = googleMap
        map.applyStyle(requireContext())

        clusterManager = ClusterManager(requireContext(), map)
        // The view-based algorithm clusters only the region matching the MapView's measured size
        // in pixels.
        clusterManager.setAlgorithm(
            NonHierarchicalViewBasedAlgorithm(
                views.mapview.width, views.mapview.height
            )
        )
        geofenceRenderer = GeofenceRenderer(requireContext(), map, clusterManager)
        clusterManager.renderer = geofenceRenderer
        map.setOnCameraIdleListener(clusterManager)

        map.setOnCameraMoveStartedListener { reason ->
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                shouldApplyBounds = false
                viewModel.onCameraMovedByUser()
            }
        }
        // Replaces the cluster manager as idle listener but still forwards to it last, so
        // clustering keeps updating after each camera stop.
        map.setOnCameraIdleListener {
            if (viewModel.isInEditMode() && hasZoomedInOnInitialGeofence) {
                updateViewModelGeofence()
            }
            clusterManager.onCameraIdle()
        }

        map.setOnMarkerClickListener(clusterManager)
        map.setOnInfoWindowClickListener(clusterManager)

        // Returning true consumes the marker click, so tapping a geofence only toggles its
        // selection and opens no info window.
        clusterManager.setOnClusterItemClickListener {
            viewModel.toggleSelection(it)
            true
        }

        viewModel.mode.observe(viewLifecycleOwner, ::applyMode)
        viewModel.geofences.observe(viewLifecycleOwner, ::applyGeofences)
        viewModel.bounds.observe(viewLifecycleOwner) {
            if (shouldApplyBounds) {
                applyBounds(it)
            }
        }
        viewModel.currentLocation.observe(viewLifecycleOwner, ::applyCurrentLocation)
        viewModel.activeGeofences.observe(viewLifecycleOwner, ::applyActiveGeofences)
        viewModel.selectedItems.observe(viewLifecycleOwner, ::applySelectedItems)

        // Called after the observers so the map exists before the location layer is switched on.
        updateLocationUI()
    }

    override fun onLocationAccessProvided(requestCode: Int) {
        super.onLocationAccessProvided(requestCode)
        updateLocationUI()
    }

    /**
     * Without permission it disables the my-location layer and requests access;
     * onLocationAccessProvided calls this again once access is granted.
     */
    private fun updateLocationUI() {
        if (LocationTracker.hasLocationAccess(requireContext())) {
            map.isMyLocationEnabled = true
            map.uiSettings.isMyLocationButtonEnabled = true
        } else {
            map.isMyLocationEnabled = false
            map.uiSettings.isMyLocationButtonEnabled = false
            requestLocationAccess(RC_LOCATION)
        }
    }

    private fun onMenuItemClicked(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.mi_search -> {
                startLocationSearch()
                true
            }

            else -> false
        }
    }

    private fun dismiss() = findNavController().popBackStack()

    /**
     * In edit mode the view model is told to finish after editing ends, so leaving edit mode also
     * closes the screen; otherwise the screen is popped directly.
     */
    private fun cancel() = when {
        viewModel.isInEditMode() -> {
            viewModel.setBeDoneAfterEditing(true)
            cancelEditing()
        }

        else -> dismiss()
    }

    /**
     * The new geofence starts at the current camera target with the radius of the circle overlay.
     */
    private fun enterCreateMode() {
        val cameraPostion = map.cameraPosition
        viewModel.enterCreateMode(
            cameraPostion.target.latitude,
            cameraPostion.target.longitude,
            calculateRadius(),
        )
    }

    private fun saveGeofence() {
        hideKeyboard()
        // Copies the current camera state into the view model first, since an unfinished camera
        // move may not have reached the idle listener yet.
        updateViewModelGeofence()
        val geofenceId = viewModel.geofence?.id
        // A null or non-positive id means the geofence has not been stored yet, so only creations
        // are logged.
        if (geofenceId == null || geofenceId <= 0) {
            analytics.logEvent("geofence_create")
        }
        // Saving keeps the screen open, unlike cancel, which asks to be done after editing.
        viewModel.setBeDoneAfterEditing(false)
        viewModel.saveGeofence()
    }

    /**
     * Unmodified edits stop at once; otherwise the user must confirm the discard, and "keep
     * editing" does nothing.
     */
    private fun cancelEditing() = when {
        viewModel.isModified -> {
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(R.string.timetracking_confirmdiscard_message)
                .setNegativeButton(R.string.action_discard) { _, _ ->
                    viewModel.stopEditing()
                }
                .setPositiveButton(R.string.action_keepediting, null)
                .show()
        }

        else -> {
            viewModel.stopEditing()
        }
    }

    private fun handleSaved(savedGeofence: Geofence) {
        showToastLong(R.string.geofencing_saved_message)
        // The saved id is returned to the previous destination only when the caller asked for a
        // result.
        if (arguments?.getBoolean("resultWanted") == true) {
            setNavigationResult(SAVED_GEOFENCE_ID, savedGeofence.id)
        }
    }

    /**
     * Edit mode shows the search item, circle overlay and form, and stops bounds from moving the
     * camera.
     */
    private fun applyMode(mode: Mode) {
        val isInEditMode = viewModel.isInEditMode()
        views.toolbar.setTitle(mode.titleRes)
        views.toolbar.menu.updateItem(R.id.mi_search, isVisible = isInEditMode)
        views.circle.isVisible = isInEditMode
        views.formCard.isVisible = isInEditMode
        shouldApplyBounds = shouldApplyBounds && !isInEditMode
        // Posted so the form has been laid out before insets are requested again, letting the
        // insets listener use the real form height for padding and the initial zoom.
        views.formCard.post {
            hasZoomedInOnInitialGeofence = !isInEditMode
            updateLocationUI()
            views.root.requestApplyInsets()
        }
        // The FAB stays hidden whenever the view model reports that edit mode cannot be entered.
        if (viewModel.canEnterEditMode()) {
            views.fab.show()
        } else {
            views.fab.hide()
        }
    }

    /**
     * With bounds the camera fits them with paddingPx around; with null it only zooms to level 14
     * at the current target.
     */
    private fun applyBounds(bounds: LatLngBounds?) {
        if (bounds != null) {
            map.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    bounds,
                    paddingPx
                )
            )
        } else {
            map.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM_LEVEL))
        }
    }

    /**
     * Starts the action mode on the first selection and finishes it when the selection empties;
     * the renderer is told in every case so marker icons follow.
     */
    private fun applySelectedItems(selectedItems: List<Geofence>) {
        if (actionMode == null && selectedItems.isNotEmpty()) {
            actionMode = requireActivity().startActionMode(actionModeCallback)
        }
        if (actionMode != null && selectedItems.isEmpty()) {
            actionMode?.finish()
        }
        if (actionMode != null) {
            actionModeCallback.onSelectionChanged(selectedItems)
        }
        geofenceRenderer.onSelectionChanged(selectedItems)
    }

    private fun applyValidationResults(validationResults: Map<Int, Int>) {
        // Validation maps a view id to a string resource; only the name field is shown, and a
        // missing entry clears the error.
        views.nameWrapper.error = validationResults[R.id.name]?.let { getString(it) }
    }

    /**
     * A null location leaves the marker at its last position; a location creates the azure marker
     * once and then only moves it.
     */
    private fun applyCurrentLocation(location: Location?) {
        location?.let {
            val latLng = LatLng(it.latitude, it.longitude)
            locationMarker.let {
                if (it != null) {
                    it.position = latLng
                } else {
                    locationMarker = map.addMarker(
                        MarkerOptions()
                            .position(latLng)
                            .zIndex(9999f)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                    )
                }
            }
        }
    }

    /**
     * Rebuilds the drawing from scratch: a fresh renderer with an empty selection cache, all
     * circles and markers removed, then the items re-added and re-clustered with animation off so
     * markers do not fly in.
     */
    private fun applyGeofences(geofences: List<Geofence>) {
        geofenceRenderer = GeofenceRenderer(requireContext(), map, clusterManager)
        geofenceRenderer.setAnimation(false)
        clusterManager.setRenderer(geofenceRenderer)
        geofencesToCircles.forEach { (_, c) -> c.remove() }
        clusterManager.markerCollection.markers.forEach { it.remove() }
        geofencesToCircles.clear()
        clusterManager.clearItems()
        clusterManager.addItems(geofences)
        clusterManager.cluster()
        geofenceRenderer.setAnimation(true)
    }

    /**
     * Only recolours the fills of circles currently drawn; clustered geofences get their colours
     * from viewModel.isActive when next rendered as items.
     */
    private fun applyActiveGeofences(activeGeofences: List<Geofence>) {
        geofencesToCircles.forEach { (geofence, circle) ->
            val active = activeGeofences.contains(geofence)
            circle.fillColor = if (active) fillColorActive else fillColorInactive
        }
    }

    private fun updateViewModelGeofence() {
        val cameraPostion = map.cameraPosition
        viewModel.updateGeofence(
            cameraPostion.target.latitude,
            cameraPostion.target.longitude,
            calculateRadius(),
        )
    }

    // Radius reaches from the camera target to the padded left edge of the map.
    private fun calculateRadius(): Int {
        // Example: if the target is at screen x 540 and paddingPx is 48, the radius spans the 492
        // pixels to the left at the same height, measured on the ground by LatLngUtils.getDistance
        // and converted with toInt.
        val location = map.projection.toScreenLocation(map.cameraPosition.target)
        val screenPoint = Point(paddingPx, location.y)
        val geoPoint = map.projection.fromScreenLocation(screenPoint)
        return LatLngUtils.getDistance(
            map.cameraPosition.target,
            geoPoint,
        ).toInt()
    }

    /**
     * Counts nodes assigned to the geofences being deleted, so the dialog can warn that those
     * assignments are affected.
     */
    private fun confirmDeleteGeofences(items: List<Geofence>) {
        val count = viewModel.getAssignedNodesCount(items)

        val title = resources.getQuantityString(
            R.plurals.geofencing_confirmdelete_title,
            items.size,
            count,
        )
        val message = "${
            resources.getQuantityString(
                R.plurals.geofencing_confirmdelete_message,
                items.size,
            )
        }\n${
            getString(
                R.string.geofencing_assigned_projects_and_tasks_message,
                count,
            )
        }"

        confirmAndRun(title, message, R.string.action_delete) {
            viewModel.deleteGeofences(items)
            // Finishing the action mode also clears the selection through onDestroyActionMode.
            actionMode?.finish()
        }
    }

    private fun startLocationSearch() {
        // Requests exactly the three place fields the launcher callback reads, biased to the
        // visible map region and limited to geocode results.
        val intent = Autocomplete
            .IntentBuilder(
                AutocompleteActivityMode.OVERLAY,
                listOf(
                    Place.Field.DISPLAY_NAME,
                    Place.Field.FORMATTED_ADDRESS,
                    Place.Field.LOCATION
                ),
            )
            .setLocationBias(RectangularBounds.newInstance(map.projection.visibleRegion.latLngBounds))
            .setTypesFilter(listOf("geocode"))
            .build(requireContext())
        autoCompleteLauncher.launch(intent)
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

    override fun onPause() {
        super.onPause()
        _views?.mapview?.onPause()
    }

    override fun onResume() {
        super.onResume()
        _views?.mapview?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        _views?.mapview?.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        _views?.mapview?.onStart()
    }

    override fun onStop() {
        super.onStop()
        _views?.mapview?.onStop()
    }

    private inner class GeofenceRenderer(
        context: Context,
        map: GoogleMap,
        clusterManager: ClusterManager<Geofence>
    ) : DefaultClusterRenderer<Geofence>(context, map, clusterManager) {

        /**
         * Geofences whose marker icon was last drawn as selected, kept in step by makeIcon.
         */
        private val selectedCache = HashSet<Geofence>()

        /**
         * Redraws icons only where the new selection differs from the cache; e.g. with cache {A}
         * and selection [B], both A and B get new icons and the cache becomes {B}.
         */
        fun onSelectionChanged(selectedItems: List<Geofence>) {
            viewModel.geofences.value?.forEach {
                if (selectedItems.contains(it) != selectedCache.contains(it)) {
                    // Geofences inside a cluster have no marker, so getMarker returns null and
                    // nothing changes.
                    val marker = getMarker(it)
                    marker?.setIcon(makeIcon(it))
                }
            }
        }

        override fun onBeforeClusterRendered(
            cluster: Cluster<Geofence>,
            markerOptions: MarkerOptions
        ) {
            super.onBeforeClusterRendered(cluster, markerOptions)
            // When geofences merge into a cluster, their circles are removed so a cluster marker
            // never sits among radius circles.
            if (!Collections.disjoint(geofencesToCircles.keys, cluster.items)) {
                removeCircles(cluster.items)
            }
        }

        override fun onBeforeClusterItemRendered(
            item: Geofence,
            markerOptions: MarkerOptions
        ) {
            markerOptions.icon(makeIcon(item))
            // Title and snippet are cleared so tapping a marker shows no info window.
            markerOptions.title(null)
            markerOptions.snippet(null)

            val active = viewModel.isActive(item)
            // A circle is created once per geofence and reused, with only its colours refreshed on
            // later renders.
            geofencesToCircles.getOrPut(item) {
                map.addCircle(
                    CircleOptions()
                        .center(item.position)
                        .radius(item.radius.toDouble())
                        .strokeWidth(4f)
                )
            }.apply {
                strokeColor = if (active) colorActive else colorInactive
                fillColor = if (active) fillColorActive else fillColorInactive
            }
        }

        override fun shouldRenderAsCluster(cluster: Cluster<Geofence>): Boolean {
            // Groups of four or fewer geofences still render individually; five or more render as
            // one cluster marker.
            return cluster.size >= 5
        }

        private fun removeCircles(items: Collection<Geofence>) {
            // Uses the explicit iterator so entries can be removed while iterating.
            val entries = geofencesToCircles.entries.iterator()
            while (entries.hasNext()) {
                val (key, circle) = entries.next()
                if (items.contains(key)) {
                    circle.remove()
                    entries.remove()
                }
            }
        }

        private fun makeIcon(geofence: Geofence): BitmapDescriptor {
            // Selection comes from the view model, and the cache is updated here so
            // onSelectionChanged can detect the next change.
            val selected = viewModel.isSelected(geofence)
            if (selected) {
                selectedCache.add(geofence)
            } else {
                selectedCache.remove(geofence)
            }
            iconGenerator.setColor(
                MaterialColors.getColor(
                    views.root, when (selected) {
                        true -> R.attr.colorPrimaryContainer
                        false -> R.attr.colorSurfaceContainer
                    }
                )
            )
            iconGenerator.setTextAppearance(R.style.TextAppearance_FendaTro_BodySmall)
            // The icon bitmap is the geofence title drawn in a bubble coloured by selection state.
            return BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(geofence.title))
        }
    }
}
