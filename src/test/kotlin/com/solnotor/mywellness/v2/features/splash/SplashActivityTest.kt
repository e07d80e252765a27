/*
 * Drives the launcher screen from a settings file in the app's files directory and checks which
 * screen it opens next. launchWithMinVersion writes a minimum version code with update type 1,
 * starts the screen, drains the main looper and returns the next started intent. A minimum of 2
 * must open the new-version screen with that type and the package name, while a minimum of 1 must
 * not.
 */
package com.solnotor.mywellness.v2.features.splash

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import com.solnotor.mywellness.MyWellnessApp
import com.solnotor.mywellness.analytics.AnalyticsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val app = RuntimeEnvironment.getApplication() as MyWellnessApp

    /** Writes the settings file the Remote Config stand-in reads, then launches the launcher. */
    private fun launchWithMinVersion(minVersionCode: Long) = run {
        File(app.filesDir, "remote_config.json").writeText(
            """{"android_comsolnotormywellness": "{\"minVersionCode\": $minVersionCode, \"updateType\": 1}"}"""
        )
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Runs everything queued on the main looper, so work posted during start-up has finished
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).nextStartedActivity
    }

    @Test
    fun startInitialisesFirebaseAndAnalytics() {
        // A registered Firebase app shows that the application's start-up initialised Firebase.
        // The analytics check is only that getInstance returns without an exception.
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        AnalyticsHelper.getInstance()
    }

    @Test
    fun tooOldVersionOpensNewVersionScreen() {
        val next = launchWithMinVersion(2)
        assertEquals(NewVersionActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("updateType", -1))
        assertEquals(app.packageName, next.getStringExtra("packageName"))
    }

    @Test
    fun currentVersionGoesOnWithoutUpdate() {
        val next = launchWithMinVersion(1)
        assertNotEquals(NewVersionActivity::class.java.name, next.component!!.className)
    }
}
