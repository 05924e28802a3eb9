package com.syvetor.basis.config;

/**
 * The app's server constants and settings. The production key and hosts are not known here; every request goes to
 * the host of DebugHostConfig, the setting that points the app at a server.
 */
public class ServerConfig {
    /**
     * CipherUtils derives its AES key and IV from this, so changing it changes every encrypted
     * payload.
     */
    public static String appKey = "";
    public static String defaultHost = "";
    public static String fallbackHost = "";
    /**
     * NetworkMonitor.getChannelCode reports this value as it stands.
     */
    public static int defaultChannel = 0;
    // the app version the encoded requests carry (the manifest's versionCode)
    public static int APP_VERSION = 1;
    /** The app's id with the maker's ad SDK (without it the SDK does not start) and its WeChat open app id. */
    private static String appId = "";
    /**
     * Unlike appId it has no setter, so it keeps this value.
     */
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
