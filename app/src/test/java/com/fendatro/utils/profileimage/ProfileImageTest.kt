/*
 * Checks the profile image flow from Settings against a stub server. Anna picks an image, crops it
 * in the editor activity and sees it uploaded and shown as her avatar. Resetting it from the same
 * sheet then clears it on the server and in the view.
 */
package com.fendatro.utils.profileimage

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.account.SettingsFragment
import com.fendatro.host.Host
import com.fendatro.stubs.server.StubServer
import com.takusemba.cropme.CropLayout
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 21: from the profile image sheet in Settings, a picked image is cropped, uploaded to the server and shown as the avatar; Reset removes it. */
@RunWith(RobolectricTestRunner::class)
class ProfileImageTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = Host.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    /**
     * Anna's profilePicture on the stub server, which may be missing (null) or a JSON null.
     */
    private fun picture() = server.items("users").first { it["username"].asString == "anna" }["profilePicture"]

    @Test
    fun uploadsAPickedImageAndResetsIt() {
        val main = Host.start<MainActivity>(Host.logIn())
        main.mainNavigateTo(R.id.nav_dest_settings)
        var settings: Fragment? = null
        // Polls until the nav host's visible fragment is SettingsFragment and has a view.
        Host.waitUntil {
            settings = main.supportFragmentManager.findFragmentById(R.id.fragment_container)?.childFragmentManager?.primaryNavigationFragment
            settings is SettingsFragment && settings!!.view != null
        }
        val avatar = settings!!.requireView().findViewById<ImageView>(R.id.avatar)

        // pick an image (the picker answers with a file), crop it in the editor: it reaches the server
        val file = File(main.cacheDir, "picked.jpg")
        // Writes a 600x400 solid red JPEG at quality 90 for the picker to return.
        file.outputStream().use { Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        avatar.performClick()
        Host.tapSheetItem(settings!!, R.string.ui_pick_image)
        // Answers the picker's started intent with RESULT_OK and the file's URI, as the system
        // picker would.
        shadowOf(main).receiveResult(Host.nextStarted()!!, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The editor is the activity started after the pick result; it is driven by hand.
        val editor = Host.start<ProfileImageEditorActivity>(Host.nextStarted()!!)
        val crop = editor.findViewById<CropLayout>(R.id.picture)
        // The crop layout's image view gets a drawable only once the picked file has loaded.
        Host.waitUntil { crop.children.filterIsInstance<ImageView>().first().drawable != null }
        editor.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.mi_done, 0)
        Host.waitUntil { editor.isFinishing }
        // The upload has arrived once the server value is a JPEG data URL with the prefix shown,
        // not null or JSON null.
        Host.waitUntil { picture()?.takeUnless { it.isJsonNull }?.asString?.startsWith("data:image/jpeg;base64,/9j/") == true }
        Host.waitUntil { avatar.drawable is BitmapDrawable }

        // reset from the sheet: the server holds no picture, the placeholder shows
        avatar.performClick()
        Host.tapSheetItem(settings!!, R.string.ui_reset_image)
        // Reset also passes through the editor activity, which finishes on its own.
        val reset = Host.start<ProfileImageEditorActivity>(Host.nextStarted()!!)
        Host.waitUntil { reset.isFinishing }
        // picture()?.isJsonNull != false accepts both a missing value and a JSON null.
        Host.waitUntil { picture()?.isJsonNull != false && avatar.drawable !is BitmapDrawable }
    }
}
