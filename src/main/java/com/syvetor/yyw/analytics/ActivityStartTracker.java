package com.syvetor.yyw.analytics;

/** A YYW analytics record: keeps its last value and tracks it as an event. */
public class ActivityStartTracker {
    private static final YYWRecords RECORDS = new YYWRecords("ActivityStartTracker");

    public static void reset() {
        // Each call sends an event, even when the value has not changed.
        RECORDS.put("reset", true);
    }
}
