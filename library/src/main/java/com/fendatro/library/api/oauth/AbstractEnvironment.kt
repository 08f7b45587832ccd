package com.fendatro.library.api.oauth

/**
 * The server's address is a setting of the run, never a constant: it is read from the system
 * property [SERVER_URL_PROPERTY] each time it is asked for.
 */
abstract class AbstractEnvironment : Environment {

    override val serverUrl: String
        get() {
            val url = System.getProperty(SERVER_URL_PROPERTY)
            check(!url.isNullOrBlank()) { "The server address is not set: system property $SERVER_URL_PROPERTY" }
            return url.trimEnd('/')
        }

    /** The authority the app's manifest declares its FileProvider under. */
    override val fileProviderAuthority: String
        get() = "com.fendatro.fileprovider.TT_NATIVE_MOBILE_ANDROID_APP"

    companion object {
        const val SERVER_URL_PROPERTY = "fendatro.server.url"
    }
}
