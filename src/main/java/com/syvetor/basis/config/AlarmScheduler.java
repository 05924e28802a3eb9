package com.syvetor.basis.config;

/** The app's settings. Only the members the ad layer calls so far. */
public class AlarmScheduler {
    /** The app's id with the maker's ad SDK (without it the SDK does not start) and its WeChat open app id. */
    private static String appId = "";
    private static String wxOpenAppId = "";

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getWxOpenAppId() {
        return wxOpenAppId;
    }
}
