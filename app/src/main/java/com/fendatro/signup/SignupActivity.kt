/*
 * Runs the sign-up screen: each view model field is passed with its input view to bind, and the
 * button asks the view model to sign up. Three observed streams drive the screen: validation sets
 * per-field errors, busy toggles the progress indicator, and result either hands off to login or
 * shows an alert.
 */
package com.fendatro.signup

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.core.text.method.LinkMovementMethodCompat
import androidx.activity.viewModels
import com.google.android.material.textfield.TextInputLayout
import com.fendatro.R
import com.fendatro.appbase.AbstractFendaTroActivity
import com.fendatro.appbase.login.LoginActivity
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.ActivitySignupBinding
import com.fendatro.library.logging.logScreenView

class SignupActivity : AbstractFendaTroActivity() {

    /**
     * Lazy, so the binding is first inflated in onCreate when setContentView reads its root.
     */
    private val views by lazy { ActivitySignupBinding.inflate(layoutInflater) }
    private val viewModel : SignupViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        setContentView(views.root)

        // Lets links inside the agreement checkbox text respond to taps.
        views.cbAgreement.movementMethod = LinkMovementMethodCompat.getInstance()

        views.btSignup.onClick { viewModel.signUp() }

        viewModel.apply {
            firstName.bind(this@SignupActivity,views.firstName)
            lastName.bind(this@SignupActivity,views.lastName)
            company.bind(this@SignupActivity,views.company)
            email.bind(this@SignupActivity, views.email)
            isTermsAgreed.bind(this@SignupActivity, views.cbAgreement)

            // The activity is the lifecycle owner, so these callbacks only run while it is active.
            validation.observe(this@SignupActivity) { applyValidation(it) }
            busy.observe(this@SignupActivity) {showBusyIndicator(it)}
            result.observe(this@SignupActivity) { applyResult(it) }
        }

    }

    override fun onResume() {
        super.onResume()
        logScreenView()
    }

    @VisibleForTesting
    internal fun applyResult(result: SignupViewModel.ActionResult) {
        when {
            result.isSuccess -> {
                // A success result must carry newAccountData, because the !! throws on null.
                SignupPrefs.setPendingData(this, result.newAccountData!!)

                // redirect to login form
                startActivity( Intent(this, LoginActivity::class.java).apply {
                    // This runs after setPendingData, so the URI is read once the new account data
                    // is stored.
                    data = SignupPrefs.getPendingSignupUri(this@SignupActivity)
                } )
                // Removes sign-up from the back stack, so Back from login does not return here.
                finish()
            }

            else -> {
                // A failure without an exception changes nothing on screen.
                result.exception?.let {
                    showAlert(it)
                }
            }
        }
    }

    @VisibleForTesting
    internal fun applyValidation(validation: SignupViewModel.Validation) {

        fun setError( layout: TextInputLayout, @StringRes messageRes : Int? ) {
            // A null resource clears the error.
            layout.error = messageRes?.let { getString(it) }
        }

        setError(views.firstNameWrapper, if( validation.isFirstNameSet ) null
            else R.string.signup_firstnamerequired_error )

        setError(views.lastNameWrapper, if( validation.isLastNameSet ) null
            else R.string.signup_lastnamerequired_error)

        setError(views.companyWrapper, if( validation.isCompanySet ) null
        else R.string.signup_companynamerequired_error)

        // An entered but invalid address shows the invalid message, and an empty field shows the
        // required message.
        setError(views.emailWrapper, when {
            validation.isEmailSet && validation.isEmailValid -> null
            validation.isEmailSet -> R.string.signup_invalidemailaddress_error
            else -> R.string.signup_emailaddressrequired_error
        })

        // The error stays visible until the terms are agreed.
        views.agreementError.visibility = if( validation.isTermsAgreed ) View.GONE else View.VISIBLE
    }

}
