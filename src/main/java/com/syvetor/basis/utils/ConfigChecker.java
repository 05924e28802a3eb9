package com.syvetor.basis.utils;

import android.content.pm.ApplicationInfo;

import com.syvetor.basis.net.DebugHostConfig;

/** Tells whether the app runs against a test server (a host is set in DebugHostConfig), and whether it is a debug build. */
public class ConfigChecker {
    public static boolean isEnabled() {
        return !DebugHostConfig.getInstance().getHost().isEmpty();
    }

    public static boolean isDebugEnabled() {
        return AppContextHolder.getContext() != null
                && (AppContextHolder.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
