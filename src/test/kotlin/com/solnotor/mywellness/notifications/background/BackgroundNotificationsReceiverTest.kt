/*
 * Checks how the push receiver service handles incoming payloads. It calls the protected
 * onNotificationProcessing reflectively with a hand-built OneSignal result, then counts what the
 * shadow NotificationManager has posted. The return value tells whether the app took the push
 * itself. A stored user profile decides whether a taken push also posts a notification.
 */
package com.solnotor.mywellness.notifications.background

import android.app.NotificationManager
import android.content.Context
import com.onesignal.OSNotificationPayload
import com.onesignal.OSNotificationReceivedResult
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.data.user.local.entity.UserProfile
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackgroundNotificationsReceiverTest {

    /**
     * Built and created as a service so it has a context for system services and storage.
     */
    private val receiver = Robolectric.buildService(BackgroundNotificationsReceiver::class.java).create().get()
    /**
     * A getter, so each read sees the notifications posted up to that point.
     */
    private val posted get() = shadowOf(receiver.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    // OneSignal calls this protected member when a push arrives
    private fun receive(data: JSONObject) = BackgroundNotificationsReceiver::class.java
        .getDeclaredMethod("onNotificationProcessing", OSNotificationReceivedResult::class.java)
        .apply { isAccessible = true }
        .invoke(receiver, OSNotificationReceivedResult().apply {
            payload = OSNotificationPayload().apply { title = "Appointment"; additionalData = data }
        }) as Boolean

    @Test
    fun aPushIsSwallowedWithoutAStoredUserAndProcessedWithOne() {
        val appointment = JSONObject().put("eventType", "AppointmentCreated").put("taskId", "t1")
        // Without a stored profile an appointment push is still taken (true), but nothing is
        // posted.
        assertTrue(receive(appointment))
        assertEquals(0, posted.size)

        // With a saved profile the same push posts one notification.
        UserStorage(receiver).saveUserProfile(UserProfile(id = "u1"))
        assertTrue(receive(appointment))
        assertEquals(1, posted.size)
        // not the app's own push: OneSignal shows it
        assertEquals(false, receive(JSONObject().put("eventType", "News")))
    }
}
