/*
 * Walks the services flow under Robolectric against the ServerRule backend. It covers the staff
 * grid, a staff member's details, the availability calendar, booking, the booked-service screen
 * with calendar sync, rules and unbooking, and deep-link entry to both detail screens. Each screen
 * is built from the intent the previous one started, so the tests also check what each screen
 * passes on. Device calendar access is simulated through the shadow content resolver, whose
 * recorded insert and delete statements show what the booked screen wrote.
 */
package com.solnotor.mywellness.v2.features.services

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.features.services.book.ServiceBookedActivity
import com.solnotor.mywellness.v2.features.services.book.ServiceBookingRulesActivity
import com.solnotor.mywellness.v2.features.services.calendar.CalendarStaffAvailabilityActivity
import com.solnotor.mywellness.v2.features.services.staff.ServiceStaffDetailsActivity
import com.solnotor.mywellness.v2.features.services.staff.ServiceStaffListActivity
import com.solnotor.mywellness.v2.features.shared.dialog.InfoDialog
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Builds the staff details screen and waits until its title is filled, so callers read views
     * only after the staff data has arrived.
     */
    private fun details(intent: Intent) = Robolectric.buildActivity(ServiceStaffDetailsActivity::class.java, intent).setup().get().also { screen ->
        rule.waitFor { screen.findViewById<TextView>(R.id.staff_detail_title).text.isNotEmpty() }
    }

    @Test
    fun staffGridOpensTheDetailsWhoseButtonOpensTheAvailability() {
        val list = Robolectric.buildActivity(ServiceStaffListActivity::class.java, ServiceStaffListActivity.createIntent(rule.context, "f1", "sv1")).setup().get()
        val grid = list.findViewById<RecyclerView>(R.id.recycler_view)
        rule.waitFor { grid.adapter!!.itemCount == 2 }
        // A RecyclerView creates no child views until it is measured and laid out, so both steps
        // are done by hand with a size that holds both cells.
        grid.measure(1080, 2000)
        grid.layout(0, 0, 1080, 2000)
        assertEquals(listOf("Giulia Bianchi", "Marco Rossi"), (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.staff_title).text.toString() })
        // Taps the second cell; its started intent is then fed into a real details screen.
        grid.getChildAt(1).performClick()
        val opened = shadowOf(list).nextStartedActivity

        val screen = details(opened)
        assertEquals("Marco Rossi", screen.findViewById<TextView>(R.id.staff_detail_title).text.toString())
        assertEquals("Italian \u2022 English", screen.findViewById<TextView>(R.id.staff_detail_infos).text.toString())
        assertEquals("Strength\nMobility", screen.findViewById<TextView>(R.id.staff_detail_expertise).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.staff_detail_slider).visibility)
        screen.findViewById<View>(R.id.staff_detail_availability_button).performClick()
        val availability = shadowOf(screen).nextStartedActivity
        assertEquals(CalendarStaffAvailabilityActivity::class.java.name, availability.component!!.className)
        // The availability screen receives staffId s1, the staff shown in the second cell.
        assertEquals("s1", availability.getStringExtra("staffId"))

        // A VIEW intent with a staff deep link opens details for s2, and the action bar title
        // becomes that staff member's name.
        val linked = details(Intent(Intent.ACTION_VIEW, Uri.parse("mywellness://open/staff/f1/sv1/s2")))
        assertEquals("Giulia Bianchi", linked.supportActionBar!!.title)
    }

    @Test
    fun staffDetailsAvailabilityBooksAFreeSessionAndConfirmsIt() {
        val screen = details(ServiceStaffDetailsActivity.createIntent(rule.context, "f1", "sv1", "s1"))
        screen.findViewById<View>(R.id.staff_detail_availability_button).performClick()
        val availability = Robolectric.buildActivity(CalendarStaffAvailabilityActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val slots = availability.findViewById<LinearLayout>(R.id.availability_slots)
        // Three slots are expected, matching the capacity text checked next.
        rule.waitFor { slots.childCount == 3 }
        assertEquals("Free sessions: 3", availability.findViewById<TextView>(R.id.availability_capacity).text.toString())

        // Tapping the first slot books it and finishes the availability screen, and the new event
        // is the last row of the table.
        slots.getChildAt(0).performClick()
        rule.waitFor { availability.isFinishing }
        val booked = rule.server.table("facilityEvents").last()
        // startTime is nine hours after the value DateFormatter.today() returns: 9 × 3,600,000 ms
        // = 32,400,000 ms later.
        assertEquals(listOf("s1", DateFormatter.today().time + 9 * 3_600_000L, listOf("u1")), listOf(booked["staffId"], booked["startTime"], booked["participants"]))
        // The confirmation screen is built from the intent the availability screen started; its
        // InfoDialog appears asynchronously, hence the wait on shown dialogs.
        val confirmation = Robolectric.buildActivity(ServiceBookedActivity::class.java, shadowOf(availability).nextStartedActivity).setup().get()
        rule.waitFor { ShadowDialog.getShownDialogs().any { it is InfoDialog } }
        assertEquals("Booking confirmed", ShadowDialog.getShownDialogs().filterIsInstance<InfoDialog>().single().findViewById<TextView>(R.id.info_dialog_title)!!.text.toString())
        assertEquals("Personal training", confirmation.findViewById<TextView>(R.id.service_name).text.toString())
    }

    @Test
    fun bookedServiceShowsTheBookingAsksForTheCalendarOpensTheRulesAndUnbooksOnConfirm() {
        // With showBookedStatus set, the screen adds the CalendarDialogFragment on its own, and
        // the test looks it up right after setup.
        val screen = Robolectric.buildActivity(ServiceBookedActivity::class.java,
            ServiceBookedActivity.createIntent(rule.context, "f1", "se1", 20261220, showBookedStatus = true)).setup().get()
        rule.waitFor { screen.findViewById<TextView>(R.id.service_description).text.isNotEmpty() }
        assertEquals(listOf("Personal training", "Marco Rossi", "Studio 2", "One hour with a trainer of your choice."),
            listOf(R.id.service_name, R.id.service_staff_name, R.id.service_facility_room, R.id.service_description)
                .map { screen.findViewById<TextView>(it).text.toString() })

        val ask = screen.supportFragmentManager.findFragmentByTag("CalendarDialogFragment") as DialogFragment
        (ask.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling runs what the positive click queued before the permission request is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(302, shadowOf(screen).lastRequestedPermission.requestCode)
        // Access granted, with one device calendar: the booked session is added to it.
        val calendar = shadowOf(screen.contentResolver)
        // A cursor with a single _id row makes the calendars query report one device calendar.
        calendar.setCursor(CalendarContract.Calendars.CONTENT_URI, RoboCursor().apply { setColumnNames(listOf("_id")); setResults(arrayOf(arrayOf<Any>(1L))) })
        shadowOf(screen.application).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Grant results of 0 equal PERMISSION_GRANTED; the permissions are also granted on the
        // shadow application, so the screen's own checks pass.
        screen.onRequestPermissionsResult(302, arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), intArrayOf(0, 0))
        assertEquals(1, calendar.insertStatements.size)

        shadowOf(screen).clickMenuItem(R.id.action_service_rules)
        val rules = shadowOf(screen).nextStartedActivity
        assertEquals(ServiceBookingRulesActivity::class.java.name, rules.component!!.className)
        // The rules screen receives the booking's cancellation window in the cancelMinutes extra.
        assertEquals(120, rules.getIntExtra("cancelMinutes", 0))

        // Tapping the book button on a booked session opens the unbook dialog fragment, which can
        // be found only after the looper runs.
        screen.findViewById<View>(R.id.service_book).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ((screen.supportFragmentManager.findFragmentByTag("unbook") as DialogFragment).dialog as AlertDialog)
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Unbooking hides the book button, sets RESULT_OK and empties the participants stored for
        // the event.
        rule.waitFor { screen.findViewById<View>(R.id.service_book).visibility != View.VISIBLE }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(listOf<Any?>(), rule.server.table("facilityEvents").single()["participants"])
        // The unbooked session leaves the device calendar; nothing more is added.
        assertEquals(1, calendar.insertStatements.size)
        // The delete's first selection argument is the session title, so the calendar entry is
        // removed by title.
        assertEquals(listOf("Personal training"), calendar.deleteStatements.map { it.selectionArgs[0] })

        // The deep link carries facility, event and date, and the action bar title becomes the
        // service name.
        val linked = Robolectric.buildActivity(ServiceBookedActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("mywellness://open/services/booked/f1/se1/20261220"))).setup().get()
        rule.waitFor { linked.findViewById<TextView>(R.id.service_name).text.isNotEmpty() }
        assertEquals("Personal training", linked.supportActionBar!!.title)

        // A permission result before any event has loaded syncs nothing.
        val unknown = Robolectric.buildActivity(ServiceBookedActivity::class.java,
            ServiceBookedActivity.createIntent(rule.context, "f1", "gone", 20261220)).setup().get()
        // The same shadow resolver is inspected, so an insert count still at 1 shows this result
        // added nothing.
        unknown.onRequestPermissionsResult(302, arrayOf(Manifest.permission.WRITE_CALENDAR), intArrayOf(0))
        assertEquals(1, calendar.insertStatements.size)
    }
}
