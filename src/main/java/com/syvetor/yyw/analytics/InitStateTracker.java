package com.syvetor.yyw.analytics;

/** A YYW analytics record: keeps its last value and tracks it as an event. */
public class InitStateTracker {
    private static final YYWRecords RECORDS = new YYWRecords("InitStateTracker");

    public static void setInitialized(boolean initialized) {
        // Each call sends an event, even when the value has not changed.
        RECORDS.put("setInitialized", initialized);
    }
}
