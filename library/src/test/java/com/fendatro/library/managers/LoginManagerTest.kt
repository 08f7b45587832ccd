/*
 * Robolectric test of LoginManager.login against a StubServer with the default start data. A wrong
 * password throws a LoginException flagged as wrong credentials and leaves nobody logged in. The
 * right password returns user 1 and stores the user and account, which the user repository then
 * reports.
 */
package com.fendatro.library.managers

import com.fendatro.library.newLibraryComponent
import com.fendatro.library.startData
import com.fendatro.library.startStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoginManagerTest {

    @Test
    fun loginIsRefusedForWrongPasswordAndAcceptedForRightOne() = runBlocking {
        val server = startStandIn(startData())
        // try/finally stops the server even when an assertion fails, because this test starts the
        // server itself rather than in setUp.
        try {
            val component = newLibraryComponent()
            val loginManager = component.loginManager()

            try {
                loginManager.login("acme", "anna", "ben-pw")
                // fail is reached only if login returned normally. The catch accepts only
                // LoginException, so any other exception fails the test.
                fail("a wrong password was accepted")
            } catch (e: LoginManager.LoginException) {
                assertTrue(e.isWrongCredentials)
            }
            assertFalse(component.userRepository().isUserLoggedIn())

            val user = loginManager.login("acme", "anna", "anna-pw")
            assertEquals(1, user.id)
            assertTrue(component.userRepository().isUserLoggedIn())
            assertEquals("Anna", component.userRepository().requireLoggedInUser().firstName)
            assertEquals("acme", component.userRepository().account?.name)
        } finally {
            server.stop()
        }
    }
}
