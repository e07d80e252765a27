/*
 * Exercises HomeActivity under Robolectric: choosing the page from intent extras, the NFC and
 * login redirects, the welcome screen and the change-club dialog, routing of scan results, health
 * sync at startup, and the facility area's tiles. It uses its own waitFor, which idles the main
 * looper and polls a condition for up to 30 seconds, and started, which drains the started intents
 * until one of a given class appears. Tests first set shared state such as the FacilityUtils
 * selection, account user data, server tables or preferences, and then launch. Several tests build
 * a second Home while an earlier one is still alive, to check that the new one loads its own
 * tiles.
 */
package com.solnotor.mywellness.v2.features.home

import android.Manifest
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.nfc.NfcAdapter
import android.os.Looper
import android.widget.TextView
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.solnotor.mywellness.R
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountHelper
import com.solnotor.mywellness.sdk.android.login.ui.features.welcome.WelcomeActivity
import com.solnotor.mywellness.scan.contents.SkillmillContentsActivity
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.features.facility.find.FindFacilityMapActivity
import com.solnotor.mywellness.v2.features.facility.join.JoinFacilityPrivacyActivity
import com.solnotor.mywellness.v2.features.home.cards.BarcodeCheckinFragment
import com.solnotor.mywellness.v2.features.home.cards.InfoActionFragment
import com.solnotor.mywellness.v2.features.home.facilityarea.FacilityAreaFragment
import com.solnotor.mywellness.v2.features.scan.ScanActivity
import com.solnotor.mywellness.v2.features.shared.dialog.InfoDialog
import com.solnotor.mywellness.v2.features.shared.widget.SolnotorToolbar
import com.solnotor.mywellness.v2.features.shared.widget.navigation.MyWellnessNavigationView
import com.solnotor.mywellness.v2.features.training.program.TrainingProgramActivity
import com.solnotor.mywellness.workout.activity.add.PhysicalActivityItemsListActivity
import com.solnotor.mywellness.x.healthsync.storage.SyncPreferenceStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * The getter reads rule.context on every use instead of keeping one copy.
     */
    private val context get() = rule.context


    /**
     * waitFor { true } makes one pass that idles the looper, so work posted during startup runs
     * before the caller asserts.
     */
    private fun launch(intent: Intent = Intent(context, HomeActivity::class.java)): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get().also { waitFor { true } }

    /**
     * Each pass idles the main looper, sleeps 10 ms to let background threads post their results,
     * and then checks done; the loop runs at least once, stops on success or after 30 s, and then
     * asserts, so a condition that turns true on the third pass returns after about 30 ms.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        var isDone: Boolean
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            isDone = done()
        } while (!isDone && System.currentTimeMillis() < end)
        assertTrue(isDone)
    }

    /** The activities that [activity] started, waiting until one of [type] is among them. */
    private fun started(activity: Activity, type: String): List<Intent> {
        // nextStartedActivity removes each intent it returns, so intents drained on earlier passes
        // are collected here to keep them across passes; generateSequence stops at the first null.
        val intents = ArrayList<Intent>()
        waitFor {
            // The returned list holds every intent drained so far, including those started before
            // the wanted one.
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { intents += it }
            intents.any { it.component?.className == type }
        }
        return intents
    }

    /**
     * Selects f1 as Harbour Club and makes f1 and f2 the user's facilities, which Home needs to
     * show the facility area.
     */
    private fun selectFacility() {
        FacilityUtils.select("f1", "Harbour Club")
        FacilityUtils.setUserFacilities(setOf("f1", "f2"))
    }

    @Test
    fun opensTheTabOfTheTypeExtraAndSwitchesTabs() {
        selectFacility()
        // The page type given in the extra decides both the selected navigation item and the
        // fragment tag, homefragment_ followed by the type.
        val home = launch(HomeActivity.createPageIntent(context, "MyMovement"))
        val bar = home.findViewById<MyWellnessNavigationView>(R.id.navigation)
        val fragments = home.supportFragmentManager
        assertEquals("MyMovement", bar.selectedItemId)
        assertTrue(fragments.findFragmentByTag("homefragment_MyMovement") is MyMovementFragment)

        // Navigation items are found by a tag equal to their page type.
        bar.findViewWithTag<TextView>("FacilityArea").performClick()
        waitFor { fragments.findFragmentByTag("homefragment_FacilityArea")?.isVisible == true }
        assertTrue(fragments.findFragmentByTag("homefragment_FacilityArea") is FacilityAreaFragment)
    }

    @Test
    fun anNdefIntentGoesToTheScannerAndMyMovement() {
        // An NDEF intent starts ScanActivity for a result and selects the MyMovement page.
        val home = launch(Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setClass(context, HomeActivity::class.java))
        assertEquals(ScanActivity::class.java.name, shadowOf(home).nextStartedActivityForResult.intent.component!!.className)
        assertEquals("MyMovement", home.findViewById<MyWellnessNavigationView>(R.id.navigation).selectedItemId)
    }

    @Test
    fun withoutASignedInUserHomeOpensTheLoginScreen() {
        // With the account removed, Home sends the user to WelcomeActivity.
        AccountManager.get(context).removeAccountExplicitly(AccountHelper.getAccount(context))
        val home = launch()
        assertEquals(WelcomeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSignedInUserWithWelcomeItemsGetsTheWelcomeScreen() {
        // A non-empty welcomeItems list on the user makes Home start WelcomeActivity for a result
        // with request code 666.
        rule.server.table("users").first { it["id"] == "u1" }["welcomeItems"] = listOf(mapOf("id" to "w1", "title" to "Hello"))
        val home = launch()
        var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // The request is captured inside the poll because nextStartedActivityForResult removes it
        // when it returns it.
        waitFor { shadowOf(home).nextStartedActivityForResult?.also { request = it } != null }
        assertEquals(WelcomeActivity::class.java.name, request!!.intent.component!!.className)
        assertEquals(666, request!!.requestCode)
    }

    /** Home with the account's membership naming [facilityId]: it offers that facility in the change-club dialog. */
    private fun membershipChange(facilityId: String): Pair<HomeActivity, InfoDialog> {
        // The facility id is stored as the account's membership user data, and Home then offers
        // that facility in an InfoDialog.
        AccountManager.get(context).setUserData(AccountHelper.getAccount(context), "membership", facilityId)
        val home = launch()
        waitFor { ShadowDialog.getLatestDialog() is InfoDialog }
        return home to ShadowDialog.getLatestDialog() as InfoDialog
    }

    @Test
    fun theMembershipFacilityIsOfferedJoinedAndHomeRestartsOnMyMovement() {
        val (home, dialog) = membershipChange("f2")
        // The dialog message shows the facility's name, not its id.
        assertEquals("Hill Club", dialog.findViewById<TextView>(R.id.info_dialog_message)!!.text.toString())
        dialog.findViewById<TextView>(R.id.info_dialog_primary)!!.performClick()

        // Several intents may be drained, so the last Home intent is taken as the restart.
        val next = started(home, HomeActivity::class.java.name).last { it.component?.className == HomeActivity::class.java.name }
        assertEquals("MyMovement", next.getStringExtra("type"))
        assertTrue(next.getBooleanExtra("showCurrentWorkout", false))
        assertEquals("f2", FacilityUtils.SELECTED_FACILITY_ID)
    }

    @Test
    fun aFailedJoinHidesTheProgressAndShowsTheError() {
        val (home, dialog) = membershipChange("f2")
        // f2 is removed from the server before the tap, so the join request fails.
        rule.server.table("facilities").removeIf { it["id"] == "f2" }
        // the area's own failed tiles toast the same text: wait for the join's progress to have shown, then its end
        var progressShown = false
        // The callback records that the CommonLoading fragment has attached, because without it
        // the wait would pass before the progress had even appeared.
        home.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                if (f.tag == "CommonLoading") progressShown = true
            }
        }, false)
        dialog.findViewById<TextView>(R.id.info_dialog_primary)!!.performClick()
        waitFor { progressShown && home.supportFragmentManager.findFragmentByTag("CommonLoading") == null }
        assertNull(home.supportFragmentManager.findFragmentByTag("CommonLoading"))
        assertEquals(context.getString(R.string.common_generic_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun atTheSelectedClubTheMembersOtherClubNearbyIsOffered() {
        FacilityUtils.select("f2", "Hill Club")
        selectFacility()
        // Places f2 at 44.4058, 8.9463, about 22 m north of the device fix at 44.4056, 8.9463.
        rule.server.facility("f2")!!["latitude"] = 44.4058
        rule.server.facility("f2")!!["longitude"] = 8.9463
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val home = launch()
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 44.4056; longitude = 8.9463 }
        // The fix is sent again on every pass with a fresh time, so a listener that registers
        // after launch still receives one.
        waitFor {
            shadowOf(home.getSystemService(LocationManager::class.java)).simulateLocation(here.apply { time = System.currentTimeMillis() })
            ShadowDialog.getLatestDialog() is InfoDialog
        }
        assertEquals("Hill Club", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.info_dialog_message)!!.text.toString())
    }

    @Test
    fun aFacilityWhosePrivacyIsNotAcceptedGoesToThePrivacyScreen() {
        // f3's privacy has not been accepted, so joining it goes through the privacy screen.
        val (home, dialog) = membershipChange("f3")
        dialog.findViewById<TextView>(R.id.info_dialog_primary)!!.performClick()
        started(home, JoinFacilityPrivacyActivity::class.java.name)
        // The redirect leaves no facility selected until the privacy screen completes.
        assertFalse(FacilityUtils.isFacilitySelected)
    }

    @Test
    fun scanResultsRouteToTheirScreens() {
        selectFacility()
        val home = launch()
        val area = home.supportFragmentManager.findFragmentByTag("homefragment_FacilityArea")!!
        // The scan item in the area's toolbar starts the scanner for a result with request code
        // 80.
        area.requireView().findViewById<SolnotorToolbar>(R.id.fv_toolbar).menu.performIdentifierAction(R.id.scan_qr, 0)
        val scan = shadowOf(home).nextStartedActivityForResult
        assertEquals(80, scan.requestCode)

        // Each result code and extra is routed to its own screen: result 15 with an equipment id
        // goes to the activity list, and result 16 with a program and facility id goes to the
        // training program.
        shadowOf(home).receiveResult(scan.intent, 15, Intent().putExtra("result_equipment_id", "e1"))
        assertEquals(PhysicalActivityItemsListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        shadowOf(home).receiveResult(scan.intent, 16, Intent()
            .putExtra("result_workout_wall_training_program_id", "tp1").putExtra("result_workout_wall_facility_id", "f1"))
        assertEquals(TrainingProgramActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // no current workout: Skillmill's id opens its contents
        shadowOf(home).receiveResult(scan.intent, 15, Intent().putExtra("result_equipment_n_attr", 994))
        // That route finishes after asynchronous work, so the test waits for it through started.
        started(home, SkillmillContentsActivity::class.java.name)
    }

    @Test
    fun healthSyncStartsForTheStoredProvider() {
        // The stored provider is chosen, and the SDK's static connectionErrorCode is set to 2,
        // which makes the connection fail; the dialog then shows the not-installed message.
        SyncPreferenceStorage(context).saveSHealth()
        HealthDataStore.connectionErrorCode = 2
        launch()
        waitFor { ShadowDialog.getLatestDialog() != null }
        // The code is static, so it is reset before the second launch in this test.
        HealthDataStore.connectionErrorCode = 0
        assertEquals(context.getString(R.string.samsung_health_not_installed), ShadowDialog.getLatestDialog()
            .findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())

        // With the other provider stored, Home starts a sign-in for a result with request code
        // 125, and cancelling it shows the alert_dialog fragment.
        SyncPreferenceStorage(context).saveGoogleFit()
        val home = launch()
        val signIn = shadowOf(home).nextStartedActivityForResult
        assertEquals(125, signIn.requestCode)
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        waitFor { home.supportFragmentManager.findFragmentByTag("alert_dialog") != null }
    }

    @Test
    fun tilesThatFailToLoadLeaveTheFacilityAreaWithAnError() {
        selectFacility()
        // With the server stopped the tiles fail, the error toast appears, and the area hides its
        // loading view.
        rule.server.stop()
        val area = launch().supportFragmentManager.findFragmentByTag("homefragment_FacilityArea")!!
        waitFor { ShadowToast.getTextOfLatestToast() == context.getString(R.string.common_generic_error) }
        assertEquals(View.GONE, area.requireView().findViewById<View>(R.id.pageLoading).visibility)
    }

    @Test
    fun theFacilityAreaShowsTheFacilityTilesAndRefreshes() {
        selectFacility()
        // The cast is unchecked, and appending to this list changes f1's tiles on the server
        // before launch.
        val tiles = rule.server.table("facilityTiles").first { it["facilityId"] == "f1" }["tiles"] as MutableList<Any?>
        tiles += mutableMapOf("key" to "BarcodeCheckIn", "enabled" to true, "title" to "Check in", "tag" to "Automatic")
        tiles += mutableMapOf("key" to "InfoAction", "enabled" to true, "title" to "New opening hours")
        // The stored dynamic link is opened at launch and then cleared, which is checked after the
        // tiles have loaded.
        context.getSharedPreferences("PREFERENCES_DYNAMIC_LINKS", Context.MODE_PRIVATE).edit()
            .putString("DYNAMIC_LINKS_DATA", "https://example.com/link").commit()

        val home = launch()
        val area = home.supportFragmentManager.findFragmentByTag("homefragment_FacilityArea")!!
        waitFor { area.childFragmentManager.fragments.any { it is InfoActionFragment } }
        assertTrue(area.childFragmentManager.fragments.any { it is BarcodeCheckinFragment })
        val toolbar = area.requireView().findViewById<SolnotorToolbar>(R.id.fv_toolbar)
        assertTrue(toolbar.menu.findItem(R.id.barcode_checkin).isVisible)
        assertEquals("https://example.com/link", shadowOf(home).nextStartedActivity.dataString)
        assertNull(com.solnotor.mywellness.dynamiclinks.DynamicLinksHelper.getStoredDynamicLink(context))

        val title = area.requireView().findViewById<TextView>(R.id.home_facility_area_title)
        assertEquals("Harbour Club", title.text.toString())
        title.performClick()
        val finder = shadowOf(home).nextStartedActivity
        assertEquals(FindFacilityMapActivity::class.java.name, finder.component!!.className)
        // The default of true means a missing extra would fail, so the finder must be sent the
        // value false.
        assertFalse(finder.getBooleanExtra("extra_is_post_login", true))

        // a dismissed info card stays away when its refresh broadcast reloads the tiles
        area.childFragmentManager.fragments.first { it is InfoActionFragment }.requireView().findViewById<View>(R.id.dismiss).performClick()
        // The barcode tile survives the same reload.
        waitFor { area.childFragmentManager.fragments.none { it is InfoActionFragment } }
        assertTrue(area.childFragmentManager.fragments.any { it is BarcodeCheckinFragment })
    }

    @Test
    fun aClubChosenInTheFinderOpensAHomeOfItsOwnTilesWhileTheLastHomeGoes() {
        selectFacility()
        // The controller is kept so the test can pause, stop and destroy this Home itself.
        val last = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val lastArea = last.get().supportFragmentManager.findFragmentByTag("homefragment_FacilityArea")!!
        waitFor { lastArea.childFragmentManager.fragments.size == 3 }
        // A copy of the old Home's tile fragments, kept to show that the new Home shares none of
        // them.
        val lastTiles = lastArea.childFragmentManager.fragments.toList()

        // Hill Club's row in the finder that the title opens
        lastArea.requireView().findViewById<View>(R.id.home_facility_area_title).performClick()
        val finder = Robolectric.buildActivity(FindFacilityMapActivity::class.java, shadowOf(last.get()).nextStartedActivity).setup().get()
        // The old Home goes to the background as it would when the finder covers it.
        last.pause().stop()
        val list = finder.findViewById<RecyclerView>(R.id.facilityRecyclerView)
        // Waits until the finder's list holds both of the user's clubs.
        waitFor { (list.adapter?.itemCount ?: 0) == 2 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = started(finder, HomeActivity::class.java.name).last { it.component?.className == HomeActivity::class.java.name }

        // the new Home starts before the cleared task's Home goes, and then Hill Club's tiles (none) load
        ShadowToast.reset()
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        // The old Home is destroyed only after the new one is set up, the order the existing
        // comment describes.
        last.destroy()
        val area = home.supportFragmentManager.findFragmentByTag("homefragment_FacilityArea")!!
        // Hill Club has no tiles, so the area's error toast marks the end of its load.
        waitFor { ShadowToast.getTextOfLatestToast() == context.getString(R.string.common_generic_error) }
        assertEquals("Hill Club", area.requireView().findViewById<TextView>(R.id.home_facility_area_title).text.toString())
        // No old tile fragment ended up in the new Home's area.
        assertTrue(area.childFragmentManager.fragments.none { it in lastTiles })
    }

    @Test
    fun aPullToRefreshOnAHomeOpenedWhileTheLastHomeGoesEndsWithTheServersTiles() {
        selectFacility()
        val last = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // The second Home is launched before the first is destroyed.
        val area = launch().supportFragmentManager.findFragmentByTag("homefragment_FacilityArea")!!
        last.destroy()
        // Waits until f1's three tiles are shown.
        waitFor { area.childFragmentManager.fragments.size == 3 }

        // the server drops the Challenges tile, and the layout's pull listener runs as a drag would run it
        (rule.server.table("facilityTiles").first { it["facilityId"] == "f1" }["tiles"] as MutableList<*>).removeIf { (it as Map<*, *>)["key"] == "Challenges" }
        // The flag is set and the private mListener field is read through reflection, because the
        // test calls onRefresh directly instead of performing a drag.
        val pull = area.requireView().findViewById<SwipeRefreshLayout>(R.id.facility_area_content)
        pull.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // After the refresh only two tile fragments remain, and the layout has cleared its
        // refreshing flag.
        waitFor { area.childFragmentManager.fragments.size == 2 }
        assertFalse(pull.isRefreshing)
    }
}
