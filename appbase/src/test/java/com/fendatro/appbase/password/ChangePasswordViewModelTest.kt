/*
 * Checks that ChangePasswordViewModel enforces the account's password rules on the device before
 * any request is made. The seeded account sets a minimum length of ten. The test logs in, feeds
 * passwords through the view model's inputs, and compares each emitted Result and the password the
 * StubServer holds.
 */
package com.fendatro.appbase.password

import com.fendatro.appbase.TestApp
import com.fendatro.appbase.idleUntil
import com.fendatro.appbase.startStandIn
import com.fendatro.library.dagger.Library
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class ChangePasswordViewModelTest {

    @Test
    fun passwordBreakingARuleIsRefusedBeforeItIsSent() {
        val server = startStandIn("""
            {"accounts": [{"id": 1, "name": "acme", "settings": {"passwordMinLength": "10"}}],
             "users": [{"id": 1, "username": "anna", "password": "anna-pw", "firstName": "Anna", "isActive": true, "accountId": 1}]}
        """)
        try {
            runBlocking { Library.getComponent().loginManager().login("acme", "anna", "anna-pw") }
            val viewModel = ChangePasswordViewModel(RuntimeEnvironment.getApplication(), null, null, false)
            val results = mutableListOf<ChangePasswordViewModel.Result>()
            // Collects every emitted Result in order, so change can wait for exactly one new
            // entry.
            viewModel.result.observeForever { results += it.peek() }
            fun change(password: String): ChangePasswordViewModel.Result {
                viewModel.newPassword.value = password
                viewModel.repeatPassword.value = password
                val before = results.size
                viewModel.changePassword()
                // changePassword answers asynchronously; the size captured before the call lets
                // the wait detect the one new Result.
                idleUntil { results.size > before }
                return results.last()
            }
            fun passwordOnServer() = server.items("users").single().get("password").asString
            viewModel.oldPasswordInput.value = "anna-pw"

            // the account's minimum length: nine characters are refused on the device
            assertEquals(ChangePasswordViewModel.Result.RULES_NOT_MET, change("abcdefgh1"))
            // the rule is shown as not met (validation runs as the password is typed)
            idleUntil { viewModel.newPasswordValidation.value?.get("At least 10 characters") == false }
            // The server still holds the old password, showing the refused one was never sent.
            assertEquals("anna-pw", passwordOnServer())

            // Ten characters meet the minimum, so this password is sent and stored.
            assertEquals(ChangePasswordViewModel.Result.CHANGED, change("abcdefghi1"))
            assertEquals("abcdefghi1", passwordOnServer())
        } finally {
            server.stop()
        }
    }
}
