/*
 * Validates login text with regular expressions: one for an email shape, and one for a user name
 * made of letters, digits and . @ _ -.
 */
package com.fendatro.account

import com.fendatro.library.util.isNotNullOrEmpty

object SettingsValidator {

    private val EMAIL_PATTERN = Regex("^[a-zA-Z0-9._%+\\-]+@[a-zA-Z0-9.\\-]+\\.[a-zA-Z]+$")
    private val USERNAME_PATTERN = Regex("^[0-9a-zA-Z.@_-]+$")

    /**
     * A null argument becomes the text "null", which has no @ and so fails the check.
     */
    fun isValidEmailAddress(emailAddress: CharSequence?): Boolean =
            EMAIL_PATTERN.matches(emailAddress.toString())

    fun isValidUserName(userName: CharSequence?): Boolean =
            userName != null && USERNAME_PATTERN.matches(userName)

    fun isValidEmailAddressOrUserName(text: CharSequence?): Boolean =
            text.isNotNullOrEmpty() &&
                    (isValidEmailAddress(text) || isValidUserName(text))
}
