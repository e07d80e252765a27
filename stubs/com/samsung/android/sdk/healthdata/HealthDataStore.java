// Stand-in for the Samsung Health SDK (not on the registry): a plain stand-in with the members the app calls.
package com.samsung.android.sdk.healthdata;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A connection to the Samsung Health app. The app is a device-side service, so this stand-in keeps
 * its state in memory: the error its connection gives (0: it connects), the permissions the user
 * granted and the rows of each data type. Callbacks arrive on the main thread, after the call.
 */
public class HealthDataStore {
    /** The error code a connection gets; 0 when the app is there and connects. */
    public static int connectionErrorCode = 0;
    /** Permissions granted by the user, as "dataType/READ". */
    public static final Set<String> grantedPermissions = new HashSet<>();
    /** The rows of each data type held by the app. */
    public static final Map<String, List<ContentValues>> data = new HashMap<>();

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private final ConnectionListener listener;
    private boolean connected;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.listener = listener;
    }

    public void connectService() {
        post(() -> {
            if (connectionErrorCode != 0) {
                listener.onConnectionFailed(new HealthConnectionErrorResult(connectionErrorCode));
            } else {
                connected = true;
                listener.onConnected();
            }
        });
    }

    public void disconnectService() {
        connected = false;
    }

    boolean isConnected() {
        return connected;
    }

    static List<ContentValues> rows(String dataType) {
        List<ContentValues> rows = data.get(dataType);
        return rows == null ? new ArrayList<>() : rows;
    }
}
