// Stand-in for the Samsung Health SDK (not on the registry): a plain stand-in with the members the app calls.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class HealthPermissionManager {
    public enum PermissionType { READ, WRITE }

    public static class PermissionKey {
        private final String dataType;
        private final PermissionType permissionType;

        public PermissionKey(String dataType, PermissionType permissionType) {
            this.dataType = dataType;
            this.permissionType = permissionType;
        }

        String name() {
            return dataType + "/" + permissionType;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PermissionKey && ((PermissionKey) o).name().equals(name());
        }

        @Override
        public int hashCode() {
            return Objects.hash(dataType, permissionType);
        }
    }

    public static class PermissionResult {
        private final Map<PermissionKey, Boolean> resultMap;

        PermissionResult(Map<PermissionKey, Boolean> resultMap) {
            this.resultMap = resultMap;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return resultMap;
        }
    }

    private final HealthDataStore store;

    public HealthPermissionManager(HealthDataStore store) {
        this.store = store;
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        if (store == null || !store.isConnected()) throw new IllegalStateException("Not connected");
        Map<PermissionKey, Boolean> result = new HashMap<>();
        for (PermissionKey key : keys) result.put(key, HealthDataStore.grantedPermissions.contains(key.name()));
        return result;
    }

    /** Shows the permission screen; in this stand-in the user grants what is asked. */
    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys, Activity activity) {
        if (store == null || !store.isConnected()) throw new IllegalStateException("Not connected");
        return new HealthResultHolder<>(() -> {
            for (PermissionKey key : keys) HealthDataStore.grantedPermissions.add(key.name());
            return new PermissionResult(isPermissionAcquired(keys));
        });
    }
}
