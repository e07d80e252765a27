/*
 * Turns an appointment push into a local notification on the appointments channel; tapping it
 * opens NotificationDialogActivity with the push's additional data as JSON text. process checks
 * the payload step by step and returns false at the first mismatch, so the caller lets every other
 * push take its usual path.
 */
package com.solnotor.mywellness.v2.features.notifications.processing

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.onesignal.OSNotificationReceivedResult
import com.solnotor.mywellness.R
import com.solnotor.mywellness.notifications.task.CalendarManager
import com.solnotor.mywellness.notifications.task.NotificationDialogActivity

/**
 * Handles the app's own pushes: a coach appointment (additional data whose eventType starts with
 * "Appointment") becomes a notification that opens NotificationDialogActivity with that data.
 * Returns whether it handled the push; OneSignal shows any other one itself.
 */
object NotificationProcessor {
    private const val CHANNEL_APPOINTMENTS = "appointments"

    fun process(context: Context, notification: OSNotificationReceivedResult): Boolean {
        // A push without a payload, or without additional data, is never treated as an
        // appointment.
        val payload = notification.payload ?: return false
        val data = payload.additionalData ?: return false
        // optString gives an empty string for a missing eventType, which fails the prefix check.
        if (!data.optString("eventType").startsWith("Appointment")) return false

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O; creating a channel whose id already
        // exists keeps that channel, so this runs on every push.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_APPOINTMENTS, context.getString(R.string.notification_channel_appointments), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val open = NotificationDialogActivity.createIntent(context, data.toString()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A missing taskId is the empty string. Its hash is the PendingIntent request code, so the
        // same task reuses one PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with the
        // newest data.
        val taskId = data.optString("taskId")
        manager.notify(
            CalendarManager.notificationId(taskId),
            NotificationCompat.Builder(context, CHANNEL_APPOINTMENTS)
                .setSmallIcon(R.drawable.notification_appointment)
                .setContentTitle(payload.title ?: data.optString("description"))
                .setContentText(payload.body)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, taskId.hashCode(), open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                .build()
        )
        return true
    }
}
