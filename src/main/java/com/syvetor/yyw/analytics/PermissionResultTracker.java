package com.syvetor.yyw.analytics;

/** Tracks a permission request's result by permission. */
public class PermissionResultTracker {
    private static final YYWRecords RECORDS = new YYWRecords("PermissionResultTracker");

    public static void trackResult(String permission, boolean granted) {
        // The permission name is the key, so each permission keeps its own last answer.
        RECORDS.put(permission, granted);
    }
}
