/*
 * Gates OneSignal notifications received by the background extender service: NotificationProcessor
 * runs only when UserStorage returns a stored user profile, which is read synchronously on every
 * notification.
 */
package com.solnotor.mywellness.notifications.background

import com.onesignal.NotificationExtenderService
import com.onesignal.OSNotificationReceivedResult
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.features.notifications.processing.NotificationProcessor

class BackgroundNotificationsReceiver : NotificationExtenderService() {
    override fun onNotificationProcessing(notification: OSNotificationReceivedResult): Boolean {
        // Without a stored user profile the notification is reported as handled
        return if (UserStorage(this).getUserProfileSync() == null) {
            true
        } else {
            // Its Boolean result is passed back to OneSignal unchanged.
            NotificationProcessor.process(this, notification)
        }
    }
}
