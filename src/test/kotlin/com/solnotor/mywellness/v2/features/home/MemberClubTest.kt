/*
 * Drives the real sign-in, Home, finder, club info and My facilities screens under Robolectric
 * against the rule's server, starting signed out and signing in through the e-mail form as a
 * member with two clubs. Each screen is built from the intent its predecessor started: next pops
 * started intents until one of the wanted class appears, and open builds and sets up that
 * activity. Results travel back only through receiveResult, called by hand with the request
 * intent. Loads that finish later are awaited with the rule's waitFor on what the screen shows.
 * Only two one-second pauses wait on time, to see that nothing shows up afterwards.
 */
package com.solnotor.mywellness.v2.features.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.challengenew.ChallengeBaseDetailActivity
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.login.ui.features.welcome.WelcomeActivity
import com.solnotor.mywellness.signin.EmailSignInActivity
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.features.facility.find.FindFacilityMapActivity
import com.solnotor.mywellness.v2.features.facility.locator.FacilityLocatorInfoActivity
import com.solnotor.mywellness.v2.features.shared.dialog.InfoDialog
import com.solnotor.mywellness.v2.features.shared.widget.navigation.MyWellnessNavigationView
import com.solnotor.mywellness.v2.features.user.myfacilities.MyFacilitiesActivity
import com.solnotor.mywellness.v2.features.user.myfacilities.MyFacilitySettingsActivity
import com.solnotor.mywellness.v2.utils.factory.InterfaceFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The seed member's clubs, from the login screen on: Home as the app opens it after signing in. */
@RunWith(RobolectricTestRunner::class)
class MemberClubTest {
    /**
     * Built with signIn = false, so the app starts with no session and signIn() has to go through
     * the welcome screen and the e-mail form.
     */
    @get:Rule
    val rule = ServerRule(signIn = false)

