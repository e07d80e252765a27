/*
 * Follows linking Google Fit, starting from the home screen's menu entry. The started intent aimed
 * at ThirdPartiesActivity is used to build that screen. A click on the Google Fit row shows the
 * loading view until the row becomes checked. A freshly launched home then asks for Google Fit's
 * permission, found by request code 125 among the activities it started for result. After
 * unlinking, a new home no longer asks.
 */
package com.solnotor.mywellness.v2.features.thirdparties

import android.view.View
import android.widget.CheckedTextView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.features.home.HomeActivity
import com.solnotor.mywellness.v2.utils.factory.InterfaceFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThirdPartiesActivityTest {
    @get:Rule
    val rule = ServerRule()


    private fun launchHome() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /** Whether [home] asked for Google Fit's permission (request 125). */
    private fun asksGoogleFit(home: HomeActivity) = generateSequence { shadowOf(home).nextStartedActivityForResult }.any { it.requestCode == 125 }

    @Test
    fun linkingGoogleFitMakesTheNextHomeAskForItsPermissionAndUnlinkingStopsIt() {
        val home = launchHome()
        assertFalse(asksGoogleFit(home))
        InterfaceFactory.getOtherInterface(home).onOtherItemClicked(home, "thirdPartiBes")
        // generateSequence stops at the first null, so this walks the started intents in order. It
        // throws NoSuchElementException if none targets the third-parties screen.
        val intent = generateSequence { shadowOf(home).nextStartedActivity }.first { it.component?.className == ThirdPartiesActivity::class.java.name }
        val activity = Robolectric.buildActivity(ThirdPartiesActivity::class.java, intent).setup().get()
        val googleFit = activity.findViewById<CheckedTextView>(R.id.lifestyle_google_fit)
        val loading = activity.findViewById<View>(R.id.loadingView)

        // The loading view must already be visible right after the click, before the row turns
        // checked.
        googleFit.performClick()
        assertEquals(View.VISIBLE, loading.visibility)
        rule.waitFor { googleFit.isChecked }
        assertEquals(View.GONE, loading.visibility)
        assertFalse(activity.findViewById<CheckedTextView>(R.id.lifestyle_samsung_health).isChecked)
        // Each launchHome builds a new home, so the permission request reflects the link state
        // saved by now.
        assertTrue(asksGoogleFit(launchHome()))

        activity.findViewById<View>(R.id.lifestyle_unlink).performClick()
        rule.waitFor { !googleFit.isChecked }
        assertFalse(googleFit.isChecked)
        assertFalse(asksGoogleFit(launchHome()))
    }
}
