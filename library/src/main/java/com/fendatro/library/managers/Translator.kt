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

    @Volatile
    private var translations: Map<String, String>? = null

    fun getLanguages(): List<Language> = appDatabase.languageDAO().findAll()

    fun getLanguage(languageId: Int): Language? = getLanguages().firstOrNull { it.id == languageId }

    /** The server's text for [key] in the user's language, if it sent one. */
    fun getTranslation(key: String): String? = loadTranslations()[key]

    suspend fun pullTranslationsAndLanguages() = withContext(Dispatchers.IO) {
        val languages = fendaTroClient.query(SyncResource.LANGUAGES.query()).items
            .map { JsonMapper.fromJson(it, Language::class.java) }
        appDatabase.runInTransaction {
            appDatabase.languageDAO().deleteAll()
            appDatabase.languageDAO().insertOrUpdate(languages)
        }

        val languageId = userRepository.getLoggedInUser()?.languageId
        val pulled = if (languageId == null) emptyMap() else {
            fendaTroClient.query(SyncResource.TRANSLATIONS.query { eq("languageId", languageId) }).items
                .filter { it.optString("key").isNotBlank() }
                .associate { it.getString("key") to it.optString("text") }
        }
        prefs.edit().putString(KEY_TRANSLATIONS, JSONObject(pulled).toString()).apply()
        translations = pulled
    }

    private fun loadTranslations(): Map<String, String> {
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
    }
}
