package com.syvetor.basis.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Device facts the requests and notifications depend on. */
public class DeviceUtils {
    /** Coloured small notification icons only before Android 5, which draws them as they are. */
    public static boolean useColoredSmallIcon() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /** The kind of device; 0 for a plain phone (no other kind is told apart here). */
    public static int getDeviceType() {
        return 0;
    }

    public static String getOsVersionCode() {
        // This is the build's incremental version string, not the API level.
        return Build.VERSION.INCREMENTAL;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    /** This device's Android id. */
    public static String getDeviceIdValue(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the settings provider becomes "", so callers always get a string.
        return id == null ? "" : id;
    }
}
