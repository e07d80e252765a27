package com.solnotor.mywellness.v2.data.calendar.local.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * A class or service event of a facility's calendar, as stored locally. The event type and the
 * user's booking status are stored as their ordinals (_eventType, _userStatus).
 */
open class CalendarEvent() : RealmObject() {

    enum class CalendarEventType { Class, Service, Appointment }

    enum class UserStatus { NotBooked, Participant, WaitingList }

    @PrimaryKey
    var id: String = ""
    /** The server's id of the event occurrence, shared by the local and remote copies. */
    var remoteId: String = ""
    var eventId: String = ""
    var partitionDate: Int = 0
    var facilityId: String = ""
    var facility: Facility2? = null
    var serviceId: String = ""
    var classId: String = ""
    var title: String = ""
    var imageUrl: String = ""
    var startDate: Date? = null
    var endDate: Date? = null
    var cancelDeadline: Date? = null
    var staffId: String = ""
    var trainerName: String = ""
    var roomId: String = ""
    var room: String = ""
    var bookingId: String? = null
    var participantCount: Int = 0
    var isVirtual: Boolean = false
    var isStreaming: Boolean = false
    var isLive: Boolean = false
    var _eventType: Int = CalendarEventType.Class.ordinal
    var _userStatus: Int = UserStatus.NotBooked.ordinal

    constructor(other: CalendarEvent) : this() {
        id = other.id; remoteId = other.remoteId; eventId = other.eventId; partitionDate = other.partitionDate
        facilityId = other.facilityId; facility = other.facility; serviceId = other.serviceId; classId = other.classId
        title = other.title; imageUrl = other.imageUrl; startDate = other.startDate; endDate = other.endDate
        cancelDeadline = other.cancelDeadline; staffId = other.staffId; trainerName = other.trainerName
        roomId = other.roomId; room = other.room; bookingId = other.bookingId; participantCount = other.participantCount
        isVirtual = other.isVirtual; isStreaming = other.isStreaming; isLive = other.isLive
        _eventType = other._eventType; _userStatus = other._userStatus
    }

    var eventType: CalendarEventType
        get() = CalendarEventType.values()[_eventType]
        set(value) { _eventType = value.ordinal }

    var userStatus: UserStatus
        get() = UserStatus.values()[_userStatus]
        set(value) { _userStatus = value.ordinal }

    val name: String get() = title
    val staffName: String get() = trainerName
    val trainerId: String get() = staffId

    /** Booked or waiting events have alarms, so their times are kept in step with the server's. */
    val isSyncable: Boolean get() = userStatus != UserStatus.NotBooked

    override fun toString() = "CalendarEvent(id=$id, eventId=$eventId, partitionDate=$partitionDate, title=$title, startDate=$startDate)"
}
