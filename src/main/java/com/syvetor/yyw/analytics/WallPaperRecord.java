package com.syvetor.yyw.analytics;

/** A YYW analytics record: keeps its last value and tracks it as an event. */
public class WallPaperRecord {
    private static final YYWRecords RECORDS = new YYWRecords("WallPaperRecord");

    public static void setOurWallPaper(boolean ours) {
        // Each call sends an event, even when the value has not changed.
        RECORDS.put("setOurWallPaper", ours);
    }
}