    /** The next activity of [type] that [activity] started, waited for. */
    private fun next(activity: Activity, type: Class<out Activity>): Intent {
        var found: Intent? = null
        // Pops intents from the shadow's queue one by one, dropping any of another class, until
        // one names type. The inner sequence ends when the queue returns null, so each poll looks
        // only at intents started since the last poll. Dropped intents are gone for later calls.
        rule.waitFor { generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == type.name }?.also { found = it } != null }
        return found!!
    }

    /**
     * The intent comes from next, so this waits until from has started type. setup() then runs
     * create, start, post-create, resume and visible on the new activity.
     */
    private fun <T : Activity> open(from: Activity, type: Class<T>): ActivityController<T> = Robolectric.buildActivity(type, next(from, type)).setup()

    /** Opens Home as the launcher does, signs in through the login screen's e-mail form, and returns the Home that starts anew. */
    private fun signIn(): ActivityController<HomeActivity> {
        // Home with no intent, as a launcher starts it; with no session it goes on to start the
        // welcome screen.
        val first = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val welcome = open(first.get(), WelcomeActivity::class.java).get()
        welcome.findViewById<View>(R.id.button_continue_email).performClick()
        // The e-mail button starts the form for a result, so its request intent is kept to pair
        // the result when it is handed back to the welcome screen.
        val request = shadowOf(welcome).nextStartedActivityForResult.intent
        val form = Robolectric.buildActivity(EmailSignInActivity::class.java, request).setup().get()
        form.findViewById<EditText>(R.id.input_email).setText("anna@example.com")
        form.findViewById<EditText>(R.id.input_password).setText("anna-secret")
        form.findViewById<View>(R.id.button_continue).performClick()
        // The form finishes once the credentials are accepted; its result code is read only after
        // that.
        rule.waitFor { form.isFinishing }
        // Hands the form's result code back to the welcome screen with no data intent, after which
        // the welcome screen starts a fresh Home.
        shadowOf(welcome).receiveResult(request, shadowOf(form).resultCode, null)
        // The launcher's Home is destroyed only after the new one is built, so the returned
        // controller is the only live Home.
        return open(welcome, HomeActivity::class.java).also { first.destroy() }
    }

    /**
     * If the title view is missing, the text is null and toString gives the string "null", which
     * none of the awaited titles equal.
     */
    private fun title(home: HomeActivity) = home.findViewById<TextView?>(R.id.home_facility_area_title)?.text.toString()

    /** The finder that Home's title opens, once it lists the member's clubs; Home stays behind it, stopped. */
    private fun openFinder(home: ActivityController<HomeActivity>): Pair<FindFacilityMapActivity, RecyclerView> {
        // Tapping the facility-area title starts the finder; Home is paused and stopped before the
        // finder is built, as a real transition would leave it.
        home.get().findViewById<View>(R.id.home_facility_area_title).performClick()
        val finder = open(home.pause().stop().get(), FindFacilityMapActivity::class.java).get()
        val list = finder.findViewById<RecyclerView>(R.id.facilityRecyclerView)
        // Two rows, one for each of the member's clubs; the list fills only after setup.
        rule.waitFor { (list.adapter?.itemCount ?: 0) == 2 }
        // An exact 1080 by 1920 measure and layout makes the RecyclerView create and bind its
        // rows, so findViewHolderForAdapterPosition can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return finder to list
    }

    @Test
    fun afterSignInHomeOffersTheMembersClubWhoseChallengesTileOpensItsChallengeThatTheMemberLeaves() {
        val home = signIn()
        // After sign-in, Home offers the member's club in an InfoDialog whose message is the
        // club's name.
        rule.waitFor { ShadowDialog.getLatestDialog() is InfoDialog }
        val dialog = ShadowDialog.getLatestDialog() as InfoDialog
        assertEquals("Harbour Club", dialog.findViewById<TextView>(R.id.info_dialog_message)!!.text.toString())
        // Accepting the club starts a new Home, which is built next.
        dialog.findViewById<View>(R.id.info_dialog_primary)!!.performClick()

        // the Home that opens on the club, after which the last one is gone
        val onClub = open(home.get(), HomeActivity::class.java).get()
        // The signed-in Home is destroyed only after the Home on the club exists.
        home.destroy()
        // Selects the facility-area page by its id string; the title fills in only once the club's
        // area has loaded.
        onClub.findViewById<MyWellnessNavigationView>(R.id.navigation).setSelectedItemById("FacilityArea")
        rule.waitFor { title(onClub) == "Harbour Club" }
        assertEquals("Harbour Club", title(onClub))
        tapChallengesTile(onClub)

        val challenge = open(onClub, ChallengeBaseDetailActivity::class.java).get()
        val button = challenge.findViewById<Button>(R.id.challenge_join)
        // The button reads Leave once the challenge loads with the member already in it.
        rule.waitFor { button.text.toString() == "Leave" }
        assertEquals("Spring steps", challenge.supportActionBar!!.title)
        // Clears earlier toasts, so the last check sees only toasts raised after the leave.
        ShadowToast.reset()
        button.performClick()
        val participants = challenge.findViewById<TextView>(R.id.textParticipants)
        // Waits for both the button and the count, since they need not update together.
        rule.waitFor { button.text.toString() == "Join" && participants.text.toString() == "6 participants" }
        assertEquals("6 participants", participants.text.toString())
        // the standings load after the screen: a second for them to answer
        val end = System.currentTimeMillis() + 1_000
        // waitFor used as a plain one-second pause, so that anything answering after the screen
        // has time to raise a toast.
        rule.waitFor { System.currentTimeMillis() > end }
        // Nothing after the leave raised a toast.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    /** Taps the Challenges tile of [home]'s facility area once its tiles are in. */
    private fun tapChallengesTile(home: HomeActivity) {
        // The facility-area page is found by its tag; !! fails the test if Home has none.
        val area = home.supportFragmentManager.findFragmentByTag("homefragment_FacilityArea")!!
        // A lambda so that each poll looks the tile up again. The tiles are child fragments of the
        // area, told apart by their "id" argument.
        val tile = { area.childFragmentManager.fragments.firstOrNull { it.arguments?.getString("id") == "Challenges" }?.view }
        rule.waitFor { tile() != null }
        tile()!!.performClick()
    }

    @Test
    fun clubsChosenInTheFindersListAreNamedOnTheirRowsAndOnHomeWhoseChallengesTileOpensItsChallenge() {
        val signedIn = signIn()
        val (finder, list) = openFinder(signedIn)
        // Position 1 is the second club; its second detail line carries its location.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("16122 Genoa GE", row.findViewById<TextView>(R.id.textDetailLine2).text.toString())
        row.performClick()
        // Choosing a row starts a Home on that club.
        val onHill = open(finder, HomeActivity::class.java)
        rule.waitFor { title(onHill.get()) == "Hill Club" }
        assertEquals("Hill Club", title(onHill.get()))

        // Harbour Club, chosen from Hill Club's Home: the Homes before it are gone once it shows its tiles
        val (again, rows) = openFinder(onHill)
        // Position 0 is the first club.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val onHarbour = open(again, HomeActivity::class.java).get()
        // Waits until the new Home's facility area has child tile fragments.
        rule.waitFor { onHarbour.supportFragmentManager.findFragmentByTag("homefragment_FacilityArea")?.childFragmentManager?.fragments?.isNotEmpty() == true }
        // Both older Homes are destroyed before the newest Home's tile is tapped.
        signedIn.destroy()
        onHill.destroy()
        tapChallengesTile(onHarbour)
        // The detail intent carries the challenge id as an extra. next skips any intents of other
        // classes queued before it.
        assertEquals("ch1", next(onHarbour, ChallengeBaseDetailActivity::class.java).getStringExtra(ChallengeBaseDetailActivity.EXTRA_CHALLENGE_ID))
    }

    @Test
    fun theMembersOwnClubOffersNoJoin() {
        val (finder, list) = openFinder(signIn())
        // The info icon on the first row opens the club's info screen instead of a Home.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imageInfo).performClick()
        val info = open(finder, FacilityLocatorInfoActivity::class.java).get()
        rule.waitFor { info.findViewById<TextView>(R.id.textFacilityTitle).text.toString() == "Harbour Club" }
        // GONE rather than INVISIBLE: for a club the member already belongs to, no join button is
        // laid out.
        assertEquals(View.GONE, info.findViewById<View>(R.id.buttonJoinFacility).visibility)
    }

    /** My facilities, opened from [home]'s More menu, once it lists [count] clubs. */
    private fun myFacilities(home: HomeActivity, count: Int): Pair<MyFacilitiesActivity, ListView> {
        // Goes through the More menu's handler with the item key "location", as a tap on that item
        // would.
        InterfaceFactory.getOtherInterface(home).onOtherItemClicked(home, "location")
        val screen = open(home, MyFacilitiesActivity::class.java).get()
        val list = screen.findViewById<ListView>(R.id.plain_screen_list)
        // Waits until the adapter holds exactly count rows.
        rule.waitFor { (list.adapter?.count ?: 0) == count }
        return screen to list
    }

    /**
     * Each line is its adapter item's toString, which here is the club name.
     */
    private fun lines(list: ListView) = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }

    /** The settings of the club on line [position] of My facilities, opened by a tap, with the intent that opened them. */
    private fun settings(screen: MyFacilitiesActivity, list: ListView, position: Int): Pair<Intent, MyFacilitySettingsActivity> {
        // A null view and id 0 are enough to run the list's item click listener for that position.
        list.performItemClick(null, position, 0)
        val intent = next(screen, MyFacilitySettingsActivity::class.java)
        // The intent is returned too, so the caller can check its extras and hand a result back
        // with it.
        return intent to Robolectric.buildActivity(MyFacilitySettingsActivity::class.java, intent).setup().get()
    }

    @Test
    fun myFacilitiesListsTheMembersClubsWhoseSettingsShowNoMembershipWithoutOneAndLeaveTheClub() {
        val (screen, list) = myFacilities(signIn().get(), 2)
        assertEquals(listOf("Harbour Club", "Hill Club"), lines(list))
        // Before leaving, f2 is one of the member's clubs.
        assertTrue(FacilityUtils.isUserFacility("f2"))
        val (intent, hill) = settings(screen, list, 1)
        // Row 1 opens the settings of f2.
        assertEquals("f2", intent.getStringExtra("facilityId"))
        // the membership answers after the screen: a second for it
        val end = System.currentTimeMillis() + 1_000
        // waitFor used as a one-second pause, so a late membership answer would already be shown.
        rule.waitFor { System.currentTimeMillis() > end }
        // With no membership for this club, the line stays GONE.
        assertEquals(View.GONE, hill.findViewById<View>(R.id.textMembership).visibility)

        hill.findViewById<View>(R.id.buttonLeaveFacility).performClick()
        // Leaving finishes the settings screen.
        rule.waitFor { hill.isFinishing }
        // Passes the settings' result code back to My facilities, which then reloads to one club.
        shadowOf(screen).receiveResult(intent, shadowOf(hill).resultCode, null)
        rule.waitFor { list.adapter.count == 1 }
        assertEquals(listOf("Harbour Club"), lines(list))
        assertFalse(FacilityUtils.isUserFacility("f2"))
    }

    @Test
    fun theClubJoinedFromHomesDialogKeepsItsConsentsAndShowsTheMembership() {
        val home = signIn()
        rule.waitFor { ShadowDialog.getLatestDialog() is InfoDialog }
        (ShadowDialog.getLatestDialog() as InfoDialog).findViewById<View>(R.id.info_dialog_primary)!!.performClick()
        // My facilities is opened from the Home the dialog started, and lists both clubs.
        val (screen, list) = myFacilities(open(home.get(), HomeActivity::class.java).get(), 2)
        val harbour = settings(screen, list, 0).second
        val switches = harbour.findViewById<LinearLayout>(R.id.layoutPrivacySettings)
        // One consent switch per consent; their texts are the consent keys.
        rule.waitFor { switches.childCount == 2 }
        assertEquals(listOf("marketing", "partners"), switches.children.map { (it as SwitchCompat).text.toString() }.toList())
        val membership = harbour.findViewById<TextView>(R.id.textMembership)
        // The membership line becomes visible once the membership has loaded.
        rule.waitFor { membership.visibility == View.VISIBLE }
        assertEquals("Membership GOLD, valid until Jun 30, 2027", membership.text.toString())

        // a consent saved comes back when the settings open again
        (switches.getChildAt(0) as SwitchCompat).isChecked = true
        harbour.findViewById<View>(R.id.buttonPrivacySave).performClick()
        // Saving finishes the settings screen.
        rule.waitFor { harbour.isFinishing }
        // A fresh settings screen for the same row reads the consents back from the server.
        val again = settings(screen, list, 0).second.findViewById<LinearLayout>(R.id.layoutPrivacySettings)
        rule.waitFor { again.childCount == 2 }
        // Only the first consent comes back checked.
        assertEquals(listOf(true, false), again.children.map { (it as SwitchCompat).isChecked }.toList())
    }
}
