package com.syvetor.yyw.analytics;

/** Where the last red-pocket click came from, and whether the clicking user is signed in. */
public class RedPocketTracker {
    public static String clickSource = "";
    private static boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    // issue 9: a click on the wallpaper red pocket, by a signed-in user or not
    public static void trackClick(boolean loggedIn) {
        setEnabled(loggedIn);
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
