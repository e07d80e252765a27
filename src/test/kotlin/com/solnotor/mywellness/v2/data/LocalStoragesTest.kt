/*
 * Exercises three local storages directly, with no server: staff of a service, calendar events and
 * notifications. Each test first clears its storage, so rows from other tests cannot change the
 * results. The cases cover what survives a replace from the server: staff ids, bookings on events,
 * and unsynced notification changes. They also cover how capacity, filters and ordering are
 * derived from stored data.
 */
package com.solnotor.mywellness.v2.data

import android.app.Application
import com.solnotor.mywellness.remote.api.model.service.ServiceItem
import com.solnotor.mywellness.sdk.android.apis.model.notifications.Notification
import com.solnotor.mywellness.v2.data.notifications.local.NotificationsStorage
import com.solnotor.mywellness.v2.data.services.local.ServiceStorage
import com.solnotor.mywellness.v2.data.services.local.model.ServiceStaff
import com.solnotor.mywellness.v2.data.calendar.local.CalendarEventStorage
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarFilter
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalStoragesTest {

    @Test
    fun serviceStaffKeepsItsIdsAndValidityAndCountsItsOwnCapacity() {
        val storage = ServiceStorage().apply { clearAll() }
        val bea = ServiceStaff("f1", "s1", "p1", "Bea")
        // Two staff members are saved under facility f1 and service s1; p2 is used to show that a
        // replace drops absent members.
        storage.saveStaffList(listOf(bea, ServiceStaff("f1", "s1", "p2", "Al")))

        // Validity runs from epoch 0 to 1000 ms, so the lookup at Date(5000) below falls outside
        // it.
        val again = ServiceStaff("f1", "s1", "p1", "Bea Rossi").apply { setValidity(Date(0), Date(1000)) }
        // Replacing the list for f1/s1 removes p2 (Al). p1 keeps the id it was first saved with,
        // even though a new object is passed.
        storage.replaceStaff("f1", "s1", listOf(again))

        val stored = storage.findStaffList("f1", "s1")
        assertEquals(listOf("Bea Rossi"), stored.map { it.name })
        assertEquals(bea.id, stored.single().id)
        // Date(5000) is after the validity end of 1000, so no valid staff member is found for p1.
        assertNull(storage.findValidStaff("f1", "s1", Date(5000), "p1"))

        // Capacity is the member's item value divided by the slot length: 120 / 60 = 2 for p1. The
        // item for p9 matches no stored staff member.
        storage.updateAllStaffCapacity("f1", "s1", listOf(ServiceItem(listOf("p1"), 120), ServiceItem(listOf("p9"), 300)), 60)
        assertEquals(2, storage.findStaff("f1", "s1", "p1")!!.capacity)
    }

    /**
     * Builds a one-hour class on 10 May 2026 at the given hour (Calendar months start at 0, so 4
     * is May). The remote id equals the local id.
     */
    private fun event(id: String, hour: Int, classId: String = "yoga", virtual: Boolean = false) = CalendarEvent().apply {
        this.id = id
        remoteId = id
        facilityId = "f1"
        this.classId = classId
        isVirtual = virtual
        startDate = Calendar.getInstance().apply { set(2026, 4, 10, hour, 0, 0) }.time
        endDate = Date(startDate!!.time + 3_600_000)
    }

    @Test
    fun calendarEventsKeepBookingsOnDailyReplaceAndFilterInOrder() {
        val storage = CalendarEventStorage().apply { clear() }
        // Noon on the same day identifies the day being replaced and read.
        val day = Calendar.getInstance().apply { set(2026, 4, 10, 12, 0, 0) }.time
        val types = arrayOf(CalendarEvent.CalendarEventType.Class)
        // e1 is stored as booked (bookingId b1, Participant), and e2 as a plain event.
        storage.addCalendarEvents(listOf(event("e1", 7).apply { bookingId = "b1"; userStatus = CalendarEvent.UserStatus.Participant }, event("e2", 8)))

        // the day's events come again from the server: e2 is gone, e1 keeps its booking
        storage.addOrUpdateCalendarEvents("f1", day, listOf(event("e1", 7), event("e3", 12, "spin"), event("e4", 19, virtual = true)), types)
        // Events come back in start order, 7:00, 12:00 and 19:00, and e2 is gone because the new
        // list for the day lacks it.
        assertEquals(listOf("e1", "e3", "e4"), storage.getCalendarEvents("f1", day, types).map { it.id })
        assertEquals("b1", storage.getCalendarEvent("e1")!!.bookingId)

        // This filter keeps yoga classes in f1 in the morning or night ranges. e3 fails on its
        // class, spin. e1 at 7:00 and e4 at 19:00 pass, so 19:00 counts as night here.
        val filter = CalendarFilter().apply {
            addFacility("f1")
            classes = listOf("yoga")
            addTimeRange(CalendarFilter.TimeRange.Morning)
            addTimeRange(CalendarFilter.TimeRange.Night)
        }
        assertEquals(listOf("e1", "e4"), storage.getCalendarEventsFiltered(filter, day, types).map { it.id })
        // Virtual mode further narrows the result to events with isVirtual set, leaving only e4.
        filter.virtualMode = CalendarFilter.VirtualMode.Virtual
        assertEquals(listOf("e4"), storage.getCalendarEventsFiltered(filter, day, types).map { it.id })
    }

    @Test
    fun notificationsKeepLocalChangesUntilSynced() {
        val storage = NotificationsStorage().apply { clear() }
        // Both notifications arrive from the server, so they start out synced.
        storage.setNotificationsSync(listOf(Notification("n1", date = Date(1000)), Notification("n2", date = Date(2000))))
        // Marking n1 read and n2 deleted are local changes, which makes both unsynced.
        storage.setNotificationAsReadSync("n1")
        storage.setNotificationAsDeleted("n2", true)

        // a new list from the server replaces only what is synced
        storage.setNotificationsSync(listOf(Notification("n3", date = Date(3000))))
        // n2 is hidden because it is deleted locally. n1 survives the replace because it is
        // unsynced. The order is newest date first: 3000, then 1000.
        assertEquals(listOf("n3", "n1"), storage.getNotifications().map { it.id })
        // The unsynced list, also newest first, holds the deleted n2 and the read n1.
        assertEquals(listOf("n2", "n1"), storage.getUnsyncedNotificationsSync().map { it.id })

        // Once marked synced, n1 no longer appears among the unsynced notifications.
        storage.setNotificationsAsSyncedSync(listOf("n1", "n2"))
        assertFalse(storage.getUnsyncedNotificationsSync().any { it.id == "n1" })
    }
}
