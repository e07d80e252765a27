package com.solnotor.mywellness.shared.api.facility.model

/** An event of a facility's calendar, such as a workout of the day. */
class RemoteCalendarEvent(
    val id: String = "",
    val name: String? = null,
    val description: String? = null,
    val startDate: String? = null
)
