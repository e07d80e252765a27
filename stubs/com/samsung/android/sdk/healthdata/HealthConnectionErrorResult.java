// Stand-in for the Samsung Health SDK (not on the registry): a plain stand-in with the members the app calls.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

/** Why a connection failed; codes such as 2 (not installed) and 4 (old version) can be resolved. */
public class HealthConnectionErrorResult {
    private final int errorCode;

    public HealthConnectionErrorResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return errorCode == 2 || errorCode == 4 || errorCode == 6;
    }

    /** Resolving means installing, updating or enabling the app: here the app is then there. */
    public void resolve(Activity activity) {
        if (hasResolution()) HealthDataStore.connectionErrorCode = 0;
    }

    @Override
    public String toString() {
        return "HealthConnectionErrorResult(" + errorCode + ")";
    }
}
