package com.syvetor.basis.utils;

import com.syvetor.basis.net.DebugHostConfig;

/** Tells whether the app runs against a test server (a host is set in DebugHostConfig). */
public class ConfigChecker {
    public static boolean isEnabled() {
        return !DebugHostConfig.getInstance().getHost().isEmpty();
    }
}
