/*
 * The id-to-name map is stored as one JSON string in private SharedPreferences and handed to
 * TimeZoneUtils at two points. One is when the repository is created, from the last stored copy;
 * the other is after each pullTimeZones, which fetches the zones from the server.
 */
package com.fendatro.library.managers

import android.content.Context
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.util.TimeZoneUtils
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The server's time zones (numeric id → zone name), which entries name their zone by. They are
 * kept on the device and handed to [TimeZoneUtils].
 */
@AppScope
class TimeZoneRepository @Inject constructor(
    context: Context,
    private val fendaTroClient: FendaTroClient,
) {

    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    init {
        // With nothing stored yet, TimeZoneUtils is left as it is until the first pull.
        prefs.getString(KEY_ZONES, null)?.let { TimeZoneUtils.setTimeZones(parse(JSONObject(it))) }
    }

    suspend fun pullTimeZones() = withContext(Dispatchers.IO) {
        val response = fendaTroClient.query(SyncResource.TIME_ZONES.query())
        // Items without an id or with a blank name are skipped. Ids become string keys, so a later
        // item with the same id overwrites an earlier one.
        val zones = response.items
            .filter { it.has("id") && it.optString("name").isNotBlank() }
            .associate { it.get("id").toString() to it.getString("name") }
        // apply writes in the background, and the map is handed to TimeZoneUtils right away either
        // way.
        prefs.edit().putString(KEY_ZONES, JSONObject(zones).toString()).apply()
        TimeZoneUtils.setTimeZones(zones)
    }

    private fun parse(json: JSONObject): Map<String, String> =
        json.keys().asSequence().associateWith { json.getString(it) }

    companion object {
        private const val PREFS_NAME = "com.fendatro.library.timezones"
        private const val KEY_ZONES = "zones"
    }
}
