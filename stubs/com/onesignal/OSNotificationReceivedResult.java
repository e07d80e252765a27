// Stand-in for OneSignal 3.x's OSNotificationReceivedResult: the notification handed to
// NotificationExtenderService.onNotificationProcessing.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
    public boolean isAppInFocus;
    public boolean restoring;
}
