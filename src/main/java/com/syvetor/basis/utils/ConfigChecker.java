package com.syvetor.basis.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Whether this is a debuggable build, where the test settings and debug logs are on. */
public class ConfigChecker {
    public static boolean isDebug() {
        Context context = AppContextHolder.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isEnabled() {
        return isDebug();
    }
}
