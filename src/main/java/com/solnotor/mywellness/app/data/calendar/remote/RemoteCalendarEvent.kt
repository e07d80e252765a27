package com.solnotor.mywellness.app.data.calendar.remote

/** A calendar event as the calendar service lists it; times are epoch milliseconds. */
class RemoteCalendarEvent(
    val id: String? = null,
    val eventId: String? = null,
    val partitionDate: Int = 0,
    val eventType: String? = null,
    val name: String? = null,
    val imageUrl: String? = null,
    val startTime: Long = 0,
    val endTime: Long = 0,
    val staffId: String? = null,
    val staffName: String? = null,
    val room: String? = null,
    val isVirtual: Boolean = false,
    val serviceId: String? = null,
    val cancelDeadline: Long = 0,
    val userStatus: String? = null,
    val classId: String? = null,
    val roomId: String? = null
)
