/*
 * End-to-end tests of class booking, starting from classes placed in the server's events table.
 * The first test goes from the facility area's timetable card to the class calendar screen. There
 * it narrows the day with a saved filter from the sheet, books a class (checking the server
 * booking and the local store), and is refused by a class with no seats. The second test books
 * through ClassEventsRepository, fires the reminder alarm it scheduled, and expects the posted
 * notification. Before each test, club f1 is selected and set as the user's only facility,
 * InterfaceFactory is cleared, and the local and server events are emptied.
 */
package com.solnotor.mywellness.v2.features.classes

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.app.data.calendar.repository.ClassEventsRepository
import com.solnotor.mywellness.common.CommonActivity
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.data.calendar.local.CalendarEventStorage
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarFilter
import com.solnotor.mywellness.v2.features.classes.timetable.CalendarEventsFilterFragment
import com.solnotor.mywellness.v2.features.home.HomeActivity
import com.solnotor.mywellness.v2.features.home.cards.ClassTimetableCardFragment
import com.solnotor.mywellness.v2.utils.factory.InterfaceFactory
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ClassCalendarTest {
    @get:Rule
    val rule = ServerRule()

    private val storage = CalendarEventStorage()

    @Before
    fun selectClub() {
        FacilityUtils.select("f1", "Harbour Club")
        FacilityUtils.setUserFacilities(setOf("f1"))
        InterfaceFactory.clear()
        storage.clear()
        rule.server.table("events").clear()
    }

    /** A class of the club's channel, an hour long from [start]. */
    private fun addClass(id: String, title: String, start: Date, seats: Int) {
        // Dates are stored as ISO-8601 instant strings, and every class uses channel ch1 and
        // category cat-yoga.
        rule.server.table("events") += mutableMapOf<String, Any?>("id" to id, "channelId" to "ch1", "title" to title,
            "startDate" to start.toInstant().toString(), "endDate" to start.toInstant().plusSeconds(3600).toString(),
            "maxParticipants" to seats, "categoriesId" to listOf("cat-yoga"))
    }

    /**
     * The given number of hours after DateFormatter.today(), in milliseconds.
     */
    private fun today(hour: Int) = Date(DateFormatter.today().time + hour * 3_600_000L)

    /**
     * The list is a plain LinearLayout, so its children exist without any measure or layout pass.
     */
    private fun rows(screen: CommonActivity) = screen.findViewById<LinearLayout>(R.id.class_calendar_list).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun classesTileListsTheDayNarrowsByTheChosenFilterAndBooks() {
        addClass("y1", "Morning Yoga", today(8), 10)
        // Zero seats makes this class full; its id f1 lives in the events table and is a class,
        // not the facility.
        addClass("f1", "Early Full", today(6), 0)
        addClass("s1", "Evening Spin", today(15), 10)
        // This filter keeps only morning classes in f1.
        storage.saveCalendarFilter(CalendarFilter("m1").apply { name = "Mornings"; addFacility("f1"); addTimeRange(CalendarFilter.TimeRange.Morning) })
        val home = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createPageIntent(rule.context, "FacilityArea")).setup().get()
        val area = home.supportFragmentManager.findFragmentByTag("homefragment_FacilityArea")!!
        // The card fragment is added asynchronously inside the facility area's child fragments.
        rule.waitFor { area.childFragmentManager.fragments.any { it is ClassTimetableCardFragment } }
        area.childFragmentManager.fragments.first { it is ClassTimetableCardFragment }.requireView().performClick()
        // Tapping the card starts the calendar screen, which is then rebuilt from the started
        // intent.
        rule.waitFor { shadowOf(home).peekNextStartedActivity() != null }

        val screen = Robolectric.buildActivity(CommonActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        rule.waitFor { rows(screen).size == 3 }
        // Rows are in start order: 6:00, 8:00 and 15:00.
        assertEquals(listOf("Early Full", "Morning Yoga", "Evening Spin"), rows(screen).map { it.findViewById<TextView>(R.id.class_event_title).text.toString() })

        screen.findViewById<Button>(R.id.class_calendar_filter).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The filter button shows the sheet under the tag "filters"; idling the looper lets it
        // attach.
        val sheet = screen.supportFragmentManager.findFragmentByTag("filters") as CalendarEventsFilterFragment
        // Two rows are expected: the club row and the saved Mornings filter.
        rule.waitFor { sheet.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 2 }
        val filters = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        filters.measure(1080, 300)
        filters.layout(0, 0, 1080, 300)
        // Choosing Mornings drops Evening Spin at 15:00 and keeps the 6:00 and 8:00 classes.
        filters.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Early Full", "Morning Yoga"), rows(screen).map { it.findViewById<TextView>(R.id.class_event_title).text.toString() })

        rows(screen)[1].findViewById<Button>(R.id.class_event_book).performClick()
        // Booking completes asynchronously. The button switching to "Cancel booking" marks the
        // end.
        rule.waitFor { rows(screen)[1].findViewById<Button>(R.id.class_event_book).text == "Cancel booking" }
        assertEquals(listOf("y1" to "u1"), rule.server.table("eventBookings").map { it["eventId"] to it["userId"] })
        // The booking is also recorded locally, under today's partition date.
        assertEquals(listOf("y1"), storage.getCalendarEventsBooked(DateFormatter.toPartitionDate(today(8)), false, arrayOf(CalendarEvent.CalendarEventType.Class)).map { it.id })

        rows(screen)[0].findViewById<Button>(R.id.class_event_book).performClick()
        rule.waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The full class is refused with a toast, and its button stays "Book".
        assertEquals("No free seats", ShadowToast.getTextOfLatestToast())
        assertEquals("Book", rows(screen)[0].findViewById<Button>(R.id.class_event_book).text)
    }

    @Test
    fun reminderAlarmOfABookedClassPostsItsNotification() {
        // Rounds down to a whole minute, then adds 180 minutes, so the class starts about three
        // hours from now.
        val start = Date((System.currentTimeMillis() / 60_000 + 180) * 60_000)
        addClass("y2", "Late Yoga", start, 10)
        val event = CalendarEvent().apply { id = "y2"; remoteId = "y2"; facilityId = "f1"; title = "Late Yoga"; startDate = start; endDate = Date(start.time + 3_600_000) }
        // The test expects null from a successful book of this event.
        assertNull(runBlocking { ClassEventsRepository(rule.context).book(event) })

        val alarms = shadowOf(rule.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Sends the alarm's PendingIntent directly, and idling the main looper delivers it.
        alarms.nextScheduledAlarm!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one notification is posted, titled with the class name.
        val posted = shadowOf(rule.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("Late Yoga", posted.extras.getString(Notification.EXTRA_TITLE))
    }
}
