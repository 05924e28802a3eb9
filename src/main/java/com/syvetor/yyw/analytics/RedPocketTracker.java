package com.syvetor.yyw.analytics;

/** Where the last red-pocket click came from, and whether the clicking user is signed in. */
public class RedPocketTracker {
    /**
     * Empty, not null, until set.
     */
    public static String clickSource = "";
    /** How the last red-pocket page was launched (set by the YYW service). */
    public static String launchSource = "";
    private static org.json.JSONObject config;

    /** Keeps the red-pocket config the service hands on (null clears it). */
    public static void update(org.json.JSONObject value) {
        config = value;
    }
    private static boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    // a click on the wallpaper red pocket, by a signed-in user or not
    public static void trackClick(boolean loggedIn) {
        // Only records the sign-in state in enabled; no event is sent.
        setEnabled(loggedIn);
    }
}
