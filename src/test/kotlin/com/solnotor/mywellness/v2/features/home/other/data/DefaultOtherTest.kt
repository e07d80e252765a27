/*
 * Drives the Other menu end to end under Robolectric, with a ServerRule supplying the backend and
 * facility f1 selected before each test. Most tests get an OtherInterface from InterfaceFactory,
 * call getOther, onOtherItemClicked or onRequestPermissionsResult with a bare activity, and read
 * the intents, dialogs, toasts and permission requests recorded on that activity's shadow. Rows
 * that start their screen asynchronously are awaited with server.waitFor before the intent is
 * consumed. Recorded starts are cleared between checks, so each assertion reads only its own
 * intent. The last tests build the opened screens themselves and check their views and the
 * server's stored tables.
 */
package com.solnotor.mywellness.v2.features.home.other.data

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.webkit.WebView
import com.solnotor.mywellness.facility.FacilityPrivacyPolicyActivity
import com.solnotor.mywellness.v2.features.facility.webview.FacilityWebViewActivity
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.solnotor.mywellness.R
import com.solnotor.mywellness.common.CommonActivity
import com.solnotor.mywellness.results.features.ResultsActivity
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.features.home.HomeActivity
import com.solnotor.mywellness.v2.features.home.other.OtherFragment
import com.solnotor.mywellness.v2.features.home.other.SettingsActivity
import com.solnotor.mywellness.v2.features.training.hr.FindHRDeviceActivity
import com.solnotor.mywellness.v2.features.user.myfacilities.MyFacilitySettingsActivity
import com.solnotor.mywellness.v2.utils.factory.InterfaceFactory
import org.junit.Assert.assertEquals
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
class DefaultOtherTest {
    /**
     * Kotlin's get target puts the annotation on the getter, which is where JUnit looks for a
     * public rule.
     */
    @get:Rule
    val server = ServerRule()

    private lateinit var activity: AppCompatActivity
    private lateinit var other: OtherInterface

    /**
     * Runs every task queued on the main looper, such as fragment commits and dialogs shown after
     * a tap.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Removes and returns the next recorded started intent, or null when none is queued, so each
     * call consumes one start.
     */
    private fun nextStarted() = shadowOf(activity).nextStartedActivity

    @Before
    fun setUp() {
        // The facility is selected before the activity and interface exist, so the interface is
        // made while f1 is current; the facility-dependent assertions rely on that.
        FacilityUtils.select("f1", "Harbour Club")
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        other = InterfaceFactory.getOtherInterface(activity)
    }

    /**
     * The predicate is true for any status other than LOADING, and the last collected resource is
     * kept, so callers check the settled result rather than a loading state.
     */
    private fun menu() = server.collect(other.getOther(activity)) { it.status != ResourceStatus.LOADING }.last()

    @Test
    fun `the menu shows the payments rows only at a facility that sells products`() {
        val menu = menu()
        assertEquals(ResourceStatus.SUCCESS, menu.status)
        // At f1 the first top-level row is myClubs, and its four children are the payment rows;
        // the order is asserted, not just membership.
        assertEquals(listOf("myClubs", "records", "settings", "feedback", "about"), menu.data!!.map { it.id })
        assertEquals(listOf("subscriptions", "salesConditions", "cancellationPolicy", "complaints"),
            menu.data!![0].children!!.map { it.id })
        val settings = menu.data!!.first { it.id == "settings" }.children!!
        assertEquals(listOf("location", "heartRate", "thirdPartiBes", "notificationsSettings", "outdoor", "music",
            "calendar", "terms", "privacyPolicy", "faq", "logout", "version"), settings.map { it.id })
        assertEquals(OtherInterface.ItemType.BUTTON, settings.first { it.id == "logout" }.type)

        // Clearing the factory's interface before asking again means the next menu comes from an
        // interface obtained under f3; there myClubs drops out and the other four rows keep their
        // order.
        FacilityUtils.select("f3", "Hill Club")
        InterfaceFactory.clearOtherInterface()
        other = InterfaceFactory.getOtherInterface(activity)
        assertEquals(listOf("records", "settings", "feedback", "about"), menu().data!!.map { it.id })
    }

