package com.fendatro.library.api.oauth

/**
 * What the library needs to know about the app it runs in and the server it talks to.
 */
interface Environment {
    val clientId: String
    val clientSecret: String
    val clientVersionNumber: String
    val clientVersionCode: Int
    val sSOScheme: String
    val defaultLoginAccount: String
    val defaultLoginUsername: String
    val defaultLoginPassword: String

    /** Base URL of the server, without a trailing slash. */
    val serverUrl: String

    /** Authority of the app's FileProvider, used to share files the app writes. */
    val fileProviderAuthority: String
}
