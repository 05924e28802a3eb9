package com.syvetor.yyw.analytics;

/** A YYW analytics record: keeps its last value and tracks it as an event. */
public class AppDurationTracker {
    private static final YYWRecords RECORDS = new YYWRecords("AppDurationTracker");

    public static void start() {
        // Each call sends an event, even when the value has not changed.
        RECORDS.put("start", true);
    }
}
