package com.syvetor.yyw.analytics;

/** A YYW analytics record: keeps its last value and tracks it as an event. */
public class Tracker {
    private static final YYWRecords RECORDS = new YYWRecords("Tracker");

    public static void track(String event) {
        // Each call sends an event, even when the value has not changed.
        RECORDS.put("track", event);
    }
}
