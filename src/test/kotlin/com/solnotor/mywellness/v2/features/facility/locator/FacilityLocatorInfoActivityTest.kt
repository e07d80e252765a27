/*
 * Tests FacilityLocatorInfoActivity, the facility profile, against ServerRule's server, with the
 * user's facilities set to f1 and f2 before each test. A member facility shows its details, opens
 * its website and navigation intents, and can be marked as favourite, which is checked through
 * FacilityStorage. A facility the user does not belong to hides the opening hours and offers a
 * join button that starts the privacy screen.
 */
package com.solnotor.mywellness.v2.features.facility.locator

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.solnotor.mywellness.R
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.data.facility.local.FacilityStorage
import com.solnotor.mywellness.v2.features.facility.join.JoinFacilityPrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FacilityLocatorInfoActivityTest {
    @get:Rule
    val rule = ServerRule()

    @Before
    fun setUp() {
        // Membership comes from this shared FacilityUtils set, so f1 counts as the user's facility
        // and f3 does not.
        FacilityUtils.setUserFacilities(setOf("f1", "f2"))
    }

    /**
     * Launches the profile for the given facility id through createIntent.
     */
    private fun launch(facilityId: String) = Robolectric.buildActivity(FacilityLocatorInfoActivity::class.java,
        FacilityLocatorInfoActivity.createIntent(rule.context, facilityId)).setup().get()

    private fun FacilityLocatorInfoActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheDetailsOfAMemberFacilityOpensItsSiteAndMapAndKeepsItAsFavorite() {
        val activity = launch("f1")
        rule.waitFor { activity.text(R.id.textFacilityTitle) == "Harbour Club" }
        assertEquals("Genoa, Italy", activity.text(R.id.textFacilityLocation))
        // The day and time texts each start with a newline and hold one entry per line, paired by
        // position: Mon-Fri goes with 07:00-22:00 and Sat-Sun with 09:00-18:00.
        assertEquals("\nMon-Fri\nSat-Sun", activity.text(R.id.facility_public_profile_opening_daydescription))
        assertEquals("\n07:00-22:00\n09:00-18:00", activity.text(R.id.facility_public_profile_opening_timedescription))
        assertEquals("A club by the sea.", activity.text(R.id.textAboutDescription))
        assertEquals("Reception open all day", activity.text(R.id.textContactsLine1))
        assertEquals("Via Roma 1 Genoa, Italy", activity.text(R.id.textContactsLine2))
        assertEquals("+39 010 123456", activity.text(R.id.textContactsPhoneDetail))
        // The join button is hidden because f1 is already the user's facility.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.buttonJoinFacility).visibility)

        activity.findViewById<View>(R.id.textContactWebsite).performClick()
        assertEquals("https://harbour.example.com", shadowOf(activity).nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.map_underlay).performClick()
        val navigation = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, navigation.action)
        // The map tap starts an ACTION_VIEW intent with a google.navigation query built from the
        // facility's latitude and longitude.
        assertEquals("google.navigation:q=44.4056,8.9463", navigation.dataString)

        // The favourite is toggled through the toolbar menu, and the write to FacilityStorage
        // finishes later, hence the wait.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_favorite, 0)
        rule.waitFor { "f1" in FacilityStorage(rule.context).getFavoriteFacilities() }
        assertTrue("f1" in FacilityStorage(rule.context).getFavoriteFacilities())
    }

    @Test
    fun anotherChainsFacilityOffersTheJoinThroughThePrivacyScreen() {
        val activity = launch("f3")
        rule.waitFor { activity.text(R.id.textFacilityTitle) == "River Studio" }
        // River Studio's profile hides the opening-hours block.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.facility_public_profile_opening_layout).visibility)
        val join = activity.findViewById<View>(R.id.buttonJoinFacility)
        assertEquals(View.VISIBLE, join.visibility)
        join.performClick()
        // The privacy screen starts after asynchronous work, so the test waits for the intent
        // before it reads it.
        rule.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val privacy = shadowOf(activity).nextStartedActivity
        assertEquals(JoinFacilityPrivacyActivity::class.java.name, privacy.component!!.className)
    }
}
