/*
 * Drives FindFacilityMapActivity under Robolectric against the server that ServerRule seeds, and
 * each test edits that server's tables before it launches the activity. A test launches through
 * launch, waits with rule.waitFor until the list or the started intents reach the expected state,
 * then asserts on rows, tabs, the map camera, dialogs or the next started activity. Rows are read
 * through rows, which follows the adapter's items, so assertions check adapter order rather than
 * what is on screen. Location cases grant permissions before launch and push a fix through the
 * shadow LocationManager afterwards, and map cases feed a FakeGoogleMap to the MapWrapperView
 * callbacks by hand, ready before loaded.
 */
package com.solnotor.mywellness.v2.features.facility.find

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.tabs.TabLayout
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.solnotor.mywellness.R
import com.solnotor.mywellness.dialogs.MwAlertDialog
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.map.FakeGoogleMap
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.standin.StandInServer
import com.solnotor.mywellness.support.maps.view.MapWrapperView
import com.solnotor.mywellness.v2.features.facility.find.adapter.FindFacilityMapItem
import com.solnotor.mywellness.v2.features.facility.join.JoinFacilityActivity
import com.solnotor.mywellness.v2.features.facility.join.JoinFacilityPrivacyActivity
import com.solnotor.mywellness.v2.features.facility.locator.FacilityLocatorInfoActivity
import com.solnotor.mywellness.v2.features.home.HomeActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FindFacilityMapActivityTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * setup takes the activity through create, start and resume before the test gets it, and
     * postLogin only travels inside the intent built by createIntent.
     */
    private fun launch(postLogin: Boolean = false) = Robolectric.buildActivity(FindFacilityMapActivity::class.java,
        FindFacilityMapActivity.createIntent(rule.context, postLogin)).setup().get()

    /**
     * The cast is unchecked because adapter is typed as a plain RecyclerView.Adapter, and it
     * throws if the list holds another adapter type; names come back in adapter order, which
     * already reflects the tab, the text filter and the sorting.
     */
    @Suppress("UNCHECKED_CAST")
    private fun FindFacilityMapActivity.rows() =
        (findViewById<RecyclerView>(R.id.facilityRecyclerView).adapter as FastItemAdapter<FindFacilityMapItem>).adapterItems.map { it.facility.name }

    @Test
    fun listsTheUsersFacilitiesByNameWithATabPerTypeATextFilterAndTheMap() {
        // Gives u1 three facilities of two types, two clubs and one studio, so both tabs appear
        // and the first tab starts with two rows.
        rule.server.table("users").first { it["id"] == "u1" }["facilityIds"] = listOf("f1", "f2", "f3")
        val activity = launch()
        // Location permission is not granted in this test, so the activity has to ask for it at
        // launch; lastRequestedPermission holds the array from the most recent request.
        assertTrue(Manifest.permission.ACCESS_COARSE_LOCATION in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        // Rows arrive asynchronously from the server, so the test waits for the first tab's two
        // rows before it reads the tabs.
        rule.waitFor { activity.rows().size == 2 }
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Clubs", "Studios"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(View.VISIBLE, tabs.visibility)
        // With no device fix the clubs are listed by name.
        assertEquals(listOf("Harbour Club", "Hill Club"), activity.rows())

        // The second tab keeps only the studio.
        tabs.getTabAt(1)!!.select()
        rule.waitFor { activity.rows() == listOf("River Studio") }
        assertEquals(listOf("River Studio"), activity.rows())
        // The first tab is selected again before typing, so the text filter works on the clubs and
        // "via po" narrows them to Hill Club alone.
        tabs.getTabAt(0)!!.select()
        activity.findViewById<EditText>(R.id.facilityMapSearchView).setText("via po")
        rule.waitFor { activity.rows() == listOf("Hill Club") }
        assertEquals(listOf("Hill Club"), activity.rows())

        // The map menu item swaps the two views, showing the map container and hiding the list.
        shadowOf(activity).clickMenuItem(R.id.actionMap)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.facilityMapContainerView).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.facilityRecyclerView).visibility)
        // The map is ready and loaded: the camera centres the one listed facility
        val fake = FakeGoogleMap()
        // The callbacks run by hand in the order a real map uses them: onMapReady with the map
        // first, then onMapLoaded through a loaded callback that wraps the ready one.
        val ready = MapWrapperView.MapReadyCallback(activity.findViewById(R.id.facilityMapView), false)
        ready.onMapReady(fake.map)
        MapWrapperView.MapReadyCallback.MapLoadedCallback(ready, fake.map).onMapLoaded()
        rule.waitFor { fake.called("moveCamera").isNotEmpty() }
        // The casts read the last recorded moveCamera call as one Pair whose second part is a list
        // holding the single CameraPosition; a call of another shape fails here.
        val position = ((fake.called("moveCamera").last().single() as Pair<*, *>).second as List<*>).single() as CameraPosition
        // The one listed facility, Hill Club, is centred at 44.42, 8.93 with zoom 10.
        assertEquals(LatLng(44.42, 8.93), position.target)
        assertEquals(10f, position.zoom)
    }

    @Test
    fun withTheDevicePositionTheNearestFacilityComesFirst() {
        // Permissions are granted before launch, so the activity can listen for a fix without
        // requesting one.
        shadowOf(rule.context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = launch()
        rule.waitFor { activity.rows().size == 2 }
        // The fix at 44.421, 8.931 lies closer to Hill Club than to Harbour Club, so once it
        // arrives the list re-sorts from name order to distance order.
        shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 44.421
            longitude = 8.931
            time = System.currentTimeMillis()
        })
        rule.waitFor { activity.rows().first() == "Hill Club" }
        assertEquals(listOf("Hill Club", "Harbour Club"), activity.rows())
    }

    /** A user with only the default facility, at the device's position. */
    private fun launchNearby(latitude: Double, longitude: Double): FindFacilityMapActivity {
        // Makes the Default club u1's only facility, which switches the finder from the user's own
        // facilities to a search around the device.
        rule.server.table("facilities") += mutableMapOf<String, Any?>("id" to "", "name" to "Default", "facilityType" to "Club")
        rule.server.table("users").first { it["id"] == "u1" }["facilityIds"] = listOf("")
        shadowOf(rule.context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = launch()
        // with no fix yet the fallback location's search comes first; the device's fix follows
        rule.waitFor { activity.viewType.value == "view_type_nearest" }
        // The fix carries the current time along with the caller's coordinates.
        shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude
            it.longitude = longitude
            it.time = System.currentTimeMillis()
        })
        // The fix has only been sent, so callers still wait for the resulting rows.
        return activity
    }

    @Test
    fun withOnlyTheDefaultFacilityTheFacilitiesNearTheDeviceAreListedAndTheMapSearchesItsArea() {
        // Around 44.421, 8.931 the search returns the two clubs, nearest first, and leaves out
        // River Studio.
        val activity = launchNearby(44.421, 8.931)
        rule.waitFor { activity.rows().size == 2 }
        assertEquals(listOf("Hill Club", "Harbour Club"), activity.rows())

        val fake = FakeGoogleMap()
        val ready = MapWrapperView.MapReadyCallback(activity.findViewById(R.id.facilityMapView), false)
        ready.onMapReady(fake.map)
        MapWrapperView.MapReadyCallback.MapLoadedCallback(ready, fake.map).onMapLoaded()
        rule.waitFor { fake.called("moveCamera").isNotEmpty() }
        // Moving the camera to 45.07, 7.69 stands for the user panning; the search-area button
        // then searches around that centre, finds only River Studio and hides itself.
        fake.camera = CameraPosition(LatLng(45.07, 7.69), 10f, 0f, 0f)
        activity.findViewById<View>(R.id.btnSearchAreaView).performClick()
        rule.waitFor { activity.rows() == listOf("River Studio") }
        assertEquals(listOf("River Studio"), activity.rows())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnSearchAreaView).visibility)
    }

    @Test
    fun aRowTapChangesToTheChainFacilityAndTheInfoButtonOpensItsProfile() {
        val activity = launch()
        rule.waitFor { activity.rows().size == 2 }
        val recycler = activity.findViewById<RecyclerView>(R.id.facilityRecyclerView)
        // The list is measured and laid out at 1080x1920 so that view holders get bound; without a
        // layout findViewHolderForAdapterPosition returns null and the !! throws.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        // The info icon on the first row opens the profile of f1 and passes its id in
        // extra_facility_id.
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imageInfo).performClick()
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(FacilityLocatorInfoActivity::class.java.name, profile.component!!.className)
        assertEquals("f1", profile.getStringExtra("extra_facility_id"))

        // Tapping the second row selects f2 and then starts Home, and the wait covers both because
        // they finish after asynchronous work.
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        rule.waitFor { FacilityUtils.SELECTED_FACILITY_ID == "f2" && shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("f2", FacilityUtils.SELECTED_FACILITY_ID)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedLoadShowsTheErrorDialogWhoseRetryLoadsAgain() {
        // With the server stopped the first load fails, and the activity shows the generic error
        // dialog fragment.
        rule.server.stop()
        val activity = launch()
        rule.waitFor { activity.supportFragmentManager.findFragmentByTag("DIALOG_GENERIC_ERROR") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("DIALOG_GENERIC_ERROR") as MwAlertDialog
        // A fresh server seeded from DEFAULT_SEED replaces the stopped one before Retry is
        // pressed, so the retried load succeeds; changes made to the old tables would not carry
        // over.
        rule.server = StandInServer(File(StandInServer.DEFAULT_SEED)).start()
        // dialog.dialog is the AlertDialog held by the fragment, and its positive button is the
        // one labelled Retry.
        val retry = (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Retry", retry.text.toString())
        retry.performClick()
        rule.waitFor { activity.rows().size == 2 }
        assertEquals(listOf("Harbour Club", "Hill Club"), activity.rows())
    }

    /**
     * Uses the same measure and layout as above so the holder at the given adapter position exists
     * before it is clicked.
     */
    private fun FindFacilityMapActivity.tapRow(position: Int) = findViewById<RecyclerView>(R.id.facilityRecyclerView).run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun aClubNearbyWhosePrivacyIsNotAcceptedIsJoinedThroughItsPolicyAndHomeOpensOnIt() {
        // Around 45.07, 7.69 the nearby search lists River Studio alone.
        val finder = launchNearby(45.07, 7.69)
        rule.waitFor { finder.rows() == listOf("River Studio") }
        // Intents started earlier are cleared, so the peek afterwards can only see the one started
        // by the tap.
        shadowOf(finder).clearNextStartedActivities()
        finder.tapRow(0)
        rule.waitFor { shadowOf(finder).peekNextStartedActivity() != null }
        // The privacy screen is built from the intent the finder started, just as the system would
        // launch it.
        val privacy = Robolectric.buildActivity(JoinFacilityPrivacyActivity::class.java, shadowOf(finder).nextStartedActivity).setup().get()
        val switches = privacy.findViewById<LinearLayout>(R.id.layoutPrivacySettings)
        rule.waitFor { switches.childCount == 2 }
        assertEquals("Privacy of River Studio", privacy.findViewById<TextView>(R.id.textPrivacyPolicy).text.toString())
        // The first of the two switch rows is turned on and the second is left alone; the saved
        // membership shows marketing true and partners false, so the first row controls marketing.
        switches.getChildAt(0).performClick()
        privacy.findViewById<View>(R.id.buttonPrivacySave).performClick()
        rule.waitFor { privacy.isFinishing }
        // users.single relies on the seed holding exactly one user.
        assertTrue("f3" in rule.server.table("users").single()["facilityIds"] as List<*>)
        val membership = rule.server.table("memberships").single { it["facilityId"] == "f3" }
        assertEquals(mapOf("marketing" to true, "partners" to false), membership["privacy"])
        assertEquals(HomeActivity::class.java.name, shadowOf(privacy).nextStartedActivity.component!!.className)
        // Saving updates the shared FacilityUtils state, both the selected facility and the user's
        // facility set.
        assertEquals("f3", FacilityUtils.SELECTED_FACILITY_ID)
        assertTrue(FacilityUtils.isUserFacility("f3"))
    }

    @Test
    fun aFailedJoinShowsTheErrorAndStaysOnThePrivacyScreen() {
        // "nowhere" matches no facility in the seed, so both the policy load and the join fail.
        val privacy = Robolectric.buildActivity(JoinFacilityPrivacyActivity::class.java, JoinFacilityPrivacyActivity.createIntent(rule.context, "nowhere")).setup().get()
        // the policy's own load fails first, so that its toast cannot come after the join's
        rule.waitFor { ShadowToast.getTextOfLatestToast() == "Facility not found" }
        privacy.findViewById<View>(R.id.buttonPrivacySave).performClick()
        rule.waitFor { ShadowToast.getTextOfLatestToast() == "Facility nowhere not found" }
        assertEquals("Facility nowhere not found", ShadowToast.getTextOfLatestToast())
        // After the failed join the privacy screen stays open.
        assertFalse(privacy.isFinishing)
    }

    @Test
    fun thePostLoginJoinEndsWithResultOkAndItsCloseIconClosesIt() {
        // Launches the finder in post-login mode.
        val finder = launch(true)
        rule.waitFor { finder.rows().size == 2 }
        finder.tapRow(1)
        // In post-login mode a row starts JoinFacilityActivity for a result, with request code
        // 116.
        val started = shadowOf(finder).nextStartedActivityForResult
        assertEquals(116, started.requestCode)
        val join = Robolectric.buildActivity(JoinFacilityActivity::class.java, started.intent).setup().get()
        assertEquals(View.VISIBLE, join.findViewById<View>(R.id.imageJoinClose).visibility)
        // The join for f2 finishes on its own with RESULT_OK and leaves f2 selected.
        rule.waitFor { join.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(join).resultCode)
        assertEquals("f2", FacilityUtils.SELECTED_FACILITY_ID)

        // A second join screen is built directly for f3 with the close drawable, and it is used
        // only to check the close icon.
        val closed = Robolectric.buildActivity(JoinFacilityActivity::class.java,
            JoinFacilityActivity.createIntent(rule.context, "f3", R.drawable.solnotor_close, "", false)).setup().get()
        closed.findViewById<View>(R.id.imageJoinClose).performClick()
        // A click on the close icon finishes the screen at once with RESULT_CANCELED, with no
        // waiting.
        assertTrue(closed.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).resultCode)
    }

    @Test
    fun withNoClubTypeSelectedTheFinderListsClubsAndStudiosAlike() {
        // a type that names no club type selects none
        rule.server.table("facilities") += mutableMapOf<String, Any?>("id" to "f9", "name" to "Lake Pool", "facilityType" to "Pool")
        // u1 now also owns Lake Pool, whose type makes a tab of its own.
        rule.server.table("users").first { it["id"] == "u1" }["facilityIds"] = listOf("f1", "f2", "f3", "f9")
        val finder = launch()
        // The first tab still lists the two clubs.
        rule.waitFor { finder.rows().size == 2 }
        val tabs = finder.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals("Pool", tabs.getTabAt(1)!!.text.toString())
        tabs.getTabAt(1)!!.select()
        // The Pool tab lists all four facilities in name order.
        rule.waitFor { finder.rows().size == 4 }
        assertEquals(listOf("Harbour Club", "Hill Club", "Lake Pool", "River Studio"), finder.rows())
    }
}
