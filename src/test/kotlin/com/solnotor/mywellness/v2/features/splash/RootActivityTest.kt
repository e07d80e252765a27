/*
 * Checks the root warning screen: its title is the root message string with the application name
 * filled in, a back press leaves the screen open, and only a click on its button finishes it.
 */
package com.solnotor.mywellness.v2.features.splash

import android.widget.TextView
import com.solnotor.mywellness.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RootActivityTest {

    @Test
    fun showsRootMessageAndOnlyCloseButtonLeaves() {
        val activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        val title = activity.findViewById<TextView>(R.id.root_title).text.toString()
        // The expected title is built from the same resources, so the check does not depend on any
        // locale's wording.
        assertEquals(activity.getString(R.string.root_message_title, activity.getString(R.string.application_name)), title)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.findViewById<android.view.View>(R.id.root_button).performClick()
        assertTrue(activity.isFinishing)
    }
}
