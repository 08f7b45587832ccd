/*
 * Converts the entities' non-primitive column types to and from SQLite values for Room. Date-times
 * become epoch milliseconds, lists and maps become JSON text, and days become their text form.
 * Each pair of functions is a round trip, and every function passes null through as null.
 */
package com.fendatro.library.data.model

import androidx.room.TypeConverter
import com.fendatro.library.util.Day
import org.joda.time.DateTime
import org.json.JSONArray
import org.json.JSONObject

/** Room column mappings for the non-primitive field types of the entities. */
class Converters {

    @TypeConverter
    fun dateTimeToMillis(value: DateTime?): Long? = value?.millis

    @TypeConverter
    fun millisToDateTime(value: Long?): DateTime? = value?.let { DateTime(it) }

    @TypeConverter
    fun intListToText(value: List<Int>?): String? = value?.let { JSONArray(it).toString() }

    @TypeConverter
    fun textToIntList(value: String?): List<Int>? = value?.let { text ->
        val array = JSONArray(text)
        // Builds the list by index, so "[3,5]" gives [3, 5]; an element that is not a number makes
        // getInt throw JSONException.
        List(array.length()) { array.getInt(it) }
    }

    /**
     * Null map values are stored as JSON null because put with a null value would drop the key.
     * textToStringMap reads them back as null entries.
     */
    @TypeConverter
    fun stringMapToText(value: Map<String, String?>?): String? = value?.let { map ->
        JSONObject().apply { map.forEach { (key, v) -> put(key, v ?: JSONObject.NULL) } }.toString()
    }

    @TypeConverter
    fun textToStringMap(value: String?): Map<String, String?>? = value?.let { text ->
        val json = JSONObject(text)
        json.keys().asSequence().associateWith { key -> if (json.isNull(key)) null else json.getString(key) }
    }

    @TypeConverter
    fun longMapToText(value: Map<String, Long>?): String? = value?.let { JSONObject(it).toString() }

    @TypeConverter
    fun textToLongMap(value: String?): Map<String, Long>? = value?.let { text ->
        val json = JSONObject(text)
        json.keys().asSequence().associateWith { key -> json.getLong(key) }
    }

    @TypeConverter
    fun dayToText(value: Day?): String? = value?.toString()

    @TypeConverter
    fun textToDay(value: String?): Day? = value?.let { Day.parse(it) }
}