    @Test
    fun `the notification settings split push from email switches`() {
        val items = other.getItemForNotificationsSettings(activity)
        // The titles sit at indices 0 and 6, so the five push switches fill indices 1 to 5, and
        // every email switch comes after index 6, ending with the weekly email row.
        assertEquals(listOf(0, 6), items.indices.filter { items[it].type == OtherInterface.ItemType.TITLE })
        assertTrue(items.filter { it.type != OtherInterface.ItemType.TITLE }.all { it.type == OtherInterface.ItemType.SWITCH })
        assertEquals(listOf("push", "email"), items.filter { it.type == OtherInterface.ItemType.TITLE }.map { it.id })
        assertEquals("mwc_weekly_notification_email", items.last().id)
        assertEquals(5, items.count { it.id.startsWith("mwc_pushnotification_") })
    }

    @Test
    fun `rows open their screens`() {
        // A plain row starts SettingsActivity and passes its own id in the itemId extra.
        other.onOtherItemClicked(activity, "settings")
        val settings = nextStarted()
        assertEquals(SettingsActivity::class.java.name, settings.component!!.className)
        assertEquals("settings", settings.getStringExtra("itemId"))

        other.onOtherItemClicked(activity, "privacy_shortcut")
        // This row is started for a result, so it is read from the for-result queue, along with
        // its request code and the selected facility's id.
        val privacy = shadowOf(activity).nextStartedActivityForResult
        assertEquals(109, privacy.requestCode)
        assertEquals(MyFacilitySettingsActivity::class.java.name, privacy.intent.component!!.className)
        assertEquals("f1", privacy.intent.getStringExtra("facilityId"))
        // Clears the recorded starts so the heart-rate check below can only see its own intent.
        shadowOf(activity).clearNextStartedActivities()

        // No heart-rate band paired yet: the device search opens.
        other.onOtherItemClicked(activity, "heartRate")
        // The device search starts asynchronously; peeking waits without consuming, and
        // nextStarted then takes the intent.
        server.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(FindHRDeviceActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun `calendar sync asks for the calendar permissions, then opens the calendar`() {
        other.onOtherItemClicked(activity, "calendar")
        // Idling lets the dialog fragment's commit run, so the fragment can be found by its tag.
        idle()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("CalendarDialogFragment") as DialogFragment).dialog as AlertDialog
        // Confirming the dialog leads to the permission request; the second idle lets it be
        // recorded before it is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(101, request.requestCode)
        assertEquals(listOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), request.requestedPermissions.toList())
        shadowOf(activity).clearNextStartedActivities()

        // The permissions are granted on the shadow application before the result is delivered, so
        // checks made while handling it pass; the grant results array alone does not change what a
        // permission check reports.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        other.onRequestPermissionsResult(activity, 101, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        val calendar = nextStarted()
        assertEquals(CommonActivity::class.java.name, calendar.component!!.className)
        // getIntExtra defaults to 0 here, so a missing type extra fails the comparison.
        assertEquals(3, calendar.getIntExtra("type", 0))

        // Synced now: the next tap goes straight to the calendar.
        other.onOtherItemClicked(activity, "calendar")
        assertEquals(3, nextStarted().getIntExtra("type", 0))
    }

