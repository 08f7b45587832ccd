/*
 * Supplies the OAuth environment base with client credentials, version name and code, and the SSO
 * scheme, and leaves the default login account, username and password empty.
 */
package com.fendatro

import com.fendatro.library.api.oauth.AbstractEnvironment

class ServerEnvironment(
) : AbstractEnvironment() {
    override val clientId = "YOUR_CLIENT_ID"
    override val clientSecret = "YOUR_CLIENT_SECRET"
    override val clientVersionNumber = "5.1.0"
    override val clientVersionCode = 501001
    override val sSOScheme = "com.fendatro.mobileandroidapp"
    override val defaultLoginAccount = ""
    override val defaultLoginUsername = ""
    override val defaultLoginPassword = ""
}
