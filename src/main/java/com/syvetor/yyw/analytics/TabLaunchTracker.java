package com.syvetor.yyw.analytics;

/** A YYW analytics record: keeps its last value and tracks it as an event. */
public class TabLaunchTracker {
    private static final YYWRecords RECORDS = new YYWRecords("TabLaunchTracker");

    public static void onTabLaunched(String tabName) {
        // Each call sends an event, even for the same tab.
        RECORDS.put("onTabLaunched", tabName);
    }
}
