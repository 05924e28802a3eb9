package com.syvetor.yyw.analytics;

/** Tracks the start flow's steps and whether it asked to pin the widget. */
public class StartFlowTracker {
    private static final YYWRecords RECORDS = new YYWRecords("StartFlowTracker");

    public static void track(String step) {
        // Only the last step is kept; each call still sends an event.
        RECORDS.put("step", step);
    }

    public static void setDeskRequested(boolean requested) {
        RECORDS.put("desk_requested", requested);
    }
}
