package com.solnotor.mywellness

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.solnotor.mywellness.standin.StandInServer
import com.solnotor.mywellness.v2.features.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's run command (not part of the test suite): starts the app from its launcher under
 * Robolectric, with the stand-in server running, and follows the screens it opens, saving a PNG of
 * each under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {

    @Test
    fun run() {
        val server = StandInServer(File(StandInServer.DEFAULT_SEED)).start()
        try {
            follow()
        } finally {
            server.stop()
        }
    }

    private fun follow() {
        var controller: ActivityController<out Activity> = Robolectric.buildActivity(SplashActivity::class.java).setup()
        for (screen in 1..MAX_SCREENS) {
            shadowOf(Looper.getMainLooper()).idle()
            val activity = controller.get()
            save(activity, "screen-$screen-${activity.javaClass.simpleName}.png")
            val next = shadowOf(activity).nextStartedActivity ?: break
            val type = try {
                Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            } catch (e: ClassNotFoundException) {
                println("next screen ${next.component!!.className} is not in the build")
                break
            }
            controller = Robolectric.buildActivity(type, next).setup()
        }
    }

    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File(System.getProperty("screenshotDir") ?: "target", name)
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen ${activity.javaClass.name} -> $out")
    }

    private companion object {
        const val MAX_SCREENS = 6
    }
}
