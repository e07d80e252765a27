/*
 * Handles the reminder broadcast by looking up the event id it carries in CalendarEventStorage,
 * then posting a notification with the event's title and formatted start time. The notification id
 * and the content PendingIntent's request code both come from the hash of the event id, so a later
 * reminder for the same event replaces the earlier notification.
 */
package com.solnotor.mywellness.app.ui.classes.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.solnotor.mywellness.R
import com.solnotor.mywellness.common.CommonActivity
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.v2.data.calendar.local.CalendarEventStorage

/**
 * Receives the reminder alarm that CalendarAlarmScheduler sets for a booked class and posts its
 * notification, which opens the class calendar. An event no longer stored posts nothing.
 */
class ClassReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without the event id extra is ignored.
        val id = intent.getStringExtra(CalendarAlarmScheduler.EXTRA_EVENT_ID) ?: return
        val event = CalendarEventStorage().getCalendarEvent(id) ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist from Android O on. Creating one whose id already exists
            // does not add a second channel, so this runs on every reminder.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_CLASSES, context.getString(R.string.class_reminder_channel), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val open = CommonActivity.createIntent(3, context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The start-time check inside the builder returns from onReceive before notify, so an
        // event without a start posts nothing, although the channel has already been created.
        manager.notify(
            id.hashCode(),
            NotificationCompat.Builder(context, CHANNEL_CLASSES)
                .setSmallIcon(R.drawable.ic_calendar)
                .setContentTitle(event.title)
                .setContentText(context.getString(R.string.class_reminder_text, DateFormatter.formatTime(context, event.startDate ?: return)))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id.hashCode(), open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                .build()
        )
    }

    companion object {
        private const val CHANNEL_CLASSES = "classes"
    }
}
