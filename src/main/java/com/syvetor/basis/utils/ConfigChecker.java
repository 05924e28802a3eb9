package com.syvetor.basis.utils;

import android.content.pm.ApplicationInfo;

/** Whether this is a debug build. Only the members the ad layer calls so far. */
public class ConfigChecker {
    public static boolean isDebugEnabled() {
        return AppContextHolder.getContext() != null
                && (AppContextHolder.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
