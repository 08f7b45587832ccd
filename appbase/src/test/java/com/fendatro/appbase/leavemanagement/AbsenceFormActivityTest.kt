/*
 * Drives the absence request form under Robolectric against a local StubServer. The server is
 * seeded with one account that has leave management enabled, one user and two absence types. setUp
 * logs in, pulls the absence types into the local store, starts the activity and waits until the
 * type spinner lists both types. Each test then works the form through its views and checks what
 * it shows or what reaches the server. tearDown stops the server after every test, so each test
 * starts from the same seed.
 */
package com.fendatro.appbase.leavemanagement

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.fendatro.appbase.TestApp
import com.fendatro.appbase.idleUntil
import com.fendatro.appbase.startStandIn
import com.fendatro.commons.appbase.R
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.Library
import com.fendatro.library.data.model.Absence
import com.fendatro.library.util.Day
import com.fendatro.library.util.ServerDateUtils
import com.fendatro.stubs.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class AbsenceFormActivityTest {

    private lateinit var server: StubServer
    private lateinit var activity: AbsenceFormActivity

    @Before
    fun setUp() {
        server = startStandIn("""
            {"accounts": [{"id": 1, "name": "acme", "settings": {"features": "leaveManagement"}}],
             "users": [{"id": 1, "username": "anna", "password": "anna-pw", "firstName": "Anna", "isActive": true, "accountId": 1}],
             "absenceTypes": [{"id": 1, "name": "Holiday", "accountId": 1}, {"id": 2, "name": "Sickness", "accountId": 1}]}
        """)
        runBlocking {
            Library.getComponent().loginManager().login("acme", "anna", "anna-pw")
            // The pull runs before the activity is built, so the types are already stored when the
            // form loads its spinner.
            FendaTroClient.pullAll(SyncResource.ABSENCE_TYPES.query())
        }
        activity = Robolectric.buildActivity(AbsenceFormActivity::class.java).setup().get()
        // The spinner is filled asynchronously, so the main looper is idled until both seeded
        // types appear.
        idleUntil { activity.findViewById<Spinner>(R.id.absence_type).adapter?.count == 2 }
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun pickedFirstDayReachesTheForm() {
        // Three days ahead, so the picked first day falls after the form's default last day of
        // today, which the second assertion relies on.
        val later = Day.today().plusDays(3)
        activity.findViewById<TextView>(R.id.from_date).performClick()
        idleUntil { ShadowDialog.getLatestDialog() is DatePickerDialog }
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months are zero-based, hence monthOfYear - 1; e.g. a day in March (3)
        // is set as month 2.
        dialog.updateDate(later.year, later.monthOfYear - 1, later.dayOfMonth)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { true }

        val shown = com.fendatro.library.util.DateUtils.formatDate(activity, later)
        assertEquals(activity.getString(R.string.appbase_absenceform_from_label, shown), text(R.id.from_date))
        // a first day after the last one moves the last one along
        assertEquals(activity.getString(R.string.appbase_absenceform_to_label, shown), text(R.id.to_date))
    }

    @Test
    fun requestedAbsenceReachesTheServer() {
        // Position 1 is the second seeded type, the one with id 2, which the absenceTypeId
        // assertion expects.
        activity.findViewById<Spinner>(R.id.absence_type).setSelection(1)
        activity.findViewById<EditText>(R.id.note).setText("Flu")
        activity.findViewById<TextView>(R.id.bt_submit).performClick()
        // The form finishes after the send succeeds, so finishing marks the end of the round trip.
        idleUntil { activity.isFinishing }

        val sent = server.items("absences").single()
        assertEquals(1, sent.get("userId").asInt)
        assertEquals(2, sent.get("absenceTypeId").asInt)
        val today = ServerDateUtils.formatServerDate(Day.today())
        // With neither date touched, both dates are today, compared in the server's date format.
        assertEquals(today to today, sent.get("fromDate").asString to sent.get("toDate").asString)
        assertEquals("Flu", sent.get("requestComment").asString)
        assertEquals(Absence.STATUS_PENDING, sent.get("status").asInt)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The result intent carries the stored absence, whose id must be the one the server
        // assigned.
        assertTrue((result.resultIntent.getSerializableExtra("absence") as Absence).id == sent.get("id").asInt)
    }
}
