package com.fendatro.library.api

import androidx.room.Ignore
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * Turns the model's classes into the server's JSON and back, field by field: the JSON names are
 * the fields' names, dates are `yyyy-MM-dd`, date-times UTC `yyyy-MM-dd'T'HH:mm:ss'Z'`. Fields
 * Room ignores (and [FailableServerResult.serverError]) are not sent.
 */
object JsonMapper {

    private val dateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZoneUTC()
    private val dateFormat = DateTimeFormat.forPattern("yyyy-MM-dd")
    private val timeFormat = DateTimeFormat.forPattern("HH:mm:ss")
    private val fieldCache = HashMap<Class<*>, List<Field>>()

    fun toJson(item: Any): JSONObject {
        val json = JSONObject()
        for (field in fieldsOf(item.javaClass)) {
            json.put(field.name, toJsonValue(field.get(item)))
        }
        return json
    }

    fun <T> fromJson(json: JSONObject, type: Class<T>): T {
        val item = newInstance(type)
        for (field in fieldsOf(type)) {
            if (!json.has(field.name)) continue
            try {
                field.set(item, fromJsonValue(json.opt(field.name), field.genericType))
            } catch (e: Exception) {
                Timber.w(e, "Cannot read ${type.simpleName}.${field.name} from ${json.opt(field.name)}")
            }
        }
        return item
    }

    fun formatDateTime(dateTime: DateTime): String = dateTimeFormat.print(dateTime)

    fun toJsonValue(value: Any?): Any = when (value) {
        null -> JSONObject.NULL
        is String, is Boolean, is Int, is Long, is Double, is Float, is Short, is Byte -> value
        is DateTime -> dateTimeFormat.print(value)
        is LocalDate -> dateFormat.print(value)
        is LocalTime -> timeFormat.print(value)
        is Enum<*> -> value.name
        is Collection<*> -> JSONArray(value.map(::toJsonValue))
        is Array<*> -> JSONArray(value.map(::toJsonValue))
        is IntArray -> JSONArray(value.toList())
        is LongArray -> JSONArray(value.toList())
        is JSONObject, is JSONArray -> value
        is Map<*, *> -> JSONObject().also { json -> value.forEach { (k, v) -> json.put(k.toString(), toJsonValue(v)) } }
        else -> if (fieldsOf(value.javaClass).isEmpty()) value.toString() else toJson(value)
    }

    @Suppress("UNCHECKED_CAST")
    fun fromJsonValue(value: Any?, type: Type): Any? {
        if (value == null || value == JSONObject.NULL) return null
        if (type is ParameterizedType) {
            val raw = type.rawType as Class<*>
            if (Collection::class.java.isAssignableFrom(raw)) {
                val elementType = type.actualTypeArguments[0].let {
                    if (it is java.lang.reflect.WildcardType) it.upperBounds[0] else it
                }
                val array = value as? JSONArray ?: JSONArray().put(value)
                val list = (0 until array.length()).map { fromJsonValue(array.opt(it), elementType) }
                return if (Set::class.java.isAssignableFrom(raw)) list.toSet() else list
            }
            return fromJsonValue(value, raw)
        }
        val cls = type as? Class<*> ?: return value
        return when {
            cls == String::class.java -> value.toString()
            cls == Int::class.javaPrimitiveType || cls == Int::class.javaObjectType -> number(value).toInt()
            cls == Long::class.javaPrimitiveType || cls == Long::class.javaObjectType -> number(value).toLong()
            cls == Double::class.javaPrimitiveType || cls == Double::class.javaObjectType -> number(value).toDouble()
            cls == Float::class.javaPrimitiveType || cls == Float::class.javaObjectType -> number(value).toFloat()
            cls == Short::class.javaPrimitiveType || cls == Short::class.javaObjectType -> number(value).toShort()
            cls == Boolean::class.javaPrimitiveType || cls == Boolean::class.javaObjectType -> when (value) {
                is Boolean -> value
                is Number -> value.toInt() != 0
                else -> value.toString().let { it == "true" || it == "1" }
            }
            cls == DateTime::class.java -> parseDateTime(value.toString())
            cls == LocalDate::class.java -> LocalDate.parse(value.toString().take(10))
            cls == LocalTime::class.java -> LocalTime.parse(value.toString())
            cls.isEnum -> (cls.enumConstants as Array<Enum<*>>).let { constants ->
                if (value is Number) constants[value.toInt()] else constants.first { it.name == value.toString() }
            }
            cls.isArray -> {
                val array = value as JSONArray
                val result = java.lang.reflect.Array.newInstance(cls.componentType, array.length())
                for (i in 0 until array.length()) {
                    java.lang.reflect.Array.set(result, i, fromJsonValue(array.opt(i), cls.componentType))
                }
                result
            }
            cls.isInstance(value) -> value
            value is JSONObject -> fromJson(value, cls)
            else -> cls.getConstructor(String::class.java).newInstance(value.toString())
        }
    }

    private fun number(value: Any): Number = value as? Number ?: when (value) {
        is Boolean -> if (value) 1 else 0
        else -> value.toString().toDouble()
    }

    private fun parseDateTime(text: String): DateTime =
        ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(text).withZone(DateTimeZone.getDefault())

    @Synchronized
    private fun fieldsOf(type: Class<*>): List<Field> = fieldCache.getOrPut(type) {
        generateSequence(type) { it.superclass }
            .takeWhile { it != Any::class.java && !it.name.startsWith("java.") && !it.name.startsWith("android.") }
            .flatMap { it.declaredFields.asSequence() }
            .filter {
                !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic &&
                    !it.isAnnotationPresent(Ignore::class.java) && it.name != "serverError" && !it.name.contains('$')
            }
            .onEach { it.isAccessible = true }
            .toList()
    }

    /**
     * The model's classes are Kotlin data classes whose properties all have defaults, which gives
     * them a constructor without arguments; the fields read are then set one by one.
     */
    private fun <T> newInstance(type: Class<T>): T {
        type.declaredConstructors.firstOrNull { it.parameterCount == 0 }?.let {
            it.isAccessible = true
            @Suppress("UNCHECKED_CAST")
            return it.newInstance() as T
        }
        throw IllegalArgumentException("${type.name} has no constructor without arguments")
    }
}
