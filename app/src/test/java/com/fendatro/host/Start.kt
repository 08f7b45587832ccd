package com.fendatro.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.fendatro.stubs.server.StubServer
import java.io.File
import java.nio.file.Path
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The host's start: `Start DATA_FILE PNG` starts the server stand-in on a loopback port with the
 * start data, points the app at it, then starts the app under Robolectric as Android does (the
 * manifest's application, then its launcher activity and the screens that one opens) and leaves a
 * screenshot of the screen shown in PNG.
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        val server = StubServer.start(0, Path.of(args[0]))
        System.setProperty("fendatro.server.url", server.url)
        System.setProperty("fendatro.start.png", args[1])
        val result = JUnitCore.runClasses(Launcher::class.java)
        result.failures.forEach { println(it.trace) }
        server.stop()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @Test
    fun launch() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var shown: Activity? = null
        // Each screen may open the next one (a logged-out user goes on to the welcome screen).
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            if (!activity.isFinishing) shown = activity
            intent = shadowOf(context).nextStartedActivity?.let { next ->
                next.takeIf { it.component != null }
                    ?: next.setComponent(context.packageManager.resolveActivity(next, 0)!!.activityInfo
                        .let { android.content.ComponentName(it.packageName, it.name) })
            }
        }
        val view = checkNotNull(shown) { "no screen stayed open" }.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File(System.getProperty("fendatro.start.png")!!)
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${shown!!.javaClass.simpleName} shown; screenshot in $png")
    }
}
