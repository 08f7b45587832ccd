package com.fendatro.library.util

import android.content.SharedPreferences
import android.text.Html
import android.text.Spanned
import kotlinx.coroutines.CancellationException
import org.joda.time.DateTime
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

// --- SharedPreferences: each write is applied at once (asynchronously to disk)

fun SharedPreferences.clear() = edit().clear().apply()

/** Writes all pending changes to disk now. */
fun SharedPreferences.commit(): Boolean = edit().commit()

fun SharedPreferences.remove(key: String) = edit().remove(key).apply()

fun SharedPreferences.setBoolean(key: String, value: Boolean) = edit().putBoolean(key, value).apply()

fun SharedPreferences.setInt(key: String, value: Int) = edit().putInt(key, value).apply()

fun SharedPreferences.setLong(key: String, value: Long) = edit().putLong(key, value).apply()

/** A null value removes the key. */
fun SharedPreferences.setString(key: String, value: String?) = edit().putString(key, value).apply()

/** Stored as epoch milliseconds; null removes the key. */
fun SharedPreferences.setDateTime(key: String, value: DateTime?) {
    if (value == null) remove(key) else setLong(key, value.millis)
}

fun SharedPreferences.getDateTime(key: String): DateTime? =
    if (contains(key)) DateTime(getLong(key, 0L)) else null

/**
 * Stores a value of any type preferences hold (as read back from [SharedPreferences.getAll]);
 * null removes the key.
 */
@Suppress("UNCHECKED_CAST")
fun SharedPreferences.putAny(key: String, value: Any?) {
    val editor = edit()
    when (value) {
        null -> editor.remove(key)
        is Boolean -> editor.putBoolean(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Float -> editor.putFloat(key, value)
        is String -> editor.putString(key, value)
        is Set<*> -> editor.putStringSet(key, value as Set<String>)
        else -> throw IllegalArgumentException("Cannot store ${value.javaClass.name} in preferences")
    }
    editor.apply()
}

/** All entries as JSON; string sets become arrays. */
fun SharedPreferences.toJSON(): JSONObject = JSONObject().apply {
    all.forEach { (key, value) ->
        put(key, if (value is Set<*>) JSONArray(value) else value ?: JSONObject.NULL)
    }
}

// --- text

fun String.fromHtml(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)

fun CharSequence?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

@JvmName("isTextNotNullOrEmpty")
fun isNotNullOrEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

// --- errors

/**
 * Runs every block in order, also after one has failed, and returns the failures (empty when all
 * succeeded). Cancellation is not caught.
 */
suspend fun tryAllCatching(vararg blocks: suspend () -> Unit): List<Throwable> {
    val failures = mutableListOf<Throwable>()
    for (block in blocks) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Timber.w(t)
            failures.add(t)
        }
    }
    return failures
}
