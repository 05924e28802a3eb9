package com.syvetor.basis.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Build facts: whether this is a debuggable build. */
public class ConfigChecker {
    public static boolean isDebug() {
        Context context = AppContextHolder.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
