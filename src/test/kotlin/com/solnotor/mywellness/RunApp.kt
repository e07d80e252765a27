/*
 * run owns the server's lifetime. follow walks from one activity to the next by the intent each
 * one started. signIn is the one detour: it completes the e-mail form and feeds the form's result
 * back to the welcome screen. save turns the current decor view into a PNG.
 */
package com.solnotor.mywellness

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.solnotor.mywellness.sdk.android.login.ui.features.welcome.WelcomeActivity
import com.solnotor.mywellness.signin.EmailSignInActivity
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
 * each under target/. At the login screen it signs in as the seed's member through the e-mail form.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {

    @Test
    fun run() {
        // The finally block stops the server even when a screen throws, so the server never
        // outlives the run.
        val server = StandInServer(File(StandInServer.DEFAULT_SEED)).start()
        try {
            follow()
        } finally {
            server.stop()
        }
    }

    private fun follow() {
        var controller: ActivityController<out Activity> = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // At most MAX_SCREENS (6) screens are visited. The loop ends early when an activity starts
        // nothing, or starts a class that is not on the classpath.
        for (screen in 1..MAX_SCREENS) {
            // Runs the pending main-looper tasks first, so posted work such as navigation has
            // happened before the screenshot and before the next-activity check.
            shadowOf(Looper.getMainLooper()).idle()
            val activity = controller.get()
            save(activity, "screen-$screen-${activity.javaClass.simpleName}.png")
            if (activity is WelcomeActivity) signIn(activity, screen)
            // nextStartedActivity pops the most recently started intent; null means the chain has
            // ended.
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

    /** Fills the e-mail form that the login screen opens with the seed member's e-mail and password and sends it. */
    private fun signIn(welcome: WelcomeActivity, screen: Int) {
        welcome.findViewById<View>(R.id.button_continue_email).performClick()
        val request = shadowOf(welcome).nextStartedActivityForResult.intent
        val form = Robolectric.buildActivity(EmailSignInActivity::class.java, request).setup().get()
        form.findViewById<EditText>(R.id.input_email).setText("anna@example.com")
        form.findViewById<EditText>(R.id.input_password).setText("anna-secret")
        save(form, "screen-$screen-${form.javaClass.simpleName}.png")
        form.findViewById<View>(R.id.button_continue).performClick()
        // Waits up to 10 seconds of wall time for the form to finish after its sign-in call,
        // idling the main looper every 10 ms.
        val end = System.currentTimeMillis() + 10_000
        while (!form.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Drops the recorded e-mail form intent, so the follow loop sees only what the welcome
        // screen starts after it gets the result.
        shadowOf(welcome).clearNextStartedActivities()
        shadowOf(welcome).receiveResult(request, shadowOf(form).resultCode, null)
    }

    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from throwing when the decor view is unmeasured and
        // reports a width or height of 0.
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
