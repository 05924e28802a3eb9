package com.syvetor.yyw.utils;

/** Set while an ad page of the app is about to open, so the hot start that follows shows no splash. */
public class AdActivityFlag {
    /**
     * In memory only: a restart clears it; otherwise it stays set until setPending(false).
     */
    private static boolean pending;

    public static boolean isPending() {
        return pending;
    }

    public static void setPending(boolean value) {
        pending = value;
    }
}
