package com.syvetor.gzsyhsdk.config;

/** The ad layer's switch: splash ads load straight from the SDK (on) or come from the splash factory (off). */
public class AdSwitch {
    /**
     * Private with no setter, so it stays on.
     */
    private static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
