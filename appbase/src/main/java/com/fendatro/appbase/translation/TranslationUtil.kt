package com.fendatro.appbase.translation

import android.content.Context
import com.fendatro.commons.appbase.R
import com.fendatro.appbase.dagger.AppBaseScope
import com.fendatro.library.managers.Translator
import java.io.IOException
import java.util.Locale
import javax.inject.Inject

/**
 * Texts from the server's translations, and user-facing messages for failures.
 */
@AppBaseScope
class TranslationUtil @Inject constructor(
    private val context: Context,
    private val translator: Translator
) {

    /**
     * The server's translation of [key] in the user's language; null if there is none.
     */
    fun translate(key: String?): String? {
        if (key.isNullOrBlank()) return null
        return translator.getTranslation(key)
    }

    fun buildErrorMessage(throwable: Throwable?): String {
        return when {
            throwable == null -> context.getString(R.string.appbase_unknown_error)
            throwable is IOException -> context.getString(R.string.appbase_noconnection_error)
            !throwable.localizedMessage.isNullOrBlank() -> throwable.localizedMessage!!
            throwable.cause != null -> buildErrorMessage(throwable.cause)
            else -> context.getString(R.string.appbase_unknown_error)
        }
    }

    companion object {
        private val SIGNUP_LANGUAGES = listOf("en", "de", "fr", "es", "it", "nl")

        /**
         * The device's language for a new account, English where it is not one the server offers.
         */
        @JvmStatic
        fun determineSignupLanguageCode(): String {
            val language = Locale.getDefault().language
            return if (language in SIGNUP_LANGUAGES) language else "en"
        }
    }
}
