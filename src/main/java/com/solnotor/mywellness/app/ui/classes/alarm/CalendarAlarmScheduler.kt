package com.solnotor.mywellness.app.ui.classes.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import java.util.concurrent.TimeUnit

/** The reminder alarm of a booked calendar event: an hour before it starts. */
object CalendarAlarmScheduler {
    const val ACTION_REMINDER = "com.solnotor.mywellness.action.CLASS_REMINDER"
    const val EXTRA_EVENT_ID = "eventId"
    private val ADVANCE = TimeUnit.HOURS.toMillis(1)

    private fun reminder(context: Context, event: CalendarEvent) = PendingIntent.getBroadcast(
        context, event.id.hashCode(),
        Intent(ACTION_REMINDER).setPackage(context.packageName).putExtra(EXTRA_EVENT_ID, event.id),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    /** Nothing is set for an event without start or one whose reminder time has passed. */
    fun scheduleAlarm(context: Context, event: CalendarEvent) {
        val at = (event.startDate ?: return).time - ADVANCE
        if (at <= System.currentTimeMillis()) return
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC_WAKEUP, at, reminder(context, event))
    }

    fun cancelAlarm(context: Context, event: CalendarEvent) {
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(reminder(context, event))
    }
}
