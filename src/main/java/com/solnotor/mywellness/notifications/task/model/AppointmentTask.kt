package com.solnotor.mywellness.notifications.task.model

import java.util.Calendar

/**
 * A coach appointment as a push notification carries it (JSON): [eventType] is AppointmentCreated,
 * AppointmentUpdated or AppointmentDeleted.
 */
class AppointmentTask(
    val taskId: String = "",
    val eventType: String = "",
    val description: String = "",
    val coachName: String? = null,
    val location: String? = null,
    val picture: String? = null,
    val date: Calendar = Calendar.getInstance()
)
