/*
 * Keeps the data of a trial-account sign-up that has not finished in a private preferences file,
 * so the flow can pick it up again later. setPendingData writes all four values at once, the
 * getters read them back one by one, and getPendingSignupUri builds a relative path-and-query URI
 * from the stored values. Pending status depends only on the temporary token, but the URI depends
 * only on the account. Deleting just the token therefore ends the pending state while a URI can
 * still be built.
 */
package com.fendatro.signup

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri

import com.fendatro.library.managers.TrialAccountRepository
import com.fendatro.library.util.remove

object SignupPrefs {
    private const val PENDING_SIGNUP_ACCOUNT = "pending_signup_account"
    private const val PENDING_SIGNUP_HASH = "pending_signup_hash"
    private const val PENDING_SIGNUP_USERNAME = "pending_signup_username"
    private const val PENDING_SIGNUP_TEMP_TOKEN = "pending_signup_temp_token"

    /**
     * Every member uses this one file name, so renaming it would leave already stored data unread.
     */
    private fun Context.get(): SharedPreferences = getSharedPreferences("fendatro.signup", Context.MODE_PRIVATE)

    fun isSignupPending(context: Context) = getPendingSignupTempToken(context) != null

    fun deleteAll(context: Context) {
        context.get().run {
            remove(PENDING_SIGNUP_ACCOUNT)
            remove(PENDING_SIGNUP_HASH)
            remove(PENDING_SIGNUP_USERNAME)
            remove(PENDING_SIGNUP_TEMP_TOKEN)
        }
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background; a null
     * field is stored as a removed key.
     */
    fun setPendingData(context: Context, newAccountData: TrialAccountRepository.CreateAccountData) = context.get().edit()
        .putString(PENDING_SIGNUP_ACCOUNT, newAccountData.account)
        .putString(PENDING_SIGNUP_HASH, newAccountData.hash)
        .putString(PENDING_SIGNUP_USERNAME, newAccountData.username)
        .putString(PENDING_SIGNUP_TEMP_TOKEN, newAccountData.temporaryToken)
        .apply()

    /**
     * Example: account "a", username "u" and token "t" give
     * usernamePassword?account=a&username=u&password=t; the hash never goes into the URI.
     */
    fun getPendingSignupUri(context: Context): Uri? = context.get().run {
        if (getString(PENDING_SIGNUP_ACCOUNT, null) == null) return null

        Uri.Builder()
            .appendPath("usernamePassword")
            .appendQueryParameter("account", getString(PENDING_SIGNUP_ACCOUNT, null))
            .appendQueryParameter("username", getString(PENDING_SIGNUP_USERNAME, null))
            .appendQueryParameter("password", getString(PENDING_SIGNUP_TEMP_TOKEN, null))
            .build()
    }

    fun getPendingSignupAccount(context: Context): String? = context.get().getString(PENDING_SIGNUP_ACCOUNT, null)

    fun getPendingSignupHash(context: Context): String? = context.get().getString(PENDING_SIGNUP_HASH, null)

    fun getPendingSignupTempToken(context: Context): String? = context.get().getString(PENDING_SIGNUP_TEMP_TOKEN, null)

    fun deletePendingSignupHash(context: Context) {
        context.get().remove(PENDING_SIGNUP_HASH)
    }

    fun deletePendingSignupTempToken(context: Context) {
        context.get().remove(PENDING_SIGNUP_TEMP_TOKEN)
    }
}
