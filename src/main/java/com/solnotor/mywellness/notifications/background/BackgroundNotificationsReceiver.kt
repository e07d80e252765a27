package com.solnotor.mywellness.notifications.background

import com.onesignal.b0
import com.onesignal.g1
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.features.notifications.processing.NotificationProcessor

class BackgroundNotificationsReceiver : b0() {
    override fun l(notification: g1): Boolean {
        // Without a stored user profile the notification is reported as handled
        val handled = if (UserStorage(this).getUserProfileSync() == null) {
            true
        } else {
            // Otherwise the result of NotificationProcessor.process for this notification is
            // returned unchanged.
            NotificationProcessor.process(this, notification)
        }

        return handled
    }
}
