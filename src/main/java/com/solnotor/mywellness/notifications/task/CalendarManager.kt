package com.solnotor.mywellness.notifications.task

import android.app.NotificationManager
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import com.solnotor.mywellness.notifications.task.model.AppointmentTask
import java.util.TimeZone

/**
 * Keeps a coach appointment in the device calendar: an event belongs to the task when its
 * description ends with the task id in brackets. Each step answers through [CalendarCallback]; the
 * notification that announced the task ([notificationId], from its id) is cleared once the calendar
 * has changed. After [release] no answer is given.
 */
class CalendarManager(context: Context, private val task: AppointmentTask, callback: CalendarCallback) {

    interface CalendarCallback {
        fun onInsertRequested(notificationId: Int)
        fun onUpdateRequested(appointmentId: Long, notificationId: Int)
        fun onAddedToCalendar()
        fun onRemovedFromCalendar()
        fun onEventUpdated()
    }

    private val context = context.applicationContext
    private val resolver = this.context.contentResolver
    private var callback: CalendarCallback? = callback
    private val notificationId = notificationId(task.taskId)

    /** Asks for an update when the task's event is in the calendar, else for an insert. */
    fun findAppointment() {
        val id = resolver.query(Events.CONTENT_URI, arrayOf(Events._ID), "${Events.DESCRIPTION} LIKE ?", arrayOf("%(${task.taskId})"), null)
            ?.use { if (it.moveToFirst()) it.getLong(0) else null }
        if (id == null) callback?.onInsertRequested(notificationId) else callback?.onUpdateRequested(id, notificationId)
    }

    fun insertAppointment(notificationId: Int) {
        val calendarId = resolver.query(Calendars.CONTENT_URI, arrayOf(Calendars._ID), null, null, null)
            ?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return
        resolver.insert(Events.CONTENT_URI, values().apply { put(Events.CALENDAR_ID, calendarId) }) ?: return
        cancel(notificationId)
        callback?.onAddedToCalendar()
    }

    fun updateAppointment(appointmentId: Long, notificationId: Int) {
        resolver.update(ContentUris.withAppendedId(Events.CONTENT_URI, appointmentId), values(), null, null)
        cancel(notificationId)
        callback?.onEventUpdated()
    }

    fun deleteAppointment(appointmentId: Long, notificationId: Int) {
        resolver.delete(ContentUris.withAppendedId(Events.CONTENT_URI, appointmentId), null, null)
        cancel(notificationId)
        callback?.onRemovedFromCalendar()
    }

    fun release() {
        callback = null
    }

    private fun values() = ContentValues().apply {
        put(Events.TITLE, task.description)
        put(Events.DESCRIPTION, "${task.coachName.orEmpty()} (${task.taskId})")
        put(Events.EVENT_LOCATION, task.location)
        put(Events.DTSTART, task.date.timeInMillis)
        put(Events.DTEND, task.date.timeInMillis + 3_600_000L)
        put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
    }

    private fun cancel(notificationId: Int) =
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(notificationId)

    companion object {
        /** The id of the notification that announces the task [taskId]. */
        fun notificationId(taskId: String) = taskId.hashCode()
    }
}
