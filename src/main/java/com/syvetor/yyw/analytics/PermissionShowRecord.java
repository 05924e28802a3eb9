package com.syvetor.yyw.analytics;

/** A YYW analytics record: keeps its last value and tracks it as an event. */
public class PermissionShowRecord {
    private static final YYWRecords RECORDS = new YYWRecords("PermissionShowRecord");

    public static void setShown(boolean shown) {
        // Each call sends an event, even when the value has not changed.
        RECORDS.put("setShown", shown);
    }
}
