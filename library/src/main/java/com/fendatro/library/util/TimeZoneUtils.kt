package com.fendatro.library.util

import org.joda.time.DateTimeZone
import java.util.TimeZone

/**
 * Time zones of time trackings. The server names a zone by a numeric id (kept as text); the
 * mapping from these ids to zone names comes from the server and is registered with
 * [setTimeZones].
 */
object TimeZoneUtils {

    @Volatile
    private var zonesById: Map<String, String> = emptyMap()

    /** Registers the server's zones: numeric id to zone name (e.g. "37" to "Europe/Berlin"). */
    @JvmStatic
    fun setTimeZones(zonesById: Map<String, String>) {
        this.zonesById = zonesById.toMap()
    }

    /**
     * The device's current zone. Read from the platform each time, as joda-time's default zone is
     * fixed at its first use and does not follow a change of the device's zone.
     */
    @JvmStatic
    fun getLocalTimeZone(): DateTimeZone = try {
        DateTimeZone.forTimeZone(TimeZone.getDefault())
    } catch (e: IllegalArgumentException) {
        DateTimeZone.getDefault()
    }

    /**
     * The zone of a numeric id; an id that is itself a zone name is taken as such. Null, unknown
     * or unreadable ids give the device's zone.
     */
    @JvmStatic
    fun getDateTimeZone(numericTimeZoneId: String?): DateTimeZone {
        if (numericTimeZoneId.isNullOrBlank()) return getLocalTimeZone()
        val name = zonesById[numericTimeZoneId] ?: numericTimeZoneId
        return try {
            DateTimeZone.forID(name)
        } catch (e: IllegalArgumentException) {
            getLocalTimeZone()
        }
    }

    /** The numeric id of [zone], or its name when the server's list does not hold it. */
    @JvmStatic
    fun getNumericTimeZoneId(zone: DateTimeZone): String =
        zonesById.entries.firstOrNull { it.value == zone.id }?.key ?: zone.id
}
