/*
 * Converts two remote forms of a calendar event into the same local CalendarEvent, tagged with the
 * facility id the caller passes. The first form is the calendar service's RemoteCalendarEvent,
 * whose times are epoch milliseconds and are used as they are. The second is the CMS search result
 * SearchEventModel, whose start and end texts are parsed by utc. Each map returns null rather than
 * a partly filled event, so callers use mapNotNull and skip those entries.
 */
package com.solnotor.mywellness.app.data.calendar.mapper

import com.solnotor.mywellness.app.data.calendar.remote.RemoteCalendarEvent
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.SearchEventModel
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Turns the calendar service's events into local ones; an event without id or times is dropped. */
object CalendarEventMapper {
    fun map(remote: RemoteCalendarEvent, facilityId: String): CalendarEvent? {
        val id = remote.id ?: return null
        // A time of zero or less counts as missing. For example, a startTime of 0, the field's
        // default when the service omits it, drops the event.
        if (remote.startTime <= 0 || remote.endTime <= 0) return null
        return CalendarEvent().apply {
            this.id = id
            remoteId = id
            // eventId falls back to the event's own id when the service sends none.
            eventId = remote.eventId ?: id
            partitionDate = remote.partitionDate
            this.facilityId = facilityId
            // The type name is matched exactly against the enum constants; an unknown or null type
            // becomes Class.
            eventType = CalendarEvent.CalendarEventType.values().firstOrNull { it.name == remote.eventType } ?: CalendarEvent.CalendarEventType.Class
            title = remote.name.orEmpty()
            imageUrl = remote.imageUrl.orEmpty()
            startDate = Date(remote.startTime)
            endDate = Date(remote.endTime)
            staffId = remote.staffId.orEmpty()
            trainerName = remote.staffName.orEmpty()
            room = remote.room.orEmpty()
            isVirtual = remote.isVirtual
            serviceId = remote.serviceId.orEmpty()
            classId = remote.classId.orEmpty()
            roomId = remote.roomId.orEmpty()
            // A deadline of 0 or less leaves cancelDeadline at the value CalendarEvent starts
            // with.
            if (remote.cancelDeadline > 0) cancelDeadline = Date(remote.cancelDeadline)
            // The status uses the same exact-name match; an unknown or null status reads as
            // NotBooked.
            userStatus = CalendarEvent.UserStatus.values().firstOrNull { it.name == remote.userStatus } ?: CalendarEvent.UserStatus.NotBooked
        }
    }

    /**
     * Parses text of the form year-month-day'T'hour:minute:second'Z' as UTC, using a new formatter
     * on each call. Text in any other form makes parse throw.
     */
    private fun utc(text: String): Date =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(text)!!

    /** A class of the facility's CMS channel (UTC times); its first category is its class id. */
    fun map(remote: SearchEventModel, facilityId: String): CalendarEvent? {
        val id = remote.id ?: return null
        val start = utc(remote.startDate ?: return null)
        return CalendarEvent().apply {
            this.id = id
            remoteId = id
            eventId = id
            // The partition date is derived from the parsed UTC start, since the CMS does not send
            // one.
            partitionDate = DateFormatter.toPartitionDate(start)
            this.facilityId = facilityId
            title = remote.title.orEmpty()
            startDate = start
            // Because apply is inline, this return leaves map itself, so an event with no end date
            // yields null even though the object was already partly filled.
            endDate = utc(remote.endDate ?: return null)
            // Only the first category id is kept; no categories gives an empty class id.
            classId = remote.categoriesId?.firstOrNull().orEmpty()
            participantCount = remote.participants ?: 0
            // A booked value of null and one of false both read as NotBooked.
            userStatus = if (remote.booked == true) CalendarEvent.UserStatus.Participant else CalendarEvent.UserStatus.NotBooked
        }
    }
}