    @Test
    fun `the version row counts down from the fourth tap and opens the new results on the seventh`() {
        // No toast appears through tap three. After tap six, the latest toast says one tap remains
        // and no screen has started yet. Tap seven starts ResultsActivity.
        repeat(3) { other.onOtherItemClicked(activity, "version") }
        assertEquals(0, ShadowToast.shownToastCount())
        repeat(3) { other.onOtherItemClicked(activity, "version") }
        assertEquals("1 more click to open new Results", ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted())
        other.onOtherItemClicked(activity, "version")
        assertEquals(ResultsActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun `the faq row opens its page in the browser`() {
        // Registers an ACTION_VIEW handler for the https scheme on the shadow package manager, so
        // a browser intent for the page can resolve in the test environment.
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https") })
        other.onOtherItemClicked(activity, "faq")
        assertEquals("https://cdn.vendor.example/app/faq/en/index.htm", nextStarted().dataString)
    }

    /**
     * Finds a row in the first attached OtherFragment. The fragment's root must hold the row list
     * as its first child, and each row is read as a TextView matched by text prefix. Returns null
     * while the fragment or its view is absent, which lets waitFor poll it.
     */
    private fun row(screen: FragmentActivity, title: String): TextView? {
        val list = (screen.supportFragmentManager.fragments.firstOrNull { it is OtherFragment }?.view as? android.view.ViewGroup)?.getChildAt(0) as? android.view.ViewGroup
        return list?.children?.map { it as TextView }?.firstOrNull { it.text.startsWith(title) }
    }

    @Test
    fun `Home's Other tab and its sub-menu screen show the menu and hand taps back`() {
        val home = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createPageIntent(activity, "Other")).setup().get()
        var found: TextView? = null
        // The Other page fills its rows asynchronously, so the lookup is retried until the
        // settings row exists.
        server.waitFor { found = row(home, activity.getString(R.string.menu_settings)); found != null }
        found!!.performClick()
        // Home may start other screens too, so recorded starts are drained until the
        // SettingsActivity intent appears; if none is recorded, first throws
        // NoSuchElementException.
        val intent = generateSequence { shadowOf(home).nextStartedActivity }.first { it.component?.className == SettingsActivity::class.java.name }

        // The captured intent is replayed into a real SettingsActivity, so the sub-menu is built
        // from exactly what the tap passed.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        server.waitFor { found = row(settings, activity.getString(R.string.menu_logout)); found != null }
        found!!.performClick()
        // Tapping logout opens a confirmation AlertDialog instead of logging out at once; its
        // message view is compared with the confirm string.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.menu_logout_confirm), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    /**
     * Taps a row, waits for its asynchronous start and consumes that intent, so the caller can
     * build the opened screen from it.
     */
    private fun opened(row: String): Intent {
        other.onOtherItemClicked(activity, row)
        server.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return nextStarted()
    }

    /**
     * Builds a web page screen and returns its title text and the last URL handed to its WebView,
     * in that order, so one list comparison checks both.
     */
    private fun <T : FacilityWebViewActivity> page(type: Class<T>, intent: Intent) = Robolectric.buildActivity(type, intent).setup().get().let {
        listOf(it.findViewById<TextView>(R.id.textWebPageTitle).text.toString(), shadowOf(it.findViewById<WebView>(R.id.webViewPage)).lastLoadedUrl)
    }

    @Test
    fun `sales conditions and cancellation policy show their own pages, the portal its url`() {
        // Both payment rows open FacilityPrivacyPolicyActivity, each with its own title and
        // facility URL; the portal case builds its intent directly through newIntent.
        assertEquals(listOf("Sales conditions", "https://harbour.example.com/sales"), page(FacilityPrivacyPolicyActivity::class.java, opened("salesConditions")))
        assertEquals(listOf("Cancellation policy", "https://harbour.example.com/cancel"), page(FacilityPrivacyPolicyActivity::class.java, opened("cancellationPolicy")))
        assertEquals(listOf("Members", "https://portal.example.com"),
            page(FacilityWebViewActivity::class.java, FacilityWebViewActivity.newIntent(activity, "https://portal.example.com", "Members")))

        // With an empty URL, the screen shows its empty text and hides the WebView.
        val empty = Robolectric.buildActivity(FacilityWebViewActivity::class.java, FacilityWebViewActivity.newIntent(activity, "", "Members")).setup().get()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.textWebPageEmpty).visibility)
        assertEquals(View.GONE, empty.findViewById<View>(R.id.webViewPage).visibility)
    }

    @Test
    fun `leaving the facility from its settings removes the membership on the server`() {
        // The membership text becomes visible only after the server data arrives, hence the wait
        // on visibility before reading it.
        val settings = Robolectric.buildActivity(MyFacilitySettingsActivity::class.java, opened("membership")).setup().get()
        val membership = settings.findViewById<TextView>(R.id.textMembership)
        server.waitFor { membership.visibility == View.VISIBLE }
        assertEquals("Membership GOLD, valid until Jun 30, 2027", membership.text.toString())
        val leave = settings.findViewById<View>(R.id.buttonLeaveFacility)
        assertEquals(View.VISIBLE, leave.visibility)
        // The screen finishes once leaving has completed. The single stored user then lists only
        // f2, so f1 was removed from facilityIds.
        leave.performClick()
        server.waitFor { settings.isFinishing }
        assertEquals(listOf("f2"), server.server.table("users").single()["facilityIds"])

        // The hide view type removes the leave button even for f2, which the user still belongs
        // to.
        val hidden = MyFacilitySettingsActivity.createIntent(activity, "f2", "Hill Club", "view_type_hide_quit_button")
        assertEquals(View.GONE, Robolectric.buildActivity(MyFacilitySettingsActivity::class.java, hidden).setup().get().findViewById<View>(R.id.buttonLeaveFacility).visibility)
    }
}
