package com.fendatro.onboarding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.host.Host
import com.fendatro.stubs.server.StubServer
import java.nio.file.Files
import java.nio.file.Path
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 24: a trial account's dashboard offers the feature tour, whose pages follow the account's features. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    companion object {
        private lateinit var server: StubServer

        /** The example data with acme as a trial account that runs for a week more. */
        @BeforeClass @JvmStatic fun startServer() {
            server = StubServer.start(0, Files.readString(Path.of("../stubs/server/example-data.json"))
                .replace("\"isTrial\": false, \"trialEnd\": null", "\"isTrial\": true, \"trialEnd\": \"@day+7T00:00:00Z\""))
            System.setProperty("fendatro.server.url", server.url)
        }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @Test
    fun theFeatureTourShowsThePageOfABookedFeature() {
        val main = Host.start<MainActivity>(Host.logIn())
        Host.waitUntil { main.findViewById<View>(R.id.bt_explore)?.isShown == true }
        main.findViewById<View>(R.id.bt_explore).performClick()

        // acme books geofences and NFC: the tour's third page is the NFC one
        Host.waitUntil { main.findViewById<View>(R.id.viewpager) is ViewPager2 }
        val pager = main.findViewById<ViewPager2>(R.id.viewpager)
        repeat(2) { main.findViewById<View>(R.id.bt_next).performClick() }
        fun title() = ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)
            ?.itemView?.findViewById<TextView>(R.id.title)?.text).toString()
        Host.waitUntil { pager.currentItem == 2 && title() != "null" }
        assertEquals("NFC tags", title())
    }
}
