package com.syvetor.yyw.analytics;

/** The wallpaper permission's answer and its switch, as tracked. */
public class PermissionStat {
    private static final YYWRecords RECORDS = new YYWRecords("PermissionStat");

    public static void setGranted(boolean granted) {
        // Only tracked here; nothing is stored by this class.
        RECORDS.put("granted", granted);
    }

    public static void setSwitchOn(boolean on) {
        RECORDS.put("switch_on", on);
    }
}
