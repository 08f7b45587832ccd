/*
 * Drives the dashboard from login to a restart against the stub server. It first waits until the
 * absences card lists a "Training" row. Then it opens the configuration dialog through the grid's
 * last item, unticks the first row and confirms. It expects one grid item fewer, both at once and
 * in a second MainActivity. The companion starts one server for the class and stops it after the
 * last test, and openGrid depends on Host.logIn having finished its first sync.
 */
package com.fendatro.dashboard

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.host.Host
import com.fendatro.stubs.server.StubServer
import com.google.android.material.appbar.MaterialToolbar
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 5: the dashboard shows its sections and the server's absences; hiding one in the configuration is kept. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    /**
     * Starts MainActivity with the intent that login opened, then idles the main looper so the
     * first layout and fragment transactions run before the grid is looked up.
     */
    private fun openGrid(): RecyclerView {
        val main = Host.start<MainActivity>(Host.logIn())
        shadowOf(Looper.getMainLooper()).idle()
        return main.findViewById(R.id.grid)
    }

    @Test
    fun showsTheSectionsAndKeepsAHiddenOne() {
        val grid = openGrid()
        // The absences card lists Anna's training in a week, pulled from the server as it shows.
        Host.waitUntil { grid.findViewById<View>(R.id.dashboard_absences)?.findViewById<RecyclerView>(R.id.listview)
            ?.children?.any { it.findViewById<TextView>(R.id.absence_type).text == "Training" } == true }
        // The sections, then the button that opens the configuration.
        val shown = grid.adapter!!.itemCount
        // The last adapter position holds the configuration button, so shown counts it too. shown
        // - 1 is that button's position.
        assertTrue(shown > 3)
        grid.findViewHolderForAdapterPosition(shown - 1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Walks up from the grid's view to the DashboardFragment that owns it, whose child
        // fragment manager holds the dialog.
        val dashboard = grid.findFragment()
        val dialog = (dashboard.childFragmentManager.fragments.single { it is DashboardConfigurationFragment }
            as DashboardConfigurationFragment).requireDialog()
        val rows = dialog.findViewById<RecyclerView>(R.id.list)
        // Unticking the first row hides that section, and action_done applies the change.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.checkbox).performClick()
        dialog.findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_done, 0)
        // The grid shrinks only after the change is applied, so it is polled. With shown = 8 the
        // wait ends when the count reaches 7.
        Host.waitUntil { grid.adapter!!.itemCount == shown - 1 }

        // A fresh MainActivity started without logging in again has to build its grid from what
        // was kept, so the same reduced count shows the hidden section persisted.
        val reopened = Host.start<MainActivity>(Intent(Host.app, MainActivity::class.java)).findViewById<RecyclerView>(R.id.grid)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown - 1, reopened.adapter!!.itemCount)
    }

    private fun RecyclerView.findFragment() = androidx.fragment.app.FragmentManager.findFragment<DashboardFragment>(this)
}
