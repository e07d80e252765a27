// Stand-in for the OneSignal push SDK 3.x (its 3.x API is not served; 4.x drops it): a plain stand-in
// for the push service that keeps what the app hands it.
package com.onesignal;

import java.util.HashMap;
import java.util.Map;

public class OneSignal {
    static String externalUserId;
    static final Map<String, String> tags = new HashMap<>();
    static boolean subscribed = true;
    static boolean locationShared = true;

    public static void setExternalUserId(String userId) {
        externalUserId = userId;
    }

    public static void sendTag(String key, String value) {
        tags.put(key, value);
    }

    public static void setSubscription(boolean enable) {
        subscribed = enable;
    }

    public static void setLocationShared(boolean enable) {
        locationShared = enable;
    }
}
