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

    /** The app's id is its SSO scheme, so its FileProvider is declared under that id. */
    override val fileProviderAuthority: String
        get() = "$sSOScheme.fileprovider"

    companion object {
        const val SERVER_URL_PROPERTY = "fendatro.server.url"
    }
}
