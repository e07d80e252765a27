// Stand-in for OneSignal 3.x's NotificationExtenderService (the push service is not available here):
// the app's subclass decides in onNotificationProcessing whether it handled a received notification.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class NotificationExtenderService extends Service {
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
