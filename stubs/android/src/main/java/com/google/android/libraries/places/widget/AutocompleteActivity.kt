/*
 * Stand-in for the Places SDK's autocomplete screen (see api/Places.kt), which asks Google's
 * servers: this one looks the typed text up with the platform's Geocoder, first within the
 * location bias and then anywhere, lists the matches and returns the one tapped as a Place with
 * the fields asked for (RESULT_OK), or the failure as a Status (RESULT_ERROR). Back cancels.
 */
package com.google.android.libraries.places.widget

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AutocompleteActivity : Activity() {

    companion object {
        const val RESULT_ERROR = RESULT_FIRST_USER + 1

        private const val MAX_RESULTS = 5
        private const val SEARCH_DELAY_MS = 300L
    }

    private val handler = Handler(Looper.getMainLooper())
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private lateinit var fields: Set<Place.Field>
    private var locationBias: RectangularBounds? = null
    private lateinit var typesFilter: List<String>
    private lateinit var adapter: ArrayAdapter<String>
    private var results: List<Address> = emptyList()
    private var currentQuery = ""
    private var pendingSearch: Runnable? = null

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        val mode = intent.getSerializableExtra(Autocomplete.EXTRA_MODE) as? AutocompleteActivityMode
            ?: AutocompleteActivityMode.FULLSCREEN
        setTheme(
            if (mode == AutocompleteActivityMode.OVERLAY) android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
            else android.R.style.Theme_DeviceDefault_Light_NoActionBar
        )
        super.onCreate(savedInstanceState)
        if (!Places.isInitialized()) {
            finishWithError(Status(CommonStatusCodes.DEVELOPER_ERROR, "Places must be initialized first."))
            return
        }
        // The SDK's screen does not need a platform geocoder. Here a device where
        // Geocoder.isPresent is false gets an ERROR status and no search.
        if (!Geocoder.isPresent()) {
            finishWithError(Status(CommonStatusCodes.ERROR, "No geocoder is available on this device."))
            return
        }
        fields = intent.getStringArrayListExtra(Autocomplete.EXTRA_FIELDS).orEmpty().map { Place.Field.valueOf(it) }.toSet()
        locationBias = intent.getParcelableExtra(Autocomplete.EXTRA_LOCATION_BIAS)
        typesFilter = intent.getStringArrayListExtra(Autocomplete.EXTRA_TYPES_FILTER).orEmpty()

        val query = EditText(this).apply {
            hint = "Search"
            inputType = InputType.TYPE_CLASS_TEXT
            isSingleLine = true
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) = scheduleSearch(s?.toString().orEmpty().trim())
            })
        }
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, mutableListOf())
        val list = ListView(this).apply {
            adapter = this@AutocompleteActivity.adapter
            setOnItemClickListener { _, _, position, _ -> results.getOrNull(position)?.let(::finishWithPlace) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(query, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        })
        query.requestFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingSearch?.let(handler::removeCallbacks)
        executor.shutdownNow()
    }

    /** Searches once the user has stopped typing for a moment; an empty text clears the list. */
    private fun scheduleSearch(query: String) {
        currentQuery = query
        pendingSearch?.let(handler::removeCallbacks)
        if (query.isEmpty()) {
            showResults(query, emptyList())
            return
        }
        pendingSearch = Runnable { executor.execute { search(query) } }.also {
            handler.postDelayed(it, SEARCH_DELAY_MS)
        }
    }

    /** Runs on [executor], as the Geocoder blocks. */
    @Suppress("DEPRECATION")
    private fun search(query: String) {
        try {
            val geocoder = Geocoder(this)
            val bias = locationBias
            val biased = bias?.let {
                geocoder.getFromLocationName(
                    query, MAX_RESULTS,
                    it.southwest.latitude, it.southwest.longitude, it.northeast.latitude, it.northeast.longitude,
                )
            }.orEmpty()
            val found = biased.ifEmpty { geocoder.getFromLocationName(query, MAX_RESULTS).orEmpty() }
            val matching = found.filter { it.hasLatitude() && it.hasLongitude() && matchesTypesFilter(it) }
            handler.post { showResults(query, matching) }
        } catch (e: IOException) {
            handler.post { finishWithError(Status(CommonStatusCodes.NETWORK_ERROR, e.message ?: "The search failed.")) }
        }
    }

    /**
     * Only "geocode" and "address" are honoured here. A filter holding neither, such as
     * ["establishment"], matches no address at all, while the SDK's screen offers establishments
     * for that filter.
     */
    private fun matchesTypesFilter(address: Address): Boolean =
        typesFilter.isEmpty() || "geocode" in typesFilter || ("address" in typesFilter && address.thoroughfare != null)

    private fun showResults(query: String, found: List<Address>) {
        // An answer to a text the user has since changed is dropped.
        if (isFinishing || query != currentQuery) return
        results = found
        adapter.clear()
        adapter.addAll(found.map { listOfNotNull(displayName(it), formattedAddress(it)).distinct().joinToString("\n") })
    }

    private fun finishWithPlace(address: Address) {
        val place = Place(
            displayName = if (Place.Field.DISPLAY_NAME in fields) displayName(address) else null,
            formattedAddress = if (Place.Field.FORMATTED_ADDRESS in fields) formattedAddress(address) else null,
            location = if (Place.Field.LOCATION in fields) LatLng(address.latitude, address.longitude) else null,
        )
        setResult(RESULT_OK, Intent().putExtra(Autocomplete.EXTRA_PLACE, place))
        finish()
    }

    private fun finishWithError(status: Status) {
        setResult(RESULT_ERROR, Intent().putExtra(Autocomplete.EXTRA_STATUS, status))
        finish()
    }

    private fun displayName(address: Address): String? =
        address.featureName ?: address.thoroughfare ?: address.locality ?: address.getAddressLine(0)

    private fun formattedAddress(address: Address): String? =
        (0..address.maxAddressLineIndex).mapNotNull { address.getAddressLine(it) }.joinToString(", ").ifEmpty { null }
}
