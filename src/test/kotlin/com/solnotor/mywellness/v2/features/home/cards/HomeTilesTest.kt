package com.solnotor.mywellness.v2.features.home.cards

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.solnotor.mywellness.R
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.ui.core.kit.container.CollectionView
import com.solnotor.mywellness.v2.features.equipment.EquipmentAvailabilitiesActivity
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.features.facility.webview.FacilityWebViewActivity
import com.solnotor.mywellness.v2.features.payments.ProductsListActivity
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
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HomeTilesTest {
    @get:Rule
    val server = ServerRule()

    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        // Selected before the activity exists, so tiles see f1 from their first load.
        FacilityUtils.select("f1", "Harbour Club")
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    private fun show(tile: Fragment): View {
        // commitNow, so the view exists on return; the tile is placed in the content root.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tile).commitNow()
        return tile.requireView()
    }

    private fun nextStarted(): Intent {
        val end = System.currentTimeMillis() + 10_000
        // Polls with peek so the intent stays queued, then pops it. If ten seconds pass with none,
        // the null from the shadow fails Kotlin's non-null return check.
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return shadowOf(activity).nextStartedActivity
    }

    /** An app that handles [intent], as the package manager reports it. */
    private fun resolves(intent: Intent) = shadowOf(activity.packageManager).addResolveInfoForIntent(intent,
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.viewer"; name = "Viewer" } })

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)

    @Test
    fun `the class timetable card falls back to its own texts and picture`() {
        // All texts are empty, so the card falls back to its own strings and picture.
        val card = show(ClassTimetableCardFragment.newInstance("", "", "", ""))
        assertEquals(activity.getString(R.string.facilityarea_classtimetable_title), text(card, R.id.title).text.toString())
        assertEquals(activity.getString(R.string.facilityarea_classtimetable_action), text(card, R.id.button).text.toString())
        assertEquals(View.GONE, text(card, R.id.header).visibility)
        assertEquals(2131230918, shadowOf(card.findViewById<ImageView>(R.id.image).drawable).createdFromResId)
        card.performClick()
        // The started intent's type extra is 3; 0 would mean the extra is missing.
        assertEquals(3, nextStarted().getIntExtra("type", 0))
    }

    @Test
    fun `the equipment carousel shows the facility's availabilities, opens the full list and hides when there are none`() {
        val tile = EquipmentAvailabilityCarouselFragment()
        // The tile's root view is the CollectionView itself.
        val carousel = show(tile) as CollectionView
        val end = System.currentTimeMillis() + 10_000
        // Polls until the carousel has items, up to the ten-second deadline.
        while (carousel.list.adapter!!.itemCount == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        // Exact width and at most 800 high, so the RecyclerView creates its first rows.
        carousel.list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST))
        carousel.list.layout(0, 0, 1080, 800)
        // The first two rows: a free item and a busy one.
        val (free, busy) = listOf(carousel.list.getChildAt(0), carousel.list.getChildAt(1))
        // The free item's footer reads 3/10.
        assertEquals("3/10", text(free, R.id.cell_footer).text.toString())
        assertEquals(activity.getString(R.string.equipment_availability_free), text(free, R.id.cell_state).text.toString())
        assertEquals(activity.getString(R.string.equipment_availability_busy), text(busy, R.id.cell_state).text.toString())
        busy.performClick()
        assertEquals(EquipmentAvailabilitiesActivity::class.java.name, nextStarted().component!!.className)

        // Switches to f2, which has no availabilities, and reloads the tile.
        FacilityUtils.select("f2", "Hill Club")
        tile.refresh()
        // Keeps polling while the carousel is visible, up to ten seconds past the first deadline.
        while (carousel.visibility == View.VISIBLE && System.currentTimeMillis() < end + 10_000) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertEquals(View.GONE, carousel.visibility)
    }

    @Test
    fun `the info action card hides its dismiss on request, else its dismiss refreshes the facility area`() {
        // showDismiss = false hides the dismiss button.
        val hidden = show(InfoActionFragment.create("a1", "Welcome", "Set up your profile", R.drawable.placeholder_bg, showDismiss = false))
        assertEquals("Welcome", text(hidden, R.id.title).text.toString())
        assertEquals(View.GONE, hidden.findViewById<View>(R.id.dismiss).visibility)

        var refreshed = false
        // Listens for the facility-area refresh action through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { refreshed = true }
        }, IntentFilter("ACTION_REFRESH_FACILITY_AREA"))
        // Without showDismiss the dismiss button shows, and clicking it sends the refresh
        // broadcast.
        show(InfoActionFragment.create("a2", "Welcome", "Set up your profile", R.drawable.placeholder_bg)).findViewById<View>(R.id.dismiss).performClick()
        // LocalBroadcastManager delivers on the main looper, so the flag is set only after idling.
        ShadowLooper.idleMainLooper()
        assertTrue(refreshed)
    }

    @Test
    fun `the portal tile opens a simple portal in the app, an SSO portal with the server's token, any other in a custom tab`() {
        val browser = ComponentName("com.example.browser", "Browser")
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http"); addDataScheme("https") })
        // A simple portal opens in the in-app web view.
        show(PortalTileFragment.newInstance("p1", "https://portal.example.com", "", "Members", "", "", "TYPE_AUTH_SIMPLE")).performClick()
        val simple = nextStarted()
        assertEquals(FacilityWebViewActivity::class.java.name, simple.component!!.className)

        show(PortalTileFragment.newInstance("p2", "https://portal.example.com/sso", "", "Members", "", "", "TYPE_AUTH_SSO")).performClick()
        // The SSO portal's URL carries the token the server issued, as the ssoAuthToken query
        // parameter.
        val token = Uri.parse(nextStarted().dataString).getQueryParameter("ssoAuthToken")
        assertEquals(server.server.table("ssoTokens").single()["ssoAuthToken"], token)

        show(PortalTileFragment.newInstance("p3", "www.example.com/open", "", "Open", "", "", "TYPE_AUTH_NONE")).performClick()
        assertEquals("http://www.example.com/open", nextStarted().dataString)
    }

    @Test
    fun `an SSO portal tile removed before its URL arrives opens nothing and leaves no loading`() {
        val tile = PortalTileFragment.newInstance("p2", "https://portal.example.com/sso", "", "Members", "", "", "TYPE_AUTH_SSO")
        val fragments = activity.supportFragmentManager
        // the tile goes as soon as its loading shows, before the request is sent
        fragments.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                // The callback sees every attached fragment; only the loading fragment triggers
                // the removal, which commit runs later on the looper.
                if (f.tag == "CommonLoading") fm.beginTransaction().remove(tile).commit()
            }
        }, false)
        show(tile).performClick()
        val end = System.currentTimeMillis() + 10_000
        // Waits until the server has issued a token, so the request did go out.
        while (server.server.table("ssoTokens").isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        // Half a second more and an idle, so any answer has reached the main thread.
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        assertTrue(!tile.isAdded)
        assertNull(shadowOf(activity).peekNextStartedActivity())
        assertNull(fragments.findFragmentByTag("CommonLoading"))
    }

    @Test
    fun `the picture info card opens its URL where an app handles it, else the store page of its app`() {
        resolves(Intent(Intent.ACTION_VIEW, Uri.parse("viewer://open")))
        show(PictureInfoFragment.newInstance("i1", "", "Viewer", "", "", """{"schemeURL":"viewer://open","packageName":"com.example.viewer"}""")).performClick()
        assertEquals("viewer://open", nextStarted().dataString)

        show(PictureInfoFragment.newInstance("i2", "", "Other", "", "", """{"schemeURL":"other://open","packageName":"com.example.other"}""")).performClick()
        assertEquals("market://details?id=com.example.other", nextStarted().dataString)
    }

    @Test
    fun `the subscriptions tile shows its default texts and opens the products`() {
        // Empty texts, so the tile falls back to its default title.
        val tile = show(SubscriptionsTileFragment.newInstance("", "", "", ""))
        assertEquals(activity.getString(R.string.payments_tile_title), text(tile, R.id.title).text.toString())
        tile.performClick()
        assertEquals(ProductsListActivity::class.java.name, nextStarted().component!!.className)
    }
}
