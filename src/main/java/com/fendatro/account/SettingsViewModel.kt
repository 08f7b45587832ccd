package com.fendatro.account

import com.fendatro.library.data.model.User

/**
 * Uses the username when the email is null or invalid, and may return null.
 */
private fun User.getEmailOrUsername(): String? =
        emailAddress
                ?.takeIf { SettingsValidator.isValidEmailAddress(it) }
                ?: username
