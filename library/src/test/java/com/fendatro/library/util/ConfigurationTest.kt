/*
 * Robolectric test of Configuration, whose answers come from the synced Account's settings map and
 * the logged-in user's PermissionResolve rows. given() replaces both tables and sets the logged-in
 * user id in LibraryPrefs, so each scenario starts from exactly the rows it inserts. The same
 * configuration object is asked again after the second given(), so its answers must follow the
 * current rows rather than values read once.
 */
package com.fendatro.library.util

import com.fendatro.library.dagger.LibraryComponent
import com.fendatro.library.data.model.Account
import com.fendatro.library.data.model.PermissionResolve
import com.fendatro.library.newLibraryComponent
import com.fendatro.library.permissions.Permission
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConfigurationTest {

    /**
     * given() writes to this component's database, and the configuration it provides reads from
     * it.
     */
    private val component: LibraryComponent = newLibraryComponent()

    /** The account as synced, and the logged-in user 1 allowed [permission] on [objectIds]. */
    private fun given(settings: Map<String, String>, permission: Permission, objectIds: List<Int>) {
        val database = component.appDatabase()
        // Deleting first means a second call leaves only the new account and permission rows.
        database.accountDAO().deleteAll()
        database.accountDAO().insertOrUpdate(Account(id = 1, name = "acme", settings = settings))
        database.permissionResolveDAO().deleteAll()
        database.permissionResolveDAO().insertOrUpdate(objectIds.mapIndexed { i, objectId ->
            PermissionResolve(id = i + 1, resolveQuestionId = permission.resolveQuestionId, subjectUserId = 1, objectId = objectId)
        })
        component.libraryPrefs().currentlyLoggedInUserId = 1
    }

    @Test
    fun answersFollowBookedFeaturesSwitchesAndPermissions() {
        val configuration = component.configuration()

        // booked features and a switch set; a permission on others
        given(
            mapOf("features" to "timetracking,liveTimetracking,nfc,statusOverview", "nfcTagConfigurationAllowed" to "true"),
            Permission.ABSENCES_TIMETRACKINGS__ACCESS_USERS, listOf(1, 2)
        )
        assertTrue(configuration.isLiveTimetrackingEnabled())
        assertTrue(configuration.isNfcTagConfigurationAllowed())
        assertTrue(configuration.shouldShowStatusOverview())
        assertFalse("not booked", configuration.isMessagesEnabled())
        assertFalse("switch not set", configuration.isManualStopTimerAllowed())

        // time tracking not booked: what rests on it is off; a permission on oneself alone
        given(
            mapOf("features" to "liveTimetracking,nfc,statusOverview", "nfcTagConfigurationAllowed" to "true"),
            Permission.ABSENCES_TIMETRACKINGS__ACCESS_USERS, listOf(1)
        )
        assertFalse(configuration.isLiveTimetrackingEnabled())
        // nfc is still booked and the switch is still "true", yet this answer is false.
        assertFalse(configuration.isNfcTagConfigurationAllowed())
        // The unbooked timetracking feature and the permission limited to user 1 change together
        // here, so this scenario does not show which of them turns the overview off.
        assertFalse(configuration.shouldShowStatusOverview())
    }
}
