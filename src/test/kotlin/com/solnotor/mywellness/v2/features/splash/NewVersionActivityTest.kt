/*
 * Launches the new-version screen through its createIntent factory with a store package name and
 * an update type, then clicks the screen's one button. With type 0 the click only finishes the
 * screen. With type 1 it starts a view intent whose data contains the package name, and a back
 * press leaves the screen open.
 */
package com.solnotor.mywellness.v2.features.splash

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.solnotor.mywellness.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewVersionActivityTest {

    /**
     * setup() runs create, start and resume, so the views exist and respond before the test clicks
     * them.
     */
    private fun launch(updateType: Int) = Robolectric.buildActivity(
        NewVersionActivity::class.java,
        NewVersionActivity.createIntent(RuntimeEnvironment.getApplication(), "com.example.store", updateType)
    ).setup().get()

    @Test
    fun optionalUpdateButtonClosesTheScreen() {
        val activity = launch(0)
        activity.findViewById<android.view.View>(R.id.new_version_button).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun requiredUpdateButtonOpensStorePageAndBackDoesNothing() {
        val activity = launch(1)
        activity.findViewById<android.view.View>(R.id.new_version_button).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertTrue(next.dataString!!.contains("com.example.store"))
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
    }
}
