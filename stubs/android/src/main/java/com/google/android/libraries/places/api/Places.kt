/*
 * Stand-in for the Places SDK's entry point (com.google.android.libraries.places), whose only
 * served versions (6.x) no longer have `initialize`, lack the autocomplete widget the app opens and
 * need Compose, Hilt, Glide and Guava at run time: it keeps the API key that the autocomplete
 * stand-in (widget/AutocompleteActivity.kt) requires to have been set, as the real screen does.
 */
package com.google.android.libraries.places.api

import android.content.Context

object Places {

    @Volatile
    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        require(apiKey.isNotEmpty()) { "API key cannot be empty." }
        this.apiKey = apiKey
    }

    @JvmStatic
    fun isInitialized(): Boolean = apiKey != null
}
