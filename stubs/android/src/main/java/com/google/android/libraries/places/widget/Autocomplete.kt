/*
 * Stand-in for the Places SDK's autocomplete intents (see api/Places.kt): builds the intent that
 * opens the search screen (AutocompleteActivity.kt) and reads the place or the error status from
 * the result it returns.
 */
package com.google.android.libraries.places.widget

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

object Autocomplete {

    internal const val EXTRA_MODE = "places.mode"
    internal const val EXTRA_FIELDS = "places.fields"
    internal const val EXTRA_LOCATION_BIAS = "places.locationBias"
    internal const val EXTRA_TYPES_FILTER = "places.typesFilter"
    internal const val EXTRA_PLACE = "places.place"
    internal const val EXTRA_STATUS = "places.status"

    /** The place picked, from an intent returned with RESULT_OK. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getPlaceFromIntent(intent: Intent): Place =
        requireNotNull(intent.getParcelableExtra(EXTRA_PLACE)) { "The intent holds no place." }

    /** Why the search failed, from an intent returned with [AutocompleteActivity.RESULT_ERROR]. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getStatusFromIntent(intent: Intent): Status =
        requireNotNull(intent.getParcelableExtra(EXTRA_STATUS)) { "The intent holds no status." }

    /** The search for places with the given [fields], shown in the given [mode]. */
    class IntentBuilder(private val mode: AutocompleteActivityMode, private val fields: List<Place.Field>) {

        private var locationBias: RectangularBounds? = null
        private var typesFilter: List<String> = emptyList()

        /** Places within [locationBias] are offered first; others only when none lies within it. */
        fun setLocationBias(locationBias: RectangularBounds?): IntentBuilder = apply { this.locationBias = locationBias }

        /** "geocode" (or none) offers every geocoding result, "address" only those with a street. */
        fun setTypesFilter(typesFilter: List<String>): IntentBuilder = apply { this.typesFilter = typesFilter }

        fun build(context: Context): Intent = Intent(context, AutocompleteActivity::class.java)
            .putExtra(EXTRA_MODE, mode)
            .putStringArrayListExtra(EXTRA_FIELDS, ArrayList(fields.map { it.name }))
            .putExtra(EXTRA_LOCATION_BIAS, locationBias)
            .putStringArrayListExtra(EXTRA_TYPES_FILTER, ArrayList(typesFilter))
    }
}
