/*
 * Maps entities to and from the server's JSON by reflection over their instance fields, with the
 * field list cached per class. fromJson creates the instance through its no-argument constructor
 * and sets each field that is present and not null, converting by the field's declared type in
 * readValue. toJson reads each field, preferring a public getter, and converts the value in
 * writeValue. Static, transient, synthetic and LocalOnly fields are skipped in both directions.
 */
package com.fendatro.library.data.model

import com.fendatro.library.util.Day
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType

/** Marks a field kept on the device only (sync state); it is neither read from nor sent to the server. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class LocalOnly

/**
 * Reads and writes the entities as the server's JSON resources: every non-transient field under
 * its own name. Date-times travel as UTC text `yyyy-MM-dd'T'HH:mm:ss'Z'`, dates as `yyyy-MM-dd`.
 * An entity must have a constructor without parameters (all its properties have defaults).
 */
object JsonMapper {

    /**
     * Fixed to UTC, so printing converts a date-time from any zone to UTC, and parsing reads text
     * ending in the literal Z as UTC.
     */
    private val DATE_TIME: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZoneUTC()
    /**
     * Has no zone of its own; parseDateTime gives it the device's default zone before reading
     * date-only text.
     */
    private val DATE: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd")

    /**
     * Only touched inside synchronized(fieldCache) in fieldsOf, so threads share one list per
     * class.
     */
    private val fieldCache = HashMap<Class<*>, List<Field>>()

    @JvmStatic
    fun <T : Any> fromJson(json: JSONObject, type: Class<T>): T {
        // isAccessible lets a private no-argument constructor be used; a class without one throws
        // NoSuchMethodException here.
        val instance = type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        for (field in fieldsOf(type)) {
            // Missing and null values keep the property's default (null for nullable properties).
            if (!json.has(field.name) || json.isNull(field.name)) continue
            // Setting through the Field object also fills properties declared with val.
            field.set(instance, readValue(json, field))
        }
        return instance
    }

    inline fun <reified T : Any> fromJson(json: JSONObject): T = fromJson(json, T::class.java)

    /**
     * Maps the array's elements in order; an element that is not a JSON object makes getJSONObject
     * throw.
     */
    @JvmStatic
    fun <T : Any> fromJson(array: JSONArray, type: Class<T>): List<T> =
        List(array.length()) { fromJson(array.getJSONObject(it), type) }

    @JvmStatic
    fun toJson(entity: Any): JSONObject {
        val json = JSONObject()
        for (field in fieldsOf(entity.javaClass)) {
            // A null value becomes JSONObject.NULL in writeValue, so the key is still written.
            json.put(field.name, writeValue(readProperty(entity, field)))
        }
        return json
    }

    fun formatDateTime(value: DateTime): String = DATE_TIME.print(value)

    /**
     * Text of exactly ten characters is a date only and is read as the start of that day in the
     * device's default zone. Any other length must match the UTC date-time pattern, or parsing
     * throws.
     */
    fun parseDateTime(text: String): DateTime =
        if (text.length == 10) DATE.withZone(DateTimeZone.getDefault()).parseDateTime(text)
        else DATE_TIME.parseDateTime(text)

    private fun fieldsOf(type: Class<*>): List<Field> = synchronized(fieldCache) {
        fieldCache.getOrPut(type) {
            // Walks from the class up through its superclasses, stopping before Object, so
            // inherited fields are included after the class's own fields.
            generateSequence<Class<*>>(type) { it.superclass }
                .takeWhile { it != Any::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic && !it.isAnnotationPresent(LocalOnly::class.java) }
                .onEach { it.isAccessible = true }
                .toList()
        }
    }

    /** The property's value through its getter where it has one (a getter may compute it), else the field's. */
    private fun readProperty(entity: Any, field: Field): Any? {
        val name = field.name
        // Follows Kotlin's getter names: isClosed keeps its name, while name becomes getName.
        // getMethod only finds public methods, so a property without a public getter falls back to
        // the field.
        val getterName = if (name.startsWith("is") && name.length > 2 && name[2].isUpperCase()) name
        else "get" + name.replaceFirstChar { it.uppercaseChar() }
        val getter = try {
            entity.javaClass.getMethod(getterName).takeIf { it.parameterCount == 0 }?.apply { isAccessible = true }
        } catch (e: NoSuchMethodException) {
            null
        }
        return if (getter != null) getter.invoke(entity) else field.get(entity)
    }

    private fun readValue(json: JSONObject, field: Field): Any? {
        val name = field.name
        return when (field.type) {
            // org.json's typed getters also accept numeric text; a value that cannot be converted
            // throws JSONException.
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> json.getInt(name)
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> json.getLong(name)
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> json.getDouble(name)
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> json.getDouble(name).toFloat()
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> readBoolean(json.get(name))
            // Any JSON value is kept as its text, so the number 5 becomes "5".
            String::class.java -> json.get(name).toString()
            DateTime::class.java -> parseDateTime(json.getString(name))
            // Only the first ten characters are parsed, so a full date-time text yields its date.
            LocalDate::class.java -> LocalDate.parse(json.getString(name).take(10))
            Day::class.java -> Day.parse(json.getString(name).take(10))
            // Matches only fields declared exactly as List or Map; any other type throws below.
            List::class.java -> readList(json.getJSONArray(name), field)
            Map::class.java -> json.getJSONObject(name).let { obj ->
                obj.keys().asSequence().associateWith { key -> if (obj.isNull(key)) null else obj.get(key).toString() }
            }
            else -> throw IllegalArgumentException("Unsupported field type ${field.type} of ${field.declaringClass.simpleName}.$name")
        }
    }

    /**
     * Accepts booleans, numbers (non-zero is true) and the texts "true" or "1"; any other text is
     * false.
     */
    private fun readBoolean(value: Any): Boolean = when (value) {
        is Boolean -> value
        is Number -> value.toInt() != 0
        else -> value.toString().let { it == "true" || it == "1" }
    }

    private fun readList(array: JSONArray, field: Field): List<Any?> {
        // The element type comes from the field's generic signature. List<Int> and List<Long> read
        // numbers; any other list reads each element as text and keeps JSON null as null.
        val elementType = (field.genericType as? ParameterizedType)?.actualTypeArguments?.firstOrNull()
        return List(array.length()) { index ->
            when (elementType) {
                Int::class.javaObjectType -> array.getInt(index)
                Long::class.javaObjectType -> array.getLong(index)
                else -> if (array.isNull(index)) null else array.get(index).toString()
            }
        }
    }

    private fun writeValue(value: Any?): Any = when (value) {
        null -> JSONObject.NULL
        is DateTime -> DATE_TIME.print(value)
        is LocalDate -> value.toString()
        is Day -> value.toString()
        is List<*> -> JSONArray(value)
        is Map<*, *> -> JSONObject().apply { value.forEach { (k, v) -> put(k.toString(), v ?: JSONObject.NULL) } }
        else -> value
    }
}
