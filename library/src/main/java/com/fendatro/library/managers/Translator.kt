/*
 * Keeps the server's language list in the database and its translations for the logged-in user's
 * language in shared preferences, with a copy in memory. A pull replaces both stores and records
 * which language the translations are in; the conditional pull compares that record with the
 * user's current language to decide whether to pull again. Lookups fill the memory copy from
 * preferences on first use.
 */
package com.fendatro.library.managers

import android.content.Context
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.data.model.JsonMapper
import com.fendatro.library.data.model.Language
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The languages the server offers and its translations of the account's texts (e.g. the names
 * of predefined tasks) into the logged-in user's language.
 */
@AppScope
class Translator @Inject constructor(
    context: Context,
    private val appDatabase: AppDatabase,
    private val fendaTroClient: FendaTroClient,
    private val userRepository: UserRepository,
) {

    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Null means not yet read from preferences; volatile so a map set by a pull on the IO thread
     * is seen by readers on other threads.
     */
    @Volatile
    private var translations: Map<String, String>? = null

    fun getLanguages(): List<Language> = appDatabase.languageDAO().findAll()

    fun getLanguage(languageId: Int): Language? = getLanguages().firstOrNull { it.id == languageId }

    /** The server's text for [key] in the user's language, if it sent one. */
    fun getTranslation(key: String): String? = loadTranslations()[key]

    suspend fun pullTranslationsAndLanguages() = withContext(Dispatchers.IO) {
        val languages = fendaTroClient.query(SyncResource.LANGUAGES.query()).items
            .map { JsonMapper.fromJson(it, Language::class.java) }
        // One transaction, so readers never see the list emptied between delete and insert;
        // languages the server dropped disappear.
        appDatabase.runInTransaction {
            appDatabase.languageDAO().deleteAll()
            appDatabase.languageDAO().insertOrUpdate(languages)
        }

        val languageId = userRepository.getLoggedInUser()?.languageId
        // With no logged-in user or no language, an empty map is stored, so every lookup returns
        // null.
        val pulled = if (languageId == null) emptyMap() else {
            // Blank keys are dropped; a missing text becomes an empty string through optString.
            fendaTroClient.query(SyncResource.TRANSLATIONS.query { eq("languageId", languageId) }).items
                .filter { it.optString("key").isNotBlank() }
                .associate { it.getString("key") to it.optString("text") }
        }
        // The language id is removed for a null language, so a later check reads null, matches,
        // and does not pull again.
        prefs.edit()
            .putString(KEY_TRANSLATIONS, JSONObject(pulled).toString())
            .apply { if (languageId == null) remove(KEY_TRANSLATIONS_LANGUAGE_ID) else putInt(KEY_TRANSLATIONS_LANGUAGE_ID, languageId) }
            .apply()
        translations = pulled
    }

    /** Pulls the languages and translations when none are stored or the user's language changed since. */
    suspend fun pullTranslationsAndLanguagesIfNeeded() {
        val languageId = userRepository.getLoggedInUser()?.languageId
        // The contains check is needed because getInt's default 0 cannot tell a missing id from id
        // 0.
        val pulledLanguageId = if (prefs.contains(KEY_TRANSLATIONS_LANGUAGE_ID)) prefs.getInt(KEY_TRANSLATIONS_LANGUAGE_ID, 0) else null
        // For example, translations stored for language 2 while the user is now on 5 trigger a
        // pull.
        if (getLanguages().isEmpty() || !prefs.contains(KEY_TRANSLATIONS) || pulledLanguageId != languageId) {
            pullTranslationsAndLanguages()
        }
    }

    /**
     * The language the stored node names are in (the server sends them in the user's language);
     * null while unknown.
     */
    var nodeNamesLanguageId: Int?
        get() = if (prefs.contains(KEY_NODE_NAMES_LANGUAGE_ID)) prefs.getInt(KEY_NODE_NAMES_LANGUAGE_ID, 0) else null
        set(value) = prefs.edit().apply {
            if (value == null) remove(KEY_NODE_NAMES_LANGUAGE_ID) else putInt(KEY_NODE_NAMES_LANGUAGE_ID, value)
        }.apply()

    private fun loadTranslations(): Map<String, String> {
        // Once set, the memory copy is only replaced by a pull.
        translations?.let { return it }
        val stored = prefs.getString(KEY_TRANSLATIONS, null)?.let { text ->
            val json = JSONObject(text)
            json.keys().asSequence().associateWith { json.getString(it) }
        } ?: emptyMap()
        translations = stored
        return stored
    }

    companion object {
        private const val PREFS_NAME = "com.fendatro.library.translations"
        private const val KEY_TRANSLATIONS = "translations"
        private const val KEY_TRANSLATIONS_LANGUAGE_ID = "translationsLanguageId"
        private const val KEY_NODE_NAMES_LANGUAGE_ID = "nodeNamesLanguageId"
    }
}
