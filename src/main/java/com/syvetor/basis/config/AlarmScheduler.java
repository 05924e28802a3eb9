package com.syvetor.basis.config;

/**
 * The app's server constants. The production key and hosts are not known here; every request goes to the
 * host of DebugHostConfig, the setting that points the app at a server.
 */
public class AlarmScheduler {
    public static String appKey = "";
    public static String defaultHost = "";
    public static String fallbackHost = "";
    public static int defaultChannel = 0;
}
