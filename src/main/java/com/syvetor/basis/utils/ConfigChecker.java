package com.syvetor.basis.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.syvetor.basis.net.DebugHostConfig;

/** Tells whether the app runs against a test server (a host is set in DebugHostConfig), and build facts. */
public class ConfigChecker {
    public static boolean isEnabled() {
        return !DebugHostConfig.getInstance().getHost().isEmpty();
    }

    /** Whether this is a debuggable build. */
    public static boolean isDebug() {
        Context context = AppContextHolder.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // issue 9: the ball view's check of the configuration (its answer is not used there)
    public static boolean check() {
        return isEnabled();
    }
}
