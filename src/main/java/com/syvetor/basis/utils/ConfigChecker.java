package com.syvetor.basis.utils;

import com.syvetor.basis.net.DebugHostConfig;

/**
 * Tells whether the app runs against a test server (a host is set in DebugHostConfig). Callers ask it under three
 * names: isEnabled, isDebug and isDebugEnabled.
 */
public class ConfigChecker {
    /**
     * True whenever the store or the app.host property holds a host. getHost never returns null,
     * so this cannot throw on a missing host.
     */
    public static boolean isEnabled() {
        return !DebugHostConfig.getInstance().getHost().isEmpty();
    }

    public static boolean isDebug() {
        return isEnabled();
    }

    public static boolean isDebugEnabled() {
        return isEnabled();
    }

    // the ball view's check of the configuration (its answer is not used there)
    public static boolean check() {
        return isEnabled();
    }
}
